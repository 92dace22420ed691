/*
 * Calls Logi's board rules directly: focus wrapping, lifting a ball, path search and stepping,
 * line clearing with colour 8, coming balls and the end of the game. Each test builds its own Logi
 * on an empty 9 by 9 board, indexed sleeping[x][y], with focus at (0,0).
 */
package ball;

import static ball.Phone.balls;
import static ball.Phone.mixedBoard;
import static org.junit.Assert.*;

import org.junit.Test;

/** The board rules that a move rests on, called directly. */
public class LogiTest {
	private Logi empty() {
		Logi logi = new Logi();
		logi.sleeping = new int[9][9];
		return logi;
	}

	@Test
	public void focusWrapsAtEdges() {
		Logi logi = empty();
		// From (0,0), -1 on both axes wraps to (8,8); then +1 on x wraps back to 0.
		logi.move(new int[] {-1, -1});
		assertArrayEquals(new int[] {8, 8}, logi.focus);
		logi.move(new int[] {1, 0});
		assertArrayEquals(new int[] {0, 8}, logi.focus);
	}

	@Test
	public void fireTakesBallPutsBackHeldOneAndIgnoresEmptyCell() {
		Logi logi = empty();
		// Firing at an empty cell changes nothing. Firing at a second ball puts the held colour 4
		// back and lifts 6.
		assertFalse(logi.fire());
		assertNull(logi.active);
		logi.sleeping[0][0] = 4;
		logi.sleeping[1][0] = 6;
		assertTrue(logi.fire());
		logi.focus = new int[] {1, 0};
		assertTrue(logi.fire());
		assertEquals(4, logi.sleeping[0][0]);
		assertEquals(0, logi.sleeping[1][0]);
		assertEquals(6, logi.color);
		assertArrayEquals(new int[] {1, 0}, logi.active);
	}

	@Test
	public void ballTakesShortestPathCellByCell() {
		Logi logi = empty();
		// Column 1 is blocked for y=0..7, so the route goes 8 down, 2 across and 8 up: 18 cells.
		for (int y = 0; y < 8; y++) {
			logi.sleeping[1][y] = 3;
		}
		int[] start = {0, 0};
		int[] end = {2, 0};
		logi.path = logi.trace(logi.ifReach(start, end), start, end);
		assertEquals(18, logi.path.size());
		int[] last = start;
		while (logi.step()) {
			assertEquals(1, Math.abs(logi.active[0] - last[0]) + Math.abs(logi.active[1] - last[1]));
			assertEquals(0, logi.sleeping[logi.active[0]][logi.active[1]]);
			last = logi.active;
		}
		assertArrayEquals(end, last);
		logi.arrive();
		assertFalse(logi.step());
	}

	@Test
	public void noRouteToWalledCellOrToStart() {
		Logi logi = empty();
		// (8,8) is cut off by its only two neighbours.
		logi.sleeping[7][8] = 1;
		logi.sleeping[8][7] = 1;
		assertNull(logi.ifReach(new int[] {0, 0}, new int[] {8, 8}));
		assertNull(logi.ifReach(new int[] {0, 0}, new int[] {0, 0}));
	}

	@Test
	public void lineOfFiveClearsInEachDirection() {
		int[][] directions = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
		for (int d = 0; d < 4; d++) {
			Logi logi = empty();
			for (int j = -2; j <= 2; j++) {
				// Five cells through (4,4) along the direction, with the centre left empty for the
				// landing ball; five balls score 10.
				logi.sleeping[4 + j * directions[d][0]][4 + j * directions[d][1]] = 5;
			}
			logi.sleeping[4][4] = 0;
			logi.focus = new int[] {4, 4};
			logi.color = 5;
			assertTrue(logi.arrive());
			assertEquals("direction " + d, 0, balls(logi.sleeping));
			assertEquals(10, logi.score);
		}
	}

	@Test
	public void magicBallMatchesEveryColour() {
		Logi logi = empty();
		for (int x = 1; x < 5; x++) {
			logi.sleeping[x][0] = 2;
		}
		logi.color = 8;
		assertTrue(logi.arrive());
		assertEquals(0, balls(logi.sleeping));

		// Colour 8 also counts when it sits inside a line of colour 2.
		logi.sleeping[0][0] = 2;
		logi.sleeping[1][0] = 2;
		logi.sleeping[2][0] = 8;
		logi.sleeping[3][0] = 2;
		logi.focus = new int[] {4, 0};
		logi.color = 2;
		assertTrue(logi.arrive());
		assertEquals(0, balls(logi.sleeping));
	}

	@Test
	public void landingWithoutLineAddsComingBalls() {
		Logi logi = empty();
		// Three 5s plus the landing 5 make four, too few to clear. The coming colours 1, 2 and 3
		// are placed, and 74 cells stay empty.
		for (int x = 1; x < 4; x++) {
			logi.sleeping[x][0] = 5;
		}
		logi.color = 5;
		logi.rancolor = new int[] {1, 2, 3};
		assertTrue(logi.arrive());
		assertEquals(4 + 3, balls(logi.sleeping));
		int[] added = new int[9];
		for (int i = 0; i < 9 * 9; i++) {
			added[logi.sleeping[i % 9][i / 9]]++;
		}
		assertArrayEquals(new int[] {9 * 9 - 7, 1, 1, 1, 0, 4, 0, 0, 0}, added);
		assertEquals(0, logi.score);
	}

	@Test
	public void gameEndsWhenFewerThanThreeCellsStayEmpty() {
		Logi logi = empty();
		logi.sleeping = mixedBoard();
		// With four empty cells, three remain after the landing; the coming balls fill them and
		// arrive returns true. With three empty, two remain, so arrive returns false and adds
		// none.
		for (int x = 0; x < 4; x++) {
			logi.sleeping[x][0] = 0;
		}
		logi.color = 1;
		assertTrue(logi.arrive());
		assertEquals(9 * 9, balls(logi.sleeping));

		logi.sleeping = mixedBoard();
		for (int x = 0; x < 3; x++) {
			logi.sleeping[x][0] = 0;
		}
		assertFalse(logi.arrive());
		assertEquals(9 * 9 - 2, balls(logi.sleeping));
	}
}
