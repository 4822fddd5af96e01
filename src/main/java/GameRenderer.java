import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen coordinates, digits and effects for GameCanvas.paint, and the input of every screen
 * but the main menu. The game places things in normalised coordinates: x from -1 (left) to 1
 * (right), y from 1 (top) to -1 (bottom).
 */
public final class GameRenderer {

    GameCanvas game;
    int frame, blastFrame, textFrame;
    /** Menu jitter; in play posX1/posY1 shake the board, posX2/posY2 place the bonus message and
     * posY3/posY4 move the new-best banner. */
    float posX1, posX2, posX3, posX4, posX5, posY1, posY2, posY3, posY4, posY5;
    /** Whether a press, and a drag, has popped a balloon this frame. */
    boolean clicked, dragged;
    boolean flashing, showHand, blastActive;
    float handX, handY, blastX, blastY;
    /** The entry of game.starFX that the next burst starts from. */
    int nextStar;

    GameRenderer(GameCanvas game) {
        this.game = game;
    }

    final int screenX(float x) {
        return (int) ((x + 1.0f) * game.screenWidth / 2.0f);
    }

    final int screenY(float y) {
        return (int) ((1.0f - y) * game.screenHeight / 2.0f);
    }

    /** True when (x, y) lies within r * ratio of cx across and within r of cy up and down. */
    static boolean isHit(int cx, int cy, int r, int x, int y, double ratio) {
        return Math.abs(x - cx) <= r * ratio && Math.abs(y - cy) <= r;
    }

    /** True when (x, y) lies on image drawn centred on (cx, cy). */
    private static boolean hit(Image image, int cx, int cy, int x, int y) {
        return isHit(cx, cy, image.getHeight() / 2, x, y, (double) image.getWidth() / image.getHeight());
    }

    final void reset() {
        frame = 0;
        posX1 = posX2 = posX3 = posX4 = posX5 = 0.0f;
        posY1 = posY2 = posY3 = posY4 = posY5 = 0.0f;
        showHand = false;
    }

    /** Fires a burst of twenty stars from the normalised point (x, y), each with its own speed. */
    final void burstStars(float x, float y) {
        for (int i = 0; i < 20; i++) {
            Debris star = game.starFX[nextStar];
            nextStar = (nextStar + 1) % game.starFX.length;
            star.x = screenX(x);
            star.y = screenY(y);
            star.vx = game.random.nextFloat() * 8.0f - 4.0f;
            star.vy = game.random.nextFloat() * 8.0f - 4.0f;
            star.life = 10 + game.random.nextInt(10);
            star.frame = game.random.nextInt(12);
        }
    }

    final void startBlast(float x, float y) {
        blastActive = true;
        blastX = x;
        blastY = y;
    }

    final void gameOver() {
        GameConfig.screen = 2;
        game.selectedItem = 0;
        game.stopMusic(3);
    }

    /**
     * Draws value's digits from x rightwards, centred on y, from strip 0 (fontStrip), 1
     * (bestStrip) or 2 (numberStrip): cells of equal width, digits 0 to 9 from the left.
     */
    final void drawNumberAligned(Graphics g, int value, int x, int y, int strip) {
        Image image = strip == 0 ? game.fontStrip : strip == 1 ? game.bestStrip : game.numberStrip;
        int cell = image.getWidth() / (strip == 2 ? 12 : 10);
        String digits = String.valueOf(value);
        for (int i = 0; i < digits.length(); i++) {
            g.drawRegion(image, (digits.charAt(i) - '0') * cell, 0, cell, image.getHeight(), Sprite.TRANS_NONE,
                    x + i * cell, y, Graphics.LEFT | Graphics.VCENTER);
        }
    }

    /** Draws value centred on (x, y) with fontStrip. */
    final void drawNumber(Graphics g, int value, int x, int y) {
        int width = String.valueOf(value).length() * (game.fontStrip.getWidth() / 10);
        drawNumberAligned(g, value, x - width / 2, y, 0);
    }

    /** Draws value from x, centred on y, with bestStrip. */
    final void drawCounter(Graphics g, int value, int x, int y) {
        drawNumberAligned(g, value, x, y, 1);
    }

    /**
     * Input of every screen but the main menu: action 0 is a press, 1 a drag, 2 a release and 4
     * a key (x the game action, y the key code).
     */
    final void handleInput(int action, int x, int y) {
        if (action == 2) {
            showHand = false;
        }
        int screen = GameConfig.screen;
        if (screen == 14) {
            if (action == 0 || action == 4) {
                GameConfig.screen = 1;
            }
        } else if (screen >= 10 && screen <= 12) {
            play(action, x, y);
        } else if (itemCount() > 0) {
            menu(action, x, y);
        }
    }

