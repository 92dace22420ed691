/*
 * Draws a 9×9 board held in a Logi model and turns keys into focus moves, ball selection and
 * animated ball runs. A single press acts at once, while a held key is stored in keyStat and
 * replayed by a polling task every 100 ms, which also advances the emotion counter. When fire
 * finds a route, polling stops and a 130 ms task walks the ball along the traced path. When that
 * path is used up, runover either restarts polling or sends message 11. Paint holds the logi lock
 * while it reads the model.
 */
package ball;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * APPLICATION INPUT, DISPLAY AND THREAD MANAGER
 */
public class GameWindow extends Window {

    Logi logi = null;
    /**
     * Cycles 0 to 3, one step per tick; paint uses (emotion / 2) % 2, so the active ball shows
     * frame 0 for two ticks, then frame 1 for two.
     */
    private int emotion = 0;
    private TimerTask gameTT = null;
    private TimerTask runTT = null;                //running

    Key key = null;

    public GameWindow() {
        super();
        logi = new Logi();
        key = new Key();
    }

    /**
     * Resets the board and creates the polling task; Key.stop cancels that task, so this must run
     * before the first fire.
     */
    public void call() {
        logi.refresh();
        key.start();
    }

    //paint the GameWindow
    protected void paint(Graphics g) {
        int base = Resource.IGRIDSIDE;
        int anchor = Graphics.TOP | Graphics.LEFT;

        synchronized (logi) {
            //paint background
            g.setColor(0x000000);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            //paint board
            g.drawImage(res.boardImg, 5, 0, anchor);

            //paint sleeping balls
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    if (logi.sleeping[i][j] != Resource.IBLANK) {
                        // Cell (i, j) sits at x = 10 + base * i and y = 5 + base * j; column 2,
                        // for example, starts two grid steps right of x = 10.
                        g.drawImage(res.colorImg[logi.sleeping[i][j]][1], 10 + base * i, 5 + base * j, anchor);
                    }
                }
            }
            //paint active ball
            if (logi.active != null) {
                g.drawImage(res.colorImg[logi.color][(emotion / 2) % 2], 10 + base * logi.active[0], 5 + base * logi.active[1], anchor);
            }

