/*
 * Drives the real MIDlet through Phone, one fresh instance per test. The tests check the start-up
 * screens, the name form and moving through the menu. They also run each menu item, including high
 * scores kept in the record store across a restart and kept in memory when the store cannot open.
 * The @After step quits only a MIDlet that is still current.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MenuTest
{
	private Phone m_phone;

	@Before
	public void start()
	{
		m_phone = new Phone();
	}

	@After
	public void quit() throws Exception
	{
		// Tests such as quitEndsTheMidlet end the MIDlet themselves, so only one still running is
		// asked to exit.
		if (MIDletBridge.getCurrentMIDlet() == m_phone.m_midlet)
			m_phone.quit();
	}

	@Test
	public void startShowsLogoThenPresentsThenBlinkingTitle() throws Exception
	{
		final StringBuffer states = new StringBuffer();
		// A state digit is appended only when it differs from the last one, so the buffer traces
		// the states visited; ending in "123" means logo, presents, title in that order.
		m_phone.waitUntil("title", () ->
		{
			int state = m_phone.m_canvas.getGameState();
			if (states.length() == 0 || states.charAt(states.length() - 1) != (char) ('0' + state))
				states.append(state);
			return state == Phone.GS_TITLE;
		});
		assertTrue(states.toString(), states.toString().endsWith("123"));

		// Blinking shows as m_bBlinkShow flipping at least once before the wait times out.
		final boolean shown = (Boolean) m_phone.get("m_bBlinkShow");
		m_phone.waitUntil("blink", () -> (Boolean) m_phone.get("m_bBlinkShow") != shown);
	}

	@Test
	public void nameFormTakesTheTypedName() throws Exception
	{
		m_phone.toMenu("Rex");
		assertEquals("Rex", ((NvProfile) m_phone.get("m_profile")).getName());
	}

	@Test
	public void emptyNameFallsBackToPlayer() throws Exception
	{
		m_phone.toMenu("");
		assertEquals("Player", ((NvProfile) m_phone.get("m_profile")).getName());
	}

	@Test
	public void menuMovesHighlightAndHidesResumeWithoutAGame() throws Exception
	{
		m_phone.toMenu("Rex");
		NvMenu menu = (NvMenu) m_phone.get("m_menu");
		// With no game in progress the first item is disabled and the highlight starts on item 1.
		assertFalse(menu.m_bEnabledFirstItem);
		assertEquals(1, menu.m_iSelectIdx);
		m_phone.key(m_phone.action(Canvas.DOWN));
		assertEquals(2, menu.m_iSelectIdx);
		m_phone.key(m_phone.action(Canvas.UP));
		// Up from item 1 skips the disabled item 0 and wraps to the last item, 6; Down from 6
		// wraps back to 1.
		m_phone.key(m_phone.action(Canvas.UP));
		assertEquals(6, menu.m_iSelectIdx);
		m_phone.key(m_phone.action(Canvas.DOWN));
		assertEquals(1, menu.m_iSelectIdx);
	}

	@Test
	public void highScoresAreKeptAcrossARestart() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.select(2);
		m_phone.waitFor(Phone.GS_HIGHSCORES);
		NvHighScores table = (NvHighScores) m_phone.get("m_highScores");
		// The table has six rows before anyone scores, and Rex is not among them.
		assertEquals(6, table.size());
		assertEquals(-1, table.indexOfPlayer());
		m_phone.key(m_phone.action(Canvas.FIRE));
		m_phone.waitFor(Phone.GS_MENU);

		// Finishing level 1 puts Rex in the table; the game is closed and started again
		m_phone.newGame();
		m_phone.runToDoor();
		m_phone.quit();
		// The new Phone starts a new MIDlet on the same temporary home set once per JVM, so Rex at
		// index 0 must have been read back from the store.
		m_phone = new Phone();
		m_phone.toMenu("Rex");
		table = (NvHighScores) m_phone.get("m_highScores");
		assertEquals(6, table.size());
		assertEquals(0, table.indexOfPlayer());
		m_phone.select(2);
		m_phone.waitFor(Phone.GS_HIGHSCORES);
	}

	@Test
	public void highScoresStayInPlayWhenTheStoreCannotOpen() throws Exception
	{
		// A folder where the store's file goes makes every opening of the store fail
		Path store;
		try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("user.home"))))
		{
			// The store is found by its name prefix anywhere under the home; get fails the test if
			// no such file exists.
			store = files.filter(p -> p.getFileName().toString().startsWith("pup_ad")).findFirst().get();
		}
		// The MIDlet is ended before its file is swapped for a directory.
		m_phone.quit();
		Files.delete(store);
		Files.createDirectory(store);
		try
		{
			m_phone = new Phone();
			m_phone.toMenu("Rex");
			NvHighScores table = (NvHighScores) m_phone.get("m_highScores");
			// Even with the store unusable the table still has six rows, and Rex's finish ranks
			// first in memory.
			assertEquals(6, table.size());
			m_phone.newGame();
			m_phone.runToDoor();
			assertEquals(0, table.indexOfPlayer());
		}
		finally
		{
			// The directory is removed whatever the outcome, so it does not keep the store from
			// opening for later tests.
			Files.delete(store);
		}
	}

	@Test
	public void gameControlsShowAndFireReturns() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.select(3);
		m_phone.waitFor(Phone.GS_GAME_CONTROLS);
		m_phone.key(m_phone.action(Canvas.FIRE));
		m_phone.waitFor(Phone.GS_MENU);
	}

	@Test
	public void howToPlayAlertReturnsToMenu() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.select(4);
		m_phone.waitUntil("alert", () -> m_phone.current() instanceof Alert);
		assertEquals(TextResources.getString(TextResources.TEXTID_INSTRUCTION), ((Alert) m_phone.current()).getString());
		// Fires the alert's first command, which must bring the canvas back in the menu state.
		m_phone.command();
		m_phone.waitUntil("canvas", () -> m_phone.current() == m_phone.m_canvas);
		assertEquals(Phone.GS_MENU, m_phone.m_canvas.getGameState());
	}

	@Test
	public void creditsScrollAndFireReturns() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.select(5);
		m_phone.waitFor(Phone.GS_CREDITS);
		final int y = (Integer) m_phone.get("m_iCreditTextYPos");
		// Scrolling moves the credit text up, so its y position must fall below the starting
		// value.
		m_phone.waitUntil("scroll", () -> (Integer) m_phone.get("m_iCreditTextYPos") < y);
		m_phone.key(m_phone.action(Canvas.FIRE));
		m_phone.waitFor(Phone.GS_MENU);
	}

	@Test
	public void quitEndsTheMidlet() throws Exception
	{
		m_phone.toMenu("Rex");
		m_phone.select(6);
		m_phone.waitUntil("midlet end", () -> MIDletBridge.getCurrentMIDlet() != m_phone.m_midlet);
		// Ending the MIDlet also clears the canvas's reference to its animation thread.
		assertNull(m_phone.get("m_animationThread"));
	}
}
