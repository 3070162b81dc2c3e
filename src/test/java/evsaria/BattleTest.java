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
        // Officer 5 is placed at level 2: type 2 gains attack 1, defense 1, hp 12 and range 2,
        // then its rates add 6 percent.
        SoldierUnit officer = moveTo(5, 10);
        assertEquals("秦石", officer.name);
        assertTrue(officer.friendly);
        assertEquals(2, officer.level);
        assertEquals(22, officer.attack);
        assertEquals(22, officer.defense);
        assertEquals(112, officer.maxHp);
        assertEquals(2, officer.attackRange);
        assertEquals(3 * 2, officer.spriteIndex);
        assertEquals(2, Battle.officerData[5].level);
        assertEquals(0x34, moveTo(2, 9).spriteIndex);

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

    @Test
    public void commandsOfTheSelectedUnit() {
        SoldierUnit actor = moveTo(2, 9);
        pressAction(Canvas.FIRE);
        assertTrue(actor.selected);

        SoldierUnit target = moveTo(5, 2);
        int hp = target.hp;
        press(Canvas.KEY_NUM1);
        assertTrue(target.hp < hp);
        hp = target.hp;
        press(Canvas.KEY_NUM2);
        assertTrue(target.hp < hp);
        assertEquals(4, target.status);
        hp = target.hp;
        press(Canvas.KEY_NUM3);
        assertEquals(hp - actor.skill, target.hp);
        hp = target.hp;
        press(Canvas.KEY_NUM4);
        // A level 3 healer heals 24 percent.
        assertEquals(hp + target.maxHp * 24 / 100, target.hp);
        press(Canvas.KEY_NUM5);
        assertEquals(1, target.status);
        assertEquals(2, target.statusTurns);
        // Three hits and a heal gave 9 experience, stored for the officer.
        assertEquals(9, actor.experience);
        assertEquals(9, Battle.officerData[0].experience);

        int attack = actor.attack;
        press(Canvas.KEY_NUM6);
        assertEquals(2, actor.status);
        assertEquals(attack * 12 / 10, actor.attack);
        int defense = actor.defense;
        press(Canvas.KEY_NUM7);
        assertEquals(3, actor.status);
        assertEquals(defense * 13 / 10, actor.defense);
        actor.hp = 1;
        press(Canvas.KEY_NUM8);
        assertEquals(1 + actor.maxHp / 5, actor.hp);

        pressAction(Canvas.FIRE);
        assertTrue(target.selected);
        assertFalse(actor.selected);
        // With no unit under the cursor, FIRE selects none, and a command does nothing.
        moveTo(0, 6);
        press(Canvas.KEY_NUM1);
        pressAction(Canvas.FIRE);
        assertFalse(target.selected);
        target.hp = 1;
        press(Canvas.KEY_NUM8);
        assertEquals(1, target.hp);
    }

    @Test
    public void zeroShowsAndHidesTheDetails() {
        moveTo(5, 10);
        int x = SoldierUnit.detailX + SoldierUnit.detailWidth - 4;
        int y = SoldierUnit.detailY + SoldierUnit.detailHeight - 4;
        press(Canvas.KEY_NUM0);
        assertEquals(SoldierUnit.panelColor & 0xFFFFFF, pixel(screen(), x, y));
        press(Canvas.KEY_NUM0);
        assertNotEquals(SoldierUnit.panelColor & 0xFFFFFF, pixel(screen(), x, y));
    }

    @Test
    public void poundCountsDownTheStatusTurns() {
        SoldierUnit buffed = moveTo(3, 1);
        buffed.status = 1;
        buffed.statusTurns = 2;
        SoldierUnit plain = moveTo(4, 1);
        press(Canvas.KEY_POUND);
        assertEquals(1, buffed.statusTurns);
        assertEquals(1, buffed.status);
        press(Canvas.KEY_POUND);
        assertEquals(0, buffed.statusTurns);
        assertEquals(0, buffed.status);
        assertEquals(0, plain.statusTurns);
    }

    @Test
    public void levelChangesAreHandedOnAndKeptForTheOfficer() {
        // Officer 1, type 1 at level 3, heals itself for 3 experience, which passes 99.
        SoldierUnit officer = moveTo(4, 9);
        pressAction(Canvas.FIRE);
        officer.experience = 98;
        press(Canvas.KEY_NUM4);
        assertNull(Battle.levelUpUnit);
        assertEquals(4, officer.level);
        assertEquals(1, officer.experience);
        assertEquals(136, officer.maxHp);
        SoldierUnit resumed = new SoldierUnit((byte) 1, 1, 0, 0, 255);
        assertEquals(4, resumed.level);
        assertEquals(1, resumed.experience);

        // Officer 9, type 4 at level 2, loses a level on any gain, and is levelled anew: the
        // attack that its offense stance raised is back to 20 plus its 6 percent.
        SoldierUnit typeFour = moveTo(1, 10);
        pressAction(Canvas.FIRE);
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM4);
        assertNull(Battle.levelChangeUnit);
        assertEquals(1, typeFour.level);
        assertEquals(21, typeFour.attack);
        assertEquals(1, Battle.officerData[9].level);
    }

    @Test
    public void aDefeatedUnitLeavesTheBattle() {
        SoldierUnit bandit = moveTo(2, 2);
        pressAction(Canvas.FIRE);
        bandit.hp = 1;
        press(Canvas.KEY_NUM1);
        assertEquals(0, bandit.hp);
        assertFalse(Battle.units.contains(bandit));
        assertNull(Battle.unitAt(2, 2));
        assertNull(Battle.selectedUnit);
    }
}
