/*
 * Drives a tile-based maze game on an MIDP Canvas: a thread loop in run reads latched key flags
 * through processInput, then repaints, and paint advances a state machine from logo and title
 * through menu, level intro, play, win, game over, credits and high scores. Each level is built
 * from m_maps into the shared m_aBlocksData grid, whose static items are baked once into the
 * off-screen m_imgGame; each frame updateNDrawAll then restores ground under changed cells, moves
 * rocks, enemies and the player against that grid, and copies a 176x208 window of the buffer to
 * the screen. start must run first, because initGame creates the images, menu, profile, high
 * scores and grid that every later method reads. Timers for each screen accumulate
 * m_lFrameTickDiff inside paint, so their durations follow the measured time between frames rather
 * than a frame count.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class PuppyAdventureCanvas extends Canvas implements CommandListener, Runnable {

	/**
	 * Game state codes read by paint and processInput; each new... method sets one of them, and
	 * GS_LOAD is only shown until run switches to GS_LOGO.
	 */
	private static final int GS_LOAD = 0;
	private static final int GS_LOGO = 1;
	private static final int GS_PRESENT = 2;
	private static final int GS_TITLE = 3;
	private static final int GS_MENU = 4;
	private static final int GS_LEVEL = 5;
	private static final int GS_PLAY = 6;
	private static final int GS_GAMEOVER = 7;
	private static final int GS_WIN = 8;
	private static final int GS_GAME_CONTROLS = 9;
	private static final int GS_CREDITS = 10;
	private static final int GS_HIGHSCORES = 11;

	/**
	 * Written by the animation thread (inside paint) and by menuDone, and read on every frame to
	 * choose both the drawing and the input branch.
	 */
	private int m_iGameState = GS_LOAD;
	/**
	 * The state saved when the star key opens the menu from a game screen; the menu's first item
	 * restores it, so a paused level continues where it was.
	 */
	public int m_iResumeState = 0;
	
	// Key states
	public final static int VK_STAR = 0;
	public final static int VK_POUND = 1;
	public final static int VK_LEFT = 2;
	public final static int VK_RIGHT = 3;
	public final static int VK_UP = 4;
	public final static int VK_DOWN = 5;
	public final static int VK_FIRE = 6;
	/**
	 * Level-style flags, true while a key is held; keyPressed sets them and keyReleased clears
	 * them, indexed by the VK_ constants.
	 */
	public boolean[] m_pressedKeys = new boolean[7];
	/**
	 * Latched flags, set true on release and left true until a consumer such as processInput or
	 * newMenu clears them, so a release is acted on once.
	 */
	public boolean[] m_releasedKeys = new boolean[7];

	private final PuppyAdventureMIDlet 				m_midlet;
	private final Display								m_display;
	/**
	 * Target frame rate; run derives a 20 ms frame interval from it (1000 / 50).
	 */
	private final byte									FPS = 50;
	private long										m_oldFrameTick = 0;
	/**
	 * The thread that owns the game loop; run keeps looping only while this field still refers to
	 * itself, which is how stop ends the loop.
	 */
	private volatile Thread								m_animationThread = null;
	/**
	 * Milliseconds between the current and previous frame; every screen timer, blink and sprite
	 * update in paint consumes this value.
	 */
	private long										m_lFrameTickDiff = 0;
	/**
	 * Toggled by the pound key; while true, no sprite moves and the pause message blinks over the
	 * frozen play field.
	 */
	private boolean										m_bPaused = false;

	public Image										m_imgLogo;
	public Image										m_imgTitle;
	public Image										m_imgGame;
	public Image										m_imgGround;
	public Image										m_imgItems;
	public Image										m_imgPlayer;
	public Image[]										m_imgEnemy;
	/**
	 * Screen-sized black image used both to clear the screen and, clipped, to hide the strip below
	 * the play field.
	 */
	private Image										m_imgBlack = null;
	private Font										m_fontTexts1;
	private Font										m_fontTexts2;
	private Font										m_fontTexts3;
	private Random										m_rnd;
	/**
	 * Per-screen timers in milliseconds, each reset to zero when its screen ends so the next visit
	 * starts a full period again.
	 */
	private long										m_lLogoTick = 0;
	private long										m_lLevelTick = 0;
	private long										m_lWinTick = 0;
	private long										m_lGameOverTick = 0;
	private long										m_lPresentTick = 0;
    /**
     * Shared by the title prompt and the pause message: both flip m_bBlinkShow every 500 ms of
     * accumulated frame time.
     */
    private long                                        m_lBlinkTick = 0;
    private boolean                                     m_bBlinkShow = true;
                                                        
	/**
	 * Menu labels in the order that menuDone interprets selections: index 0 resume, 1 new game, 2
	 * high scores, 3 controls, 4 instructions, 5 credits, 6 quit.
	 */
	private String[]									m_strMenuTexts = new String[] {
															TextResources.getString(TextResources.TEXTID_RESUME),
															TextResources.getString(TextResources.TEXTID_NEWGAME),
															TextResources.getString(TextResources.TEXTID_HIGHSCORES),
															TextResources.getString(TextResources.TEXTID_GAMECONTROLS),
															TextResources.getString(TextResources.TEXTID_HOWTOPLAY),
															TextResources.getString(TextResources.TEXTID_CREDITS),
															TextResources.getString(TextResources.TEXTID_QUIT),
															};
	/**
	 * Must match the length of m_strMenuTexts, since NvMenu receives the count separately from the
	 * array.
	 */
	private static final int							m_iNumMenuTexts = 7; 
	private NvMenu										m_menu;
	private int											m_iCreditTextYPos;
	private NvHighScores								m_highScores;
	private NvProfile									m_profile;
	/**
	 * Set by win; on the credits screen it decides whether a fire release leads to the high scores
	 * or back to the menu.
	 */
	private boolean 									m_bWin = false;
	/**
	 * Edge detector for the pause key: set on the first frame the pound key is seen down and
	 * cleared when it is up, so holding it toggles pause only once.
	 */
	private boolean										m_bPauseDone = false;
	
	private final static int FLAG_KEY_LEFT = 0;
	private final static int FLAG_KEY_RIGHT = 1;
	private final static int FLAG_KEY_UP = 2;
	private final static int FLAG_KEY_DOWN = 3;
	private final static int FLAG_KEY_ACTION = 4;
	private final static int NUM_KEY_FLAGS = 5;
	/**
	 * Only the action flag is written in this class: processGameInput sets it while fire is held
	 * and clears it otherwise.
	 */
	private boolean[] 									m_bKeyPressedFlags = new boolean[NUM_KEY_FLAGS];
	
    /**
     * Screen offsets that centre the 176x208 game area; for a 240x320 screen initGame gives
     * (240-176)/2 = 32 and (320-208)/2 = 56.
     */
    private int m_relX = 0;
    private int m_relY = 0;
	
	/**
	 * True from newGame or tryAgain until game over or the final win; newMenu uses it to enable
	 * the resume item.
	 */
	private boolean m_bCanGameResume = false;
	
	/**
	 * m_iScore counts collected jewels; m_iOldScore is the score at the start of the current
	 * level, restored by tryAgain after a lost life.
	 */
	private int m_iScore,m_iOldScore;
	private int m_iLevel;
	
	/**
	 * The level after which a win leads to the credits instead of the next level, and the number
	 * of lives the progress bar starts with.
	 */
	private final int MAX_LEVELS = 10;
	private final int MAX_LIVES = 3;
	
	// Game Area
	private final static int TARGET_W = 176;
	private final static int TARGET_H = 208;

	/**
	 * The grid has 10 rows and 15 columns of 19x19 pixel cells, giving a 285x190 pixel field,
	 * which matches m_rTetrisArena.
	 */
	private final static int NUM_VBLOCKS = 10;
	private final static int NUM_HBLOCKS = 15;
	private final static int CELL_W = 19;
	private final static int CELL_H = 19;
	/**
	 * Pixel rectangle of the grid; indexFromPosX/Y subtract its left and top, and its bottom (190)
	 * marks where the strip below the play field begins.
	 */
	private NvRectangle m_rTetrisArena = new NvRectangle(0, 0, 285, 190);
	
	/**
	 * Cell codes used in m_maps and as Item types; player and enemy codes only mark start
	 * positions and never become grid entries.
	 */
	private final static int ITEM_EMPTY = 0;
	private final static int ITEM_WALL  = 1;
	private final static int ITEM_DOOR  = 2;
	private final static int ITEM_KEY  = 3;
	private final static int ITEM_JEWEL  = 4;
	private final static int ITEM_ROCK  = 5;
	private final static int ITEM_PLAYER  = 6;
	private final static int ITEM_ENEMY  = 7;
	
	/**
	 * Enemy direction codes; NUM_DIRS is the range passed to getRand when picking a random
	 * direction.
	 */
	private final static int DIR_LEFT = 0;
	private final static int DIR_RIGHT = 1;
	private final static int DIR_UP = 2;
	private final static int DIR_DOWN = 3;
	private final static int NUM_DIRS = 4;
	
	/**
	 * Grid indexed [row][column] holding walls, doors, keys, jewels and resting rocks; null means
	 * free. Movement checks for the player, rocks and enemies all read this grid, and the player
	 * and enemies are never stored in it.
	 */
	private Item[][] m_aBlocksData;
	private NvProgressbar m_progressBar;

	/**
	 * m_vcRocks holds every RockItem of the level, so a rock is still updated and drawn after it
	 * leaves its grid cell.
	 */
	private PlayerItem m_sptPlayer;
	private Vector m_vcEnemies;
	private Vector m_vcRocks;
	/**
	 * Enemy image index per enemy, in the order newGame adds them, so tryAgain can rebuild each
	 * enemy with the same look; it holds up to 50 entries.
	 */
	private char[]	m_oldEneType = new char[50];
	
	/**
	 * Ten level layouts, each 10 rows by 15 columns of ITEM_ codes, read as m_maps[level -
	 * 1][row][column]; row index maps to y and column index to x, at 19 pixels per cell.
	 */
	private final static char[][][] m_maps = {
		// Level 1
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,7,1,0,4,1,5,0,0,0,0,0,0,4,1},
			{1,3,1,0,0,1,1,0,1,1,1,1,1,0,1},
			{1,6,4,4,0,0,0,4,0,4,0,3,0,0,2},
			{1,1,1,1,1,1,1,0,1,1,1,1,1,0,1},
			{1,0,4,0,4,0,0,1,0,4,0,4,0,0,1},
			{1,0,1,1,1,1,0,1,0,1,1,1,1,0,1},
			{1,0,4,0,0,4,0,0,0,0,0,4,0,0,1},
			{1,4,1,1,1,1,1,1,1,1,1,1,1,0,1},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 2
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,0,0,1,5,0,1,0,0,0,0,7,1},
			{1,0,1,1,0,1,1,0,1,0,1,1,1,0,1},
			{1,0,4,1,0,0,0,4,0,0,0,4,1,0,1},
			{1,0,1,1,0,1,1,0,1,0,1,0,1,0,1},
			{1,0,0,4,0,1,7,1,1,0,1,4,0,0,1},
			{1,1,0,1,1,1,0,1,1,0,1,0,1,1,1},
			{1,0,0,4,0,0,4,0,0,4,0,0,1,0,1},
			{1,0,1,1,1,1,0,1,1,3,1,0,0,0,2},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 3
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,4,0,1,0,0,0,0,1,5,0,0,1},
			{1,0,1,1,0,1,0,1,1,0,1,1,4,0,1},
			{1,0,0,1,0,0,0,1,7,0,1,0,0,0,1},
			{1,1,0,1,0,1,1,1,0,1,1,0,1,0,1},
			{1,0,0,4,0,0,1,0,0,4,0,0,0,0,1},
			{1,0,1,1,1,0,1,0,1,1,1,1,0,1,1},
			{1,0,0,7,0,4,1,0,0,4,0,1,0,0,1},
			{1,0,1,0,1,1,0,0,7,1,0,0,0,3,2},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 4
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,0,4,0,0,1,5,0,1,0,0,7,1},
			{1,1,1,0,1,1,0,1,1,0,1,0,1,0,1},
			{1,0,0,0,1,0,0,1,4,4,0,0,1,0,1},
			{1,0,1,0,1,0,1,1,0,1,1,1,1,0,1},
			{1,4,1,0,0,0,7,0,0,4,0,0,0,0,1},
			{1,0,1,1,1,1,0,1,1,1,1,0,1,0,1},
			{1,0,0,4,0,0,0,1,1,0,4,0,1,0,1},
			{1,0,1,1,0,1,1,1,1,4,1,0,1,3,2},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 5
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,1,0,0,4,0,0,1,0,0,0,7,1},
			{1,0,4,1,0,1,1,0,1,1,0,1,1,0,1},
			{1,0,1,1,0,0,1,5,0,0,4,1,0,0,1},
			{1,0,0,4,1,0,1,1,0,1,0,1,0,1,1},
			{1,1,0,0,1,0,0,7,4,0,0,1,0,0,1},
			{1,0,0,4,1,0,1,1,1,1,0,1,1,0,1},
			{1,0,1,0,0,0,4,0,0,1,0,0,4,0,1},
			{1,0,0,0,1,0,7,1,3,1,0,1,0,0,2},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 6
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{2,0,0,4,0,0,7,1,5,0,0,0,0,0,1},
			{1,0,1,1,1,1,0,1,1,4,1,1,1,0,1},
			{1,0,4,0,0,1,0,4,0,0,1,7,0,0,1},
			{1,0,1,1,0,1,1,1,1,0,1,0,1,1,1},
			{1,0,0,1,0,0,0,4,0,0,1,0,4,0,1},
			{1,1,0,1,0,1,1,1,0,1,1,0,1,0,1},
			{1,0,0,4,0,1,7,0,0,0,4,0,0,0,1},
			{1,0,3,1,0,0,0,1,0,1,1,1,6,0,1},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 7
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,1,7,0,0,4,0,0,1,0,0,5,1},
			{1,0,4,1,0,1,1,1,1,0,1,0,4,0,1},
			{1,0,0,0,4,0,4,0,0,0,1,0,0,0,1},
			{1,1,1,0,1,1,1,0,1,1,1,0,1,0,1},
			{1,7,0,0,1,0,0,4,0,0,0,0,4,0,1},
			{1,0,1,0,1,0,1,1,1,1,0,1,1,1,1},
			{1,0,1,4,0,0,1,1,0,0,4,0,0,3,1},
			{1,0,0,0,1,0,7,1,0,1,0,1,0,0,2},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 8
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,0,0,7,0,4,1,5,0,0,1,0,0,6,1},
			{1,0,1,1,1,0,1,1,0,1,1,0,1,0,1},
			{1,0,4,0,4,0,1,0,4,4,0,0,1,0,1},
			{1,0,1,1,1,1,1,0,1,1,1,0,4,0,1},
			{1,0,4,0,7,0,0,0,1,4,0,0,1,0,1},
			{1,1,1,0,1,1,1,0,1,0,1,1,1,0,1},
			{1,3,0,0,1,0,1,0,4,0,7,0,0,0,1},
			{1,0,1,4,0,0,1,0,1,0,1,1,1,0,1},
			{1,2,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 9
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,4,1,0,0,7,0,1,0,0,0,7,2},
			{1,0,1,0,1,0,1,1,0,1,0,1,4,0,1},
			{1,0,0,0,4,0,1,4,0,0,0,1,0,0,1},
			{1,0,1,1,1,0,1,0,1,1,1,1,0,1,1},
			{1,0,0,7,1,0,0,0,4,0,0,1,5,0,1},
			{1,1,0,1,1,0,1,1,0,1,0,1,1,0,1},
			{1,0,0,4,0,0,1,7,0,1,0,0,4,4,1},
			{1,0,1,1,1,0,1,3,0,4,0,1,0,0,1},
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
		},
		// Level 10
		{
			{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			{1,6,0,0,1,7,0,4,0,1,5,0,1,7,1},
			{1,0,1,0,1,0,1,1,0,1,1,0,1,0,1},
			{1,0,1,4,0,0,4,0,0,4,0,4,0,0,1},
			{1,0,1,1,1,0,1,1,0,1,0,1,1,0,1},
			{1,0,0,4,1,7,0,1,0,1,4,0,0,7,1},
			{1,1,0,1,1,0,1,1,5,0,1,0,1,0,1},
			{1,7,0,0,0,4,0,0,1,0,1,0,1,0,1},
			{1,0,1,0,1,0,1,0,4,4,1,0,0,3,1},
			{1,1,1,1,1,1,1,2,1,1,1,1,1,1,1},
		},
	};

  
  /*****************************************
   * Main Methods                          *
   *****************************************/
  
  public PuppyAdventureCanvas( PuppyAdventureMIDlet midlet, Display display ) {
    super(); 

    // Full screen mode lets getWidth and getHeight cover the whole display, which initGame relies
    // on when centring the game area.
    setFullScreenMode(true);

    m_fontTexts1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // The state is still GS_LOAD here, so this paint shows the loading text while the rest of the
    // construction and start proceed.
    repaint();
    m_fontTexts2 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    m_fontTexts3 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    m_midlet = midlet;
    m_display = display;
    m_lFrameTickDiff = 0;
    m_rnd = new Random();
  }

  /**
   * Builds the empty grid and the player and rock/enemy lists; it needs m_imgPlayer, so initGame
   * calls it only after loading the images.
   */
  private void initSprites() {
	  m_aBlocksData = new Item[NUM_VBLOCKS][NUM_HBLOCKS];
	  m_sptPlayer = new PlayerItem(this, m_imgPlayer);
	  m_vcEnemies = new Vector();
	  m_vcRocks = new Vector();
  }

  private void initGame()
  {
	// All images are loaded first because createGameImage needs the ground image size and
	// initSprites needs the player image.
	m_imgLogo=PuppyAdventureMIDlet.loadImage("condetsoft");
    m_imgTitle=PuppyAdventureMIDlet.loadImage("title");
	m_imgGround=PuppyAdventureMIDlet.loadImage("ground");
	m_imgItems=PuppyAdventureMIDlet.loadImage("items");
	m_imgPlayer=PuppyAdventureMIDlet.loadImage("player");
	// Three enemy images; newGame picks one of them at random for each enemy.
	m_imgEnemy=PuppyAdventureMIDlet.loadImages("enemy",3);
	
    // The off-screen buffer takes the ground image's size, so the ground image sets how far the
    // view can scroll.
    createGameImage(m_imgGround.getWidth(), m_imgGround.getHeight());
    createBlackImage(getWidth(), getHeight());

    m_relX = (getWidth() - TARGET_W) / 2;
    m_relY = (getHeight() - TARGET_H) / 2;
    
    initSprites();
    
	// The menu spans the whole screen and uses the small font.
	m_menu = new NvMenu(m_strMenuTexts, m_iNumMenuTexts, new NvRectangle(0, 0, getWidth(), getHeight()), m_fontTexts1);
	m_profile = new NvProfile(m_display, this);
	m_highScores = new NvHighScores(m_profile, getWidth(), getHeight(), m_fontTexts1);

    // Clears the per-key flags so a key held during loading is not taken as an action press.
    for (int k = 0; k < NUM_KEY_FLAGS; k++) {
      m_bKeyPressedFlags[k] = false;
    }
    
	// The lives bar sits 196 pixels down the game area, inside the strip below the 190-pixel play
	// field, and its maximum is MAX_LIVES.
	int progressBarWidth = 50;
	int progressBarHeight = 6;
	int progressBarX = m_relX + 4;
	int progressBarY = m_relY + 196;
	m_progressBar = new NvProgressbar(progressBarX, progressBarY, progressBarWidth, progressBarHeight, 255, 255, 0, 255, 0, 0, MAX_LIVES);
  }

  /**
   * Filled once at start-up and then reused every frame, instead of filling rectangles on each
   * paint.
   */
  private void createBlackImage(int w, int h) {
      m_imgBlack = Image.createImage(w, h);
      
      // Clear the image to black
      Graphics g = m_imgBlack.getGraphics();
      g.setColor(0x000000);
      g.fillRect(0, 0, w, h);
  }

  /**
   * Starts the buffer with the plain ground; newGame and tryAgain redraw it with the level's
   * items.
   */
  private void createGameImage(int w, int h) {
    m_imgGame = Image.createImage(w, h);
    m_imgGame.getGraphics().drawImage(m_imgGround, 0, 0, Graphics.TOP | Graphics.LEFT); 
  }

  /**
   * initGame runs before the thread starts, so the first frame already finds every image and
   * helper object it draws; m_oldFrameTick is set so the first frame's delta is small.
   */
  public synchronized void start() {
    initGame();
    m_animationThread = new Thread(this);
    m_oldFrameTick = System.currentTimeMillis();
    m_animationThread.start();
  }

  public synchronized void stop()
  {
	  // Clearing the field ends run at its next loop check, at most one frame interval later; no
	  // thread is interrupted.
	  m_animationThread = null;
  }

  public void run() {
    // 1000 / 50 gives a 20 ms budget per frame.
    long FRAME_INTERVAL = 1000 / FPS;
    Thread thisThread = Thread.currentThread();
    // The loading screen is shown only until the loop starts; the first painted frame is already
    // the logo.
    m_iGameState = GS_LOGO;
    
    try {
      // The loop stops when stop replaces the thread field, or when the exit flag is set by the
      // quit menu item.
      while ((thisThread == m_animationThread) && (thisThread != null) && !m_midlet.m_bNeedExit) {
        long currentTick = System.currentTimeMillis();
        m_lFrameTickDiff = currentTick - m_oldFrameTick;
        // Within the same millisecond nothing would advance, so the frame is skipped and the clock
        // read again.
        if (m_lFrameTickDiff == 0)
          continue;
        m_oldFrameTick = currentTick;
        processInput();
        // serviceRepaints makes paint finish on this thread's time before the wait is computed, so
        // the delta covers input, update and drawing.
        repaint(0, 0, getWidth(), getHeight());
        serviceRepaints();
        // Sleeps out the rest of the 20 ms budget; for example a 7 ms frame waits 13 ms, while a
        // frame over budget only yields.
        if (m_lFrameTickDiff < FRAME_INTERVAL) {
          synchronized (this) { this.wait(FRAME_INTERVAL - m_lFrameTickDiff); }
        }
        else if (thisThread != null) {
          Thread.yield();
        }
      }
      // Reached when the loop ends, including when stop cleared the thread field as well as on the
      // exit flag.
      if (m_midlet != null) {
        m_midlet.exitRequested();
      }
    }
    catch (InterruptedException ie) { }
  }

  /*****************************************
   * Rendering Methods                     *
   *****************************************/

  private void blackened(Graphics g) {
      // Before createBlackImage has run the screen is cleared with a rectangle instead.
      if (m_imgBlack == null) {
          g.setColor(0, 0, 0);
          g.fillRect(0, 0, getWidth(), getHeight());
      }
      else {
          g.drawImage(m_imgBlack, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
  }

  public void paint(Graphics g) {
    // Each case draws one screen, and the timed ones also move to the next state once their
    // accumulated time runs out.
    switch (m_iGameState) {
		case GS_LOAD:
			blackened(g);
			renderCenteredScreenYellowText(g, TextResources.getString(TextResources.TEXTID_LOADING), m_fontTexts1);
			break;
			
		case GS_LOGO:
            blackened(g);
			renderLogo(g,m_imgLogo);
			// Time is counted inside paint, so the logo lasts for more than 1000 ms of measured
			// frame time, not for a fixed number of frames.
			m_lLogoTick+=m_lFrameTickDiff;
			
			// Show logo for 1 second
			if (m_lLogoTick > 1000)
			{
				m_iGameState = GS_PRESENT;
				m_lLogoTick = 0;
			}
			break;
			
		case GS_PRESENT:
            blackened(g);
			renderCenteredScreenYellowText(g, TextResources.getString(TextResources.TEXTID_PRESENTS), m_fontTexts2);
			m_lPresentTick+=m_lFrameTickDiff;
			
			// Show the presents text for 1 second
			if (m_lPresentTick > 1000)
			{
				// newTitle also resets the blink and forgets a fire release from before, so only a
				// new release on the title screen proceeds.
				newTitle();
				m_lPresentTick = 0;
			}
			break;
		
		case GS_TITLE:
            blackened(g);
			renderSplash(g);
			break;
        
		case GS_MENU:
	        blackened(g);
			m_menu.render(g);
			break;
		
		case GS_LEVEL:
	        blackened(g);
	        renderCenteredScreenYellowText(g, TextResources.getString(TextResources.TEXTID_LEVEL) + " " + m_iLevel, m_fontTexts2);

            // Show the level number for 3 seconds
            m_lLevelTick+=m_lFrameTickDiff;
            if (m_lLevelTick > 3000)
            {
                m_lLevelTick = 0; 
                // m_lLevelTick is reset before play so the next level intro again lasts three
                // seconds.
                play();		//it will go to GS_PLAY now
            }
	        break;
		
		case GS_PLAY:
            // All game-related states draw the live play field; only GS_PLAY unpaused lets sprites
            // update and moves the game on.
            updateNDrawAll(g);
			break;
		
		case GS_GAMEOVER:
            updateNDrawAll(g);
			// While paused the game-over timer is frozen and its text is hidden.
			if (!m_bPaused)
			{
				renderCenteredScreenYellowText(g, TextResources.getString(TextResources.TEXTID_GAMEOVER), m_fontTexts3);
				
				// Show the game over for 3 seconds
				m_lGameOverTick += m_lFrameTickDiff;
				if (m_lGameOverTick > 3000)
				{
					m_lGameOverTick = 0;
					// An index of -1 means the score did not reach the table, so the high scores
					// screen is skipped.
					if (m_highScores.indexOfPlayer() == -1)
						newMenu();
					else
						newHighscores();
				}			
			}
			break;
		
		case GS_WIN:
            updateNDrawAll(g);
			if (!m_bPaused)
			{
				// On the last level the message is the overall win text; on earlier levels it
				// announces the level is complete.
				if (m_iLevel == MAX_LEVELS)
					renderCenteredScreenYellowText(g, TextResources.getString(TextResources.TEXTID_YOUWIN), m_fontTexts3);
				else
					renderCenteredScreenYellowText(g, TextResources.getString(TextResources.TEXTID_LEVELCOMPLETED), m_fontTexts3);

				// Show the win message for 3 seconds
				m_lWinTick += m_lFrameTickDiff;
				if (m_lWinTick > 3000)
				{
					m_lWinTick = 0;
					if (m_iLevel == MAX_LEVELS)
					{
							// Clears resume so the menu opened after the credits cannot resume a
							// finished game.
							m_bCanGameResume = false;
							newCredits();
					}
					else {
						// newGame keeps the score for levels above 1, so the total carries into
						// the next level.
						newGame(m_iLevel+1);
					}
				}			
			}
            break;
        
		case GS_GAME_CONTROLS:
	        blackened(g);
			renderGameControls(g);
			break;
		
		case GS_CREDITS:
	        blackened(g);
			renderLogo(g,m_imgLogo);
			renderCredits(g);
			break;
		
		case GS_HIGHSCORES:
	        blackened(g);
			m_highScores.render(g);
			break;
		
		default:
			break;
    }
  }
  
	/**
	 * Package-level access to the state for sprite classes and NvMenu; setting it bypasses the
	 * reset work done by the new... methods.
	 */
	int getGameState()
	{
		return m_iGameState;
	}
	
	void setGameState(int state)
	{
		m_iGameState = state;
	}

	/**
	 * Resets the blink so "press fire" is visible at once, and clears a stale fire release so it
	 * is not read on the first title frame.
	 */
	private void newTitle() {
	        m_lBlinkTick = 0;
	        m_bBlinkShow = true;
	        m_releasedKeys[VK_FIRE] = false;
			m_iGameState = GS_TITLE;
	}
	
	private void newGameControls() {
			m_iGameState = GS_GAME_CONTROLS;
	}

	private void newHighscores() {
			m_iGameState = GS_HIGHSCORES;
	}

	private void renderSplash(Graphics g)
	{
		// Centres the title image on the full screen, not on the 176x208 game area.
		int iTilePosX = (getWidth() - m_imgTitle.getWidth()) / 2;
		int iTilePosY = (getHeight() - m_imgTitle.getHeight()) / 2;

		g.drawImage(m_imgTitle, iTilePosX, iTilePosY, Graphics.TOP | Graphics.LEFT);
		if (m_bBlinkShow)
			renderCenteredYellowText(g, TextResources.getString(TextResources.TEXTID_PRESSFIRETOSTART), m_fontTexts1, getWidth() / 2, 200 + m_relY);
		// The blink timer toggles visibility every 500 ms of measured frame time.
		m_lBlinkTick += m_lFrameTickDiff;
		if (m_lBlinkTick > 500)
		{
			m_bBlinkShow = !m_bBlinkShow;
			m_lBlinkTick = 0;
		}
	}
	
	private void renderPauseMsg(Graphics g,String str, Font font)
	{
		// Uses the same blink state as the title; pausing resets it so the message starts visible.
		if (m_bBlinkShow)
			renderCenteredScreenYellowText(g,str,font);
		m_lBlinkTick += m_lFrameTickDiff;
		if (m_lBlinkTick > 500)
		{
			m_bBlinkShow = !m_bBlinkShow;
			m_lBlinkTick = 0;
		}
	}

	private void renderLogo(Graphics g,Image img)
	{
		g.drawImage(img, (getWidth() - img.getWidth()) / 2, (getHeight() - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}

	private void renderCenteredYellowText(Graphics g, String str, Font fontTexts, int x, int y)
	{
		// Centres on (x, y) by subtracting half the string width and half the font height; for
		// example a 60-pixel string at x = 100 starts at 70.
		int fx = fontTexts.stringWidth(str) / 2;
		int fy = fontTexts.getHeight() / 2;
		int x1 = x - fx;
		int y1 = y - fy;

		g.setFont(fontTexts);
		// A dark shadow is drawn first and the bright copy one pixel right and down over it.
		g.setColor(64, 32, 0);
		g.drawString(str, x1, y1, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 128, 0);
		g.drawString(str, x1 + 1, y1 + 1, Graphics.TOP | Graphics.LEFT);
	}

	private void renderCenteredScreenYellowText(Graphics g, String str, Font fontTexts)
	{
		// Same two-colour drawing as above, centred on the whole screen instead of a given point.
		int x = (getWidth() - fontTexts.stringWidth(str)) / 2;
		int y = (getHeight() - fontTexts.getHeight()) / 2;

		g.setFont(fontTexts);
		g.setColor(64, 32, 0);
		g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 128, 0);
		g.drawString(str, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
	}

	private void renderCredits(Graphics g)
	{
		String[] textLines = new String[]{
			"Puppy Adventure",
			"Version 1.0",
			"",
			"Design & Programming",
			"",
			"",
			"Arts",
			"",
			"",
			"Thanks to",
			"Dana Vell & Orin K.",
		};

		final int YGAP = 3;
		// Total block height; with a 12-pixel font the 11 lines take 11 * 12 + 10 * 3 = 162
		// pixels.
		int textHeight = (m_fontTexts1.getHeight() * textLines.length) + (YGAP * (textLines.length - 1));

		int lineCount = 0;
		// m_iCreditTextYPos is the top of the first line; newCredits sets it to the screen height
		// so the text rises in from below.
		int i = m_iCreditTextYPos;
		g.setFont(m_fontTexts1);

		while (lineCount < textLines.length)   {
			int x = (getWidth() - m_fontTexts1.stringWidth(textLines[lineCount])) / 2;
			g.setColor(64, 64, 32);
			g.drawString(textLines[lineCount], x, i, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xff, 0x80, 0);
			g.drawString(textLines[lineCount], x + 1, i + 1, Graphics.TOP | Graphics.LEFT);
			i += m_fontTexts1.getHeight() + YGAP;
			lineCount ++;
		}
		// The text rises one pixel per painted frame.
		m_iCreditTextYPos--;

		// Once the last line has left the top, that is the start position is at minus the block
		// height, the scroll restarts from the bottom edge.
		if (m_iCreditTextYPos <= -textHeight)   {
			m_iCreditTextYPos = getHeight();
		}
	}

	private void renderGameControls(Graphics g) {
	    String caption = TextResources.getString(TextResources.TEXTID_CONTROLS);
	    // keys and texts are parallel arrays of eight entries; the first pair is the column header
	    // and the rest pair a key with its action.
	    String[] keys = {TextResources.getString(TextResources.TEXTID_KEYS), "2", "8", "4", "6", "5",  "*", "#"};
	    String[] texts= {TextResources.getString(TextResources.TEXTID_ACTIONS), TextResources.getString(TextResources.TEXTID_MOVEUP), TextResources.getString(TextResources.TEXTID_MOVEDOWN), TextResources.getString(TextResources.TEXTID_MOVELEFT), TextResources.getString(TextResources.TEXTID_MOVERIGHT), TextResources.getString(TextResources.TEXTID_FIRE), TextResources.getString(TextResources.TEXTID_MENU), TextResources.getString(TextResources.TEXTID_PAUSE)};
	    
	    final int YGAP = 1;
	    // Centres vertically for the caption, a blank line and the eight rows (eight plus three
	    // font heights) plus 10 pixels.
	    int y = (getHeight() - ((m_fontTexts1.getHeight() * (keys.length+3)) + 10)) / 2;

	    
	    // Render caption
	    g.setFont(m_fontTexts1);
	    int xPos = (getWidth() - m_fontTexts1.stringWidth(caption)) / 2;
	    g.setColor(64, 32, 0);
	    g.drawString(caption, xPos, y, Graphics.TOP | Graphics.LEFT);
	    g.setColor(0xff, 0x80, 0);
	    g.drawString(caption, xPos + 1, y + 1, Graphics.TOP | Graphics.LEFT);

	    y += (m_fontTexts1.getHeight() * 2) + YGAP;
	    
	    int x1;
	    // The key column is centred using the header's width plus the second text entry; the
	    // action column starts after the header text and three spaces.
	    int x = (getWidth() - m_fontTexts1.stringWidth(TextResources.getString(TextResources.TEXTID_KEYS) + "   " + texts[DIR_RIGHT])) / 2;
	    x1 = x + m_fontTexts1.stringWidth(TextResources.getString(TextResources.TEXTID_KEYS)+"   ");
	    for (int i = 0; i < keys.length; i++) {
	    	// Key             
		    g.setColor(64, 32, 0);
		    g.drawString(keys[i], x, y, Graphics.TOP | Graphics.LEFT);
		    g.setColor(0xff, 0x80, 0);
		    g.drawString(keys[i], x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
		    g.setColor(64, 32, 0);
		    g.drawString(texts[i], x1, y, Graphics.TOP | Graphics.LEFT);
		    g.setColor(0xff, 0x80, 0);
		    g.drawString(texts[i], x1 + 1, y + 1, Graphics.TOP | Graphics.LEFT);
		    y += m_fontTexts1.getHeight() + YGAP;
	    }
	}

	
	/*****************************************
	 * Game Engine                           *
	 *****************************************/

	private void newGame(int level)
	{
		// Builds level number level from m_maps, resets lives and, on level 1, the score, then
		// shows the level intro; newGame(1) starts a game and win moves through later levels.
		m_iLevel = level;
		m_bPaused = false;
		m_bCanGameResume = true;
		if(m_iLevel==1)
			m_iScore = 0;
		// The score at the start of the level is kept so tryAgain can take back jewels collected
		// during a lost life.
		m_iOldScore = m_iScore;		//for try again option
		m_bWin = false;
		m_lLevelTick = 0;
		// Lives reset to three on every new level, including each level reached through a win.
		m_progressBar.setValue(MAX_LIVES);
		
		// The rock and enemy lists must be cleared before the scan below, or objects from the
		// previous level would still be updated.
		m_vcEnemies.removeAllElements();
		m_vcRocks.removeAllElements();
		
		for (int i=0; i < NUM_VBLOCKS; i++)
			for (int j=0; j < NUM_HBLOCKS ; j++) 
			{
				// Every cell is cleared first, so cells whose code is empty, player or enemy stay
				// null in the grid.
				m_aBlocksData[i][j] = null;
				if(m_maps[m_iLevel-1][i][j]==ITEM_WALL)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_WALL);
					// The cell column chooses the frame of the items image: 0 wall, 1 door, 2 key,
					// 3 or 5 jewel, 4 rock.
					m_aBlocksData[i][j].setCellColumn(0);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_DOOR)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_DOOR);
					m_aBlocksData[i][j].setCellColumn(1);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_KEY)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_KEY);
					m_aBlocksData[i][j].setCellColumn(2);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_JEWEL)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_JEWEL);
					// getRand(10) returns 0 to 9, so values 0 to 7 (eight in ten) give frame 3 and
					// 8 or 9 give frame 5.
					if(getRand(10) < 8)
						m_aBlocksData[i][j].setCellColumn(3);
					else
						m_aBlocksData[i][j].setCellColumn(5);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_PLAYER)
				{
					// The player is not put into the grid; only its pixel position is set, for
					// example row 3, column 1 gives (19, 57).
					m_sptPlayer.reset();
					m_sptPlayer.setType(ITEM_PLAYER);
					m_sptPlayer.setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_ROCK)
				{
					m_aBlocksData[i][j] = new RockItem(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_ROCK);
					m_aBlocksData[i][j].setCellColumn(4);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
					// Rocks sit both in the grid, to block movement, and in m_vcRocks, so they
					// keep updating once they start to fall.
					m_vcRocks.addElement(m_aBlocksData[i][j]);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_ENEMY)
				{
					// Picks one of the three enemy images; type 2 is set to a single row of two
					// frames.
					char type = (char) getRand(3) ;
					EnemyItem enemy = new EnemyItem(this, m_imgEnemy[type]);
					enemy.reset();
					enemy.m_iDir = getRand(NUM_DIRS);
					enemy.setType(ITEM_ENEMY);
					enemy.setPosition(CELL_W * j, CELL_H * i);
					if(type==2)
					{
						enemy.setNumCellRows(1);
						enemy.setNumCellColumns(2);
					}
					m_vcEnemies.addElement(enemy);
					// The type is stored under the index this enemy has in the list, which
					// tryAgain reads back in the same scan order.
					m_oldEneType[m_vcEnemies.size()-1] = type;
				}
			}

		// The whole level is baked into the buffer: ground first, then every grid item; later
		// frames repaint only the changed cells.
		m_imgGame.getGraphics().setClip(0, 0, m_imgGame.getWidth(), m_imgGame.getHeight());
	    m_imgGame.getGraphics().drawImage(m_imgGround, 0, 0, Graphics.TOP | Graphics.LEFT); 
		for (int i=0; i < NUM_VBLOCKS; i++)
			for (int j=0; j < NUM_HBLOCKS ; j++) 
				if(m_aBlocksData[i][j]!=null)
					m_aBlocksData[i][j].render(m_imgGame.getGraphics());
		
		// Shows the level number first; the GS_LEVEL branch of paint switches to GS_PLAY after
		// three seconds.
		m_iGameState = GS_LEVEL;
	}
	
	private void tryAgain()
	{
		// Restarts the current level after a lost life: the layout is rebuilt as in newGame but
		// lives are left as they are, and play resumes at once without the level intro.
		m_bPaused = false;
		m_bCanGameResume = true;
		m_bWin = false;
		m_lLevelTick = 0;
		// Drops the jewels collected since the level started.
		m_iScore = m_iOldScore;	//try again
		m_vcEnemies.removeAllElements();
		m_vcRocks.removeAllElements();
		
		for (int i=0; i < NUM_VBLOCKS; i++)
			for (int j=0; j < NUM_HBLOCKS ; j++) 
			{
				m_aBlocksData[i][j] = null;
				if(m_maps[m_iLevel-1][i][j]==ITEM_WALL)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_WALL);
					m_aBlocksData[i][j].setCellColumn(0);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_DOOR)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_DOOR);
					m_aBlocksData[i][j].setCellColumn(1);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_KEY)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_KEY);
					m_aBlocksData[i][j].setCellColumn(2);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_JEWEL)
				{
					m_aBlocksData[i][j] = new Item(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_JEWEL);
					// Jewel frames are chosen at random again, so they may look different from the
					// previous attempt.
					if(getRand(10) < 8)
						m_aBlocksData[i][j].setCellColumn(3);
					else
						m_aBlocksData[i][j].setCellColumn(5);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_PLAYER)
				{
					m_sptPlayer.reset();
					m_sptPlayer.setType(ITEM_PLAYER);
					m_sptPlayer.setPosition(CELL_W * j, CELL_H * i);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_ROCK)
				{
					m_aBlocksData[i][j] = new RockItem(this, m_imgItems);
					m_aBlocksData[i][j].reset();
					m_aBlocksData[i][j].setType(ITEM_ROCK);
					m_aBlocksData[i][j].setCellColumn(4);
					m_aBlocksData[i][j].setPosition(CELL_W * j, CELL_H * i);
					m_vcRocks.addElement(m_aBlocksData[i][j]);
				}
				else if(m_maps[m_iLevel-1][i][j]==ITEM_ENEMY)
				{
					// The enemy's position in the list so far matches its index from newGame,
					// since both scans visit cells in the same order; only the direction is chosen
					// again.
					char type = m_oldEneType[m_vcEnemies.size()] ;
					EnemyItem enemy = new EnemyItem(this, m_imgEnemy[type]);
					enemy.reset();
					enemy.m_iDir = getRand(NUM_DIRS);
					enemy.setType(ITEM_ENEMY);
					enemy.setPosition(CELL_W * j, CELL_H * i);
					if(type==2)
					{
						enemy.setNumCellRows(1);
						enemy.setNumCellColumns(2);
					}
					m_vcEnemies.addElement(enemy);
				}
			}

		m_imgGame.getGraphics().setClip(0, 0, m_imgGame.getWidth(), m_imgGame.getHeight());
	    m_imgGame.getGraphics().drawImage(m_imgGround, 0, 0, Graphics.TOP | Graphics.LEFT); 
		for (int i=0; i < NUM_VBLOCKS; i++)
			for (int j=0; j < NUM_HBLOCKS ; j++) 
				if(m_aBlocksData[i][j]!=null)
					m_aBlocksData[i][j].render(m_imgGame.getGraphics());

		// Goes straight to GS_PLAY; the level intro is skipped when retrying.
		play();//will go to GS_PLAY now
	}

	private void play()
	{
			m_iGameState = GS_PLAY;
	}
	
	public int getRand(int iNumber) {
		// Maps a random int into 0 to iNumber - 1; for example getRand(4) picks one of the four
		// directions.
		return Math.abs(m_rnd.nextInt())%iNumber;
	}
	
	//Called when all lives are gone
	public void gameOver() {
		// Called from updateNDrawAll when the last life is lost; saves the score, and resume is
		// turned off so the menu cannot continue the lost game.
		m_bCanGameResume = false;
		m_highScores.update(m_iScore);
		m_highScores.save();
		m_lGameOverTick = 0;
		// Resetting the frame clock makes the next frame's delta, and so the three-second message
		// timer, start from this moment.
		m_oldFrameTick = System.currentTimeMillis();
		m_iGameState = GS_GAMEOVER;
	}

	private void newCredits() {
		// Starting at the screen height puts the first credit line just below the visible area.
		m_iCreditTextYPos = getHeight();	//locate position for credit text at start
		m_iGameState = GS_CREDITS;				//set gamestate to GS_CREDITS
	}
	
	//Called when the player has finished the level
	public void win() {
		// Called when the player stands on the door with the key; the score is saved after each
		// completed level, not only at the end.
		m_bWin = true;
		m_highScores.update(m_iScore);
		m_highScores.save();
		m_lWinTick = 0;
		m_oldFrameTick = System.currentTimeMillis();
		m_iGameState = GS_WIN;
	}
	
	public boolean isPlaying()
	{
		// Sprite classes can use this to ignore updates outside active play.
		return (m_iGameState == GS_PLAY);
	}
	
	/*****************************************
	 * Input Handling                        *
	 *****************************************/

	private void processInput() {

		// In the title state a fire release shows the profile screen instead of the canvas.
		if (m_iGameState == GS_TITLE) {
	        if (m_releasedKeys[VK_FIRE]) {
	            m_releasedKeys[VK_FIRE] = false;
	          //display NvProfile
	          m_display.setCurrent(m_profile);
	        }
		} else if (m_iGameState == GS_HIGHSCORES) {
	        if (m_releasedKeys[VK_FIRE]) {
	            m_releasedKeys[VK_FIRE] = false;
	            newMenu();
	        }
		} else if (m_iGameState == GS_GAME_CONTROLS) {
	        if (m_releasedKeys[VK_FIRE]) {
	            m_releasedKeys[VK_FIRE] = false;
	            newMenu();
	        }
		} else if (m_iGameState == GS_CREDITS) {
	        if (m_releasedKeys[VK_FIRE]) {
	            m_releasedKeys[VK_FIRE] = false;
	            // After finishing the last level, a score that made the table leads to the high
	            // scores; otherwise back to the menu.
	            if (m_bWin && (m_highScores.indexOfPlayer() != -1))
	            	newHighscores();
	            else
		            newMenu();
	        }
		} else if (m_iGameState == GS_MENU) {
			// The menu reads the key flags itself and reports the choice through menuDone.
			m_menu.ProcessInput(this);
		} else {

			// Check for menu key
			if (m_pressedKeys[VK_STAR])
			{
				// Pause the game and show the menu
				m_iResumeState = m_iGameState;
				// Reached from any state not handled above, including the logo and level intro, so
				// resume may return to those screens; holding the key does nothing more, as the
				// next frame is already in the menu branch.
				newMenu();
			}

			// Check for pause key
			if (m_pressedKeys[VK_POUND])
			{
                // Toggles only once per press; m_bPauseDone stays true until a frame sees the
                // pound key up.
                if (!m_bPauseDone) {
                    m_bPauseDone = true;
                    m_bPaused = !m_bPaused;

                    if (m_bPaused)
                    {
                        m_lBlinkTick = 0;
                        m_bBlinkShow = true;
                    }
                }
			}
			else {
				m_bPauseDone = false;
			}

			// processGameInput itself returns unless the state is GS_PLAY and the game is not
			// paused.
			processGameInput();
		}
	}

	void rockMove(RockItem pRock)
	{
		// A rock still in its starting place (m_bInit) only starts to move sideways: it tries the
		// right column first and then the left.
		if(pRock.m_bInit)
		{
			// Checks the cell beside the rock and the two below it; all three must be free and in
			// range for the rock to leave its cell.
			int x = indexFromPosX(pRock.getX()+pRock.getWidth());
			int y1 = indexFromPosY(pRock.getY());
			int y2 = indexFromPosY(pRock.getY()+pRock.getHeight());
			int y3 = indexFromPosY(pRock.getY()+pRock.getHeight()*2);
			if(x >= NUM_HBLOCKS || x < 0 || y2 >= NUM_VBLOCKS || y2 < 0 || y3 >= NUM_VBLOCKS || y3 < 0 || m_aBlocksData[y1][x]!=null || m_aBlocksData[y2][x]!=null || m_aBlocksData[y3][x]!=null)
			{
			}
			else
			{
				// Leaving the grid cell means a started rock is tracked only through m_vcRocks
				// until it lands again.
				m_aBlocksData[indexFromPosY(pRock.getY())][indexFromPosX(pRock.getX())] = null;
				pRock.moveRight();
				pRock.m_bInit = false;
				// A moving rock can hurt the player.
				pRock.m_bCanInjure = true;
			}

			if(pRock.m_bInit)
			{	
				x = indexFromPosX(pRock.getX()-pRock.getWidth());
				y1 = indexFromPosY(pRock.getY());
				y2 = indexFromPosY(pRock.getY()+pRock.getHeight());
				y3 = indexFromPosY(pRock.getY()+pRock.getHeight()*2);
				if(x >= NUM_HBLOCKS || x < 0 || y2 >= NUM_VBLOCKS || y2 < 0 || y3 >= NUM_VBLOCKS || y3 < 0 || m_aBlocksData[y1][x]!=null || m_aBlocksData[y2][x]!=null || m_aBlocksData[y3][x]!=null)
				{
				}
				else
				{
					m_aBlocksData[indexFromPosY(pRock.getY())][indexFromPosX(pRock.getX())] = null;
					pRock.moveLeft();
					pRock.m_bInit = false;
					pRock.m_bCanInjure = true;
				}
			}
		}
		else
		{
			// A started rock falls: it checks the cell containing its bottom edge and stops
			// quietly when that is below the last row.
			int x = indexFromPosX(pRock.getX());
			int y = indexFromPosY(pRock.getY()+pRock.getHeight());
			if(y >= NUM_VBLOCKS || y < 0)
				return;
			
			if(m_aBlocksData[y][x] == null)
			{
				pRock.m_bCanInjure = true;
				pRock.moveDown();
			}
			else
			{
				// On landing the rock is put back into the grid in the cell above the obstacle, so
				// it blocks movement again.
				m_aBlocksData[y-1][x] = pRock;
				// A rock that lands while overlapping a player who is not yet exploding stays
				// harmful, so the collision check in updateNDrawAll still sets off the explosion.
				if(pRock.isCollidedWith(m_sptPlayer) && !m_sptPlayer.isExplode())
					pRock.m_bCanInjure = true;
				else
					pRock.m_bCanInjure = false;
				
			}
		}
	}
	
	/**
	 * Returns true when at least one of the four neighbouring cells is free in the grid; enemies
	 * themselves are not in the grid and do not block one another.
	 */
	boolean canEnemyMove(EnemyItem pEnemy)
	{
		int x1 = 0;
		int x2 = 0;
		int x3 = 0;
		int x4 = 0;
		int y1 = 0;
		int y2 = 0;
		int y3 = 0;
		int y4 = 0;
		
		x1 = indexFromPosX(pEnemy.getX()-pEnemy.getWidth());
		y1 = indexFromPosY(pEnemy.getY());
		x2 = indexFromPosX(pEnemy.getX()+pEnemy.getWidth());
		y2 = indexFromPosY(pEnemy.getY());
		x3 = indexFromPosX(pEnemy.getX());
		y3 = indexFromPosY(pEnemy.getY()-pEnemy.getHeight());
		x4 = indexFromPosX(pEnemy.getX());
		y4 = indexFromPosY(pEnemy.getY()+pEnemy.getHeight());
		// The four targets are one sprite width or height away; for a 19-pixel sprite at (38, 19)
		// they are columns 1 and 3 of row 1, and rows 0 and 2 of column 2.
		if(m_aBlocksData[y1][x1] == null || m_aBlocksData[y2][x2] == null || m_aBlocksData[y3][x3] == null || m_aBlocksData[y4][x4] == null)
			return true;
		return false;
	}
	
	/**
	 * Keeps the enemy's direction while its target cell is free, otherwise picks random directions
	 * until one is free, then moves one step.
	 */
	void enemyMove(EnemyItem pEnemy)
	{
		int x = 0;
		int y = 0;
		
		if(pEnemy.m_iDir == DIR_LEFT)
		{
			x = indexFromPosX(pEnemy.getX()-pEnemy.getWidth());
			y = indexFromPosY(pEnemy.getY());
		}
		else if(pEnemy.m_iDir == DIR_RIGHT)
		{
			x = indexFromPosX(pEnemy.getX()+pEnemy.getWidth());
			y = indexFromPosY(pEnemy.getY());
		}
		else if(pEnemy.m_iDir == DIR_UP)
		{
			x = indexFromPosX(pEnemy.getX());
			y = indexFromPosY(pEnemy.getY()-pEnemy.getHeight());
		}
		else if(pEnemy.m_iDir == DIR_DOWN)
		{
			x = indexFromPosX(pEnemy.getX());
			y = indexFromPosY(pEnemy.getY()+pEnemy.getHeight());
		}
		
		// This loop ends only when one of the four neighbours is free, which canEnemyMove has
		// checked before updateNDrawAll calls this method.
		while(m_aBlocksData[y][x] != null)
		{
			pEnemy.m_iDir = getRand(NUM_DIRS);
			if(pEnemy.m_iDir == DIR_LEFT)
			{
				x = indexFromPosX(pEnemy.getX()-pEnemy.getWidth());
				y = indexFromPosY(pEnemy.getY());
			}
			else if(pEnemy.m_iDir == DIR_RIGHT)
			{
				x = indexFromPosX(pEnemy.getX()+pEnemy.getWidth());
				y = indexFromPosY(pEnemy.getY());
			}
			else if(pEnemy.m_iDir == DIR_UP)
			{
				x = indexFromPosX(pEnemy.getX());
				y = indexFromPosY(pEnemy.getY()-pEnemy.getHeight());
			}
			else if(pEnemy.m_iDir == DIR_DOWN)
			{
				x = indexFromPosX(pEnemy.getX());
				y = indexFromPosY(pEnemy.getY()+pEnemy.getHeight());
			}
		}
		
		if(pEnemy.m_iDir == DIR_LEFT)
			pEnemy.moveLeft();
		else if(pEnemy.m_iDir == DIR_RIGHT)
			pEnemy.moveRight();
		else if(pEnemy.m_iDir == DIR_UP)
			pEnemy.moveUp();
		else if(pEnemy.m_iDir == DIR_DOWN)
			pEnemy.moveDown();
	}
	
	/**
	 * Tries one step left onto the cell one sprite width away; walls and any type not handled
	 * below leave the player where it is.
	 */
	void playerMoveLeft()
	{
		int x = indexFromPosX(m_sptPlayer.getX()-m_sptPlayer.getWidth());
		int y = indexFromPosY(m_sptPlayer.getY());
		// Only the column is range-checked, because the row is the player's current one.
		if(x >= NUM_HBLOCKS || x < 0)
			return;
		if(m_aBlocksData[y][x] == null)
			m_sptPlayer.moveLeft();
		else if(m_aBlocksData[y][x].getType()==ITEM_KEY)
		{
			// Stepping on the key collects it: the player gets the key and the cell becomes free.
			m_sptPlayer.moveLeft();
			m_sptPlayer.setGotKey(true);
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_DOOR)
			m_sptPlayer.moveLeft();
		else if(m_aBlocksData[y][x].getType()==ITEM_JEWEL)
		{
			m_sptPlayer.moveLeft();
			// Each jewel adds one point, and its cell becomes free, so updateNDrawAll paints
			// ground over it.
			m_iScore++;
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_ROCK)
		{
			int mx = indexFromPosX(m_aBlocksData[y][x].getX());
			int my = indexFromPosY(m_aBlocksData[y][x].getY());
			// A rock blocks only when its own position lies in this cell; a grid entry whose rock
			// has already moved elsewhere does not block.
			if(!(mx == x && my == y))
				m_sptPlayer.moveLeft();
		}
	}
	
	/**
	 * Same rules as playerMoveLeft, one sprite width to the right.
	 */
	void playerMoveRight()
	{
		int x = indexFromPosX(m_sptPlayer.getX()+m_sptPlayer.getWidth());
		int y = indexFromPosY(m_sptPlayer.getY());
		if(x >= NUM_HBLOCKS || x < 0)
			return;
		if(m_aBlocksData[y][x] == null)
			m_sptPlayer.moveRight();
		else if(m_aBlocksData[y][x].getType()==ITEM_KEY)
		{
			m_sptPlayer.moveRight();
			m_sptPlayer.setGotKey(true);
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_DOOR)
			m_sptPlayer.moveRight();
		else if(m_aBlocksData[y][x].getType()==ITEM_JEWEL)
		{
			m_sptPlayer.moveRight();
			m_iScore++;
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_ROCK)
		{
			int mx = indexFromPosX(m_aBlocksData[y][x].getX());
			int my = indexFromPosY(m_aBlocksData[y][x].getY());
			if(!(mx == x && my == y))
				m_sptPlayer.moveRight();
		}
	}
	
	/**
	 * Same rules as playerMoveLeft, one sprite height up; here only the row needs a range check.
	 */
	void playerMoveUp()
	{
		int x = indexFromPosX(m_sptPlayer.getX());
		int y = indexFromPosY(m_sptPlayer.getY()-m_sptPlayer.getHeight());
		if(y >= NUM_VBLOCKS || y < 0)
			return;
		if(m_aBlocksData[y][x] == null)
			m_sptPlayer.moveUp();
		else if(m_aBlocksData[y][x].getType()==ITEM_KEY)
		{
			m_sptPlayer.moveUp();
			m_sptPlayer.setGotKey(true);
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_DOOR)
			m_sptPlayer.moveUp();
		else if(m_aBlocksData[y][x].getType()==ITEM_JEWEL)
		{
			m_sptPlayer.moveUp();
			m_iScore++;
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_ROCK)
		{
			int mx = indexFromPosX(m_aBlocksData[y][x].getX());
			int my = indexFromPosY(m_aBlocksData[y][x].getY());
			if(!(mx == x && my == y))
				m_sptPlayer.moveUp();
		}
	}

	/**
	 * Same rules as playerMoveUp, one sprite height down.
	 */
	void playerMoveDown()
	{
		int x = indexFromPosX(m_sptPlayer.getX());
		int y = indexFromPosY(m_sptPlayer.getY()+m_sptPlayer.getHeight());
		if(y >= NUM_VBLOCKS || y < 0)
			return;
		if(m_aBlocksData[y][x] == null)
			m_sptPlayer.moveDown();
		else if(m_aBlocksData[y][x].getType()==ITEM_KEY)
		{
			m_sptPlayer.moveDown();
			m_sptPlayer.setGotKey(true);
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_DOOR)
			m_sptPlayer.moveDown();
		else if(m_aBlocksData[y][x].getType()==ITEM_JEWEL)
		{
			m_sptPlayer.moveDown();
			m_iScore++;
			m_aBlocksData[y][x] = null;
		}
		else if(m_aBlocksData[y][x].getType()==ITEM_ROCK)
		{
			int mx = indexFromPosX(m_aBlocksData[y][x].getX());
			int my = indexFromPosY(m_aBlocksData[y][x].getY());
			if(!(mx == x && my == y))
				m_sptPlayer.moveDown();
		}
	}
	
	private boolean isDoorOpened()
	{
		// The level ends only when the player has the key, has finished moving and the cell under
		// its top-left corner holds the door.
		if(!m_sptPlayer.isMoving() && m_sptPlayer.isGotKey())
		{
			int x = indexFromPosX(m_sptPlayer.getX());
			int y = indexFromPosY(m_sptPlayer.getY());
			if(m_aBlocksData[y][x]!=null)
			{
				if(m_aBlocksData[y][x].getType()==ITEM_DOOR)
					return true;
			}
		}
		return false;
	}
	
	private void processGameInput() {

	    // Input moves nothing outside active, unpaused play.
	    if ((m_iGameState != GS_PLAY) || m_bPaused) return;

		// Player
		if(m_pressedKeys[VK_LEFT])
		{
			if(!m_sptPlayer.isExplode())
				playerMoveLeft();
		}
		else if(m_pressedKeys[VK_RIGHT])
		{
			if(!m_sptPlayer.isExplode())
				playerMoveRight();
		}
		else if(m_pressedKeys[VK_UP])
		{
			if(!m_sptPlayer.isExplode())
				playerMoveUp();
		}
		else if(m_pressedKeys[VK_DOWN])
		{
			if(!m_sptPlayer.isExplode())
				playerMoveDown();
		}
		
	    // Check fire status
		if (m_pressedKeys[VK_FIRE])
   		{
		    // Remember the first press of the fire key
    		if (!m_bKeyPressedFlags[FLAG_KEY_ACTION])
    		{
	    		m_bKeyPressedFlags[FLAG_KEY_ACTION] = true;
			}
   		}
   		else 
   		{
		    m_bKeyPressedFlags[FLAG_KEY_ACTION] = false;
   		}
	}

	/*****************************************
	 * Rendering                             *
	 *****************************************/
	
	private synchronized void updateNDrawAll(Graphics g) 
	{
		//Update
		Graphics gS = m_imgGame.getGraphics();
		// Runs the frame's game logic and drawing: it updates the player, repaints ground under
		// changed cells, moves and draws rocks and enemies, copies the view to the screen, then
		// checks for win or lost life and draws the status strip. It is synchronized on the
		// canvas.
		if(getGameState()==GS_PLAY && !m_bPaused)
		{
			m_sptPlayer.update(m_lFrameTickDiff);
		}

		// The view follows the player horizontally, kept inside the buffer; with a 285-pixel-wide
		// ground image the range is 0 to 285 - 176 = 109.
		int rScreenX = m_sptPlayer.getX() - TARGET_W/2;	 //ad-hoc
		if(rScreenX < 0)
			rScreenX = 0;
		else if(rScreenX > m_imgGame.getWidth() - TARGET_W)
			rScreenX = m_imgGame.getWidth() - TARGET_W;
		int rScreenY = 0; //ad-hoc
		
		// Walls, keys and jewels are not redrawn here; they stay in the buffer from the bake in
		// newGame or tryAgain.
		gS.setClip(rScreenX, rScreenY, TARGET_W, TARGET_H);
		for (int i=0; i < NUM_VBLOCKS; i++)
			for (int j=0; j < NUM_HBLOCKS ; j++) 
			{
				if(m_aBlocksData[i][j] == null)
				{
					// Free cells are repainted with ground to wipe sprites and collected items
					// from the last frame; the clip is then set to the whole buffer.
					gS.setClip(j * CELL_W, i* CELL_H, CELL_W, CELL_H);
				    gS.drawImage(m_imgGround, 0, 0, Graphics.TOP | Graphics.LEFT); 
					gS.setClip(0, 0, m_imgGame.getWidth(), m_imgGame.getHeight());
				}
				else if(m_aBlocksData[i][j].getType() == ITEM_DOOR)
					m_aBlocksData[i][j].render(gS);
				else if(m_aBlocksData[i][j].getType() == ITEM_ROCK)
				{
					// A rock's old cell is repainted with ground when the rock's position is no
					// longer in that cell.
					if(!(indexFromPosX(m_aBlocksData[i][j].getX())==j && indexFromPosY(m_aBlocksData[i][j].getY())==i))
					{
						gS.setClip(j * CELL_W, i* CELL_H, CELL_W, CELL_H);
					    gS.drawImage(m_imgGround, 0, 0, Graphics.TOP | Graphics.LEFT); 
						gS.setClip(0, 0, m_imgGame.getWidth(), m_imgGame.getHeight());
					}
				}
			}
		gS.setClip(rScreenX, rScreenY, TARGET_W, TARGET_H);
		for(int i=0;i<m_vcRocks.size();i++)
		{
			RockItem pRock = (RockItem) m_vcRocks.elementAt(i);
			if(getGameState()==GS_PLAY && !m_bPaused)
			{
				// Rocks move and hit only during active play; when paused they are still drawn in
				// place.
				pRock.update(m_lFrameTickDiff);
				rockMove(pRock);
				
				// The player explodes only if the rock is marked as harmful, so a resting rock
				// next to the player does no harm.
				if(pRock.isCollidedWith(m_sptPlayer) && !m_sptPlayer.isExplode() && pRock.m_bCanInjure)
					m_sptPlayer.explode();
			}
			pRock.render(gS);
		}
		
		for(int i=0;i<m_vcEnemies.size();i++)
		{
			EnemyItem pEnemy = (EnemyItem) m_vcEnemies.elementAt(i);
			if(getGameState()==GS_PLAY && !m_bPaused)
			{
				pEnemy.update(m_lFrameTickDiff);
				// Each enemy moves only if a neighbouring cell is free, which also keeps
				// enemyMove's search loop finite.
				if(canEnemyMove(pEnemy))
					enemyMove(pEnemy);
				
				if(pEnemy.isCollidedWith(m_sptPlayer) && !m_sptPlayer.isExplode())
					m_sptPlayer.explode();
			}
			pEnemy.render(gS);
		}

		gS.setClip(0, 0, m_imgGame.getWidth(), m_imgGame.getHeight());
		// The player is drawn last, over rocks, enemies and the door.
		m_sptPlayer.render(gS);

        // Draw the offscreen buffer to the screen
		g.setClip(m_relX, m_relY, TARGET_W, TARGET_H);
		// Copies the 176x208 window at (rScreenX, rScreenY) in the buffer to the centred game area
		// on the screen.
		g.drawImage(m_imgGame, m_relX - rScreenX, m_relY - rScreenY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, getWidth(), getHeight());


		if(getGameState()==GS_PLAY && !m_bPaused)
		{
			// The win or lost-life checks run after drawing, so the frame that ends the level is
			// still shown.
			if(isDoorOpened())
			{
				//player has reached the door with the key
				m_sptPlayer.setVisible(false);
				win();
			}
			else if(m_sptPlayer.isExplosionCompleted())
			{
				// Takes one life once the explosion has run its course; tryAgain resets the
				// player, which stops this branch from firing again.
				m_progressBar.setValue(m_progressBar.getValue()-1);

				if(m_progressBar.getValue() <= 0)	//life exhausted
				{
					gameOver();
				}
				else
					tryAgain();
			}
		}
		
		// Use the black image to hide the area below the game arena
		g.setClip(m_relX, m_relY + m_rTetrisArena.bottom, TARGET_W, TARGET_H - m_rTetrisArena.bottom);
		g.drawImage(m_imgBlack, m_relX, m_relY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, getWidth(), getHeight());

		m_progressBar.render(g);

		//render score
		String strScore = TextResources.getString(TextResources.TEXTID_SCORE) + ": " + m_iScore;
		// The score's centre is placed so its right edge sits about 2 pixels inside the game area,
		// 8 pixels above its bottom.
		renderCenteredYellowText(g,strScore,m_fontTexts3,
				m_relX + (TARGET_W - 2 - (m_fontTexts3.stringWidth(strScore)/2)), //ad-hoc
				m_relY + (TARGET_H - 8)); //ad-hoc
		
		if (m_bPaused)
			renderPauseMsg(g, TextResources.getString(TextResources.TEXTID_PAUSED), m_fontTexts2);
	}

	//Returns true if we are in game and have not reached game over
	private boolean canGameResume()
	{
		// m_bCanGameResume is true from newGame or tryAgain until gameOver or the final win.
		return m_bCanGameResume;
	}
	
	public void newMenu() {
    	// The resume item is enabled only while a game can still be resumed.
    	m_menu.m_bEnabledFirstItem = canGameResume();	//for Continue option
    	m_menu.reset();					//reset menu
        m_releasedKeys[VK_FIRE] = false;//make sure that fire, up and down have been released,
        m_releasedKeys[VK_UP] = false;	//so that a key let go in play neither selects
        m_releasedKeys[VK_DOWN] = false;//nor moves the highlight off the reset item
        m_iGameState = GS_MENU;				//set gamestate to GS_MENU
    }

    /**
     * selection is an index into m_strMenuTexts; numbers outside 0 to 6 do nothing.
     */
    public void menuDone(int selection) {
        switch (selection) {
            case 0:
            	// Goes back to the state saved when star was pressed, with no reset, so the level
            	// continues as it was left.
            	m_iGameState = m_iResumeState;	//Continue Game
                break;
            case 1:
            	newGame(1);						//Start New Game
                break;
	        case 2:
	        	newHighscores();    //view High Scores
	            break;
	        case 3:
	        	newGameControls();  //view Game Controls
	            break;
	        case 4:
	        	NvHelp.showInstructions(m_display);	//view Instructions
	            break;
	        case 5:
	        	newCredits();		//view Credits
	            break;
	        case 6:
	        	// Only sets the flag; run sees it at its next loop check and then calls
	        	// exitRequested.
	        	m_midlet.m_bNeedExit = true;	//Exit Game
	            break;
        }
    }
    
	/*****************************************
	 * Input Handling Methods                *
	 *****************************************/

	public void commandAction(Command command, Displayable displayable) {
    }

	/**
	 * getGameAction maps device keys to game actions first; keys with no action (0) fall back to
	 * the number keys 2, 4, 6, 8 and 5.
	 */
	public void keyPressed(int aKeyCode) {
		// Map the key to the key states
		switch (getGameAction(aKeyCode))  
		{
			case LEFT:
				m_pressedKeys[VK_LEFT] = true;
				m_releasedKeys[VK_LEFT] = false;
				break;
			case RIGHT:
				m_pressedKeys[VK_RIGHT] = true;
				m_releasedKeys[VK_RIGHT] = false;
				break;
			case UP:
				m_pressedKeys[VK_UP] = true;
				m_releasedKeys[VK_UP] = false;
				break;
			case DOWN:
				m_pressedKeys[VK_DOWN] = true;
				m_releasedKeys[VK_DOWN] = false;
				break;
			case FIRE:
				m_pressedKeys[VK_FIRE] = true;
				m_releasedKeys[VK_FIRE] = false;
				break;

			// Keys without a game action: map the number keys directly
			case 0:
				switch (aKeyCode) {
					case Canvas.KEY_NUM2:
						m_pressedKeys[VK_UP] = true;
						m_releasedKeys[VK_UP] = false;
						break;
						
					case Canvas.KEY_NUM4:
						m_pressedKeys[VK_LEFT] = true;
						m_releasedKeys[VK_LEFT] = false;
						break;
						
					case Canvas.KEY_NUM6:
						m_pressedKeys[VK_RIGHT] = true;
						m_releasedKeys[VK_RIGHT] = false;
						break;
						
					case Canvas.KEY_NUM8:
						m_pressedKeys[VK_DOWN] = true;
						m_releasedKeys[VK_DOWN] = false;
						break;
						
					case Canvas.KEY_NUM5:
						m_pressedKeys[VK_FIRE] = true;
						m_releasedKeys[VK_FIRE] = false;
						break;
						
					default:
						break;
			    }
				break;

			default:
				break;
		}

		// Map the raw keys to the key states
		if (aKeyCode == Canvas.KEY_STAR) {		// Menu key
		      m_pressedKeys[VK_STAR] = true;
		      m_releasedKeys[VK_STAR] = false;
		}
		else if (aKeyCode == Canvas.KEY_POUND) {	// Pause key
		      m_pressedKeys[VK_POUND] = true;
		      m_releasedKeys[VK_POUND] = false;
		}
	}

	/**
	 * Mirrors keyPressed: clears the held flag and latches the release flag, which stays set until
	 * consumed.
	 */
	public void keyReleased(int aKeyCode) {
		// Map the key to the key states
		switch (getGameAction(aKeyCode))  
		{
			case LEFT:
				m_pressedKeys[VK_LEFT] = false;
				m_releasedKeys[VK_LEFT] = true;
				break;
			case RIGHT:
				m_pressedKeys[VK_RIGHT] = false;
				m_releasedKeys[VK_RIGHT] = true;
				break;
			case UP:
				m_pressedKeys[VK_UP] = false;
				m_releasedKeys[VK_UP] = true;
				break;
			case DOWN:
				m_pressedKeys[VK_DOWN] = false;
				m_releasedKeys[VK_DOWN] = true;
				break;
			case FIRE:
				m_pressedKeys[VK_FIRE] = false;
				m_releasedKeys[VK_FIRE] = true;
				break;

			// Keys without a game action: map the number keys directly
			case 0:
				switch (aKeyCode) {
					case Canvas.KEY_NUM2:
						m_pressedKeys[VK_UP] = false;
						m_releasedKeys[VK_UP] = true;
						break;
						
					case Canvas.KEY_NUM4:
						m_pressedKeys[VK_LEFT] = false;
						m_releasedKeys[VK_LEFT] = true;
						break;
						
					case Canvas.KEY_NUM6:
						m_pressedKeys[VK_RIGHT] = false;
						m_releasedKeys[VK_RIGHT] = true;
						break;
						
					case Canvas.KEY_NUM8:
						m_pressedKeys[VK_DOWN] = false;
						m_releasedKeys[VK_DOWN] = true;
						break;
						
					case Canvas.KEY_NUM5:
						m_pressedKeys[VK_FIRE] = false;
						m_releasedKeys[VK_FIRE] = true;
						break;
						
					default:
						break;
			    }
				break;

			default:
				break;
		}

		// Map the raw keys to the key states
		if (aKeyCode == Canvas.KEY_STAR) {		// Menu key
		      m_pressedKeys[VK_STAR] = false;
		      m_releasedKeys[VK_STAR] = true;
		}
		else if (aKeyCode == Canvas.KEY_POUND) {	// Pause key
		      m_pressedKeys[VK_POUND] = false;
		      m_releasedKeys[VK_POUND] = true;
		}
	}

	/**
	 * Converts a pixel x into a column; for example x = 57 gives (57 - 0) / 19 = 3, and any x from
	 * 57 to 75 maps to the same column.
	 */
	int  indexFromPosX(int x)
	{
		return (x - m_rTetrisArena.left) / CELL_W;
	}

	/**
	 * Converts a pixel y into a row in the same way, for example y = 40 gives row 2.
	 */
	int  indexFromPosY(int y)
	{
		return (y - m_rTetrisArena.top) / CELL_H;
	}
	
	/**
	 * Takes pixel coordinates and reads the grid as [row][column]; for example (40, 25) reads row
	 * 1, column 2.
	 */
	Item getBlockData(int x, int y)
	{
		int i = indexFromPosX(x);
		int j = indexFromPosY(y);
		return m_aBlocksData[j][i];
	}

	/**
	 * Stores pItem at the cell containing pixel (x, y); null frees the cell for movement.
	 */
	void setBlockData(int x, int y, Item pItem)
	{
		int i = indexFromPosX(x);
		int j = indexFromPosY(y);
		m_aBlocksData[j][i] = pItem;
	}
}
