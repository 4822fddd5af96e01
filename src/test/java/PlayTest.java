/*
 * Plays rounds by painting frames and tapping, and checks scoring, lost lives, the countdown, the
 * streak's double score and the bonus launcher.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PlayTest extends PhoneTest {

    /** The first live balloon, painting frames until one has spawned. */
    static Balloon liveBalloon() {
        // Fails after 100 painted frames with no live balloon.
        for (int frame = 0; frame < 100; frame++) {
            for (int i = 0; i < game.balloon.length; i++) {
                if (game.balloon[i].alive) {
                    return game.balloon[i];
                }
            }
            frames(1);
        }
        fail("no balloon spawned");
        return null;
    }

    @Test
    public void tappedBalloonScoresItsNumber() {
        newGame(11);
        Balloon balloon = liveBalloon();
        // Twenty frames stay short of the fifty that growth at 0.2 a frame needs to reach 10 and
        // escape.
        frames(20);
        Tile tile = game.board[balloon.column];
        tap(tile.x, tile.y);
        assertFalse(balloon.alive);
        assertEquals(balloon.number, game.score);
    }

    @Test
    public void threeEscapesEndTheLivesMode() {
        newGame(10);
        // Lives run 3, 2, 1, 0: each pass waits for one escape, and the last sends the game to
        // screen 2.
        for (int lives = 2; lives >= 0; lives--) {
            assertEquals(10, GameConfig.screen);
            liveBalloon();
            for (int frame = 0; frame < 60 && game.lives > lives; frame++) {
                frames(1);
            }
            assertEquals(lives, game.lives);
            // Checked only after the first escape: resetBoard must leave no balloon partway grown.
            for (int i = 0; lives == 2 && i < game.balloon.length; i++) {
                assertFalse("a fresh board", game.balloon[i].alive && game.balloon[i].growth > 0.0f);
            }
        }
        assertEquals(2, GameConfig.screen);
    }

    @Test
    public void countdownEndsTheTimedMode() {
        newGame(11);
        // Taking 33 frames as one second, sixty seconds reach 0 after 1980 frames and the game
        // ends one second later.
        frames(60 * 33);
        assertEquals(11, GameConfig.screen);
        assertEquals(0, game.secondsLeft);
        frames(33);
        assertEquals(2, GameConfig.screen);
    }

    @Test
    public void flashDoublesPoints() {
        newGame(11);
        game.flashTimer = 0;
        pops(1);
        assertEquals(2 * game.balloon[0].number, game.score);
    }

    @Test
    public void fifthPopOfAStreakStartsDoubleScoreAndAnEscapeEndsTheStreak() {
        newGame(11);
        pops(4);
        Balloon escaping = game.balloon[1];
        escaping.spawn(1, false, false);
        // 9.9 + 0.2 passes 10, so this single update escapes and resets the streak to 0.
        escaping.growth = 9.9f;
        escaping.update(false);
        assertFalse(escaping.alive);
        pops(4);
        // Four pops after the escape make a streak of 4, not 8, so the flash has not restarted;
        // the fifth pop sets it to 0.
        assertEquals(500, game.flashTimer);
        pops(1);
        assertEquals(0, game.flashTimer);
    }

    @Test
    public void tenthPopLaunchesTheBonus() {
        newGame(11);
        pops(10);
        // A streak of 10 gives number 10 / 10 = 1 and bonus 10, which the burst adds.
        assertTrue(game.launcher.active);
        assertEquals(1, game.launcher.number);
        int score = game.score;
        frames(51);
        assertFalse(game.launcher.active);
        assertEquals(score + 10, game.score);
    }
}
