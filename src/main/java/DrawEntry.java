/**
 * One balloon in paint's draw list, ordered by its cell number.
 */
public final class DrawEntry {

    int order;
    float frame;
    float x, y;
    int sprite, number;

    DrawEntry(int order, float frame, float x, float y, int sprite, int number) {
        this.order = order;
        this.frame = frame;
        this.x = x;
        this.y = y;
        this.sprite = sprite;
        this.number = number;
    }

    final void copyFrom(DrawEntry e) {
        order = e.order;
        frame = e.frame;
        x = e.x;
        y = e.y;
        sprite = e.sprite;
        number = e.number;
    }
}
