import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one GameCanvas, shown on the display and repainted by its own thread.
 */
public final class GameMIDlet extends MIDlet {

    GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
        canvas.stopMusic(3);
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stopMusic(3);
    }
}
