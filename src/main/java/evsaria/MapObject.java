package evsaria;

/**
 * Something on the battle map: the cell it stands on, and the pixel position on the map that it is
 * drawn at, which animate moves toward that cell.
 */
public class MapObject
{

    static final int TILE_SIZE = 22;
    /** Pixels moved by one animate call. */
    static final int STEP = 4;
    int size = TILE_SIZE;
    int x;
    int y;
    int gridCol;
    int gridRow;

    public final void setPosition(int col, int row) {
        gridCol = col;
        gridRow = row;
        x = col * TILE_SIZE;
        y = row * TILE_SIZE;
    }

    public final void animate() {
        x = approach(x, gridCol * TILE_SIZE);
        y = approach(y, gridRow * TILE_SIZE);
    }

    private static int approach(int from, int to) {
        return from < to ? Math.min(from + STEP, to) : Math.max(from - STEP, to);
    }
}
