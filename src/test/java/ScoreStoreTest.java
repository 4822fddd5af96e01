import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreStoreTest extends PhoneTest {

    @Test
    public void bestMadeInPlayIsKept() {
        int genericBest = game.arrayNumbers[0];
        newGame(11);
        for (int i = 0; i < 2; i++) {
            pops(1);
            frames(1);
        }
        assertEquals(game.scrollX, game.arrayNumbers[1]);
        ScoreStore store = new ScoreStore();
        assertEquals(game.scrollX, store.get(1));
        assertEquals(genericBest, store.get(0));
    }

    @Test
    public void modeWithNoRecordHasBestZero() {
        assertEquals(0, new ScoreStore().get(2));
    }
}
