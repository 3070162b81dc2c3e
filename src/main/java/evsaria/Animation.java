package evsaria;

import java.util.TimerTask;

/**
 * The battle screen's timer. Each run ticks the units, moves the cursor and repaints; frame is 0
 * and 1 in turn, four times a second.
 */
final class Animation extends TimerTask
{

    static final int PERIOD = 50;
    int frame = 0;
    private int ticks = 0;
    private final Battle battle;

    Animation(Battle battle) {
        this.battle = battle;
    }

    public void run() {
        frame = ++ticks / 5 % 2;
        // Holds off Battle.onDefeated, which removes units, until every unit has ticked.
        synchronized (Battle.units) {
            for (int i = 0; i < Battle.units.size(); i++) {
                ((SoldierUnit) Battle.units.elementAt(i)).tick();
            }
        }
        MapCursor.instance.animate();
        battle.repaint();
    }
}
