package evsaria;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image of frames side by side, all of one width.
 */
final class SpriteSheet
{

    private final Image image;
    private int frameWidth;

    SpriteSheet(Image image) {
        this.image = image;
        frameWidth = image.getWidth();
    }

    void setFrameCount(int count) {
        frameWidth = image.getWidth() / count;
    }

    /** Draws frame index with its top-left at the origin. */
    void drawFrame(Graphics graphics, int index) {
        graphics.drawRegion(image, index * frameWidth, 0, frameWidth, image.getHeight(), Sprite.TRANS_NONE,
                0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
