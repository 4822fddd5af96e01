/**
 * One cell of the play grid: its normalised centre, its cell number and whether it is in use.
 */
public final class Tile {

    float x, y;
    int index;
    boolean marked;

    final void place(float x, float y, int index, boolean marked) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.marked = marked;
    }
}
