package ball;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
    * implements a general string output window, display score, help, credits strings
 */
public class InfoWindow extends Window {

    Object string[] = null;
    //constructor
    public InfoWindow() {
        super();
    }

    //function
    /** paint the window */
    protected void paint(Graphics g) {
        // canvas content
        // background
        int rows = this.getHeight();
        int lines = this.getWidth();
        int tall = res.snowImg.getHeight();
        int wide = res.snowImg.getWidth();
        // The snow image is tiled with one extra row and column to cover the remainder. A height
        // of 208 with 16 px tiles gives 14 rows.
        for (int i = 0; i < rows / tall + 1; i++) {
            for (int j = 0; j < lines / wide + 1; j++) {
                g.drawImage(res.snowImg, wide * j, tall * i, Graphics.TOP | Graphics.LEFT);
            }
        }
        // content
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x50c6da);
        // One entry per line, 12 px apart from y = 15. string must be set by a call method before
        // the first paint.
        for (int i = 0; i < string.length; i++) {
            g.drawString(string[i].toString(), 8, 15 + 12 * i, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void callHighScore() {
        int[] scores = res.loadScore();
        string = new String[scores.length];
        for (int i = 0; i < scores.length; i++) {
            string[i] = "" + scores[i];
        }
    }

    public void callHelp() {
        string = res.SHELP;
    }

    public void callCredits() {
        string = res.SCREDITS;
    }

    //handle key events
    protected void keyPressed(int keyCode) {
        // Any key closes this window through message 2.
        Resource.sendmsg(Resource.POPWINDOW);
    }
}
