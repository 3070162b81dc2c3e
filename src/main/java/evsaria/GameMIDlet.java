/*
 * Builds the battle screen on the first startApp and shows it on each start; destroyApp stops the
 * battle's animation timer.
 */
package evsaria;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game on the battle screen.
 */
public class GameMIDlet extends MIDlet
{

    private Battle battle = null;

    protected void startApp() {
        // A resumed MIDlet gets startApp again; making a second Battle would add the deployment's
        // units to the static list again and start another timer.
        if (battle == null) {
            battle = new Battle();
        }
        Display.getDisplay(this).setCurrent(battle);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Battle.animation.cancel();
    }
}
