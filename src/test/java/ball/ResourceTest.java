/*
 * Tests Resource's score table and saved board against the emulator's in-memory record stores.
 */
package ball;

import static ball.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record stores "score" and "game", in the emulator's store as the running program has it. */
public class ResourceTest {
	@BeforeClass
	public static void startMIDlet() throws Exception {
		Phone.start();
	}

	@Test
	public void scoreTableKeepsFiveBestInOrder() throws Exception {
		drop("score");
		// Eight scores go in, and only the five highest stay, highest first.
		int[] scores = {90, 70, 50, 30, 10, 60, 5, 300};
		for (int i = 0; i < scores.length; i++) {
			assertTrue(Resource.saveScore(scores[i]));
		}
		assertArrayEquals(new int[] {300, 90, 70, 60, 50}, Resource.loadScore());
	}

	@Test
	public void unreadableScoreTableLeavesSavedGame() throws Exception {
		// A two-byte score record makes loadScore return null and leaves the saved game readable.
		Resource.savegame(mixedBoard(), null, 0);
		drop("score");
		RecordStore rs = RecordStore.openRecordStore("score", true);
		rs.addRecord(new byte[2], 0, 2);
		rs.closeRecordStore();
		assertNull(Resource.loadScore());
		assertNotNull(Resource.loadgame());
	}

	@Test
	public void savedBoardReadsBackWithBallInHand() {
		int[][] board = mixedBoard();
		board[2][3] = 0;
		// The ball in hand, colour 8 at (2,3), is written back into its cell.
		Resource.savegame(board, new int[] {2, 3}, 8);
		board[2][3] = 8;
		assertTrue(Arrays.deepEquals(board, Resource.loadgame()));

		// With no game store, loadgame returns null.
		drop("game");
		assertNull(Resource.loadgame());
	}
}
