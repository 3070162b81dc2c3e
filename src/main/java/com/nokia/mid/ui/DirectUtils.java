package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class DirectUtils {
    public static DirectGraphics getDirectGraphics (Graphics graphics) {
        return new DirectGraphicsImplemented (graphics);
    }
    /**
     * Decodes the bytes, then copies them onto a new blank image of the same size, so the returned
     * image is mutable and can be drawn on.
     */
    public static Image createImage (byte[] imageData, int imageOffset, int imageLength) {
        Image i2 = Image.createImage (imageData, imageOffset, imageLength);
        Image i = Image.createImage (i2.getWidth(), i2.getHeight());
        Graphics g = i.getGraphics();
        // 16 | 4 is TOP | LEFT, so the copy lands at the origin.
        g.drawImage (i2, 0, 0, 16 | 4);
        return i;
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
