/*
 * Shared objects: the small system font and its line height, one random source, the one Tile that
 * paint reuses for each cell, and the map's view.
 */
package evsaria;

import java.util.Random;
import javax.microedition.lcdui.Font;

final class Globals
{

    static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static final int fontHeight = font.getHeight();
    static final Random random = new Random();
    static final Tile tile = new Tile();
    static final Viewport mapView = new Viewport();
}
