import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in the headless emulator, once for each test class (surefire gives each
 * class its own JVM). During a test the emulator's event thread is held, so the game's own
 * thread paints nothing: the test paints the frames and sends the input, as the emulator does.
 */
public abstract class PhoneTest {

    static GameMIDlet midlet;
    static GameCanvas game;
    static Graphics screen;
    static final Object lock = new Object();
    static boolean held, holding;

    @BeforeClass
    public static void startPhone() {
        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        game = midlet.canvas;
        screen = Image.createImage(game.getWidth(), game.getHeight()).getGraphics();
    }

    /** Parks the event thread, after whatever it is painting, until release. */
    @Before
    public void hold() throws InterruptedException {
        held = true;
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                synchronized (lock) {
                    holding = true;
                    lock.notifyAll();
                    while (held) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    holding = false;
                }
            }
        });
        synchronized (lock) {
            while (!holding) {
                lock.wait();
            }
        }
    }

    @After
    public void release() {
        synchronized (lock) {
            held = false;
            lock.notifyAll();
        }
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.paint(screen);
        }
    }

    /** A press and a release at the normalised point (x, y). */
    static void tap(float x, float y) {
        tapPixel(game.screenDirector.screenX(x), game.screenDirector.screenY(y));
    }

    static void tapPixel(int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    static void key(int gameAction) {
        game.keyPressed(game.getKeyCode(gameAction));
    }

    /** n pops of a balloon in the first cell, as a tap on it does. */
    static void pops(int n) {
        for (int i = 0; i < n; i++) {
            game.balloon[0].spawn(0, false, false);
            game.balloon[0].update(true);
        }
    }

    static void newGame(int mode) {
        GameConfig.screen = mode;
        game.resetGame();
    }
}
