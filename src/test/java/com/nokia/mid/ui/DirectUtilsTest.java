/*
 * Checks the Nokia DirectUtils shim: an image filled with one colour, a mutable image decoded from
 * PNG bytes, and a DirectGraphics for a Graphics, all run inside the emulator.
 */
package com.nokia.mid.ui;

import static org.junit.Assert.*;

import evsaria.BattleTest;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class DirectUtilsTest
{

    @BeforeClass
    public static void start() throws InterruptedException {
        // BattleTest.start boots the emulator only once, so these tests share it with the battle
        // tests.
        BattleTest.start();
    }

    static int[] pixels(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // With the scan length equal to the width, the pixels come row by row, left to right.
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    @Test
    public void createImageFillsEveryPixelWithTheColor() {
        int[] pixels = pixels(DirectUtils.createImage(4, 3, 0x336699));
        for (int i = 0; i < pixels.length; i++) {
            // The mask drops the alpha byte, so only the colour is compared.
            assertEquals("pixel " + i, 0x336699, pixels[i] & 0xFFFFFF);
        }
    }

    @Test
    public void createImageFromBytesGivesAMutableCopy() throws IOException {
        BufferedImage source = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        source.setRGB(1, 1, 0xCC2211);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);
        byte[] data = png.toByteArray();

        Image image = DirectUtils.createImage(data, 0, data.length);
        assertTrue(image.isMutable());
        int[] pixels = pixels(image);
        // In the 2 x 2 image, index 0 is the unset top-left pixel, still black, and index 3 is row
        // 1, column 1, the pixel set in the source.
        assertEquals(0x000000, pixels[0] & 0xFFFFFF);
        assertEquals(0xCC2211, pixels[3] & 0xFFFFFF);
    }

    @Test
    public void getDirectGraphicsGivesOneForAGraphics() {
        assertNotNull(DirectUtils.getDirectGraphics(Image.createImage(1, 1).getGraphics()));
    }
}
