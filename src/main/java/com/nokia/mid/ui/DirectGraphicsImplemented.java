package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Part of the game's own Nokia UI shim: the DirectGraphics made for a Graphics. As its type has no
 * members, it needs nothing of that Graphics.
 */
class DirectGraphicsImplemented implements DirectGraphics {
    DirectGraphicsImplemented (Graphics graphics) {
    }
}
