/**
 * One piece of the burst launcher, in normalised coordinates.
 */
public final class Particle {

    float x, y, vx, vy, gravity;

    final void start(float x, float y, float vx, float vy) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        gravity = 0.0f;
    }
}
