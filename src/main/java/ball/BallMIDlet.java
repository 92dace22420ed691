package ball;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * APPLICATION MANAGER
 */
public class BallMIDlet extends MIDlet {

    private static BallMIDlet instance = null;
    private Display display = null;
    private Console console = null;
    private boolean started = false;
    public BallMIDlet() {
        super();
        // quitApp is static and reaches the MIDlet through this field, so it works only after this
        // constructor has run.
        instance = this;
        display = Display.getDisplay(this);
        //start entrance
        console = new Console(display);
    }

    protected void destroyApp(boolean arg0) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        // startApp runs again when the application resumes from a pause; the console keeps its
        // windows and timer, so it is called only the first time.
        if (!started) {
            started = true;
            console.call();
        }
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
