/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a canvas that takes the
 * whole screen, so that the soft keys reach keyPressed and getWidth/getHeight give the full size.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		super();
		setFullScreenMode(true);
	}
}
