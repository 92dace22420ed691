/*
 * Shows an eight-entry menu over a tiled background and turns the chosen entry into messages
 * queued through Resource.sendmsg. A focus index moves with the up and down keys, and select acts
 * on the focused entry. When constructed with false, entry 0 never gets focus, because focus
 * starts at 1 and both wraps skip 0. Painting reads images and labels from Resource's static
 * fields, so those must be loaded before the first paint.
 */
package ball;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuWindow extends Window {
	private boolean canContinue;
	/**
	 * The entries map to themselves, so select's switch on choices[focus] picks the action by row
	 * position.
	 */
	private int[] choices = {0, 1, 2, 3, 4, 5, 6, 7};
	private int focus = 0; // index of choices
	
	public MenuWindow(boolean con) {
		canContinue = con;
		if (!canContinue) {
			focus = 1;
		}
	}
	
	protected void paint(Graphics g) {
		// paint background
		int H = getHeight();
		int W = getWidth();
		int IH = Resource.snowImg.getHeight();
		int IW = Resource.snowImg.getWidth();
		// W/IW + 1 tiles per row cover a partial last tile, so with W 176 and IW 50, four tiles
		// reach 200 pixels and leave no gap.
		for (int i = 0; i < H/IH + 1; ++i) {
			for (int j = 0; j < W/IW + 1; ++j) {
				g.drawImage(Resource.snowImg, j*IW, i*IH,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
							   Font.SIZE_SMALL));
		// Rows are 14 pixels apart from y 10, and each label is drawn after its gray or lit
		// background image so the text sits on top.
		for (int i = 0; i < choices.length; ++i) {
			if (i != focus) {
				g.drawImage(Resource.grayImg, getWidth()/2, 10 + i*14,
							Graphics.TOP|Graphics.HCENTER);
			} else {
				g.drawImage(Resource.lightImg, getWidth()/2, 10 + focus*14,
						Graphics.TOP|Graphics.HCENTER);				
			}
			g.drawString(Resource.SCHOICES[i], getWidth()/2, 10 + i*14, 
						 Graphics.TOP | Graphics.HCENTER);
		}		
	}
	
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2:
		case -1:
			// go up
			if (canContinue) {
				focus = (focus + choices.length - 1) % choices.length;
			} else {
				// Without continue, moving up from entry 1 wraps to 7, so entry 0 is never
				// reached.
				if (focus == 1) {
					focus = choices.length - 1;
				} else {
					focus = (focus + choices.length - 1) % choices.length;
				}
			}
			break;
		case KEY_NUM8:
		case -2:
			// go down
			if (canContinue) {
				focus = (focus + 1) % choices.length;
			} else {
				// Moving down from the last entry wraps to 1, not 0, for the same reason.
				if (focus == choices.length - 1) {
					focus = 1;
				} else {
					focus = (focus + 1) % choices.length;
				}
			}
			break;
		case -6:
			// select
			select();
			break;
		case -7:
			// back
			Resource.sendmsg(Resource.POPWINDOW);
			break;
		case KEY_NUM9:
		case -3:
		case KEY_NUM5:
		case -4:
		case KEY_NUM7:
		case KEY_NUM1:
		case KEY_NUM3:
		case KEY_NUM6:
		case KEY_NUM4:
			break;
		}
	}

	/**
	 * Holding a key repeats the move, so the focus keeps stepping.
	 */
	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}
	
	private void select() {
		switch (choices[focus]) {
		case 0:
			// continue
			Resource.sendmsg(Resource.POPWINDOW);
			break;
		case 1:
			// restart
			Resource.sendmsg(10);
			Resource.sendmsg(Resource.LOGOVER);
			break;
		case 2:
			// rank
			Resource.sendmsg(3);
			break;
		case 3:
			// save
			Resource.sendmsg(4);
			Resource.sendmsg(Resource.POPWINDOW);
			break;
		case 4:
			// load
			Resource.sendmsg(5);
			Resource.sendmsg(Resource.POPWINDOW);
			break;
		case 5:
			// help
			Resource.sendmsg(6);
			break;
		case 6:
			// credits
			Resource.sendmsg(7);
			break;
		case 7:
			// exit
			Resource.sendmsg(10);
			Resource.sendmsg(8);
			break;
		}
	}
}
