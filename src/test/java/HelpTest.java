/*
 * Checks both ways into help (state 11). From the title, fire is ignored and only the right
 * softkey leaves it. Reached through the level-50 win during play, any key returns to play.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The help screen. */
public class HelpTest {
    @Test
    public void theRightSoftkeyLeavesHelpForTheTitle() {
        Game.toTitle("Ann");
        Game.keys(Game.UP, Game.UP, Game.FIRE);
        assertEquals(11, JewelCanvas.screenState);
        Game.key(Game.FIRE);
        assertEquals(11, JewelCanvas.screenState);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
    }

    @Test
    public void duringAGameAnyKeyGoesBackToPlay() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        // Score 1500 at level 50 is 50 x 30, so the forced step wins; notifyTimer is run down so
        // the win banner gives way to help.
        Game.keys(Game.LEFT_SOFT, Game.FIRE);
        Game.set(canvas, "level", 50);
        Game.set(canvas, "score", 1500);
        Game.step(canvas);
        Game.set(canvas, "notifyTimer", 3000L);
        Game.awaitState(11, 2000);
        Game.key(Game.DOWN);
        assertEquals(7, JewelCanvas.screenState);
    }
}
