package evsaria;

/**
 * The cursor that the player moves over the map with the arrow keys.
 */
final class MapCursor extends MapObject
{

    static final MapCursor instance = new MapCursor();

    /**
     * Moves the cursor by one cell, kept on a map of cols by rows cells, and scrolls the map view so
     * that its row is shown.
     */
    void move(int dCol, int dRow, int cols, int rows) {
        gridCol = Math.max(0, Math.min(cols - 1, gridCol + dCol));
        gridRow = Math.max(0, Math.min(rows - 1, gridRow + dRow));
        int shownRows = Viewport.height / TILE_SIZE;
        Globals.mapView.topRow = Math.max(Math.min(Globals.mapView.topRow, gridRow), gridRow - shownRows + 1);
    }
}
