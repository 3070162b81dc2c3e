/*
 * Supplies static helpers that wrap a Graphics in a DirectGraphics object and build mutable
 * images. One helper redraws decoded image bytes onto a blank image of the same size, and the
 * other fills a new image with one color.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class DirectUtils {
    public static DirectGraphics getDirectGraphics (Graphics graphics) {
        return new DirectGraphicsImplemented (graphics);
    }
    /**
     * Image.createImage on bytes returns an immutable image, so it is copied onto a blank image of
     * the same size to give a result whose getGraphics can be drawn on.
     */
    public static Image createImage (byte[] imageData, int imageOffset, int imageLength) {
        Image decoded = Image.createImage (imageData, imageOffset, imageLength);
        Image image = Image.createImage (decoded.getWidth(), decoded.getHeight());
        Graphics g = image.getGraphics();
        g.drawImage (decoded, 0, 0, Graphics.TOP | Graphics.LEFT);
        return image;
    }
    
    public static Image createImage (int width, int height, int color) {
        Image i = Image.createImage (width, height);
        Graphics gr = i.getGraphics();
        int oldc = gr.getColor();
        gr.setColor (color);
        gr.fillRect (0, 0, width, height);
        gr.setColor (oldc);
        return i;
    }
}
