/**
 * One balloon in paint's draw list, ordered by its cell number.
 */
public final class DrawEntry {

    int order;
    float frame;
    float x, y;
    int row, variant;

    DrawEntry(int order, float frame, float x, float y, int row, int variant) {
        this.order = order;
        this.frame = frame;
        this.x = x;
        this.y = y;
        this.row = row;
        this.variant = variant;
    }

    final void copyFrom(DrawEntry e) {
        order = e.order;
        frame = e.frame;
        x = e.x;
        y = e.y;
        row = e.row;
        variant = e.variant;
    }
}
