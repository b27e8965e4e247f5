/*
 * Checks level progress by seeding level and score through reflection and forcing one timed step
 * at a time.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Level x 30 points completes a level; the next is 20 ms faster; 50 is the last. */
public class LevelTest {
    @Test
    public void levelTimesThirtyPointsStartsAFasterLevel() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(1);
        // At level 1, 29 points stay in play; 30 reaches 1 x 30, so the banner (9) runs, and state
        // 6 then shows level 2 with the delay 20 below difficulty row 1's 800, and the score kept.
        Game.set(canvas, "score", 29);
        Game.step(canvas);
        assertEquals(7, JewelCanvas.screenState);
        Game.set(canvas, "score", 30);
        Game.step(canvas);
        assertEquals(9, JewelCanvas.screenState);
        Game.awaitState(6, 4000);
        assertEquals(2, Game.get(canvas, "level"));
        assertEquals(780, Game.get(canvas, "moveDelay"));
        assertEquals(30, Game.score(canvas));
        Game.awaitState(7, 4000);
    }

    @Test
    public void afterLevelFiftyTheWinBannerLeadsToHelp() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        // Level 50 with 1500 = 50 x 30 points completes the last level, so the banner leads on to
        // help (11).
        Game.set(canvas, "level", 50);
        Game.set(canvas, "score", 1500);
        Game.step(canvas);
        assertEquals(9, JewelCanvas.screenState);
        Game.awaitState(11, 4000);
    }
}
