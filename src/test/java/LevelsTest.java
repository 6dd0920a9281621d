/*
 * Reads the canvas's grid constants and its static m_maps array by reflection and checks every
 * level against them. A level must match the grid size and be ringed by walls or doors. It needs
 * exactly one player and at most 50 enemies. Each rock must start held up yet be able to roll once
 * nearby jewels and keys are gone. A breadth-first search from the player over cells that are
 * neither wall nor rock must reach a key and a door.
 */
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Every level in m_maps against what the game needs of a level */
public class LevelsTest
{
	/**
	 * Reads a static int, private or not; an unknown name throws NoSuchFieldException and the test
	 * fails while being built.
	 */
	private static int constant(String name) throws Exception
	{
		Field field = PuppyAdventureCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(null);
	}

	private final int ROWS = constant("NUM_VBLOCKS");
	private final int COLUMNS = constant("NUM_HBLOCKS");
	private final int EMPTY = constant("ITEM_EMPTY");
	private final int WALL = constant("ITEM_WALL");
	private final int DOOR = constant("ITEM_DOOR");
	private final int KEY = constant("ITEM_KEY");
	private final int JEWEL = constant("ITEM_JEWEL");
	private final int ROCK = constant("ITEM_ROCK");
	private final int PLAYER = constant("ITEM_PLAYER");
	private final int ENEMY = constant("ITEM_ENEMY");

	/**
	 * Empty, but it must declare the checked exception that the field initialisers calling
	 * constant can throw.
	 */
	public LevelsTest() throws Exception
	{
	}

	private int count(char[][] map, int item)
	{
		int n = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLUMNS; c++)
				if (map[r][c] == item)
					n++;
		return n;
	}

	/** Cells that hold no block: the player and enemies are not blocks */
	private boolean isFree(char[][] map, int r, int c)
	{
		return map[r][c] == EMPTY || map[r][c] == PLAYER || map[r][c] == ENEMY;
	}

	/** rockMove rolls a rock into a side column once the three cells from its row down are free */
	private boolean canRoll(char[][] map, int row, int column, boolean clearingJewels)
	{
		// The target column must lie in the grid with two more rows below the rock's row, or the
		// roll counts as blocked.
		if (column < 0 || column >= COLUMNS || row + 2 >= ROWS)
			return false;
		// With clearingJewels set, jewels and keys count as free, as though the player had already
		// eaten them.
		for (int r = row; r <= row + 2; r++)
			if (!isFree(map, r, column) && !(clearingJewels && (map[r][column] == JEWEL || map[r][column] == KEY)))
				return false;
		return true;
	}

	@Test
	public void everyLevelCanBePlayed() throws Exception
	{
		Field field = PuppyAdventureCanvas.class.getDeclaredField("m_maps");
		field.setAccessible(true);
		char[][][] maps = (char[][][]) field.get(null);
		assertEquals("MAX_LEVELS", 10, maps.length);

		for (int level = 0; level < maps.length; level++)
		{
			char[][] map = maps[level];
			String at = "level " + (level + 1);
			assertEquals(at, ROWS, map.length);
			int start = -1;
			for (int r = 0; r < ROWS; r++)
			{
				assertEquals(at, COLUMNS, map[r].length);
				for (int c = 0; c < COLUMNS; c++)
				{
					if (r == 0 || r == ROWS - 1 || c == 0 || c == COLUMNS - 1)
						assertTrue(at + " ring " + r + "," + c, map[r][c] == WALL || map[r][c] == DOOR);
					if (map[r][c] == PLAYER)
						start = r * COLUMNS + c;
					if (map[r][c] == ROCK)
					{
						// Rolling is tried one column right and one column left; neither side may
						// be open at the start, but one must open once jewels and keys are
						// cleared.
						assertFalse(at + " rock " + r + "," + c + " rolls at once", canRoll(map, r, c + 1, false) || canRoll(map, r, c - 1, false));
						assertTrue(at + " rock " + r + "," + c + " never rolls", canRoll(map, r, c + 1, true) || canRoll(map, r, c - 1, true));
					}
				}
			}
			assertEquals(at, 1, count(map, PLAYER));
			assertTrue(at, count(map, ENEMY) <= 50);

			// From the start over empty, jewel, key and door cells to a key and a door
			boolean[] seen = new boolean[ROWS * COLUMNS];
			// Holds flat indices r * COLUMNS + c; taking from the front makes the search
			// breadth-first.
			Vector todo = new Vector();
			todo.addElement(new Integer(start));
			seen[start] = true;
			boolean key = false;
			boolean door = false;
			while (!todo.isEmpty())
			{
				int cell = ((Integer) todo.elementAt(0)).intValue();
				todo.removeElementAt(0);
				int r = cell / COLUMNS;
				int c = cell % COLUMNS;
				key |= map[r][c] == KEY;
				door |= map[r][c] == DOOR;
				int[] next = {cell - 1, cell + 1, cell - COLUMNS, cell + COLUMNS};
				for (int i = 0; i < next.length; i++)
				{
					int nr = next[i] / COLUMNS;
					int nc = next[i] % COLUMNS;
					// The distance test drops moves that wrap across a row end: from column
					// COLUMNS - 1, cell + 1 lands in column 0 of the next row, a distance of
					// COLUMNS rather than 1.
					if (next[i] < 0 || next[i] >= seen.length || seen[next[i]] || Math.abs(nr - r) + Math.abs(nc - c) != 1)
						continue;
					int item = map[nr][nc];
					// Jewels, keys, doors, enemies and empty cells all pass, so the search can
					// reach the door it is looking for.
					if (item != WALL && item != ROCK)
					{
						seen[next[i]] = true;
						todo.addElement(new Integer(next[i]));
					}
				}
			}
			assertTrue(at + " key", key);
			assertTrue(at + " door", door);
		}
	}
}
