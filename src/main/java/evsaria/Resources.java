package evsaria;

import java.io.IOException;
import javax.microedition.lcdui.Image;

final class Resources
{

    /**
     * Loads an image resource as a one-frame sheet, turning a failed read into an unchecked
     * exception that names the path.
     */
    static SpriteSheet loadSpriteSheet(String path) {
        try {
            return new SpriteSheet(Image.createImage(path));
        } catch (IOException e) {
            throw new RuntimeException(path + ": " + e);
        }
    }
}
