/**
 * One balloon of the grid: it grows in its cell until it is popped or escapes.
 */
public final class Balloon {

    /** Pops in a row since the last escape or new game. */
    static int streak = 0;

    GameCanvas game;
    boolean alive;
    /** Index into game.board: the tile that gives the balloon's place. */
    int column;
    /** Growth: (int) growth picks one of the ten sizes. */
    float growth;
    /** The sprite, 0..10, and the number drawn on it, 1..9. */
    int sprite, number;

    Balloon(GameCanvas game) {
        this.game = game;
    }

    static void resetAll() {
        streak = 0;
    }

    final void reset() {
        alive = false;
        growth = 0.0f;
    }

    /** Brings the balloon to life in the given column with a random sprite and number; the two
     * flags have no behaviour. */
    final void spawn(int column, boolean flag1, boolean flag2) {
        this.column = column;
        growth = 0.0f;
        sprite = game.random.nextInt(11);
        number = 1 + game.random.nextInt(9);
        alive = true;
    }

    /**
     * One frame of growth, or the pop when popped is true. A balloon grown past its last size
     * escapes and ends the streak; in the lives mode (screen 10) it also costs a life, and the
     * last one ends the game. A pop scores the number, doubled while the double-score flash
     * runs; every fifth pop of a streak starts double score, every tenth launches the bonus.
     */
    final void update(boolean popped) {
        if (!popped) {
            growth += 0.2f;
            if (growth >= 10.0f) {
                alive = false;
                streak = 0;
                if (GameConfig.screen == 10) {
                    game.lives--;
                    if (game.lives > 0) {
                        game.resetBoard();
                    } else {
                        game.screenDirector.gameOver();
                    }
                }
            }
            return;
        }
        alive = false;
        Tile tile = game.board[column];
        int points = game.flashTimer < 40 ? number * 2 : number;
        game.score += points;
        game.lastAwardedScore = points;
        game.messageKind = 0;
        game.messageTimer = 0;
        game.screenDirector.burstStars(tile.x, tile.y);
        streak++;
        if (streak % 10 == 0) {
            Launcher launcher = game.launcher;
            launcher.setPosition(tile.x, tile.y);
            launcher.vx = 0.0f;
            launcher.vy = 0.01f;
            launcher.ay = 0.0f;
            launcher.age = 0;
            launcher.active = true;
            launcher.bonus = streak;
            launcher.number = streak / 10;
        } else if (streak % 5 == 0) {
            game.flashTimer = 0;
        }
    }
}
