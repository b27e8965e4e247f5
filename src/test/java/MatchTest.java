/*
 * Seeds the board, lands a falling column in column 2, and waits on the score to see which lines
 * clear, at one point per cleared jewel. Letters A to F stand for types 0 to 5, and each seed is
 * type, row, column.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Three or more equal jewels clear, one point each, and what is above falls. */
public class MatchTest {
    private static final int A = 0, B = 1, C = 2, D = 3, E = 4, F = 5;

    private static JewelCanvas play() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        return canvas;
    }

    /**
     * Seeds the board, lands a column E, middle, A in column 2 with its bottom in row 10, and
     * waits for the points.
     */
    private static void landAndClear(JewelCanvas canvas, int points, int middle,
            int... typeRowCol) {
        // The board is emptied first so seeds from an earlier call in the same test cannot join a
        // match.
        Game.clearBoard(canvas);
        Game.place(canvas, typeRowCol);
        int before = Game.score(canvas);
        Game.column(canvas, 2, 10, E, middle, A);
        Game.step(canvas);
        // Waiting on the exact score both detects the clear and checks its size; the short sleep
        // lets what is above fall before the board is read.
        Game.await("the clear", 3000, () -> Game.score(canvas) == before + points);
        Game.sleep(100);
    }

    @Test
    public void threeInARowClearForAPointEach() {
        JewelCanvas canvas = play();
        // A at (10,0) and (10,1) with the landing A at (10,2) make three in row 10; the column's F
        // then drops into (10,2).
        landAndClear(canvas, 3, F, A, 10, 0, A, 10, 1);
        assertNull(Game.board(canvas)[10][0]);
        assertNull(Game.board(canvas)[10][1]);
        assertEquals("the column fell a row", F, Game.board(canvas)[10][2].getType());
    }

    @Test
    public void aColumnAndBothDiagonalsOfThreeClear() {
        JewelCanvas canvas = play();
        // First, A at (9,1) and (8,0) with the landing A form a diagonal rising to the left.
        // Second, A at (9,3) and (8,4) form one rising to the right. Third, the column's two lower
        // A land on the A at (10,2) for three in a column, and E drops to row 10.
        landAndClear(canvas, 3, F, D, 10, 0, B, 10, 1, C, 9, 0, A, 9, 1, A, 8, 0);
        assertNull(Game.board(canvas)[8][0]);
        assertNotNull(Game.board(canvas)[10][1]);
        landAndClear(canvas, 3, F, B, 10, 3, D, 10, 4, A, 9, 3, C, 9, 4, A, 8, 4);
        assertNull(Game.board(canvas)[8][4]);
        Game.clearBoard(canvas);
        Game.place(canvas, A, 10, 2);
        int before = Game.score(canvas);
        Game.column(canvas, 2, 9, E, A, A);
        Game.step(canvas);
        Game.await("the clear", 3000, () -> Game.score(canvas) == before + 3);
        assertEquals(E, Game.board(canvas)[10][2].getType());
    }

    @Test
    public void twoEqualJewelsDoNotClear() {
        JewelCanvas canvas = play();
        // Only one A beside the landing A: two equal jewels, so nothing is marked or cleared.
        Game.place(canvas, B, 10, 0, A, 10, 1);
        Game.column(canvas, 2, 10, E, F, A);
        Game.step(canvas);
        Game.sleep(600);
        assertEquals(0, Game.score(canvas));
        assertFalse(Game.board(canvas)[10][2].matched);
        assertNotNull(Game.board(canvas)[10][1]);
    }

    @Test
    public void jewelsAboveFallAndCanMatchAgain() {
        JewelCanvas canvas = play();
        // Three A in row 10 clear first. Then the column's D falls to (10,2) and the D from (9,1)
        // falls to (10,1), meeting D at (10,3) for three more, 6 in all; E ends at (10,2).
        landAndClear(canvas, 6, D, A, 10, 0, A, 10, 1, D, 9, 1, D, 10, 3);
        assertEquals(E, Game.board(canvas)[10][2].getType());
        assertNull(Game.board(canvas)[10][1]);
        assertNull(Game.board(canvas)[10][3]);
    }
}
