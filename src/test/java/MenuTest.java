/*
 * Drives the menus through PhoneTest's tap, tapPixel and key helpers, which call the canvas's
 * pointer and key handlers directly, and checks GameConfig.screen after each step. Taps use the
 * normalised points where GameRenderer.onItem places each item, so a press and a release on the
 * same spot select the item and then act on it through choose.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends PhoneTest {

    @Test
    public void tapScreenOpensMenu() {
        GameConfig.screen = 14;
        tap(0.0f, 0.0f);
        assertEquals(1, GameConfig.screen);
    }

    @Test
    public void eachModeStartsByTouchFromModeSelect() {
        // The y of the generic, arcade and timezone items in onItem's order; mode 11 takes
        // itemY[1] = -0.03, which is item 2, and choose starts mode 9 + 2 = 11.
        float[] itemY = {0.24f, -0.03f, -0.3f};
        for (int mode = 10; mode <= 12; mode++) {
            GameConfig.screen = 1;
            tap(0.0f, 0.25f);
            assertEquals(6, GameConfig.screen);
            // A non-zero score lets the last check show that starting a mode clears it.
            game.score = 5;
            tap(0.0f, itemY[mode - 10]);
            assertEquals(mode, GameConfig.screen);
            assertEquals(mode, GameConfig.homeScreen);
            assertEquals(0, game.score);
        }
    }

    @Test
    public void modeStartsByKeys() {
        GameConfig.screen = 1;
        game.selectedItem = 0;
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(6, GameConfig.screen);
        key(Canvas.DOWN);
        // The selection must now be item 2, arcade, for FIRE to start mode 11.
        key(Canvas.FIRE);
        assertEquals(11, GameConfig.screen);
    }

    @Test
    public void backFromHighScoresHelpAndAbout() {
        GameConfig.screen = 3;
        tap(0.75f, -0.85f);
        assertEquals(1, GameConfig.screen);
        int[] corner = {5, 13};
        for (int i = 0; i < corner.length; i++) {
            GameConfig.screen = corner[i];
            // Help and about draw back flush in the bottom-right corner, so a point 4 pixels in
            // from it lies on the image.
            tapPixel(game.getWidth() - 4, game.getHeight() - 4);
            assertEquals(1, GameConfig.screen);
        }
    }

    @Test
    public void pauseThenContinueReplayAndMenu() {
        newGame(12);
        frames(5);
        tap(-0.75f, -0.85f);
        assertEquals(4, GameConfig.screen);
        tap(0.8f, 0.5f);
        assertEquals(12, GameConfig.screen);
        // Continue restores the mode without a reset, so the turn count of the five frames
        // remains; replay goes through start and clears it.
        assertEquals(5, game.turn);
        tap(-0.75f, -0.85f);
        tap(0.8f, 0.0f);
        assertEquals(12, GameConfig.screen);
        assertEquals(0, game.turn);
        tap(-0.75f, -0.85f);
        tap(0.8f, -0.5f);
        assertEquals(1, GameConfig.screen);
    }

    @Test
    public void gameOverToReplayAndMenu() {
        newGame(11);
        frames(5);
        game.screenDirector.gameOver();
        assertEquals(2, GameConfig.screen);
        tap(0.8f, 0.25f);
        assertEquals(11, GameConfig.screen);
        assertEquals(0, game.turn);
        game.screenDirector.gameOver();
        tap(0.8f, -0.25f);
        assertEquals(1, GameConfig.screen);
    }

    @Test
    public void musicToggle() {
        newGame(10);
        tap(0.75f, -0.85f);
        assertFalse(GameConfig.soundOn);
        tap(0.75f, -0.85f);
        assertTrue(GameConfig.soundOn);
    }

    @Test
    public void releaseOffTheItemOrPressOnNothingDoesNothing() {
        GameConfig.screen = 6;
        int x = game.screenDirector.screenX(0.0f);
        game.pointerPressed(x, game.screenDirector.screenY(0.24f));
        assertEquals(1, game.selectedItem);
        // A release off the pressed item clears the selection without acting.
        game.pointerReleased(x, game.screenDirector.screenY(0.6f));
        assertEquals(6, GameConfig.screen);
        assertEquals(0, game.selectedItem);
        game.selectedItem = 2;
        // A press first clears the selection, so a press on no item leaves 0.
        game.pointerPressed(x, game.screenDirector.screenY(0.6f));
        assertEquals(0, game.selectedItem);
    }
}
