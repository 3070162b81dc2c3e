package evsaria;

/**
 * The icon sheet: 20 x 20 frames, of which a unit shows 2 when selected and 13 to 16 for its status.
 */
final class Icons
{

    static final int FRAME_COUNT = 17;
    static SpriteSheet sheet;

    static void load() {
        sheet = Resources.loadSpriteSheet("/icons.png");
        sheet.setFrameCount(FRAME_COUNT);
    }
}
