/**
 * Game-wide state shared by the canvas and the classes it drives.
 */
public final class GameConfig {

    /** The screen shown: 0 logo, 1 main menu, 2 game over, 3 high scores, 4 pause, 5 help,
     * 6 mode select, 10 generic, 11 arcade, 12 timezone, 13 about, 14 tap screen. */
    static int screen = 0;
    /** The play mode of the running game. */
    static int homeScreen;
    /** Frames between two spawns. */
    static int spawnDelay;
    static boolean soundOn = true;
}
