/**
 * The bonus that rises from the tenth pop of a streak, in normalised coordinates. bonus is the
 * score it adds when it bursts and number the value drawn on it.
 */
public final class Launcher {

    float x, y, vx, vy, ay;
    int age, bonus, number;
    boolean active;

    final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
