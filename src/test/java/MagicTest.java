/*
 * Checks the magic jewel (type 9). After a column lands on a bare board, nextColumn gets none;
 * once 50 jewels rest on the board, it gets exactly one. On landing, it clears every jewel of the
 * type it lands on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The magic jewel, offered once the board is well filled. */
public class MagicTest {
    private static final int MAGIC = 9;

    private static int magicCount(Jewel[] column) {
        int count = 0;
        for (Jewel jewel : column) {
            count += jewel.isMagic() ? 1 : 0;
        }
        return count;
    }

    @Test
    public void fiftyRestingJewelsBringOneMagicJewel() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        // The array is read once and checked after later steps, so this relies on the canvas
        // refilling this same array.
        Jewel[] next = (Jewel[]) Game.get(canvas, "nextColumn");
        // Two steps let a column land on the bare bottom row and a next column be dealt.
        Game.column(canvas, 0, 10, 0, 1, 2);
        Game.step(canvas);
        Game.step(canvas);
        assertEquals("no magic jewel on a bare board", 0, magicCount(next));
        Game.clearBoard(canvas);
        // i from 0 to 49 fills rows 10 up to 2, six per row (49 / 6 = 8 gives row 2), with types
        // 0, 1, 2 repeating across the six columns.
        for (int i = 0; i < 50; i++) {
            Game.place(canvas, i % 3, 10 - i / 6, i % 6);
        }
        Game.await("50 resting jewels", 2000, () -> (Integer) Game.get(canvas, "jewelCount") == 50);
        // Marking the column stuck makes the forced step end it, and the next column is dealt
        // while the count is 50.
        Game.set(canvas, "columnStuck", true);
        Game.step(canvas);
        assertEquals(1, magicCount(next));
        assertTrue((Boolean) Game.get(canvas, "specialDone"));
    }

    @Test
    public void aMagicJewelClearsEveryJewelOfTheTypeItLandsOn() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        // Row 10 holds types 0, 1, 0, 2, 3, 0. The magic lands on the type-0 jewel at (10,2),
        // clearing the three 0s plus itself for 4 points, and the column's middle type 3 drops
        // into (10,2).
        Game.place(canvas, 0, 10, 0, 1, 10, 1, 0, 10, 2, 2, 10, 3, 3, 10, 4, 0, 10, 5);
        Game.column(canvas, 2, 9, 4, 3, MAGIC);
        Game.step(canvas);
        Game.await("the clear", 3000, () -> Game.score(canvas) == 4);
        Jewel[][] board = Game.board(canvas);
        assertNull(board[10][0]);
        assertNull(board[10][5]);
        assertNotNull(board[10][1]);
        assertEquals(3, board[10][2].getType());
    }
}
