package ball;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoWindow extends Window {

    TimerTask logoTT = null;
    Image logoImg = res.loadImage("/image/logo.png");

    //constructor
    public LogoWindow() {
        super();

        //after the logo, start the game and open the menu
        logoTT = new TimerTask() {
            public void run() {
                // Starting the game clears the stack, logo included. The menu is then pushed over
                // the game.
                Resource.sendmsg(Resource.LOGOVER);
                Resource.sendmsg(9);
                cancel();
            }
        };

        // Runs once, 3000 ms after the logo is created.
        Resource.timer.schedule(logoTT, 3000);
    }

    //output and interface
    //paint
    protected void paint(Graphics g) {
        g.drawImage(logoImg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    //handle key events
    protected void keyPressed(int keyCode) {
        // A key skips the wait. cancel() inside run also stops the scheduled call, so the messages
        // are not sent a second time by the timer.
        logoTT.run();
    }
}
