package evsaria;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game as a MIDlet in the emulator without a window, and plays it through the battle
 * screen's own key handling. The animation timer is stopped, so that only the test moves the game.
 */
public class BattleTest
{

    static Battle battle;

    @BeforeClass
    public static synchronized void start() throws InterruptedException {
        if (battle == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", GameMIDlet.class.getName()});
            // The MIDlet's setCurrent takes effect on the emulator's event thread.
            Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
            for (int i = 0; i < 100 && display.getCurrent() == null; i++) {
                Thread.sleep(50);
            }
            battle = (Battle) display.getCurrent();
            Battle.animation.cancel();
        }
    }

    static void press(int keyCode) {
        battle.keyPressed(keyCode);
    }

    static void pressAction(int gameAction) {
        press(battle.getKeyCode(gameAction));
    }

    /** Moves the cursor with the arrow keys, and returns the unit under it. */
    static SoldierUnit moveTo(int col, int row) {
        MapCursor cursor = MapCursor.instance;
        while (cursor.gridCol != col) {
            pressAction(cursor.gridCol < col ? Canvas.RIGHT : Canvas.LEFT);
        }
        while (cursor.gridRow != row) {
            pressAction(cursor.gridRow < row ? Canvas.DOWN : Canvas.UP);
        }
        return Battle.unitAt(col, row);
    }

    static int[] screen() {
        battle.serviceRepaints();
        Image image = Image.createImage(Viewport.width, Viewport.height);
        battle.paint(image.getGraphics());
        int[] pixels = new int[Viewport.width * Viewport.height];
        image.getRGB(pixels, 0, Viewport.width, 0, 0, Viewport.width, Viewport.height);
        return pixels;
    }

    static int pixel(int[] screen, int x, int y) {
        return screen[y * Viewport.width + x] & 0xFFFFFF;
    }

    @Test
    public void unitsComeFromTheTableAtTheirLevel() {
        // Officer 0 is placed at level 3: type 0 gains attack 1, defense 2 and hp 15 a level,
        // then its rates add 10 and 5 percent.
        SoldierUnit officer = moveTo(2, 9);
        assertEquals("林风", officer.name);
        assertTrue(officer.friendly);
        assertEquals(3, officer.level);
        assertEquals(24, officer.attack);
        assertEquals(25, officer.defense);
        assertEquals(130, officer.maxHp);
        assertEquals(0x34, officer.spriteIndex);
        assertEquals(3, Battle.officerData[0].level);

        SoldierUnit enemy = moveTo(6, 1);
        assertEquals("山贼", enemy.name);
        assertFalse(enemy.friendly);
        assertEquals(3, enemy.level);
        assertEquals(2 * 2 + 0x1A, enemy.spriteIndex);

        // An officer's stored level wins over the level it is placed at.
        Battle.officerData[3].level = 6;
        assertEquals(6, new SoldierUnit((byte) 3, 2, 0, 0, 255).level);
    }

    @Test
    public void statusPanelShowsTheUnitUnderTheCursorAwayFromIt() {
        SoldierUnit officer = moveTo(3, 10);
        officer.hp = officer.maxHp / 2;
        officer.experience = 50;
        int[] top = screen();
        assertEquals(SoldierUnit.panelColor & 0xFFFFFF, pixel(top, 80, 3));
        boolean nameDrawn = false;
        for (int x = 4; x < 30; x++) {
            nameDrawn |= pixel(top, x, 10) != (SoldierUnit.panelColor & 0xFFFFFF);
        }
        assertTrue(nameDrawn);
        // Half the hp and experience fill half of each 81-pixel bar.
        int hpY = 4 + Globals.fontHeight + 2 + 2;
        assertEquals(SoldierUnit.hpBarColor & 0xFFFFFF, pixel(top, 4 + 30, hpY));
        assertEquals(SoldierUnit.hpBarBackColor & 0xFFFFFF, pixel(top, 4 + 60, hpY));
        assertEquals(SoldierUnit.expBarColor & 0xFFFFFF, pixel(top, 4 + 30, hpY + 6));
        assertEquals(SoldierUnit.expBarBackColor & 0xFFFFFF, pixel(top, 4 + 60, hpY + 6));

        // Moving up scrolls the map, so the cursor is in the top row shown: the panel moves to the
        // bottom.
        moveTo(5, 2);
        assertEquals(2, Globals.mapView.topRow);
        int[] bottom = screen();
        assertEquals(SoldierUnit.panelColor & 0xFFFFFF, pixel(bottom, 86, Viewport.height - 20));
        assertNotEquals(SoldierUnit.panelColor & 0xFFFFFF, pixel(bottom, 80, 3));

        // Off the units there is no panel.
        moveTo(0, 6);
        assertNotEquals(SoldierUnit.panelColor & 0xFFFFFF, pixel(screen(), 80, 3));
    }
}
