/*
 * Checks that the logo, screen 0, lasts until forty frames are counted in game.turn and that the
 * next frame opens the tap screen, 14.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends PhoneTest {

    @Test
    public void logoThenTapScreenAfterFortyFrames() {
        assertEquals(0, GameConfig.screen);
        frames(40 - game.turn);
        assertEquals(0, GameConfig.screen);
        frames(1);
        assertEquals(14, GameConfig.screen);
    }
}
