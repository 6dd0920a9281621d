/**
 * <p>
 * This class contains all of the text that appears in the user interface. This
 * allows for easier localization as all strings are kept in one place.
 * </p>
 */
public class TextResources
{
	// ********************************************************************
	// Public constants
	// ********************************************************************

	public static final int TEXTID_RESUME = 0;

	public static final int TEXTID_NEWGAME = 1;

	public static final int TEXTID_HIGHSCORES = 2;

	public static final int TEXTID_GAMECONTROLS = 3;

	public static final int TEXTID_HOWTOPLAY = 4;

	public static final int TEXTID_CREDITS = 5;

	public static final int TEXTID_QUIT = 6;

	public static final int TEXTID_LOADING = 7;

	public static final int TEXTID_PRESENTS = 8;

	public static final int TEXTID_LEVEL = 9;

	public static final int TEXTID_GAMEOVER = 10;

	public static final int TEXTID_YOUWIN = 11;

	public static final int TEXTID_LEVELCOMPLETED = 12;

	public static final int TEXTID_PRESSFIRETOSTART = 13;

	public static final int TEXTID_CONTROLS = 14;

	public static final int TEXTID_KEYS = 15;

	/**
	 * TEXTID_ACTION and TEXTID_ACTIONS both map to "Actions".
	 */
	public static final int TEXTID_ACTION = 16;

	public static final int TEXTID_MOVEUP = 17;

	public static final int TEXTID_MOVEDOWN = 18;

	public static final int TEXTID_MOVELEFT = 19;

	public static final int TEXTID_MOVERIGHT = 20;

	public static final int TEXTID_FIRE = 21;

	public static final int TEXTID_MENU = 22;

	public static final int TEXTID_PAUSE = 23;

	public static final int TEXTID_PAUSED = 24;

	public static final int TEXTID_ENTERYOURNAME = 25;

	public static final int TEXTID_OK = 26;	
	
	public static final int TEXTID_ACTIONS = 27;
	
	/** Score text */
	public static final int TEXTID_SCORE = 28;	
	
	/**
	 * The last index; a new constant needs a string added at the same position in every locale
	 * row.
	 */
	public static final int TEXTID_INSTRUCTION = 29;
	
	// ********************************************************************
	// Public variables
	// ********************************************************************

	/** The current locale as an index to a strings */
	public static final int currentLocale = 0;

	// ********************************************************************
	// Private variables
	// ********************************************************************

	/** A 2D array of the strings in the app */
	private static final String[][] strings =
			{
			// About text and UI text
			{
			// TEXTID_RESUME
			"Resume",
			// TEXTID_NEWGAME
			"New game",
			// TEXTID_HIGHSCORES
			"High scores",
			// TEXTID_GAMECONTROLS
			"Game controls",					
			// TEXTID_HOWTOPLAY
			"How to play",
			// TEXTID_CREDITS
			"Credits",
			// TEXTID_QUIT
			"Quit",
			// TEXTID_LOADING
			"Loading, please wait...",
			// TEXTID_PRESENTS
			"Presents",
			// TEXTID_LEVEL
			"Level",
			// TEXTID_GAMEOVER
			"Game Over",
			// TEXTID_YOUWIN
			"You Win",
			// TEXTID_LEVELCOMPLETED
			"Level Completed",
			// TEXTID_PRESSFIRETOSTART
			"Press Fire to Start",
			// TEXTID_CONTROLS
			"Controls",
			// TEXTID_KEYS
			"Keys",
			// TEXTID_ACTION
			"Actions",
			// TEXTID_MOVEUP
			"Move up",
			// TEXTID_MOVEDOWN
			"move down",
			// TEXTID_MOVELEFT
			"Move left",
			// TEXTID_MOVERIGHT
			"Move right",
			// TEXTID_FIRE
			"Select (Fire)",
			// TEXTID_MENU
			"Menu",
			// TEXTID_PAUSE
			"Pause",
			// TEXTID_PAUSED
			"Paused",
			// TEXTID_ENTERYOURNAME
			"Enter your name",
			// TEXTID_OK
			"OK",
			// TEXTID_ACTIONS
			"Actions",
			// TEXTID_SCORE
			"Score",
			// TEXTID_INSTRUCTION
			"Puppy Adventure is a very addictive classic adventure game.\nThe objective of the game is you play as a Puppy to explore area to get foods (bones, meats) as many as you can, and to get a key for entering a house.\nBe careful! There are enemies and barriers that will try to kill you.\nGood Luck!\n"},
			{
			// TEXTID_RESUME
			"Resume",
			// TEXTID_NEWGAME
			"New game",
			// TEXTID_HIGHSCORES
			"High scores",
			// TEXTID_GAMECONTROLS
			"Game controls",					
			// TEXTID_HOWTOPLAY
			"How to play",
			// TEXTID_CREDITS
			"Credits",
			// TEXTID_QUIT
			"Quit",
			// TEXTID_LOADING
			"Loading, please wait...",
			// TEXTID_PRESENTS
			"Presents",
			// TEXTID_LEVEL
			"Level",
			// TEXTID_GAMEOVER
			"Game Over",
			// TEXTID_YOUWIN
			"You Win",
			// TEXTID_LEVELCOMPLETED
			"Level Completed",
			// TEXTID_PRESSFIRETOSTART
			"Press Fire to Start",
			// TEXTID_CONTROLS
			"Controls",
			// TEXTID_KEYS
			"Keys",
			// TEXTID_ACTION
			"Actions",
			// TEXTID_MOVEUP
			"Move up",
			// TEXTID_MOVEDOWN
			"move down",
			// TEXTID_MOVELEFT
			"Move left",
			// TEXTID_MOVERIGHT
			"Move right",
			// TEXTID_FIRE
			"Select (Fire)",
			// TEXTID_MENU
			"Menu",
			// TEXTID_PAUSE
			"Pause",
			// TEXTID_PAUSED
			"Paused",
			// TEXTID_ENTERYOURNAME
			"Enter your name",
			// TEXTID_OK
			"OK",
			// TEXTID_ACTIONS
			"Actions",
			// TEXTID_SCORE
			"Score",
			// TEXTID_INSTRUCTION
			"Puppy Adventure is a very addictive classic adventure game.\nThe objective of the game is you play as a Puppy to explore area to get foods (bones, meats) as many as you can, and to get a key for entering a house.\nBe careful! There are enemies and barriers that will try to kill you.\nGood Luck!\n"}, };

	// ********************************************************************
	// Public methods
	// ********************************************************************

	/** Returns the text with the given id in the current locale */
	public static String getString(int id)
	{
		// The id must be one of the TEXTID constants; any other value throws
		// ArrayIndexOutOfBoundsException. Each locale row must keep the same order as the
		// constants.
		return strings[currentLocale][id];
	}
}
