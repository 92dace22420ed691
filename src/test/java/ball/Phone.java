package ball;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs BallMIDlet in MicroEmulator's headless mode inside the test JVM, with a fresh record
 * store in memory, and drives its Console with the key codes that a user sends.
 */
class Phone {
	static Console console = null;

	static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ball.BallMIDlet"});
		waitFor("the console", 5000, () -> MIDletBridge.getCurrentMIDlet() instanceof BallMIDlet
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Console);
		console = (Console) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	static void waitFor(String what, long millis, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(5);
		}
	}

	/** Presses the keys in turn; a soft key waits for the console's next tick, as the console lets one through per tick. */
	static void key(int... codes) throws InterruptedException {
		for (int code : codes) {
			if (code == -6 || code == -7) {
				waitFor("the soft-key gate", 1000, () -> !console.pressed);
			}
			console.keyPressed(code);
		}
	}

	/** Starts a fresh game with message 1, as the logo and Restart do, and waits until it is alone on the stack. */
	static GameWindow newGame() throws InterruptedException {
		GameWindow old = game();
		Resource.sendmsg(1);
		waitFor("a new game", 1000, () -> game() != old && stack().length == 1);
		return game();
	}

	/** Opens the full menu over the game with the right soft key, moves the highlight down to the entry and selects it. */
	static void choose(int entry) throws InterruptedException {
		key(-7);
		waitFor("the menu", 1000, () -> top() instanceof MenuWindow);
		for (int i = 0; i < entry; i++) {
			key(-2);
		}
		key(-6);
	}

	/** A full board in which no two neighbours share a colour, so no line can be cleared. */
	static int[][] mixedBoard() {
		int[][] board = new int[9][9];
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				board[x][y] = (x + 3 * y) % 7 + 1;
			}
		}
		return board;
	}

	/** Deletes a record store, if there is one. */
	static void drop(String store) {
		try {
			RecordStore.deleteRecordStore(store);
		} catch (Exception e) {
		}
	}

	static int balls(int[][] board) {
		int n = 0;
		for (int i = 0; i < 9 * 9; i++) {
			if (board[i % 9][i / 9] != 0) {
				n++;
			}
		}
		return n;
	}

	static Object[] stack() {
		return ((java.util.Stack) field(console, "clist")).toArray();
	}

	static Object top() {
		Object[] s = stack();
		return s[s.length - 1];
	}

	static GameWindow game() {
		return (GameWindow) field(console, "gWindow");
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