            //paint left bottom color
            g.setColor(0x83259135);
            // The strip below the board is split into two coloured halves around the screen's
            // centre line.
            g.fillRect((this.getWidth() - res.boardImg.getWidth()) / 2, res.boardImg.getHeight(), this.getWidth() / 2, this.getHeight() - res.boardImg.getHeight()); //range
            //paint right bottom color
            g.setColor(0x31415926);
            g.fillRect(this.getWidth() / 2, res.boardImg.getHeight(), res.boardImg.getWidth() / 2, this.getHeight() - res.boardImg.getHeight());
            //paint next balls
            for (int i = 0; i < 3; i++) {
                // Each preview of the next three colours is anchored to the bottom edge, one grid
                // step apart.
                g.drawImage(res.colorImg[logi.rancolor[i]][0], (this.getWidth() - res.boardImg.getWidth()) / 2 + base * i, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT); //point
            }
            //paint score
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("" + logi.score, (this.getWidth() - res.boardImg.getWidth()) / 2 + res.boardImg.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

            //paint focus
            g.drawImage(res.focusImg, 15 + base * logi.focus[0], 10 + base * logi.focus[1], anchor);
        }
    }

    //handle key event
    protected void keyPressed(int keyCode) {
        key.pressed(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        key.repeated(keyCode);
    }

    protected void keyReleased(int keyCode) {
        key.released(keyCode);
    }

    //handle fire event
    private void fire() {
        // When no ball is selected, or the focus is on a ball, Logi.fire selects the focused ball.
        // It returns the earlier ball to its cell and does nothing on an empty cell.
        if (logi.active == null || logi.sleeping[logi.focus[0]][logi.focus[1]] != Resource.IBLANK) {
            logi.fire();
            return;
        }
        // ifReach gives null when the focus is the active ball's own cell or no chain of blank
        // cells joins the two cells; the click is then ignored.
        int[][] route = logi.ifReach(logi.active, logi.focus);
        if (route == null) {
            return;
        }

        //stop the key polling
        key.stop();

        //trace to move
        logi.path = logi.trace(route, logi.active, logi.focus);
        // Each tick pops one cell of the path into logi.active. The tick that empties it calls
        // runover, and the moving flag makes any tick still queued after that cancel itself.
        runTT = new TimerTask() {
            boolean moving = true;

            public synchronized void run() {
                if (moving == false) {
                    cancel();
                    return;
                }
                moving = logi.step();
                if (moving == false) {
                    runover();
                } else {
                    // While the ball runs, only a held right soft key is acted on, and the ball
                    // keeps animating.
                    key.running();
                }
            }
        };

        Resource.timer.schedule(runTT, 100, 130);

    }

    //ball-run over job
    final void runover() {
        // stop the runTT
        runTT.cancel();

        //resume key polling
        if (logi.arrive()) {
            // arrive places the ball at the focus, then clears lines or adds three new balls; it
            // is false only when no line was cleared and fewer than three cells were empty.
            key.start();
        } else {
            // Console answers 11 by pushing the limited menu over the game.
            Resource.sendmsg(11);
        }
    }

    //save game
    public void save() {
        res.savegame(logi.sleeping, logi.active, logi.color);
    }

    //load game
    public void load() {
        int[][] saved = res.loadgame();
        if (saved == null) {
            return;
        }
        logi.sleeping = saved;
        // With active cleared, no ball is selected on the loaded board.
        logi.active = null;
    }

    //save score
    public void saveScore() {
        res.saveScore(logi.score);
    }

    /**
     * handle key operations
     */
    class Key {
        /**
         * Code of the held key, or 0 when none; a second repeating key is ignored until the first
         * is released.
         */
        protected int keyStat = 0;
        protected TimerTask keyTT = null;

        public Key() {
            super();
        }

        //polling
        public void start() {
            keyTT = new TimerTask() {
                public void run() {
                    polling();
                }
            };
            Resource.timer.schedule(keyTT, 0, 100);
        }

        //stop
        public void stop() {
            keyTT.cancel();
        }

        public void pressed(int keyCode) {
            // logi.path is non-null only during a run, so during a run every press but the right
            // soft key is dropped.
            if (logi.path == null || keyCode == -7) {
                handlekey(keyCode);
            }
        }

        public void repeated(int keyCode) {
            if (keyStat == 0) {
                keyStat = keyCode;
            }
        }

        public void released(int keyCode) {
            if (keyCode == keyStat) {
                keyStat = 0;
            }
        }

        public void polling() {
            if (keyStat != 0) {
                handlekey(keyStat);
            }
            //emotion
            emotion = (emotion + 1) % 4;
        }

        public void running() {
            if (keyStat == -7) {
                handlekey(keyStat);
            }
            //emotion
            emotion = (emotion + 1) % 4;
        }

        /****** key mapping relation ******/
        //for tiltle board: game 1, help 6, high score 3, credits 7, quit 8
        //for hud: save game 4, load game 5, goto menu 9
        //for game window: key navigation ( left 4, right 6, up 2, down 8 or 0,
        //                               leftdown 7, left up 1, right down 9, rightup 3)
        //                  hit 5, goto menu 9
        /****** end mapping ******/
        public void handlekey(int keyCode) {
            int move[] = null;

            // The mapping gives a {dx, dy} offset. Logi.move wraps it, so key 4 at column 0 gives
            // (0 - 1 + 9) % 9 = 8. Keys 8 and 0 both move down.
            switch (keyCode) {
            case Canvas.KEY_NUM2:
                move = new int[]{0, -1};
                break;
            case Canvas.KEY_NUM8:
                move = new int[]{0, 1};
                break;
            case Canvas.KEY_NUM0:
                move = new int[]{0, 1};
                break;
            case Canvas.KEY_NUM4:
                move = new int[]{-1, 0};
                break;
            case Canvas.KEY_NUM6:
                move = new int[]{1, 0};
                break;
            case Canvas.KEY_NUM7:
                move = new int[]{-1, 1};
                break;
            case Canvas.KEY_NUM9:
                move = new int[]{1, 1};
                break;
            case Canvas.KEY_NUM1:
                move = new int[]{-1, -1};
                break;
            case Canvas.KEY_NUM3:
                move = new int[]{1, -1};
                break;
            case Canvas.KEY_NUM5:
                fire();
                return;
            case -1:
                // up
                move = new int[]{0, -1};
                break;
            case -2:
                // down
                move = new int[]{0, 1};
                break;
            case -3:
                // left
                move = new int[]{-1, 0};
                break;
            case -4:
                // right
                move = new int[]{1, 0};
                break;
            case -6:
                // left soft key
                fire();
                return;
            case -7:
                // right soft key
                Resource.sendmsg(9);
                return;
            }

            // Keys not listed leave move null and do nothing.
            if (move != null) {
                logi.move(move);
            }
        }
    }
}
