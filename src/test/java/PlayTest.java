/*
 * Starts a game from the title with two fire presses, checks that the level banner (state 6) stays
 * over 2.5 seconds before play (state 7), then drives the falling column with keys and timed
 * steps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The level banner, then a column that falls, moves, rotates and drops. */
public class PlayTest {
    @Test
    public void theColumnFallsMovesRotatesAndDrops() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.keys(Game.FIRE, Game.FIRE);
        assertEquals(6, JewelCanvas.screenState);
        long banner = System.currentTimeMillis();
        Game.awaitState(7, 5000);
        assertTrue(System.currentTimeMillis() - banner > 2500);

        Jewel[] falling = (Jewel[]) Game.get(canvas, "fallingColumn");
        Game.key(Game.DOWN);
        // Down has no effect until the column has taken its first timed step from y -15.
        assertEquals("no drop before a timed step", -15, falling[2].y);
        Game.step(canvas);
        assertEquals(2, falling[2].y);
        assertEquals(6 + 51, falling[2].x);
        Game.key(Game.DOWN);
        assertEquals(19, falling[2].y);

        // Columns lie 17 pixels apart past a 6-pixel margin: one left move takes x from 6 + 51 to
        // 6 + 34, and two right moves take it to 6 + 68.
        Game.key(Game.LEFT);
        assertEquals(6 + 34, falling[0].x);
        Game.keys(Game.RIGHT, Game.RIGHT);
        assertEquals(6 + 68, falling[2].x);

        int top = falling[0].getType(), middle = falling[1].getType(), bottom = falling[2].getType();
        // Up moves each type one slot toward the top and the top type to the bottom, and fire
        // rotates the same way, so after both the old bottom type is on top.
        Game.key(Game.UP);
        assertEquals(middle, falling[0].getType());
        assertEquals(bottom, falling[1].getType());
        assertEquals(top, falling[2].getType());
        Game.key(Game.FIRE);
        assertEquals(bottom, falling[0].getType());

        Jewel[] next = (Jewel[]) Game.get(canvas, "nextColumn");
        int[] shown = {next[0].getType(), next[1].getType(), next[2].getType()};
        // Two steps after this call must make the previewed types the falling column, while the
        // preview array stays at x 131.
        Game.column(canvas, 0, 10, 0, 1, 2);
        Game.step(canvas);
        Game.step(canvas);
        falling = (Jewel[]) Game.get(canvas, "fallingColumn");
        assertEquals(shown[0], falling[0].getType());
        assertEquals(shown[1], falling[1].getType());
        assertEquals(shown[2], falling[2].getType());
        assertEquals(131, next[0].x);
    }
}
