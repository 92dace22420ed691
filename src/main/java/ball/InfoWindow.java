package ball;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
    * implements a general string output window, display score, help, credits strings
 */
public class InfoWindow extends Window {

    Object lines[] = null;
    //constructor
    public InfoWindow() {
        super();
    }

    //function
    /** paint the window */
    protected void paint(Graphics g) {
        // canvas content
        // background
        int height = this.getHeight();
        int width = this.getWidth();
        int tileHeight = res.snowImg.getHeight();
        int tileWidth = res.snowImg.getWidth();
        // The snow image is tiled with one extra row and column to cover the remainder. A height
        // of 208 with 16 px tiles gives 14 rows.
        for (int i = 0; i < height / tileHeight + 1; i++) {
            for (int j = 0; j < width / tileWidth + 1; j++) {
                g.drawImage(res.snowImg, tileWidth * j, tileHeight * i, Graphics.TOP | Graphics.LEFT);
            }
        }
        // content
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x50c6da);
        // One entry per line, 12 px apart from y = 15. lines must be set by a call method before
        // the first paint.
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i].toString(), 8, 15 + 12 * i, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void callHighScore() {
        int[] scores = res.loadScore();
        lines = new String[scores.length];
        for (int i = 0; i < scores.length; i++) {
            lines[i] = "" + scores[i];
        }
    }

    public void callHelp() {
        lines = res.SHELP;
    }

    public void callCredits() {
        lines = res.SCREDITS;
    }

    //handle key events
    protected void keyPressed(int keyCode) {
        // Any key closes this window through message 2.
        Resource.sendmsg(Resource.POPWINDOW);
    }
}
