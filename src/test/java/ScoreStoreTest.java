/*
 * Checks that a best score made in play reaches the record store and that a mode with no record
 * reads as 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreStoreTest extends PhoneTest {

    @Test
    public void bestMadeInPlayIsKept() {
        int genericBest = game.bestScores[0];
        newGame(11);
        for (int i = 0; i < 2; i++) {
            pops(1);
            frames(1);
        }
        assertEquals(game.score, game.bestScores[1]);
        // A fresh ScoreStore rereads the record store.
        ScoreStore store = new ScoreStore();
        assertEquals(game.score, store.get(1));
        assertEquals(genericBest, store.get(0));
    }

    @Test
    public void modeWithNoRecordHasBestZero() {
        assertEquals(0, new ScoreStore().get(2));
    }
}
