package ball;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/*
 * Exposes the protected canvas callbacks as public methods.
 */
public abstract class Window extends FullCanvas {
	/**
	 * The resource pool. Every member reached through it is static, and Console makes the only
	 * Resource, so this stays null.
	 */
	protected Resource res = null;

	/**
	 * These are final, so subclasses override the canvas callbacks and outside code calls these.
	 */
	public final void pubpaint(Graphics g) {
		paint(g);
	}
	
	public final void pubkeyPressed(int keyCode) {
		keyPressed(keyCode);
	}
	
	public final void pubkeyReleased(int keyCode) {
		keyReleased(keyCode);
	}
	
	public final void pubkeyRepeated(int keyCode) {
		keyRepeated(keyCode);
	}
}
