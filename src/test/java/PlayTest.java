/*
 * Plays level 1 through Phone with real key events. Movement is checked in whole cells of CELL
 * pixels, along with scrolling and scoring. The tests cover the key and door finishing a level,
 * deaths from a rock and an enemy, and both game-over routes. They also pause and resume from the
 * menu and check two drawings by reading pixels back. Score and lives come from canvas fields read
 * by reflection.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest
{
	/**
	 * Size of one board cell in pixels; the puppy starts at x 19, column 1, just inside the
	 * border.
	 */
	private static final int CELL = 19;

	private Phone m_phone;

	@Before
	public void start() throws Exception
	{
		m_phone = new Phone();
	}

	@After
	public void quit() throws Exception
	{
		if (MIDletBridge.getCurrentMIDlet() == m_phone.m_midlet)
			m_phone.quit();
	}

	private int score() throws Exception
	{
		return (Integer) m_phone.get("m_iScore");
	}

	private int lives() throws Exception
	{
		return ((NvProgressbar) m_phone.get("m_progressBar")).getValue();
	}

	@Test
	public void newGameMovesThePuppyOneCellAStepAndTheViewFollows() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.select(1);
		m_phone.waitFor(Phone.GS_LEVEL);
		assertEquals(1, m_phone.get("m_iLevel"));
		m_phone.waitFor(Phone.GS_PLAY);
		PlayerItem player = m_phone.player();
		assertEquals(CELL, player.getX());

		m_phone.step(m_phone.action(Canvas.RIGHT));
		assertEquals(2 * CELL, player.getX());
		// Number keys 6 and 4 step right and left like the action keys.
		m_phone.step(Canvas.KEY_NUM6);
		assertEquals(3 * CELL, player.getX());
		m_phone.step(Canvas.KEY_NUM4);
		assertEquals(2 * CELL, player.getX());
		m_phone.step(m_phone.action(Canvas.RIGHT));
		m_phone.step(m_phone.action(Canvas.RIGHT));
		m_phone.step(m_phone.action(Canvas.RIGHT));
		assertEquals(5 * CELL, player.getX());

		// Past the middle of the screen the board scrolls: the puppy is drawn at x 88, not 95
		m_phone.key(Canvas.KEY_POUND);
		// Pound pauses first so the frame painted here holds still; the sample point is x 90, y 6
		// + 3 * 19 + 9 = 72, which a puppy drawn from x 88 covers and one drawn from 95 would not.
		Image screen = Image.createImage(m_phone.m_canvas.getWidth(), m_phone.m_canvas.getHeight());
		m_phone.m_canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 90, 6 + 3 * CELL + 9, 1, 1);
		// Alpha is masked off and only the RGB bits are compared.
		assertEquals(0xffd7ff, pixel[0] & 0xffffff);
	}

	@Test
	public void jewelsKeyAndDoorCompleteTheLevelAndCarryTheScore() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.newGame();
		m_phone.runToDoor();
		// Running to the door collects a score of 4 and the key, and the score carries unchanged
		// into level 2.
		assertEquals(4, score());
		assertTrue(m_phone.player().isGotKey());
		m_phone.waitFor(Phone.GS_LEVEL);
		assertEquals(2, m_phone.get("m_iLevel"));
		m_phone.waitFor(Phone.GS_PLAY);
		assertEquals(4, score());
	}

	@Test
	public void afterTheLastLevelCreditsThenTheTable() throws Exception
	{
		m_phone.toMenu("Ida");
		m_phone.newGame();
		// Raising m_iLevel to 10 while level 1's map is in play makes its door finish the tenth
		// level, which leads to the credits and then the table.
		m_phone.set("m_iLevel", 10);
		m_phone.runToDoor();
		m_phone.waitFor(Phone.GS_CREDITS);
		m_phone.key(m_phone.action(Canvas.FIRE));
		m_phone.waitFor(Phone.GS_HIGHSCORES);
		assertTrue(((NvHighScores) m_phone.get("m_highScores")).indexOfPlayer() != -1);
	}

	@Test
	public void rocksAndEnemiesKillAndTheLevelStartsAgain() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.newGame();
		PlayerItem player = m_phone.player();

		// The jewel at column 7 holds the rock up; eating it and standing there is fatal
		for (int i = 0; i < 6; i++)
			m_phone.step(m_phone.action(Canvas.RIGHT));
		// Six steps right eat three jewels, one of them the jewel under the rock.
		assertEquals(3, score());
		m_phone.waitUntil("rock", () -> m_phone.player().isExplode());
		m_phone.waitUntil("restart", () -> lives() == 2);
		assertEquals(Phone.GS_PLAY, m_phone.m_canvas.getGameState());
		// The restart costs one life, sets the score back to 0 and returns the puppy to column 1.
		assertEquals(0, score());
		assertEquals(CELL, player.getX());
		assertFalse(player.isExplode());

		// The second death comes from the enemy freed by taking the key above the start.
		m_phone.loseLife();
		assertEquals(1, lives());
	}

	@Test
	public void anEnemyGlidesBetweenTwoCells() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.newGame();
		final EnemyItem enemy = (EnemyItem) ((Vector) m_phone.get("m_vcEnemies")).elementAt(0);
		m_phone.step(m_phone.action(Canvas.UP));
		// A position that is not a multiple of CELL on either axis means the enemy is being drawn
		// part way between two cells.
		m_phone.waitUntil("mid-step", () -> enemy.getX() % CELL != 0 || enemy.getY() % CELL != 0);
	}

	@Test
	public void aRockIsDrawnWhileItRollsSideways() throws Exception
	{
		// Builds a rock outside any level from the canvas's item sheet and starts a sideways roll;
		// the centre pixel (9, 9) of a 19-pixel image must get the expected colour, so the rolling
		// rock is drawn.
		RockItem rock = new RockItem(m_phone.m_canvas, m_phone.m_canvas.m_imgItems);
		rock.setCellColumn(4);
		rock.moveRight();
		Image cell = Image.createImage(CELL, CELL);
		rock.render(cell.getGraphics());
		int[] pixel = new int[1];
		cell.getRGB(pixel, 0, 1, 9, 9, 1, 1);
		assertEquals(0x464646, pixel[0] & 0xffffff);
	}

	@Test
	public void gameOverWithoutANameInTheTableGoesToTheMenu() throws Exception
	{
		// Rex and Ida finish levels in the other tests; Ann never does
		m_phone.toMenu("Ann");
		m_phone.newGame();
		m_phone.loseLife();
		m_phone.loseLife();
		m_phone.loseLife();
		m_phone.waitFor(Phone.GS_GAMEOVER);
		m_phone.waitFor(Phone.GS_MENU);
		// Game over for a name not in the table returns to the menu, with resume disabled since no
		// game remains.
		assertFalse(((NvMenu) m_phone.get("m_menu")).m_bEnabledFirstItem);
	}

	@Test
	public void gameOverWithTheNameInTheTableShowsIt() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.newGame();
		m_phone.runToDoor();
		m_phone.waitFor(Phone.GS_LEVEL);
		// Star leaves the game from the level screen and returns to the menu, where a new game
		// starts.
		m_phone.key(Canvas.KEY_STAR);
		m_phone.waitFor(Phone.GS_MENU);
		m_phone.newGame();
		m_phone.loseLife();
		m_phone.loseLife();
		m_phone.loseLife();
		m_phone.waitFor(Phone.GS_GAMEOVER);
		// Rex's earlier finish put him in the table, so this game over goes to the high scores
		// rather than the menu.
		m_phone.waitFor(Phone.GS_HIGHSCORES);
	}

	@Test
	public void pauseAndMenuResume() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.newGame();
		PlayerItem player = m_phone.player();

		// Pound toggles pause; while paused the blink keeps running but Right leaves the puppy
		// where it is.
		m_phone.key(Canvas.KEY_POUND);
		assertTrue((Boolean) m_phone.get("m_bPaused"));
		final boolean shown = (Boolean) m_phone.get("m_bBlinkShow");
		m_phone.waitUntil("blink", () -> (Boolean) m_phone.get("m_bBlinkShow") != shown);
		m_phone.key(m_phone.action(Canvas.RIGHT));
		assertEquals(CELL, player.getX());
		m_phone.key(Canvas.KEY_POUND);
		assertFalse((Boolean) m_phone.get("m_bPaused"));
		m_phone.step(m_phone.action(Canvas.RIGHT));
		assertEquals(2 * CELL, player.getX());

		// A wall is below: Down moves nothing, and its release must not move the menu highlight
		m_phone.key(m_phone.action(Canvas.DOWN));
		m_phone.key(Canvas.KEY_STAR);
		m_phone.waitFor(Phone.GS_MENU);
		NvMenu menu = (NvMenu) m_phone.get("m_menu");
		// With a game paused behind it, the first item is enabled and highlighted, and Fire
		// resumes it with position and score kept.
		assertTrue(menu.m_bEnabledFirstItem);
		assertEquals(0, menu.m_iSelectIdx);
		m_phone.key(m_phone.action(Canvas.FIRE));
		m_phone.waitFor(Phone.GS_PLAY);
		assertEquals(2 * CELL, player.getX());
		assertEquals(1, score());
	}
}
