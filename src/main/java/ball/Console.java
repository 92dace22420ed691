package ball;

import com.nokia.mid.ui.FullCanvas;

import java.util.Stack;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SCREEN MANAGER
 */
public class Console extends FullCanvas {

    //system
    private Display display = null;              //self
    private Image imgBuf = null;                 //screen buffer
    // window manager
    private Stack clist = null;               //window list
    // msg queue
    private Vector msgq = null;                  //messange queue
    //timer
    private TimerTask consoleTT = null;          //console panint and key handling
    // game window, used to save score
    private GameWindow gWindow = null;

    //key repeat
    boolean pressed = true;

    //constructor with initialize the destination, and create an object array to store all windows

    public Console(Display display) {
        //get screen
        this.display = display;
        //create the resource pool
        Resource res = new Resource();
        //create an object array to store all windows
        clist = new Stack();
        //get message queue from resource pool
        msgq = res.msgq;
    }

    //paint, called automatically
    protected void paint(Graphics g) {
        // create temp screen buffer according to canvas size
        imgBuf = Image.createImage(this.getWidth(), this.getHeight());
        synchronized (clist) {
            // store content in temp buffer
            for (int i = 0; i < clist.size(); i++) {
                ((Window) clist.elementAt(i)).pubpaint(imgBuf.getGraphics());
            }
        }

        // refresh screen
        g.drawImage(imgBuf, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    //handle key event
    protected void keyPressed(int keyCode) {
        Window win = null;
        // soft keys (-6, -7) are passed on only once per refresh tick
        if (pressed == false || (keyCode != -7 && keyCode != -6)) {
            synchronized (clist) {
                // Only the window on top of the stack receives keys.
                win = (Window) clist.lastElement();
            }
            win.pubkeyPressed(keyCode);
            pressed = true;
        }
    }

    protected void keyRepeated(int keyCode) {
        Window win = null;
        synchronized (clist) {
            win = (Window) clist.lastElement();
        }
        win.pubkeyRepeated(keyCode);
    }

    protected void keyReleased(int keyCode) {
        Window win = null;
        synchronized (clist) {
            win = (Window) clist.lastElement();
        }
        win.pubkeyReleased(keyCode);
    }

    // methods for APPLICATION CALLING.
    public void call() {
        Window win = new LogoWindow();
        synchronized (clist) {
            clist.push(win);
        }
        //set this canvas to current
        display.setCurrent(this);

        // console refresh
        consoleTT = new TimerTask() {
            // Every 50 ms: handle queued messages first so the repaint shows their effect, then
            // reopen the soft-key gate.
            public void run() {
                checkQ();
                repaint();
                pressed = false;
            }
        };
        Resource.timer.schedule(consoleTT, 0, 50);
    }


    //handle message
    final void checkQ() {
        // Messages are handled in arrival order. The window stack is locked too, so handlers
        // change it without racing paint or key dispatch.
        synchronized (Resource.msgq) {
            while (Resource.msgq.size() != 0) {
                Object msg = Resource.msgq.firstElement();
                Resource.msgq.removeElementAt(0);

                synchronized (clist) {
                    // Codes 4, 5 and 10 use gWindow, which is set only after code 1 has started a
                    // game. Unknown codes are ignored.
                    switch (((Integer) msg).intValue()) {
                    case Resource.LOGOVER:
                        startGame();
                        break;
                    case Resource.POPWINDOW:
                        //return
                        clist.pop();
                        break;
                    case 3:
                        highScore();
                        break;
                    case 4:
                        gWindow.save();
                        break;
                    case 5:
                        gWindow.load();
                        break;
                    case 6:
                        help();
                        break;
                    case 7:
                        credits();
                        break;
                    case 8:
                        //notify midlet to quit
                        BallMIDlet.quitApp();
                        break;
                    case 9:
                        menu();
                        break;
                    case 10:
                        gWindow.saveScore();
                        break;
                    case 11:
                        menuLimited();
                        break;
                    }
                }
            }
        }
    }

    //msg function
    private void startGame() {
        // Starting a game removes every open window, including the logo, so the game window is the
        // only one on the stack.
        gWindow = new GameWindow();
        gWindow.call();
        clist.removeAllElements();
        clist.push(gWindow);
    }

    private void highScore() {
        InfoWindow iWindow = new InfoWindow();
        iWindow.callHighScore();
        // addElement appends to the end, the same as push, so the info window goes on top.
        clist.addElement(iWindow);
    }

    private void help() {
        InfoWindow iWindow = new InfoWindow();
        iWindow.callHelp();
        clist.addElement(iWindow);
    }

    private void credits() {
        InfoWindow iWindow = new InfoWindow();
        iWindow.callCredits();
        clist.addElement(iWindow);
    }

    private void menu() {
        // different menu, depending on parameter
        Window mWindow = new MenuWindow(true);
        // can't deal with two save/load menu simultaneously
        if (clist.search(mWindow) == -1) {
            clist.push(mWindow);
        }
    }
    private void menuLimited() {
        // different menu, depending on parameter
        Window mWindow = new MenuWindow(false);
        // can't deal with two save/load menu simultaneously
        if (clist.search(mWindow) == -1) {
            clist.push(mWindow);
        }
    }
}
