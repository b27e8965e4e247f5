/*
 * Checks pause through the canvas's private fields: a right softkey press sets the paused flag,
 * and while paused neither a due step nor a left move shifts the falling column; a second press
 * clears the flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each right softkey press toggles pause; nothing falls while paused. */
public class PauseTest {
    @Test
    public void eachRightSoftkeyPressTogglesAPauseThatStopsTheFall() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        Jewel[] falling = (Jewel[]) Game.get(canvas, "fallingColumn");
        Game.key(Game.RIGHT_SOFT);
        assertTrue((Boolean) Game.get(canvas, "paused"));
        int y = falling[2].y;
        Game.set(canvas, "moveCounter", 1500L);
        Game.sleep(300);
        Game.key(Game.LEFT);
        assertEquals(y, falling[2].y);
        Game.key(Game.RIGHT_SOFT);
        assertFalse((Boolean) Game.get(canvas, "paused"));
        // Once resumed, the column should take one step of 17 pixels, the same step PlayTest sees
        // from y -15 to 2 to 19.
        Game.await("the next step", 1000, () -> falling[2].y == y + 17);
    }
}
