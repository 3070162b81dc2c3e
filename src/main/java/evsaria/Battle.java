package evsaria;

import java.util.Timer;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The battle screen: the units on the map, the cursor, the commands of the selected unit, and what
 * follows from them.
 */
public class Battle extends Canvas
{

    /**
     * The unit table by id: name, attack, defense and skill rates, soldier type. Ids 0 to 9 are the
     * player's officers, 0 to 2 with sprites of their own; the rest are enemy troops.
     */
    static final UnitData[] unitData = {
        new UnitData("林风", 10, 5, 8, 0),
        new UnitData("苏岩", 12, 3, 8, 1),
        new UnitData("韩青", 3, 5, 15, 3),
        new UnitData("周野", 8, 8, 8, 0),
        new UnitData("陆川", 10, 4, 8, 1),
        new UnitData("秦石", 6, 6, 10, 2),
        new UnitData("白羽", 8, 4, 10, 2),
        new UnitData("江河", 2, 4, 14, 3),
        new UnitData("宋远", 5, 10, 8, 0),
        new UnitData("叶寒", 6, 6, 12, 4),
        new UnitData("山贼", 5, 0, 6, 0),
        new UnitData("叛军骑兵", 8, 2, 6, 1),
        new UnitData("弓手", 4, 2, 8, 2),
        new UnitData("妖道", 2, 2, 12, 3),
    };
    /** The officers keep their level and experience in their own rows of the table. */
    static final UnitData[] officerData = unitData;
    /** Id, level, column, row and behavior of each unit at the start; 255 is the player's. */
    static final int[][] deployment = {
        {0, 3, 2, 9, 255}, {1, 3, 4, 9, 255}, {2, 2, 3, 10, 255}, {5, 2, 5, 10, 255}, {9, 2, 1, 10, 255},
        {10, 2, 2, 2, 100}, {11, 3, 4, 1, 100}, {12, 2, 5, 2, 100}, {13, 3, 3, 1, 100}, {10, 3, 6, 1, 100},
    };
    static final int MAP_ROWS = 12;

    static Animation animation;
    static SoldierUnit defeatedUnit = null;
    static SoldierUnit levelUpUnit = null;
    static SoldierUnit levelChangeUnit = null;
    static final Vector units = new Vector();
    static SoldierUnit selectedUnit = null;
    static boolean showDetails = false;
    final int mapCols;

    public Battle() {
        Viewport.width = getWidth();
        Viewport.height = getHeight();
        mapCols = Viewport.width / MapObject.TILE_SIZE;
        SoldierUnit.loadSprites();
        Icons.load();
        for (int i = 0; i < deployment.length; i++) {
            int[] unit = deployment[i];
            units.addElement(new SoldierUnit((byte) unit[0], unit[1], unit[2], unit[3], unit[4]));
        }
        MapCursor.instance.setPosition(deployment[0][2], deployment[0][3]);
        MapCursor.instance.move(0, 0, mapCols, MAP_ROWS);
        animation = new Animation(this);
        new Timer().schedule(animation, Animation.PERIOD, Animation.PERIOD);
    }

    /** Takes a defeated unit off the battle. */
    static void onDefeated(SoldierUnit unit) {
        units.removeElement(unit);
        if (unit == selectedUnit) {
            select(null);
        }
    }

    static SoldierUnit unitAt(int col, int row) {
        for (int i = 0; i < units.size(); i++) {
            SoldierUnit unit = (SoldierUnit) units.elementAt(i);
            if (unit.gridCol == col && unit.gridRow == row) {
                return unit;
            }
        }
        return null;
    }

    private static void select(SoldierUnit unit) {
        if (selectedUnit != null) {
            selectedUnit.selected = false;
        }
        selectedUnit = unit;
        if (unit != null) {
            unit.selected = true;
        }
    }

    protected void keyPressed(int keyCode) {
        MapCursor cursor = MapCursor.instance;
        SoldierUnit target = unitAt(cursor.gridCol, cursor.gridRow);
        SoldierUnit actor = selectedUnit;
        if (keyCode == KEY_POUND) {
            endTurn();
        } else if (keyCode == KEY_NUM0) {
            showDetails = !showDetails;
        } else if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM8) {
            // 1 to 5 act on the unit under the cursor, 6 to 8 on the selected unit itself.
            if (actor == null || (keyCode <= KEY_NUM5 && target == null)) {
                return;
            }
            switch (keyCode) {
                case KEY_NUM1 : actor.attackTarget(target); break;
                case KEY_NUM2 : actor.chargeTarget(target); break;
                case KEY_NUM3 : actor.skillStrike(target); break;
                case KEY_NUM4 : actor.heal(target); break;
                case KEY_NUM5 : actor.applyBuff(target); break;
                case KEY_NUM6 : actor.enterOffense(); break;
                case KEY_NUM7 : actor.enterDefense(); break;
                default : actor.recover();
            }
            handOn(actor);
        } else {
            switch (getGameAction(keyCode)) {
                case UP : cursor.move(0, -1, mapCols, MAP_ROWS); break;
                case DOWN : cursor.move(0, 1, mapCols, MAP_ROWS); break;
                case LEFT : cursor.move(-1, 0, mapCols, MAP_ROWS); break;
                case RIGHT : cursor.move(1, 0, mapCols, MAP_ROWS); break;
                case FIRE : select(target); break;
            }
        }
        repaint();
    }

    /**
     * Carries out the level changes that the actor's action flagged, and stores an officer's level
     * and experience back in officerData.
     */
    private static void handOn(SoldierUnit actor) {
        if (levelUpUnit != null) {
            levelUpUnit.initLevel(levelUpUnit.soldierType, levelUpUnit.level + 1);
            levelUpUnit = null;
        }
        if (levelChangeUnit != null) {
            levelChangeUnit.initLevel(levelChangeUnit.soldierType, levelChangeUnit.level);
            levelChangeUnit = null;
        }
        if (actor.unitId < 10) {
            officerData[actor.unitId].level = actor.level;
            officerData[actor.unitId].experience = actor.experience;
        }
    }

    /** Counts down each unit's status turns, and ends the status when they run out. */
    private static void endTurn() {
        for (int i = 0; i < units.size(); i++) {
            SoldierUnit unit = (SoldierUnit) units.elementAt(i);
            if (unit.statusTurns > 0 && --unit.statusTurns == 0) {
                unit.status = 0;
            }
        }
    }

    protected void paint(Graphics graphics) {
        Viewport.reset(graphics);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Viewport.width, Viewport.height);
        Globals.mapView.applyOrigin(graphics);
        Tile tile = Globals.tile;
        for (int row = 0; row < MAP_ROWS; row++) {
            for (int col = 0; col < mapCols; col++) {
                tile.setCell(col, row);
                graphics.setColor(((col + row) & 1) == 0 ? 0x5A9A48 : 0x68A856);
                graphics.fillRect(tile.x, tile.y, tile.size, tile.size);
            }
        }
        for (int i = 0; i < units.size(); i++) {
            ((SoldierUnit) units.elementAt(i)).drawUnit(graphics);
        }

        MapCursor cursor = MapCursor.instance;
        Globals.mapView.applyOrigin(graphics);
        graphics.setColor(0xFFFFFF);
        graphics.drawRect(cursor.x, cursor.y, cursor.size - 1, cursor.size - 1);
        SoldierUnit unit = unitAt(cursor.gridCol, cursor.gridRow);
        if (unit != null) {
            unit.drawStatusBars(graphics);
            if (showDetails) {
                unit.drawDetails(graphics);
            }
        }
    }
}
