package ball;

import static ball.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 11 in a JVM of its own, since exit ends the MIDlet; the logo is skipped with a key. */
public class ExitTest {
	@Test
	public void exitRecordsScoreAndEndsMIDlet() throws Exception {
		Phone.start();
		key(53);
		waitFor("the game under the menu at once", 1000, () -> stack().length == 2 && top() instanceof MenuWindow);
		game().logi.score = 4321;
		key(-1, -6);
		waitFor("the MIDlet to end", 2000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof BallMIDlet));
		assertEquals(4321, Resource.loadScore()[0]);
	}
}