    /** Pause and music buttons; elsewhere a press or a drag pops the balloon under the finger. */
    private void play(int action, int x, int y) {
        if (action == 0 && hit(game.pauseImage, screenX(-0.75f), screenY(-0.85f), x, y)) {
            GameConfig.screen = 4;
            game.stopMusic(3);
        } else if (action == 0 && hit(game.musicImage, screenX(0.75f), screenY(-0.85f), x, y)) {
            GameConfig.soundOn = !GameConfig.soundOn;
            if (!GameConfig.soundOn) {
                game.stopMusic(3);
            }
        } else if (action == 0 || action == 1) {
            showHand = true;
            handX = 2.0f * x / game.screenWidth - 1.0f;
            handY = 1.0f - 2.0f * y / game.screenHeight;
            if (action == 0 && !clicked) {
                clicked = popAt(x, y);
            } else if (action == 1 && !dragged) {
                dragged = popAt(x, y);
            }
        }
    }

    /** Pops the live balloon drawn under (x, y); false when there is none. */
    private boolean popAt(int x, int y) {
        for (int i = 0; i < game.balloon.length; i++) {
            Balloon b = game.balloon[i];
            if (b.alive) {
                Tile tile = game.board[b.column];
                Image[] sizes = game.balloonImages[b.sprite];
                if (hit(sizes[(int) b.growth % sizes.length], screenX(tile.x + posX1), screenY(tile.y + posY1), x, y)) {
                    b.update(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works as GameCanvas.handleCommand does for the main menu: a press selects the item under
     * it, a release on the same item acts, UP and DOWN move the selection round the items and
     * FIRE acts on the selected one.
     */
    private void menu(int action, int x, int y) {
        int count = itemCount();
        int item = game.selectedItem;
        if (action == 0) {
            game.selectedItem = 0;
            for (int i = 1; i <= count; i++) {
                if (onItem(i, x, y)) {
                    game.selectedItem = i;
                }
            }
        } else if (action == 2) {
            game.selectedItem = 0;
            if (item != 0 && onItem(item, x, y)) {
                choose(item);
            }
        } else if (action == 4) {
            if (x == Canvas.UP) {
                game.selectedItem = item <= 1 ? count : item - 1;
            } else if (x == Canvas.DOWN) {
                game.selectedItem = item >= count ? 1 : item + 1;
            } else if (x == Canvas.FIRE && item != 0) {
                choose(item);
            }
        }
    }

    /** How many items the current screen has; 0 for a screen that is no menu. */
    private int itemCount() {
        switch (GameConfig.screen) {
            case 6:
                return 4;
            case 4:
                return 3;
            case 2:
                return 2;
            case 3:
            case 5:
            case 13:
                return 1;
            default:
                return 0;
        }
    }

    /** Whether (x, y) lies on item i of the current screen, where paint draws it. */
    private boolean onItem(int i, int x, int y) {
        switch (GameConfig.screen) {
            case 6:
                if (i == 1) {
                    return hit(game.genericImage, screenX(posX1), screenY(0.24f + posY1), x, y);
                } else if (i == 2) {
                    return hit(game.arcadeImage, screenX(posX3), screenY(-0.03f + posY3), x, y);
                } else if (i == 3) {
                    return hit(game.timezoneImage, screenX(posX2), screenY(-0.3f + posY2), x, y);
                }
                return hit(game.backImage, screenX(0.75f + posX2), screenY(-0.85f + posY2), x, y);
            case 3:
                return hit(game.backImage, screenX(0.75f + posX2), screenY(-0.85f + posY2), x, y);
            case 4:
                if (i == 1) {
                    return hit(game.continueImage, screenX(0.8f), screenY(0.5f), x, y);
                } else if (i == 2) {
                    return hit(game.replayImage, screenX(0.8f), screenY(0.0f), x, y);
                }
                return hit(game.menuImage, screenX(0.8f), screenY(-0.5f), x, y);
            case 2:
                if (i == 1) {
                    return hit(game.replayImage, screenX(0.8f), screenY(0.25f), x, y);
                }
                return hit(game.menuImage, screenX(0.8f), screenY(-0.25f), x, y);
            default:
                // help and about: back sits flush in the bottom-right corner
                Image back = game.backImage;
                return hit(back, game.screenWidth - back.getWidth() / 2, game.screenHeight - back.getHeight() / 2, x, y);
        }
    }

    /** Acts on item i of the current screen. */
    private void choose(int i) {
        switch (GameConfig.screen) {
            case 6:
                if (i == 4) {
                    toMenu();
                } else {
                    start(9 + i);
                }
                break;
            case 4:
                if (i == 1) {
                    GameConfig.screen = GameConfig.homeScreen;
                    game.selectedItem = 0;
                } else if (i == 2) {
                    start(GameConfig.homeScreen);
                } else {
                    toMenu();
                }
                break;
            case 2:
                if (i == 1) {
                    start(GameConfig.homeScreen);
                } else {
                    toMenu();
                }
                break;
            default:
                toMenu();
                break;
        }
    }

    /** A new game in mode 10, 11 or 12. */
    private void start(int mode) {
        GameConfig.screen = mode;
        game.resetGame();
        reset();
    }

    private void toMenu() {
        GameConfig.screen = 1;
        game.selectedItem = 0;
        game.stopMusic(3);
        reset();
    }
}
