/*
 * Runs a full-screen MIDP game canvas: it loads all images, builds pools of balloons, tiles,
 * particles and star effects, and on each paint draws whichever screen GameConfig.screen names.
 * The loop in run asks for a repaint about every 50 ms, and the play screens advance the game
 * inside paint itself, so one paint is also one game step for timers, spawning, the launcher's
 * flight and best-score saving. Pointer and key input goes to handleCommand on the main menu
 * (screen 1) and to the GameRenderer on every other screen, and both move between screens by
 * writing GameConfig.screen. resetGame copies the current screen into GameConfig.homeScreen, so it
 * must run after the play mode's screen has been set.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that owns the game state and art, and also the Runnable whose loop paces the frames;
 * paint reads that state through the renderer's game field.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Owning MIDlet, used to end the application and to pass platform requests.
     */
    private MIDlet midlet;
    /**
     * Five player slots; only slot 3 is ever created (from the MIDI resource), and both music
     * methods act on slot 3 only.
     */
    private Player[] players;
    /**
     * Null until initResources builds it; while it is null, paint draws nothing beyond the clear.
     */
    GameRenderer screenDirector = null;
    Random random = new Random();
    /**
     * Canvas size, read once in the constructor after full-screen mode is set; the star effects
     * and several layouts work in these pixel sizes.
     */
    int screenWidth, screenHeight;
    Image fontStrip, numberStrip, bestStrip, holeImage, background, tapHint;
    /**
     * balloonImages is indexed [sprite][size step]: 11 sprites, each scaled to 10 sizes in
     * initResources.
     */
    Image lifeImages[], starImages[], launcherImages[], doubleScoreImages[], gameOverImages[], bgImages[], balloonImages[][];
    Image newGameImage, exitImage, genericImage, timezoneImage, arcadeImage, backImage, handImage, newHighScoreImage;
    Image bestImage, musicImage, pauseImage, continueImage, replayImage, musicOFFImage, menuImage, highScoreImage;
    Image highButtonImage, aboutTextImage, helpTextImage, helpImage, aboutUsImage;
    /**
     * Pool of 16 balloons; the spawner reuses dead ones, so at most 16 are alive and paint's
     * 17-slot draw list always has room for its end marker.
     */
    Balloon balloon[];
    Launcher launcher;
    /**
     * The seven pieces the launcher bursts into; resetGame parks them at -500,-500, outside the
     * ±1.5 box that paint draws.
     */
    Particle[] particles;
    /**
     * 20 tiles laid out as 4 rows of 5; a balloon's column is an index into this array, and that
     * tile gives the balloon its position and draw order.
     */
    Tile[] board;
    /**
     * 500 star effects kept in pixel coordinates, drawn on the menus and the play screens while
     * they are inside the canvas and alive.
     */
    Debris starFX[];
    /**
     * Set by the first new best of a game so the banner starts only once per game; resetGame
     * clears it.
     */
    boolean newRecordSet = false;
    /**
     * lives counts the icons drawn on screen 10; bestScores holds one best per mode (screens 10,
     * 11 and 12), read from recordStore and saved back when beaten.
     */
    int lives = 0, score = 0, bestScores[] = new int[3];
    /**
     * frameCounter counts frames since the last spawn attempt; columnIndex is the exclusive upper
     * bound on the columns the spawner picks.
     */
    int frameCounter, columnIndex;
    /**
     * spawnCount counts spawn attempts (every tenth marks another tile), speedStage counts them
     * for the speed-up on every fourth, and bannerTimer drives the new-best banner.
     */
    int spawnCount = 0, speedStage = 0, bannerTimer = 500;
    /**
     * turn is a frame counter: it times the splash on screen 0 and the 33-frame clock step in the
     * timed modes.
     */
    int turn;
    /**
     * selectedItem is the highlighted menu entry, with 0 meaning none; secondsLeft is the
     * timed-mode clock.
     */
    int selectedItem = 0, secondsLeft = 60;
    /**
     * messageTimer counts the frames of the current message up to 40; messageKind chooses what
     * paint draws for it.
     */
    int messageTimer, messageKind;
    /**
     * lastAwardedScore is the value shown when messageKind is 0.
     */
    int flashTimer = 500, lastAwardedScore = 0;
    ScoreStore recordStore;
    /**
     * Index of the play background, chosen at random for each game by resetGame.
     */
    int bgNo = 0;
    Image scoreText, timeText;
    Image blastImages[];

    /**
     * Switches to full-screen mode before reading the size, so screenWidth and screenHeight cover
     * the whole display, then loads resources and creates the music player. If creating the player
     * throws, the exception is swallowed and slot 3 stays null.
     */
    public GameCanvas(MIDlet mid) {
        midlet = mid;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            initResources();
            players = new Player[5];
            players[0] = null;
            players[1] = null;
            players[2] = null;
            // The player is only created here; startMusic starts it from the play loop.
            players[3] = Manager.createPlayer(getClass().getResourceAsStream("/Backgroud.mid"), "audio/midi");
            players[4] = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the renderer, every image and sprite table and every object pool, then resets the
     * game and reads the saved bests. The single catch swallows any exception, so a failure ends
     * loading at that step and leaves all later fields unset.
     */
    private void initResources() {
        try {
            // Built before the pools and images; paint starts drawing screens once this is
            // non-null.
            screenDirector = new GameRenderer(this);
            scoreText = Image.createImage("/scoretext.png");
            timeText = Image.createImage("/timetext.png");
            // The three blast frames go through Image.createImage directly, so a missing file
            // throws and stops loading, whereas loadImg returns null and loading goes on.
            blastImages = new Image[3];
            blastImages[0] = Image.createImage("/blast0.png");
            blastImages[1] = Image.createImage("/blast1.png");
            blastImages[2] = Image.createImage("/blast2.png");
            fontStrip = loadImg("fontstrip.png");
            numberStrip = loadImg("number.png");
            bestStrip = loadImg("beststrip.png");
            bestImage = loadImg("best.png");
            holeImage = loadImg("hole.png");
            background = loadImg("logo.jpg");
            tapHint = loadImg("tap.png");
            newGameImage = loadImg("newgame.png");
            exitImage = loadImg("exit.png");
            genericImage = loadImg("generic.png");
            timezoneImage = loadImg("timezone.png");
            arcadeImage = loadImg("arcade.png");
            backImage = loadImg("back.png");
            handImage = loadImg("hand.png");
            musicImage = loadImg("music.png");
            pauseImage = loadImg("pause.png");
            continueImage = loadImg("continue.png");
            replayImage = loadImg("replay.png");
            musicOFFImage = loadImg("soundoff.png");
            menuImage = loadImg("menu.png");
            highScoreImage = loadImg("highscore.png");
            highButtonImage = loadImg("highbutton.png");
            launcher = new Launcher();
            doubleScoreImages = new Image[1];
            doubleScoreImages[0] = loadImg("doubleScore.png");
            newHighScoreImage = loadImg("newhighscore.png");
            gameOverImages = new Image[2];
            gameOverImages[0] = loadImg("gameover.png");
            gameOverImages[1] = loadImg("time.png");
            lifeImages = new Image[3];
            for (int i = 0; i < lifeImages.length; i++) {
                lifeImages[i] = loadImg("life" + i + ".png");
            }
            bgImages = new Image[3];
            for (int i = 0; i < bgImages.length; i++) {
                bgImages[i] = loadImg("bg" + i + ".jpg");
            }
            // Rows are the 11 balloon sprites; paint picks the column as growth modulo 10.
            balloonImages = new Image[11][10];
            // each balloon sprite is pre-scaled to ten growing sizes
            for (int i = 0; i < balloonImages.length; i++) {
                for (int j = 0; j < balloonImages[i].length; j++) {
                    // The source file is loaded again for each of the ten size steps.
                    Image image = loadImg("Ballon" + i + ".png");
                    // The scale factor 0.12*(j+1) runs 0.12, 0.24 and so on up to 1.2 for j=9, so
                    // index j is growth step j+1 of ten.
                    balloonImages[i][j] = scaleImage(image, 0.12f * (j + 1), 0.12f * (j + 1));
                }
            }
            aboutUsImage = loadImg("aboutus.png");
            aboutTextImage = loadImg("abouttext.jpg");
            helpImage = loadImg("help.png");
            helpTextImage = loadImg("helpText.jpg");
            // Seven launcher pieces: while the launcher flies, all seven are drawn at its
            // position, and after the burst image i is drawn at particle i.
            launcherImages = new Image[7];
            for (int i = 0; i < launcherImages.length; i++) {
                launcherImages[i] = loadImg("ab" + i + ".png");
            }
            // particles has 7 entries to match launcherImages, because the explosion drawing indexes
            // both with the same i.
            particles = new Particle[7];
            for (int i = 0; i < particles.length; i++) {
                particles[i] = new Particle();
            }
            starImages = new Image[12];
            for (int i = 0; i < starImages.length; i++) {
                starImages[i] = loadImg("Star" + i + ".png");
            }
            balloon = new Balloon[16];
            for (int i = 0; i < balloon.length; i++) {
                balloon[i] = new Balloon(this);
            }
            // Tiles are only allocated here; resetGame gives them positions.
            board = new Tile[20];
            for (int i = 0; i < board.length; i++) {
                board[i] = new Tile();
            }
            starFX = new Debris[500];
            for (int i = 0; i < starFX.length; i++) {
                starFX[i] = new Debris();
            }
            // resetGame reads bgImages, board, balloon, launcher and particles, so it can only run
            // after all of them are built.
            resetGame();
            recordStore = new ScoreStore();
            // A store with no entries gets one record added and committed before the three bests
            // are read from it.
            if (recordStore.size() == 0) {
                recordStore.add("1");
                recordStore.commit();
            }
            // bestScores holds one best per play mode: indexes 0, 1 and 2 go with screens 10, 11
            // and 12.
            for (int i = 0; i < bestScores.length; i++) {
                bestScores[i] = recordStore.get(i);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Starts a new game in the mode currently held in GameConfig.screen. It clears the counters,
     * restores 3 lives and 60 seconds, lays out and shuffles the tiles, resets the balloons, parks
     * the launcher and particles off screen, and marks the first tiles as usable columns.
     */
    final void resetGame() {
        // homeScreen holds the mode: paint shows the pause and music buttons only while this
        // screen is up, and it also uses homeScreen to pick the game-over image.
        GameConfig.homeScreen = GameConfig.screen;
        turn = 0;
        speedStage = 0;
        spawnCount = 0;
        columnIndex = 0;
        frameCounter = 0;
        selectedItem = 0;
        // Three lives, which screen 10 draws as three icons.
        lives = 3;
        secondsLeft = 60;
        // A spawn attempt happens whenever frameCounter is a multiple of this delay, so the early
        // spawns come 50 frames apart.
        GameConfig.spawnDelay = 50;
        score = 0;
        // Each timer idles above its threshold: flashTimer at 500 (flash runs below 40),
        // messageTimer at 100 (messages show below 40) and bannerTimer at 5000 (the banner shows
        // below 500). Setting a timer to 0 starts its effect.
        flashTimer = 500;
        messageTimer = 100;
        int cell = 0;
        newRecordSet = false;
        bannerTimer = 5000;
        // A new random background for each game, from the three loaded.
        bgNo = random.nextInt(bgImages.length);
        // Cell = row * 5 + column, with rows going down the screen. x runs from -1 + 2/5.5 ≈
        // -0.636 for column 0 to -1 + 10/5.5 ≈ 0.818 for column 4. y runs from 0.90 - 2.5/7 ≈
        // 0.543 for row 0 down to 0.90 - 10/7 ≈ -0.529 for row 3. index keeps the cell number, and
        // paint uses it as draw order.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                int index = j + 1;
                float x_ = -1.0f + (float) index / 5.5f * 2.0f;
                int indexY = i + 1;
                float y_ = 0.90f - (float) indexY / 7.0f * 2.5f;
                board[cell].place(x_, y_, cell, false);
                cell++;
            }
        }
        // Class-wide balloon state is reset first, then each pooled balloon.
        Balloon.resetAll();
        for (int i = 0; i < balloon.length; i++) {
            balloon[i].reset();
        }
        // -5,-5 is outside the (-1.5, 1.5) x range that paint checks, so the launcher neither
        // moves nor draws, and paint draws the particles instead.
        launcher.setPosition(-5.0f, -5.0f);
        // Twenty random swaps of all four tile fields, made through temp, shuffle which array slot
        // holds which cell. A swap that picks the same slot twice changes nothing. Array order
        // then decides which cells get marked below and which cells fall inside the spawner's
        // column range.
        Tile temp = new Tile();
        for (int i = 0; i < board.length; i++) {
            int index = random.nextInt(board.length);
            int index1 = random.nextInt(board.length);
            temp.place(board[index].x, board[index].y, board[index].index, board[index].marked);
            board[index].place(board[index1].x, board[index1].y, board[index1].index, board[index1].marked);
            board[index1].place(temp.x, temp.y, temp.index, temp.marked);
        }
        // Marks the first board.length / num slots: 20 / 4 = 5 tiles normally, and 20 / 6 = 3 on
        // screen 10 (integer division).
        int num = 4;
        if (GameConfig.screen == 10) {
            num = 6;
        }
        for (int i = 0; i < board.length / num; i++) {
            board[i].marked = true;
        }
        // With zero speed at -500,-500, every particle is outside the box paint draws, so no burst
        // shows when a game starts.
        for (int i = 0; i < particles.length; i++) {
            particles[i].start(-500.0f, -500.0f, 0.0f, 0.0f);
        }
    }

    /**
     * Lays out and reshuffles the tiles again and resets every balloon, leaving score, lives,
     * clock and timers untouched. Unlike resetGame it sets the spawn delay to 10 and always marks
     * 20 / 4 = 5 tiles, whatever the mode.
     */
    final void resetBoard() {
        GameConfig.spawnDelay = 10;
        int cell = 0;
        for (int i = 0; i < balloon.length; i++) {
            balloon[i].reset();
        }
        // Same 4 by 5 layout as in resetGame, restoring cell order before the new shuffle.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                int index = j + 1;
                float x_ = -1.0f + (float) index / 5.5f * 2.0f;
                int indexY = i + 1;
                float y_ = 0.90f - (float) indexY / 7.0f * 2.5f;
                board[cell].place(x_, y_, cell, false);
                cell++;
            }
        }
        // Same twenty-swap shuffle, drawing on the shared random.
        Tile temp = new Tile();
        for (int i = 0; i < board.length; i++) {
            int index = random.nextInt(board.length);
            int index1 = random.nextInt(board.length);
            temp.place(board[index].x, board[index].y, board[index].index, board[index].marked);
            board[index].place(board[index1].x, board[index1].y, board[index1].index, board[index1].marked);
            board[index1].place(temp.x, temp.y, temp.index, temp.marked);
        }
        // The loop ends with columnIndex = 4, the last marked slot, so the next spawns pick among
        // columns 0 to 3 (nextInt(4)).
        for (int i = 0; i < board.length / 4; i++) {
            board[i].marked = true;
            columnIndex = i;
        }
    }

    /**
     * Action code 0 is a press. The main menu (screen 1) handles it here through handleCommand,
     * and every other screen through the renderer.
     */
    public final void pointerPressed(int x, int y) {
        if (GameConfig.screen == 1) {
            handleCommand(0, x, y);
        } else {
            screenDirector.handleInput(0, x, y);
        }
    }

    /**
     * Drags (action 1) always go to the renderer, even on the main menu, because handleCommand has
     * no drag case.
     */
    protected final void pointerDragged(int x, int y) {
        screenDirector.handleInput(1, x, y);
    }

    /**
     * A release is action 2; on the main menu it confirms the item that the press selected.
     */
    public final void pointerReleased(int x, int y) {
        if (GameConfig.screen == 1) {
            handleCommand(2, x, y);
        } else {
            screenDirector.handleInput(2, x, y);
        }
    }

    /**
     * Key releases are ignored; only presses act.
     */
    protected final void keyReleased(int keyCode) {
    }

    /**
     * Key presses are action 4, with the game action passed in place of x and the raw key code in
     * place of y.
     */
    protected final void keyPressed(int keyCode) {
        if (GameConfig.screen == 1) {
            handleCommand(4, getGameAction(keyCode), keyCode);
        } else {
            screenDirector.handleInput(4, getGameAction(keyCode), keyCode);
        }
    }

    /**
     * Clears to black on screen 7 and to white elsewhere, then draws the screen named by
     * GameConfig.screen. On play screens 10, 11 and 12 it first advances the game by one frame. On
     * 2 and 4 it draws the same scene frozen, with the game-over or pause overlay on top. Menu
     * backgrounds are loaded from resources in each frame that draws them.
     */
    public final void paint(Graphics g) {
        if (GameConfig.screen == 7) {
            g.setColor(0x0);
        } else {
            g.setColor(0xffffff);
        }
        g.fillRect(0, 0, getWidth(), getHeight());
        if (this.screenDirector != null) {
            GameRenderer n = screenDirector;
            Graphics G = g;
            // h = 3 is Graphics.HCENTER | Graphics.VCENTER, so images are centred on the given
            // point. v = 0 serves as the zero coordinate and, in some calls, as anchor 0, which
            // MIDP treats as TOP | LEFT.
            int h = 3;
            int v = 0;
            switch (GameConfig.screen) {
                // Splash screen 0: after 40 frames the image is replaced by splash.jpg and the
                // screen becomes 14. turn is zeroed and then incremented in the same frame, so it
                // leaves at 1.
                case 0:
                    G.drawImage(n.game.background, n.screenX(v), n.screenY(v), h);
                    if (n.game.turn >= 40) {
                        n.game.background = loadImg("splash.jpg");
                        GameConfig.screen = 14;
                        n.game.turn = v;
                    }
                    n.game.turn = n.game.turn + 1;
                    return;
                // Screen 14 shows the image with the tap hint at the bottom centre; leaving it is
                // handled by the renderer's input.
                case 14:
                    G.drawImage(n.game.background, n.screenX(v), n.screenY(v), h);
                    G.drawImage(n.game.tapHint, n.game.screenWidth / 2,
                            n.game.screenHeight - n.game.tapHint.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                    return;
                // Main menu: five buttons whose positions jitter, re-rolled every 5 frames, plus a
                // hand under the selected item and the live star effects.
                case 1: {
                    Graphics MV = G;
                    GameRenderer ff = n;
                    ff.game.background = loadImg("menubg.jpg");
                    MV.drawImage(ff.game.background, ff.screenX(v),
                            ff.screenY(v), h);
                    ff.frame++;
                    if (ff.frame % 5 == 0) {
                        // nextFloat lies in [0, 1), so each offset lies in [0, 0.01).
                        // handleCommand tests hits with the same offsets, so the hit areas move
                        // with the buttons.
                        float rand_ = 0.01f;
                        float arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posX1 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posY1 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posX2 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posY2 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posX3 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posY3 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posX4 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posY4 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posX5 = arr1;
                        arr1 = ff.game.random.nextFloat() * rand_;
                        ff.posY5 = arr1;
                    }
                    MV.drawImage(
                            ff.game.newGameImage,
                            ff.screenX(v
                                    + ff.posX1),
                            ff.screenY(0.25f
                                    + ff.posY1) ,
                            h);
                    MV.drawImage(
                            ff.game.highButtonImage,
                            ff.screenX(v
                                    + ff.posX2),
                            ff.screenY(
                                    0.05f
                                    + ff.posY2),
                            h);
                    MV.drawImage(
                            ff.game.helpImage,
                            ff.screenX(v
                                    + ff.posX3),
                            ff.screenY(
                                    -0.15f
                                    + ff.posY3) ,
                            h);
                    MV.drawImage(
                            ff.game.aboutUsImage,
                            ff.screenX(v
                                    + ff.posX4),
                            ff.screenY(
                                    -0.35f
                                    + ff.posY4),
                            h);
                    MV.drawImage(
                            ff.game.exitImage,
                            ff.screenX(0.75f
                                    + ff.posX5),
                            ff.screenY(
                                    -0.85f
                                    + ff.posY5) ,
                            h);
                    // The hand is drawn 0.1 below the item's centre: item 1, centred at 0.25, gets
                    // it at 0.15. The exit item (5) gets it at 0.8, -0.88 instead.
                    int nst_ = ff.game.selectedItem;
                    int parX_;
                    float x_;
                    int parY_;
                    switch (nst_) {
                        case 1:
                            parX_ = ff.screenX(v
                                    + ff.posX1);
                            x_ = 0.15f
                                    + ff.posY1;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 2:
                            parX_ = ff.screenX(v
                                    + ff.posX2);
                            x_ = -0.05f
                                    + ff.posY2;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 3:
                            parX_ = ff.screenX(v
                                    + ff.posX3);
                            x_ = -0.25f
                                    + ff.posY3;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 4:
                            parX_ = ff.screenX(v
                                    + ff.posX4);
                            x_ = -0.45f
                                    + ff.posY4;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 5:
                            parX_ = ff.screenX(0.8f
                                    + ff.posX5);
                            x_ = -0.88f
                                    + ff.posY5;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        default:
                    }
                    // A star is updated and drawn only while it is strictly inside the canvas in
                    // pixels and has life above 0, so a star that leaves the edge or dies is no
                    // longer updated or drawn.
                    for (int i = 0; i
                            < ff.game.starFX.length; i++) {
                        float swtv = ff.game.starFX[i].x;
                        float x = v;
                        if (swtv > x) {
                            float qx = ff.game.starFX[i].x;
                            int w2 = ff.game.screenWidth;
                            float aax = w2;
                            if (qx < aax) {
                                float wp = ff.game.starFX[i].y;
                                int h2 = ff.game.screenHeight;
                                float ap = h2;
                                if (wp < ap) {
                                    wp = ff.game.starFX[i].y;
                                    if (wp > x) {
                                        wp = ff.game.starFX[i].life;
                                        if (wp > x) {
                                            ff.game.starFX[i].update();
                                            Graphics g2 = MV;
                                            // frame indexes the 12 star images, so Debris.update
                                            // must keep it within 0 to 11.
                                            Image img = ff.game.starImages[ff.game.starFX[i].frame];
                                            double px_ = ff.game.starFX[i].x;
                                            int x2o = (int) px_;
                                            double py_ = ff.game.starFX[i].y;
                                            int y2_ = (int) py_;
                                            g2.drawImage(img, x2o,
                                                    y2_, h);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                // Play screens 10, 11 and 12 advance the game and then draw it; screens 2 (game
                // over) and 4 (pause) skip the advance, draw the same scene and add their overlay.
                case 2:
                case 4:
                case 10:
                case 11:
                case 12: {
                    // The 16 balloons fill at most 16 slots, which leaves at least one slot for
                    // the -1 end marker that stops the draw loop.
                    DrawEntry[] entries = new DrawEntry[17];
                    if (GameConfig.screen != 2 && GameConfig.screen != 4) {
                        // Called on every play frame; MMAPI's Player.start returns at once on a
                        // player that is already started.
                        n.game.startMusic(3);
                        // With the 50 ms sleep in run, 33 frames take at least about 1.65 s per
                        // clock step; screen 10 has no clock.
                        n.game.turn++;
                        if (n.game.turn % 33 == 0 && GameConfig.screen != 10) {
                            n.game.secondsLeft--;
                            // The game ends when the clock reaches -1, not 0, so 0 stays on screen
                            // for one full step.
                            if (n.game.secondsLeft < 0) {
                                n.gameOver();
                            }
                        }
                        // These renderer flags last one frame: they are cleared here and set again
                        // below when their condition holds.
                        n.clicked = false;
                        n.dragged = false;
                        n.flashing = false;
                        // While flashTimer is below 40, the flash image is shown each frame until
                        // flashTimer counts up to 40.
                        if (n.game.flashTimer < 40) {
                            n.game.flashTimer++;
                            n.flashing = true;
                        }
                        // Only live balloons are updated, and every call from here passes false.
                        for (int i = 0; i < n.game.balloon.length; i++) {
                            if (n.game.balloon[i].alive) {
                                n.game.balloon[i].update(false);
                            }
                        }
                        // No attempt runs while the launcher is active. frameCounter is zeroed
                        // here and incremented after, so the next attempt comes spawnDelay frames
                        // later; since it starts at 0, the first play frame of a game attempts at
                        // once.
                        if (n.game.frameCounter % GameConfig.spawnDelay == 0 && !n.game.launcher.active) {
                            // spawning speeds up every fourth wave and wraps back once at its fastest
                            if (n.game.speedStage % 4 == 0) {
                                // Screen 10 keeps a slower floor: the delay falls to 5 and then
                                // jumps back to 25, while the other modes fall to 1 and restart at
                                // 5. Starting from 50 and stepping on attempts 0, 4, 8 and so on,
                                // screen 10 reaches 5 after 45 steps, about 180 attempts.
                                if (GameConfig.screen == 10) {
                                    if (GameConfig.spawnDelay > 5) {
                                        GameConfig.spawnDelay--;
                                    } else {
                                        GameConfig.spawnDelay = 25;
                                    }
                                } else if (GameConfig.spawnDelay > 1) {
                                    GameConfig.spawnDelay--;
                                } else {
                                    GameConfig.spawnDelay = 5;
                                }
                            }
                            n.game.speedStage++;
                            n.game.frameCounter = 0;
                            // The next unmarked tile is marked only on every tenth spawn
                            // (spawnCount % 10 == 0). columnIndex then becomes that tile's
                            // array index, which widens the range of columns in use.
                            for (int i = 0; i < n.game.board.length && n.game.spawnCount % 10 == 0; i++) {
                                if (!n.game.board[i].marked) {
                                    n.game.columnIndex = i;
                                    n.game.board[i].marked = true;
                                    break;
                                }
                            }
                            // Example: after resetGame in a mode other than 10, slots 0 to 4 are
                            // marked, so the first attempt marks slot 5, sets columnIndex to 5 and
                            // picks a column from 0 to 4.
                            n.game.spawnCount++;
                            // nextInt needs a positive bound, so a columnIndex of 0 or less
                            // becomes 2.
                            if (n.game.columnIndex <= 0) {
                                n.game.columnIndex = 2;
                            }
                            int column = n.game.random.nextInt(n.game.columnIndex);
                            int tries = 0;
                            // look for a column that holds no live balloon yet
                            for (int i = 0; i < n.game.balloon.length; i++) {
                                if (n.game.balloon[i].alive && n.game.balloon[i].column == column) {
                                    column = (column + 1) % n.game.columnIndex;
                                    i = -1;
                                    tries++;
                                }
                                if (tries > n.game.columnIndex) {
                                    break;
                                }
                            }
                            // The first dead balloon takes the column. With all 16 alive this
                            // attempt spawns nothing, though the counters above have still
                            // advanced.
                            for (int i = 0; i < n.game.balloon.length; i++) {
                                if (!n.game.balloon[i].alive) {
                                    n.game.balloon[i].spawn(column, false, false);
                                    break;
                                }
                            }
                        }
                        // age grows on every play frame. The launcher moves only while x is within
                        // (-1.5, 1.5): position advances by velocity, and vy by ay. With ay at 0
                        // it hovers and shakes the scene until it bursts once age passes 50.
                        n.game.launcher.age++;
                        if (n.game.launcher.x > -1.5 && n.game.launcher.x < 1.5) {
                            Launcher la = n.game.launcher;
                            la.x += la.vx;
                            la.y += la.vy;
                            la.vy += la.ay;
                            if (n.game.launcher.ay == 0.0f) {
                                // nextFloat() % 0.02f is a float remainder in [0, 0.02), and the
                                // random sign makes the shake lie in (-0.02, 0.02). The
                                // background, balloons, life icons and launcher all add these
                                // offsets.
                                n.posX1 = n.game.random.nextInt() % 2 == 0 ? n.game.random.nextFloat() % 0.02f
                                        : -n.game.random.nextFloat() % 0.02f;
                                n.posY1 = n.game.random.nextInt() % 2 == 0 ? n.game.random.nextFloat() % 0.02f
                                        : -n.game.random.nextFloat() % 0.02f;
                                // After 45 frames the blast shows. After 50, the launcher bursts
                                // into seven particles, adds its bonus to the score and starts the
                                // bonus message (messageKind 11) for 40 frames.
                                if (n.game.launcher.age > 45) {
                                    // Called on every frame from age 46 on, up to the burst.
                                    n.startBlast(n.game.launcher.x, n.game.launcher.y);
                                }
                                if (n.game.launcher.age > 50) {
                                    // posX2 and posY2 keep the burst point, where the message code
                                    // below draws the bonus number.
                                    n.posX2 = n.game.launcher.x;
                                    n.posY2 = n.game.launcher.y;
                                    n.game.particles[0].start(n.game.launcher.x, n.game.launcher.y, 0.004f, 0.04f);
                                    n.game.particles[1].start(n.game.launcher.x, n.game.launcher.y, -0.016f, 0.02f);
                                    n.game.particles[2].start(n.game.launcher.x, n.game.launcher.y, 0.02f, 0.02f);
                                    n.game.particles[3].start(n.game.launcher.x, n.game.launcher.y, -0.04f, -0.004f);
                                    n.game.particles[4].start(n.game.launcher.x, n.game.launcher.y, 0.016f, -0.08f);
                                    n.game.particles[5].start(n.game.launcher.x, n.game.launcher.y, -0.016f, -0.096f);
                                    n.game.particles[6].start(n.game.launcher.x, n.game.launcher.y, 0.04f, -0.02f);
                                    // -100 is outside (-1.5, 1.5), so from the next frame the
                                    // launcher stops moving and paint draws the particles in its
                                    // place.
                                    n.game.launcher.x = -100.0f;
                                    n.game.score += n.game.launcher.bonus;
                                    n.game.launcher.active = false;
                                    n.game.messageTimer = 0;
                                    n.game.messageKind = 11;
                                }
                            } else {
                                n.posY1 = 0.0f;
                                n.posX1 = 0.0f;
                            }
                        } else {
                            n.posY1 = 0.0f;
                            n.posX1 = 0.0f;
                        }
                        n.game.frameCounter++;
                        // Each mode compares the score with its own best and saves as soon as it
                        // is beaten, so every frame that raises a record writes to recordStore.
                        // Only the first new best of a game starts the banner, from -1.2, moving
                        // 0.01 per frame.
                        switch (GameConfig.screen) {
                            case 10:
                                if (n.game.bestScores[0] < n.game.score) {
                                    n.game.bestScores[0] = n.game.score;
                                    n.game.recordStore.save(n.game.score, 0);
                                    if (!n.game.newRecordSet) {
                                        n.game.newRecordSet = true;
                                        n.game.bannerTimer = 0;
                                        n.posY3 = -1.2f;
                                        n.posY4 = 0.01f;
                                    }
                                }
                                break;
                            case 11:
                                if (n.game.bestScores[1] < n.game.score) {
                                    n.game.bestScores[1] = n.game.score;
                                    n.game.recordStore.save(n.game.score, 1);
                                    if (!n.game.newRecordSet) {
                                        n.game.newRecordSet = true;
                                        n.game.bannerTimer = 0;
                                        n.posY3 = -1.2f;
                                        n.posY4 = 0.01f;
                                    }
                                }
                                break;
                            case 12:
                                if (n.game.bestScores[2] < n.game.score) {
                                    n.game.bestScores[2] = n.game.score;
                                    n.game.recordStore.save(n.game.score, 2);
                                    if (!n.game.newRecordSet) {
                                        n.game.newRecordSet = true;
                                        n.game.bannerTimer = 0;
                                        n.posY3 = -1.2f;
                                        n.posY4 = 0.01f;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The drawing order sets the layering: background, labels, balloons, blast or
                    // stars, banner, lives or clock, counters, buttons, launcher or particles,
                    // messages, hand, flash, then the overlays.
                    G.drawImage(
                            n.game.bgImages[n.game.bgNo],
                            n.screenX(n.posX1),
                            n.screenY(n.posY1) ,
                            h);
                    // bestImage goes at 0,0 with anchor 0 (top left), and the score label goes 5
                    // pixels below it.
                    G.drawImage(
                            n.game.bestImage,
                            v,
                            v, v);
                    G.drawImage(
                            n.game.scoreText,
                            v,
                            n.game.bestImage.getHeight()
                            + 5,
                            v);
                    if (GameConfig.screen != 10) {
                        // The time label sits two label widths in from the right edge and 2 pixels
                        // down; screen 10 shows lives instead.
                        G.drawImage(n.game.timeText, n.game.screenWidth - (n.game.timeText.getWidth() << 1), 2, v);
                    }
                    // Each live balloon becomes an entry that carries its tile's index as draw
                    // order, its growth as frame, the tile's x and y, its sprite and its number.
                    int count = 0;
                    for (int i = 0; i < n.game.balloon.length; i++) {
                        if (n.game.balloon[i].alive) {
                            int col = n.game.balloon[i].column;
                            entries[count++] = new DrawEntry(n.game.board[col].index, n.game.balloon[i].growth,
                                    n.game.board[col].x, n.game.board[col].y,
                                    n.game.balloon[i].sprite, n.game.balloon[i].number);
                        }
                    }
                    // sort the live balloons by their cell order so they overlap correctly
                    DrawEntry de = new DrawEntry(0, 0.0f, 0.0f, 0.0f, 0, 0);
                    // Exchange sort through the scratch entry de, copying contents rather than
                    // swapping references. Ascending order draws lower cell numbers, the upper
                    // rows, first, so the lower rows overlap them.
                    for (int i = 0; i < count; i++) {
                        for (int j = i + 1; j < count; j++) {
                            if (entries[i].order > entries[j].order) {
                                de.copyFrom(entries[i]);
                                entries[i].copyFrom(entries[j]);
                                entries[j].copyFrom(de);
                            }
                        }
                    }
                    // The remaining slots get order -1 as the end marker; a real tile index is in
                    // 0 to 19 and is never -1.
                    for (; count < entries.length; count++) {
                        entries[count] = new DrawEntry(-1, 0.0f, 0.0f, 0.0f, 0, 0);
                    }
                    for (int i = 0; i < entries.length && entries[i].order != -1; i++) {
                        // The growth frame is cast to int and wrapped modulo 10, so a growth of
                        // 12.5 draws size step 2 (12 % 10). Each balloon's number is drawn at its
                        // centre.
                        G.drawImage(n.game.balloonImages[entries[i].sprite][(int) entries[i].frame
                                % n.game.balloonImages[entries[i].sprite].length],
                                n.screenX(entries[i].x + n.posX1), n.screenY(entries[i].y + n.posY1), 3);
                        n.drawNumber(G, entries[i].number, n.screenX(entries[i].x + n.posX1),
                                n.screenY(entries[i].y + n.posY1));
                    }
                    // The blast shows frames 0 and 1 on two successive frames and then clears
                    // blastActive; stars are drawn only on frames without a blast.
                    if (n.blastFrame < 2 && n.blastActive) {
                        G.drawImage(n.game.blastImages[n.blastFrame], n.screenX(n.blastX), n.screenY(n.blastY) , 3);
                        n.blastFrame += 1;
                    } else {
                        n.blastActive = false;
                    }
                    if (!n.blastActive) {
                        n.blastFrame = 0;
                        for (int i = 0; i
                                < n.game.starFX.length; i++) {
                            if (n.game.starFX[i].x
                                    > 0.0f && n.game.starFX[i].x
                                    < n.game.screenWidth && n.game.starFX[i].y
                                    < n.game.screenHeight && n.game.starFX[i].y
                                    > 0.0f && n.game.starFX[i].life
                                    > 0.0f) {
                                n.game.starFX[i].update();
                                G.drawImage(n.game.starImages[n.game.starFX[i].frame], (int) n.game.starFX[i].x, (int) n.game.starFX[i].y , 3);
                            }
                        }
                    }
                    // Banner motion: from -1.2 at 0.01 per frame it takes about 70 frames to pass
                    // -0.5, after which the step grows by 0.005 every frame, so it speeds away.
                    // bannerTimer stops drawing it after 500 frames.
                    if (n.game.bannerTimer
                            < 500) {
                        G.drawImage(n.game.newHighScoreImage, n.screenX(n.posX3), n.screenY(n.posY3) , 3);
                        n.posY3
                                += n.posY4;
                        if (n.posY3 > -0.5) {
                            n.posY4 += 0.005f;
                        }
                        n.game.bannerTimer
                                += 1;
                    }
                    // Screen 10 draws lives. The other play modes draw the clock at 0.78, 0.92,
                    // but not under overlays 2 and 4.
                    if (GameConfig.screen
                            == 10) {
                        // lives is also the number of life icons, 3 after resetGame. The
                        // icons cycle through the three life images.
                        for (int i = 0; i
                                < n.game.lives; i++) {
                            // Icon i sits at 0.52 + i * iconWidth / (0.58 * screenWidth): a
                            // 24-pixel icon on a 240-pixel screen steps about 0.172 per icon.
                            G.drawImage(n.game.lifeImages[i % n.game.lifeImages.length],
                                    n.screenX(
                                            0.52f
                                            + i
                                            * (n.game.lifeImages[0].getWidth()
                                            / (0.58f
                                            * n.game.screenWidth))
                                            + n.posX1),
                                    n.screenY(
                                            0.85f
                                            + n.posY1) ,
                                    3);
                        }
                    } else {
                        if (GameConfig.screen
                                != 2
                                && GameConfig.screen
                                != 4) {
                            n.drawCounter(G, n.game.secondsLeft, n.screenX(0.78f), n.screenY(0.92f));
                        }
                    }
                    // The score counter sits 10 pixels right of the score label, at the label's
                    // vertical middle.
                    n.drawCounter(G, n.game.score, n.game.scoreText.getWidth()
                            + 10, n.game.scoreText.getHeight() / 2
                            + n.game.bestImage.getHeight()
                            + 5);
                    // Each mode shows its own best, 5 pixels right of bestImage, at height 0.92.
                    switch (GameConfig.screen) {
                        case 10:
                            n.drawCounter(G, n.game.bestScores[0], n.game.bestImage.getWidth()
                                    + 10
                                    - 5, n.screenY(0.92f) );
                            break;
                        case 11:
                            n.drawCounter(G, n.game.bestScores[1], n.game.bestImage.getWidth()
                                    + 10
                                    - 5, n.screenY(0.92f) );
                            break;
                        case 12:
                            n.drawCounter(G, n.game.bestScores[2], n.game.bestImage.getWidth()
                                    + 10
                                    - 5, n.screenY(0.92f) );
                            break;
                        default:
                            break;
                    }
                    // The pause and music buttons show only while the mode's own screen is up, not
                    // under the game-over or pause overlay. When sound is off, the sound-off mark
                    // is drawn slightly right of the music button.
                    if (GameConfig.screen
                            == GameConfig.homeScreen) {
                        G.drawImage(n.game.pauseImage, n.screenX(-0.75f), n.screenY(-0.85f) , 3);
                        G.drawImage(n.game.musicImage, n.screenX(0.75f), n.screenY(-0.85f) , 3);
                        if (!GameConfig.soundOn) {
                            G.drawImage(n.game.musicOFFImage, n.screenX(0.8f), n.screenY(-0.85f) , 3);
                        }
                    }
                    // While the launcher flies, all seven piece images are stacked at its
                    // position, with launcher.number drawn over each.
                    if (n.game.launcher.x > -1.5 && n.game.launcher.x < 1.5) {
                        for (int i = 0; i
                                < n.game.launcherImages.length; i++) {
                            G.drawImage(n.game.launcherImages[i], n.screenX(n.game.launcher.x
                                    + n.posX1),
                                    n.screenY(
                                            n.game.launcher.y
                                            + n.posY1) ,
                                    3);
                            n.drawNumber(G, n.game.launcher.number, n.screenX(n.game.launcher.x + n.posX1),
                                    n.screenY(n.game.launcher.y + n.posY1));
                        }
                    } else {
                        for (int i = 0; i
                                < n.game.launcherImages.length; i++) {
                            // particles is indexed by launcherImages' index, so both arrays must keep
                            // the same length (7).
                            if (n.game.particles[i].x > -1.5 && n.game.particles[i].x < 1.5
                                    && n.game.particles[i].y > -1.5 && n.game.particles[i].y < 1.5) {
                                G.drawImage(n.game.launcherImages[i], n.screenX(n.game.particles[i].x),
                                        n.screenY(n.game.particles[i].y), 3);
                                // A particle moves only on frames when it is drawn, so once it
                                // leaves the ±1.5 box it stays where it is.
                                Particle p = n.game.particles[i];
                                p.x += p.vx;
                                p.y += p.vy;
                                // gravity grows by 0.1 on each frame the particle is drawn.
                                p.gravity += 0.1f;
                            }
                        }
                    }
                    // Messages last 40 frames after messageTimer is set to 0. messageKind picks the
                    // message: 8 shows double score, 11 the launcher bonus, 7 the number 10, and 0
                    // lastAwardedScore.
                    if (n.game.messageTimer
                            < 40) {
                        n.game.messageTimer += 1;
                        // The kinds are tested one after another, but only one of them can match
                        // in a given frame.
                        if (n.game.messageKind
                                == 8) {
                            G.drawImage(n.game.doubleScoreImages[0], n.screenX(v), n.screenY(v), h);
                        }
                        if (n.game.messageKind
                                == 11) {
                            n.drawNumberAligned(G, n.game.launcher.bonus, n.screenX(-0.1f + n.posX2),
                                    n.screenY(n.posY2), 1);
                        }
                        if (n.game.messageKind
                                == 7) {
                            n.drawNumberAligned(G, 10, n.screenX(-0.1f + n.posX2), n.screenY(n.posY2), 0);
                        }
                        if (n.game.messageKind
                                == v) {
                            n.drawNumberAligned(G, n.game.lastAwardedScore, n.screenX(v), n.screenY(v), 1);
                        }
                    }
                    // The renderer's hand pointer, at handX, handY, shows whenever showHand is
                    // set.
                    if (n.showHand) {
                        G.drawImage(n.game.handImage, n.screenX(n.handX), n.screenY(n.handY) , 3);
                    }
                    // flashing is set above only while flashTimer is under 40. On the overlay
                    // screens it keeps its value from the last play frame, because the clearing
                    // step is skipped there.
                    if (n.flashing) {
                        G.drawImage(n.game.doubleScoreImages[0], n.screenX(v), n.screenY(v) , 3);
                    }
                    // Game over draws the background again over the scene and then centres the
                    // score. The text width is the digit count times one twelfth of the number
                    // strip's width, divided as integers. A score of 345 with a 240-pixel strip
                    // gives 3 * 20 = 60, so the score starts at screenWidth / 2 - 5 - 30.
                    if (GameConfig.screen
                            == 2) {
                        G.drawImage(n.game.bgImages[n.game.bgNo], n.screenX(n.posX1), n.screenY(n.posY1), h);
                        String st_ = new StringBuffer().append(n.game.score).toString();
                        float fx_ = st_.length() * (n.game.numberStrip.getWidth() / 12);
                        n.drawNumberAligned(G, n.game.score, n.game.screenWidth / 2 - 5 - (int) (fx_ / 2.0f),
                                n.screenY(-0.5f), 2);
                        G.drawImage(n.game.replayImage, n.screenX(0.8f), n.screenY(0.25f) , 3);
                        if (n.game.selectedItem == 1) {
                            G.drawImage(n.game.handImage, n.screenX(0.8f), n.screenY(0.1f) , 3);
                        }
                        G.drawImage(n.game.menuImage, n.screenX(0.8f), n.screenY(-0.25f) , 3);
                        if (n.game.selectedItem == 2) {
                            G.drawImage(n.game.handImage, n.screenX(0.8f), n.screenY(-0.4f) , 3);
                        }
                        // A game started on screen 10 shows the first game-over image; the timed
                        // modes show the second.
                        if (GameConfig.homeScreen == 10) {
                            G.drawImage(n.game.gameOverImages[0], n.screenX(v), n.screenY(v) , 3);
                        } else {
                            G.drawImage(n.game.gameOverImages[1], n.screenX(v), n.screenY(v) , 3);
                        }
                        // textFrame counts game-over frames for the renderer.
                        n.textFrame++;
                    }
                    // Pause overlay: continue, replay and menu at 0.5, 0 and -0.5, with the hand
                    // 0.15 below the selected one.
                    if (GameConfig.screen
                            == 4) {
                        G.drawImage(n.game.continueImage, n.screenX(0.8f), n.screenY(0.5f) , 3);
                        if (n.game.selectedItem == 1) {
                            G.drawImage(n.game.handImage, n.screenX(0.8f), n.screenY(0.35f) , 3);
                        }
                        G.drawImage(n.game.replayImage, n.screenX(0.8f), n.screenY(0.0f) , 3);
                        if (n.game.selectedItem == 2) {
                            G.drawImage(n.game.handImage, n.screenX(0.8f), n.screenY(-0.15f) , 3);
                        }
                        G.drawImage(n.game.menuImage, n.screenX(0.8f), n.screenY(-0.5f) , 3);
                        if (n.game.selectedItem == 3) {
                            G.drawImage(n.game.handImage, n.screenX(0.8f), n.screenY(-0.65f) , 3);
                        }
                    }
                    return;
                }
                // High-score screen: the three bests in mode order 10, 11 and 12 at heights 0.13,
                // -0.11 and -0.36 on the jittered panel, a back button as item 1, and the star
                // effects.
                case 3: {
                    n.game.background = loadImg("menubg.jpg");
                    G.drawImage(n.game.background, n.screenX(v), n.screenY(v) , 3);
                    n.frame += 1;
                    if (n.frame % 5 == 0) {
                        float rand_ = 0.01f;
                        float arr1 = n.game.random.nextFloat() * rand_;
                        n.posX1 = arr1;
                        arr1 = n.game.random.nextFloat() * rand_;
                        n.posY1 = arr1;
                        arr1 = n.game.random.nextFloat() * rand_;
                        n.posX2 = arr1;
                        arr1 = n.game.random.nextFloat() * rand_;
                        n.posY2 = arr1;
                    }
                    G.drawImage(n.game.highScoreImage, n.screenX(0.0f + n.posX1), n.screenY(-0.03f
                            + n.posY1) , 3);
                    n.drawCounter(G, n.game.bestScores[0], n.screenX(0.25f + n.posX1), n.screenY(0.13f + n.posY1));
                    n.drawCounter(G, n.game.bestScores[1], n.screenX(0.25f + n.posX1), n.screenY(-0.11f + n.posY1));
                    n.drawCounter(G, n.game.bestScores[2], n.screenX(0.25f + n.posX1), n.screenY(-0.36f + n.posY1));
                    G.drawImage(n.game.backImage, n.screenX(0.75f + n.posX2), n.screenY(-0.85f
                            + n.posY2),
                            3);
                    if (n.game.selectedItem == 1) {
                        G.drawImage(n.game.handImage, n.screenX(0.75f + n.posX2), n.screenY(-0.88f + n.posY2), 3);
                    }
                    for (int i = 0; i
                            < n.game.starFX.length; i++) {
                        float swtv = n.game.starFX[i].x;
                        float x = v;
                        if (swtv > x) {
                            float qx = n.game.starFX[i].x;
                            int w2 = n.game.screenWidth;
                            float aax = w2;
                            if (qx < aax) {
                                float wp = n.game.starFX[i].y;
                                int h2 = n.game.screenHeight;
                                float ap = h2;
                                if (wp < ap) {
                                    wp = n.game.starFX[i].y;
                                    if (wp > x) {
                                        wp = n.game.starFX[i].life;
                                        if (wp > x) {
                                            n.game.starFX[i].update();
                                            Graphics g2 = G;
                                            Image img = n.game.starImages[n.game.starFX[i].frame];
                                            double px_ = n.game.starFX[i].x;
                                            int x2o = (int) px_;
                                            double py_ = n.game.starFX[i].y;
                                            int y2_ = (int) py_;
                                            g2.drawImage(img, x2o, y2_, h);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                // Help (5) and about (13) centre their text image and put a back button whose
                // centre sits half its size in from the bottom-right corner; selectedItem 1 draws
                // the hand over it.
                case 5:
                case 13:
                    if (GameConfig.screen
                            == 13) {
                        G.drawImage(n.game.aboutTextImage, n.game.screenWidth / 2,
                                n.game.screenHeight / 2, h);
                    } else {
                        G.drawImage(n.game.helpTextImage, n.game.screenWidth / 2,
                                n.game.screenHeight / 2, h);
                    }
                    G.drawImage(n.game.backImage, n.game.screenWidth - n.game.backImage.getWidth() / 2,
                            n.game.screenHeight - n.game.backImage.getHeight() / 2, h);
                    if (1 == n.game.selectedItem) {
                        G.drawImage(n.game.handImage, n.game.screenWidth - n.game.backImage.getWidth() / 2,
                                n.game.screenHeight - n.game.backImage.getHeight() / 2, h);
                    }
                    return;
                // Mode select: three mode buttons and a back button, jittered as on the main menu.
                // Items 1 to 4 are the generic, arcade and time-zone buttons and back, and the
                // hand follows each button's offset pair.
                case 6: {
                    Graphics MV = G;
                    GameRenderer ff = n;
                    ff.game.background = loadImg("menubg.jpg");
                    MV.drawImage(ff.game.background, ff.screenX(v), ff.screenY(v) , 3);
                    ff.frame++;
                    if (ff.frame % 5 == 0) {
                        float rand_ = 0.01f;
                        float arr1 = ff.game.random.nextFloat()
                                * rand_;
                        ff.posX1 = arr1;
                        arr1 = ff.game.random.nextFloat()
                                * rand_;
                        ff.posY1 = arr1;
                        arr1 = ff.game.random.nextFloat()
                                * rand_;
                        ff.posX2 = arr1;
                        arr1 = ff.game.random.nextFloat()
                                * rand_;
                        ff.posY2 = arr1;
                        arr1 = ff.game.random.nextFloat()
                                * rand_;
                        ff.posX3 = arr1;
                        arr1 = ff.game.random.nextFloat()
                                * rand_;
                        ff.posY3 = arr1;
                    }
                    MV.drawImage(ff.game.genericImage, ff.screenX(0
                            + ff.posX1), ff.screenY(0.24f
                            + ff.posY1) , 3);
                    MV.drawImage(ff.game.arcadeImage, ff.screenX(0
                            + ff.posX3), ff.screenY(
                                    -0.03f
                                    + ff.posY3) , 3);
                    MV.drawImage(ff.game.timezoneImage, ff.screenX(0
                            + ff.posX2), ff.screenY(
                                    -0.3f
                                    + ff.posY2) , 3);
                    MV.drawImage(ff.game.backImage, ff.screenX(0.75f
                            + ff.posX2), ff.screenY(
                                    -0.85f
                                    + ff.posY2) , 3);
                    int ref_item_ = ff.game.selectedItem;
                    int parX_;
                    float x_;
                    int parY_;
                    switch (ref_item_) {
                        case 1:
                            parX_ = ff.screenX(0
                                    + ff.posX1);
                            x_ = 0.2f
                                    + ff.posY1;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 2:
                            parX_ = ff.screenX(0
                                    + ff.posX3);
                            x_ = -0.08f
                                    + ff.posY3;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 3:
                            parX_ = ff.screenX(0
                                    + ff.posX2);
                            x_ = -0.35f
                                    + ff.posY2;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        case 4:
                            parX_ = ff.screenX(0.75f
                                    + ff.posX3);
                            x_ = -0.85f
                                    + ff.posY3;
                            parY_ = ff.screenY(x_);
                            MV.drawImage(
                                    ff.game.handImage,
                                    parX_,
                                    parY_,
                                    h);
                            break;
                        default:
                    }
                    for (int i = 0; i
                            < ff.game.starFX.length; i++) {
                        float swtv = ff.game.starFX[i].x;
                        float x = v;
                        if (swtv > x) {
                            float qx = ff.game.starFX[i].x;
                            int w2 = ff.game.screenWidth;
                            float aax = w2;
                            if (qx < aax) {
                                float wp = ff.game.starFX[i].y;
                                int h2 = ff.game.screenHeight;
                                float ap = h2;
                                if (wp < ap) {
                                    wp = ff.game.starFX[i].y;
                                    if (wp > x) {
                                        wp = ff.game.starFX[i].life;
                                        if (wp > x) {
                                            ff.game.starFX[i].update();
                                            Graphics g2 = MV;
                                            Image img = ff.game.starImages[ff.game.starFX[i].frame];
                                            double px_ = ff.game.starFX[i].x;
                                            int x2o = (int) px_;
                                            double py_ = ff.game.starFX[i].y;
                                            int y2_ = (int) py_;
                                            g2.drawImage(img, x2o, y2_, h);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                // Screen 7 shows only the black clear.
                case 7:
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Paces the game forever: it sleeps 50 ms and then requests a repaint, so there are at most
     * about 20 frames a second. An interrupt skips that round's repaint, and the loop goes on.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(50);
                repaint();
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Starts the player in slot 3 whenever GameConfig.soundOn is set, whatever idx is passed; any
     * failure, including a null player, is swallowed.
     */
    public final void startMusic(int idx) {
        try {
            if (GameConfig.soundOn) {
                players[3].start();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stops slot 3 only when idx is 3; any other value does nothing, and failures are swallowed.
     */
    public final void stopMusic(int idx) {
        try {
            if (idx == 3) {
                players[idx].stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads an image resource by absolute path after prefixing "/"; any failure returns null
     * instead of throwing.
     */
    static Image loadImg(String s) {
        try {
            String str = "/" + s;
            return Image.createImage(str);
        } catch (Exception e) {
            return null;
        }
    }

    // nearest-neighbour resize that steps through the source with integer error terms
    private static Image scaleImage(Image image, double x, double y) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Sizes are truncated, and both must come out at least 1, or the divisions below throw
        // ArithmeticException.
        int nw = (int) (x * w);
        int nh = (int) (y * h);
        int[] rgb = new int[h * w];
        // The whole source is read as ARGB, one int per pixel in row order with a stride of w.
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        int[] rgb2 = new int[nw * nh];
        // ys is the extra source offset after each output row: the whole source rows to skip per
        // output row, less the one row that the x stepping already crossed. ny is the remainder,
        // which builds up in yerr and skips one more row each time yerr reaches nh.
        int ys = h / nh * w - w;
        int ny = h % nh;
        int xs = w / nw;
        int nx = w % nw;
        int temp = 0;
        int ypos = 0, yerr = 0;
        // Shrinking a 10x10 image by 0.24 gives nw = nh = 2, xs = 5, nx = 0, ys = 40 and ny = 0.
        // Row one reads pixels 0 and 5, ends at 10 and jumps to 50; row two reads 50 and 55.
        for (int row = nh; row > 0; row--) {
            int xpos = 0;
            for (int index = nw; index > 0; index--) {
                rgb2[temp] = rgb[ypos];
                temp++;
                ypos += xs;
                xpos += nx;
                // When enlarging, xs is 0 and nx = w: a 10-wide row scaled to 12 adds 10 to xpos
                // per output pixel and moves the source on by one each time xpos reaches 12. That
                // gives 10 moves over 12 outputs, so some pixels repeat and the row ends exactly w
                // further on.
                if (xpos >= nw) {
                    xpos -= nw;
                    ypos++;
                }
            }
            // When enlarging, h / nh is 0, so ys = -w returns to the start of the row just read.
            // yerr then adds h per row and moves down one source row whenever it reaches nh,
            // repeating some rows.
            ypos += ys;
            yerr += ny;
            if (yerr >= nh) {
                yerr -= nh;
                ypos += w;
            }
        }
        // The result is built with alpha processing on, so transparent source pixels stay
        // transparent.
        return Image.createRGBImage(rgb2, nw, nh, true);
    }

    /**
     * Main-menu input. Action 4 is a key press (x1 the game action, y1 the key code), 0 is a
     * pointer press and 2 a release; any other action changes nothing. It always returns true.
     */
    private boolean handleCommand(int action, int x1, int y1) {
        if (action == 4) {
            // Key code -7 resets turn and the screen to 0 and ends the application.
            if (y1 == -7) {
                turn = 0;
                GameConfig.screen = 0;
                midlet.notifyDestroyed();
            } else {
                switch (x1) {
                    // UP steps back, wrapping from 1 (or 0) to 4, and DOWN steps forward, wrapping
                    // from 4 to 1, so the keys cycle through items 1 to 4.
                    case UP:
                    case KEY_NUM2:
                        selectedItem--;
                        if (selectedItem <= 0) {
                            selectedItem = 4;
                        }
                        break;
                    case FIRE:
                    case KEY_NUM5:
                        // FIRE opens the highlighted item's screen: 1 goes to mode select (6), 2
                        // to high scores (3), 3 to help (5) and 4 to about (13). With nothing
                        // highlighted the screen stays the same.
                        switch (selectedItem) {
                            case 1:
                                GameConfig.screen = 6;
                                break;
                            case 2:
                                GameConfig.screen = 3;
                                break;
                            case 3:
                                GameConfig.screen = 5;
                                break;
                            case 4:
                                GameConfig.screen = 13;
                                break;
                            default:
                                break;
                        }
                        // The selection then becomes 1 on mode select, so its first button is
                        // highlighted, and 0 anywhere else.
                        if (selectedItem != 0) {
                            screenDirector.reset();
                        }
                        if (GameConfig.screen == 6) {
                            selectedItem = 1;
                        } else {
                            selectedItem = 0;
                        }
                        break;
                    case DOWN:
                    case KEY_NUM8:
                        selectedItem++;
                        if (selectedItem > 4) {
                            selectedItem = 1;
                        }
                        break;
                    case LEFT:
                    case KEY_NUM4:
                        // Left and right jump two items, moving between 1 and 3 or between 2 and
                        // 4; with none selected, both go to 2.
                        if (selectedItem <= 2) {
                            selectedItem = selectedItem + 2;
                        } else {
                            selectedItem = selectedItem - 2;
                        }
                        break;
                    case RIGHT:
                    case KEY_NUM6:
                        if (selectedItem == 3 || selectedItem == 4) {
                            selectedItem = selectedItem - 2;
                        } else {
                            selectedItem = selectedItem + 2;
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }

        // old is the selection from before this event, so the star burst fires only when the press
        // lands on a different item.
        int old = selectedItem;
        if (action == 0) {
            // A press selects the last item whose hit area contains it; burstStars runs only when
            // the selection changes.
            selectedItem = 0;
            // Each test uses the same centre and jitter offsets that the menu paint uses, so each
            // hit area follows its drawn button.
            if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX1),
                    screenDirector.screenY(0.25f + screenDirector.posY1),
                    newGameImage.getHeight() / 2, x1, y1, 4.0
                    )) {
                selectedItem = 1;
                if (old != selectedItem) {
                    screenDirector.burstStars(0.0f, 0.05f);
                }
            }
            if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX2),
                    screenDirector.screenY(0.05f + screenDirector.posY2),
                    highButtonImage.getHeight() / 2, x1, y1, 4.0
                    )) {
                selectedItem = 2;
                if (old != selectedItem) {
                    screenDirector.burstStars(0.0f, -0.15f);
                }
            }
            if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX3),
                    screenDirector.screenY(-0.15f + screenDirector.posY3),
                    helpImage.getHeight() / 2, x1, y1, 4.0
                    )) {
                selectedItem = 3;
                if (old != selectedItem) {
                    screenDirector.burstStars(0.0f, -0.35f);
                }
            }
            if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX4),
                    screenDirector.screenY(-0.35f + screenDirector.posY4),
                    aboutUsImage.getHeight() / 2, x1, y1, 4.0
                    )) {
                selectedItem = 4;
                if (old != selectedItem) {
                    screenDirector.burstStars(0.0f, -0.55f);
                }
            }
            if (GameRenderer.isHit(screenDirector.screenX(0.75f + screenDirector.posX5),
                    screenDirector.screenY(-0.85f + screenDirector.posY5),
                    exitImage.getWidth() / 3, x1, y1, 4.0
                    )) {
                selectedItem = 5;
                if (old != selectedItem) {
                    screenDirector.burstStars(0.8f, -0.8f);
                }
            }
        }
        // A release acts only if it is still inside the item that the press selected. Afterwards,
        // if anything was selected, the renderer is reset and the selection cleared, so releasing
        // elsewhere cancels.
        if (action == 2) {
            switch (selectedItem) {
                case 1:
                    if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX1),
                            screenDirector.screenY(0.25f + screenDirector.posY1),
                            newGameImage.getHeight() / 2, x1, y1, 4.0
                            )) {
                        GameConfig.screen = 6;
                    }
                    break;
                case 2:
                    if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX2),
                            screenDirector.screenY(0.05f + screenDirector.posY2),
                            highButtonImage.getHeight() / 2, x1, y1, 4.0
                            )) {
                        GameConfig.screen = 3;
                    }
                    break;
                case 3:
                    if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX3),
                            screenDirector.screenY(-0.15f + screenDirector.posY3),
                            helpImage.getHeight() / 2, x1, y1, 4.0
                            )) {
                        GameConfig.screen = 5;
                    }
                    break;
                case 4:
                    if (GameRenderer.isHit(screenDirector.screenX(0.0f + screenDirector.posX4),
                            screenDirector.screenY(-0.35f + screenDirector.posY4),
                            aboutUsImage.getHeight() / 2, x1, y1, 4.0
                            )) {
                        GameConfig.screen = 13;
                    }
                    break;
                case 5:
                    if (GameRenderer.isHit(screenDirector.screenX(0.75f + screenDirector.posX5),
                            screenDirector.screenY(-0.85f + screenDirector.posY5),
                            exitImage.getWidth() / 3, x1, y1, 4.0
                            )) {
                        // Exit by pointer, the same as key code -7 above.
                        turn = 0;
                        GameConfig.screen = 0;
                        midlet.notifyDestroyed();
                    }
                    break;
                default:
                    break;
            }
            if (selectedItem != 0) {
                screenDirector.reset();
                selectedItem = 0;
            }
        }
        return true;
    }

    /**
     * Passes the URL to the platform through the MIDlet; any exception, a refused request among
     * them, is swallowed.
     */
    public final void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
