/**
 * One star of the star effect, in pixels. It is drawn while it is on screen with life left.
 */
public final class Debris {

    float x, y, vx, vy, life;
    int frame;

    /** One frame: moves by its speed, steps round the twelve star images and loses life. */
    final void update() {
        x += vx;
        y += vy;
        frame = (frame + 1) % 12;
        life -= 1.0f;
    }
}
