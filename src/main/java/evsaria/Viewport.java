package evsaria;

import javax.microedition.lcdui.Graphics;

/**
 * The screen, of width by height pixels, and a view of the map on it whose first row shown is
 * topRow.
 */
final class Viewport
{

    static int width;
    static int height;
    int topRow;

    /** Moves the origin back to the screen's top-left. */
    static void reset(Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    }

    /** Moves the origin to the map's top-left on screen, wherever it was before. */
    void applyOrigin(Graphics graphics) {
        reset(graphics);
        graphics.translate(0, -topRow * MapObject.TILE_SIZE);
    }
}
