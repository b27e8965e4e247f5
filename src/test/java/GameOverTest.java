import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** A column stuck at the top without a match ends the game and records the score. */
public class GameOverTest {
    /**
     * Fills column 3 from row 1 down with pairs of types 1 and 0, then brings in a column whose
     * bottom jewel reaches row 0.
     */
    private static JewelCanvas stackToTheTop(int bottomType) {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        for (int row = 1; row <= 10; row++) {
            Game.place(canvas, (row + 1) / 2 % 2, row, 3);
        }
        Game.column(canvas, 3, -1, 2, 3, bottomType);
        Game.step(canvas);
        return canvas;
    }

    @Test
    public void aStuckColumnEndsTheGameAndSavesTheScore() throws Exception {
        JewelCanvas canvas = stackToTheTop(4);
        Game.set(canvas, "score", 7);
        Game.step(canvas);
        assertEquals(8, JewelCanvas.screenState);
        Game.awaitState(12, 5000);
        RecordStore store = RecordStore.openRecordStore("jewel_fever.hsc", false);
        boolean saved = false;
        for (int id = 1; id < store.getNextRecordID(); id++) {
            try {
                DataInputStream in = new DataInputStream(
                        new ByteArrayInputStream(store.getRecord(id)));
                saved |= in.readUTF().equals("Ann") && in.readInt() == 7;
            } catch (javax.microedition.rms.InvalidRecordIDException deleted) {
                // an earlier table's record
            }
        }
        store.closeRecordStore();
        assertTrue(saved);
    }

    @Test
    public void aStuckColumnThatMatchesGoesOn() {
        JewelCanvas canvas = stackToTheTop(1);
        Game.step(canvas);
        Game.sleep(200);
        assertEquals(7, JewelCanvas.screenState);
        Game.await("the clear", 3000, () -> Game.score(canvas) == 3);
    }

    @Test
    public void aScoreOffTheTableLeadsToTheTitle() {
        stackToTheTop(4);
        Game.awaitState(8, 3000);
        Game.awaitState(5, 5000);
    }
}
