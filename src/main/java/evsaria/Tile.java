package evsaria;

/**
 * A cell of the map, placed by setCell: the battle screen draws the ground through it, and offset
 * is the margin that centres a 20-pixel object in it.
 */
final class Tile extends MapObject
{

    final int offset = (TILE_SIZE - 20) / 2;

    void setCell(int col, int row) {
        setPosition(col, row);
    }
}
