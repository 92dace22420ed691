/*
 * Plays the user's jobs on the running MIDlet by sending key codes and game messages. It then
 * reads the console's window stack, menu focus and board by reflection. The methods run in name
 * order against one MIDlet, so job01 alone sees the logo. Every later job starts with newGame,
 * which leaves one fresh GameWindow alone on the stack.
 */
package ball;

import static ball.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Jobs 1 to 10 of the program, played through the Console; job 1 runs first, the others start a fresh game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	/**
	 * Time just after start-up; job01 checks that more than two seconds passed before the game
	 * came up, so the logo held that long.
	 */
	static long started;

	@BeforeClass
	public static void startMIDlet() throws Exception {
		Phone.start();
		started = System.currentTimeMillis();
	}

	@Test
	public void job01StartShowsLogoThenGameUnderFullMenu() throws Exception {
		assertTrue(top() instanceof LogoWindow);
		waitFor("the game under the menu", 5000, () -> stack().length == 2 && top() instanceof MenuWindow);
		assertTrue(System.currentTimeMillis() - started > 2000);
		assertTrue(stack()[0] instanceof GameWindow);
		assertEquals(0, field(top(), "focus"));

		// Pausing and resuming must leave the very same window objects on the stack.
		Object[] before = stack();
		MIDletAccess access = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		access.pauseApp();
		access.startApp();
		assertArrayEquals(before, stack());
	}

	@Test
	public void job02MenuMovesWrapsSelectsAndCloses() throws Exception {
		newGame();
		key(-7);
		waitFor("the menu", 1000, () -> top() instanceof MenuWindow);
		Object menu = top();
		// Up from entry 0 wraps to the last entry, 7, and key 56 brings it back to 0, so the full
		// menu has eight entries.
		key(-1);
		assertEquals(7, field(menu, "focus"));
		key(56);
		assertEquals(0, field(menu, "focus"));
		key(50, -2);
		assertEquals(0, field(menu, "focus"));
		key(-6);
		waitFor("Continue to close the menu", 1000, () -> stack().length == 1);

		// Message 11 opens the limited menu with focus on 1, and it skips entry 0 both ways: up
		// from 1 lands on 7, and down from 7 lands on 1.
		Resource.sendmsg(11);
		waitFor("the limited menu", 1000, () -> top() instanceof MenuWindow);
		Object limited = top();
		assertEquals(1, field(limited, "focus"));
		key(-1);
		assertEquals(7, field(limited, "focus"));
		key(-2);
		assertEquals(1, field(limited, "focus"));
		key(-7);
		waitFor("the right soft key to close the menu", 1000, () -> stack().length == 1);
	}

	@Test
	public void job03MoveRunsBallAndClearsLine() throws Exception {
		Logi logi = newGame().logi;
		// Row 0 holds balls at x=5..8 and one ball sits at (4,2). A landing on (4,0) makes five in
		// a row, so the board empties, the score gains 10 and the coming colours stay unused.
		int[][] board = new int[9][9];
		for (int x = 5; x < 9; x++) {
			board[x][0] = 1;
		}
		board[4][2] = 1;
		logi.sleeping = board;
		int[] coming = logi.rancolor.clone();
		key(57, 57, 54, -4);
		assertArrayEquals(new int[] {4, 2}, logi.focus);
		key(53, 50, -1);
		assertArrayEquals(new int[] {4, 2}, logi.active);
		key(-6);
		waitFor("the ball to land", 2000, () -> logi.active == null);
		assertEquals(0, balls(logi.sleeping));
		assertEquals(10, logi.score);
		assertArrayEquals(coming, logi.rancolor);
	}

	@Test
	public void job04FullBoardEndsGameWithLimitedMenu() throws Exception {
		Logi logi = newGame().logi;
		// Only (0,0) and (1,0) start empty, and a ball of colour 3 ends on (1,0). One cell is
		// vacated and one is filled, so two stay empty: 79 balls. The game ends without adding
		// coming balls.
		int[][] board = mixedBoard();
		board[0][0] = 0;
		board[1][0] = 0;
		logi.sleeping = board;
		key(54, 54, 53, 52, 53);
		waitFor("the limited menu", 2000, () -> top() instanceof MenuWindow);
		assertEquals(1, field(top(), "focus"));
		assertEquals(3, logi.sleeping[1][0]);
		assertEquals(9 * 9 - 2, balls(logi.sleeping));
	}

	@Test
	public void job05RestartRecordsScoreAndStartsFreshBoard() throws Exception {
		GameWindow old = newGame();
		// Restart must put 777 in the score table and start a board of six balls with score 0.
		old.logi.score = 777;
		choose(1);
		waitFor("a new game", 1000, () -> game() != old && stack().length == 1);
		assertTrue(Arrays.toString(Resource.loadScore()).contains("777"));
		assertEquals(0, game().logi.score);
		assertEquals(6, balls(game().logi.sleeping));
	}

	@Test
	public void job06RankShowsFiveBestScores() throws Exception {
		newGame();
		drop("score");
		// The lowest of the six, 40, is left out, and the rest are listed highest first as
		// strings.
		int[] scores = {120, 40, 300, 90, 60, 200};
		for (int i = 0; i < scores.length; i++) {
			Resource.saveScore(scores[i]);
		}
		choose(2);
		waitFor("the rank", 1000, () -> top() instanceof InfoWindow);
		assertArrayEquals(new Object[] {"300", "200", "120", "90", "60"}, ((InfoWindow) top()).lines);
		key(52);
		waitFor("the rank to close", 1000, () -> top() instanceof MenuWindow);
	}

	@Test
	public void job07SaveWritesBoardWithBallInHand() throws Exception {
		Logi logi = newGame().logi;
		logi.sleeping = mixedBoard();
		// Key 53 lifts the ball at (0,0), yet the saved board must still hold it there.
		key(53);
		assertEquals(0, logi.sleeping[0][0]);
		choose(3);
		waitFor("the menu to close", 1000, () -> stack().length == 1);
		assertTrue(Arrays.deepEquals(mixedBoard(), Resource.loadgame()));
	}

	@Test
	public void job08LoadReadsBoardBackOrKeepsIt() throws Exception {
		Logi logi = newGame().logi;
		// With no saved game, Load leaves the board unchanged. The columns are copied because
		// logi.sleeping is the same array object.
		drop("game");
		int[][] board = logi.sleeping;
		int[][] before = new int[9][];
		for (int x = 0; x < 9; x++) {
			before[x] = board[x].clone();
		}
		choose(4);
		waitFor("the menu to close", 1000, () -> stack().length == 1);
		assertTrue(Arrays.deepEquals(before, logi.sleeping));

		// With a saved board, Load restores the changed cell and drops the ball lifted by key 53.
		Resource.savegame(mixedBoard(), null, 0);
		logi.sleeping[0][0] = 2;
		key(53);
		choose(4);
		waitFor("the menu to close", 1000, () -> stack().length == 1);
		assertTrue(Arrays.deepEquals(mixedBoard(), logi.sleeping));
		assertNull(logi.active);
	}

	@Test
	public void job09HelpShowsHelpText() throws Exception {
		newGame();
		choose(5);
		waitFor("the help", 1000, () -> top() instanceof InfoWindow);
		// The window shows the SHELP array itself, not a copy.
		assertSame(Resource.SHELP, ((InfoWindow) top()).lines);
		key(-1);
		waitFor("the help to close", 1000, () -> top() instanceof MenuWindow);
	}

	@Test
	public void job10KeyGuideShowsKeyText() throws Exception {
		newGame();
		choose(6);
		waitFor("the key guide", 1000, () -> top() instanceof InfoWindow);
		// The same check with SCREDITS, closed by -6 instead of -1.
		assertSame(Resource.SCREDITS, ((InfoWindow) top()).lines);
		key(-6);
		waitFor("the key guide to close", 1000, () -> top() instanceof MenuWindow);
	}
}
