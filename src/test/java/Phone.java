import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode and works it through the phone's keys
 * and commands.
 */
class Phone
{
	// Game states of PuppyAdventureCanvas
	static final int GS_LOGO = 1;
	static final int GS_PRESENT = 2;
	static final int GS_TITLE = 3;
	static final int GS_MENU = 4;
	static final int GS_LEVEL = 5;
	static final int GS_PLAY = 6;
	static final int GS_GAMEOVER = 7;
	static final int GS_WIN = 8;
	static final int GS_GAME_CONTROLS = 9;
	static final int GS_CREDITS = 10;
	static final int GS_HIGHSCORES = 11;

	static
	{
		// The RMS files go under a fresh home, so each test JVM starts with no high scores
		try
		{
			// Set in a static block, so it runs once before any Phone starts. All tests in this
			// JVM share this home, so scores from one test stay for the next.
			System.setProperty("user.home", Files.createTempDirectory("puppy").toString());
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	final MIDlet m_midlet;
	final PuppyAdventureCanvas m_canvas;

	Phone()
	{
		// The system class loader gives the MIDlet the same classes the tests cast to and reflect
		// on. --rms file keeps record stores as files under user.home.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "PuppyAdventureMIDlet"});
		m_midlet = MIDletBridge.getCurrentMIDlet();
		// This assumes the canvas is what the MIDlet shows first.
		m_canvas = (PuppyAdventureCanvas) current();
	}

	Displayable current()
	{
		return Display.getDisplay(m_midlet).getCurrent();
	}

	private DisplayAccess displayAccess()
	{
		return MIDletBridge.getMIDletAccess(m_midlet).getDisplayAccess();
	}

	void press(int keyCode)
	{
		displayAccess().keyPressed(keyCode);
	}

	void release(int keyCode)
	{
		displayAccess().keyReleased(keyCode);
	}

	/** Presses and releases a key, giving the game loop a few frames for each */
	void key(int keyCode)
	{
		press(keyCode);
		sleep(80);
		release(keyCode);
		sleep(80);
	}

	int action(int gameAction)
	{
		// Key codes differ per device, so each game action is mapped through the canvas.
		return m_canvas.getKeyCode(gameAction);
	}

	/** Fires the first command of what the display shows, as its soft key does */
	void command() throws Exception
	{
		Displayable d = current();
		// getCommands is read by reflection because it is not public. A display without commands
		// makes elementAt(0) throw ArrayIndexOutOfBoundsException.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		displayAccess().commandAction((Command) ((Vector) getCommands.invoke(d)).elementAt(0), d);
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	void waitUntil(String what, Condition condition) throws Exception
	{
		// Polls every 10 ms for up to 15 s. A timeout fails the test and names the game state it
		// stuck in.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; sleep(10))
		{
			if (condition.holds())
				return;
		}
		fail("timed out waiting for " + what + " in state " + m_canvas.getGameState());
	}

	void waitFor(final int state) throws Exception
	{
		waitUntil("state " + state, () -> m_canvas.getGameState() == state);
	}

	/** Title, name form with this name, menu */
	void toMenu(String name) throws Exception
	{
		waitFor(GS_TITLE);
		key(action(Canvas.FIRE));
		// NvProfile is the name form, and its first item is the name field.
		waitUntil("name form", () -> current() instanceof NvProfile);
		((TextField) ((Form) current()).get(0)).setString(name);
		command();
		waitFor(GS_MENU);
		// The menu state can be set before the display switches back to the canvas.
		waitUntil("canvas", () -> current() == m_canvas);
	}

	/** Moves the menu highlight down to an item and fires it */
	void select(int item) throws Exception
	{
		NvMenu menu = (NvMenu) get("m_menu");
		// This only moves down and has no timeout. An index the highlight never reaches, such as 0
		// without a game, loops for ever.
		while (menu.m_iSelectIdx != item)
			key(action(Canvas.DOWN));
		key(action(Canvas.FIRE));
	}

	void newGame() throws Exception
	{
		select(1);
		waitFor(GS_PLAY);
	}

	PlayerItem player() throws Exception
	{
		return (PlayerItem) get("m_sptPlayer");
	}

	/** Starts one step of the puppy; the key is held until the step starts */
	PlayerItem startStep(int keyCode) throws Exception
	{
		final PlayerItem player = player();
		press(keyCode);
		// The key is held until the step has started, so a short frame cannot miss the press.
		waitUntil("step", () -> player.isMoving());
		release(keyCode);
		return player;
	}

	/** One whole step of the puppy */
	void step(int keyCode) throws Exception
	{
		final PlayerItem player = startStep(keyCode);
		waitUntil("step end", () -> !player.isMoving());
	}

	/** Level 1 runs right from the start over its jewels and key to the door */
	void runToDoor() throws Exception
	{
		// Right is held the whole way, so the puppy keeps stepping until the level is won.
		press(action(Canvas.RIGHT));
		waitFor(GS_WIN);
		release(action(Canvas.RIGHT));
	}

	/** On level 1, Up takes the key that holds the enemy in; it comes down on the puppy,
	 * maybe before the step ends */
	void loseLife() throws Exception
	{
		final NvProgressbar lives = (NvProgressbar) get("m_progressBar");
		final int before = lives.getValue();
		startStep(action(Canvas.UP));
		// Compared against the value before the step, since the life may go before or after the
		// step ends.
		waitUntil("life lost", () -> lives.getValue() == before - 1);
	}

	void quit() throws Exception
	{
		((PuppyAdventureMIDlet) m_midlet).m_bNeedExit = true;
		waitUntil("midlet end", () -> MIDletBridge.getCurrentMIDlet() != m_midlet);
	}

	Object get(String field) throws Exception
	{
		return get(m_canvas, field);
	}

	static Object get(Object o, String name) throws Exception
	{
		// getDeclaredField sees only the object's own class, not inherited fields.
		Field field = o.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(o);
	}

	void set(String name, Object value) throws Exception
	{
		Field field = m_canvas.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(m_canvas, value);
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			// An interruption becomes unchecked, so callers need not declare it.
			throw new RuntimeException(e);
		}
	}
}
