/*
 * Tests ResultPanel's four-row table without playing: it sets GameForm.playerName, calls
 * submitScore, then reads the private scores vector, the pixels drawn offscreen and the record
 * store. Empty rows hold the placeholder name with 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The high-score table, its rules and its record store. */
public class HighScoreTest {
    private JewelCanvas canvas;
    private GameForm form;
    private ResultPanel panel;

    /**
     * Each test starts its own MIDlet at the title, so panel and form belong to that run.
     */
    private void start() {
        canvas = Game.toTitle("Ann");
        form = (GameForm) Game.get(canvas, "gameForm");
        panel = (ResultPanel) Game.get(canvas, "resultPanel");
    }

    /**
     * submitScore takes the player's name from the form, so the name is set first.
     */
    private void submit(String name, int score) {
        form.playerName = name;
        panel.submitScore(score);
    }

    /** The table as "name score" rows, top first. */
    private static String rows(ResultPanel panel) {
        StringBuilder rows = new StringBuilder();
        for (Object row : (Vector<?>) Game.get(panel, "scores")) {
            ScoreEntry entry = (ScoreEntry) row;
            rows.append(rows.length() == 0 ? "" : ", ").append(entry.name + " " + entry.score);
        }
        return rows.toString();
    }

    /**
     * Renders the panel into a 176 x 208 image and looks for any pure yellow pixel, masking off
     * alpha; yellow marks the current player's row.
     */
    private static boolean drawsYellow(ResultPanel panel) {
        Image image = Image.createImage(176, 208);
        panel.draw(image.getGraphics());
        int[] pixels = new int[176 * 208];
        image.getRGB(pixels, 0, 176, 0, 0, 176, 208);
        for (int pixel : pixels) {
            if ((pixel & 0xffffff) == 0xffff00) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMainMenuShowsTheTableWithThePlayersRowInYellow() {
        start();
        assertEquals("无记录 0, 无记录 0, 无记录 0, 无记录 0", rows(panel));
        assertFalse(drawsYellow(panel));
        panel.submitScore(12);
        assertTrue(drawsYellow(panel));
        // Down twice then fire opens the table as state 12, and its left softkey returns to the
        // title.
        Game.keys(Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(12, JewelCanvas.screenState);
        Game.key(Game.LEFT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
    }

    @Test
    public void aBetterScoreReplacesThePlayersRowWhateverTheCase() {
        // Names match regardless of case: 10 under ANN and 5 under ann leave Ann 10 alone, while
        // 20 under aNN replaces both the score and the spelling in the same row.
        start();
        submit("Ann", 10);
        submit("ANN", 10);
        submit("ann", 5);
        assertEquals("Ann 10, 无记录 0, 无记录 0, 无记录 0", rows(panel));
        submit("aNN", 20);
        assertEquals("aNN 20, 无记录 0, 无记录 0, 无记录 0", rows(panel));
    }

    @Test
    public void aNewNameEntersOnlyAboveTheLastRow() {
        // With all four rows full, Fay at 10 only ties the last row and stays out; 11 beats Eve's
        // 10 and takes her row.
        start();
        submit("Bob", 40);
        submit("Cid", 20);
        submit("Dan", 30);
        submit("Eve", 10);
        submit("Fay", 10);
        assertEquals("Bob 40, Dan 30, Cid 20, Eve 10", rows(panel));
        submit("Fay", 11);
        assertEquals("Bob 40, Dan 30, Cid 20, Fay 11", rows(panel));
    }

    @Test
    public void theTableSurvivesANewPanelThroughTheRecordStore() {
        // saveScores writes the table to the record store, and a new panel reads it back in its
        // constructor.
        start();
        submit("Bob", 40);
        panel.saveScores();
        ResultPanel reloaded = new ResultPanel(form, 176, 208, Font.getDefaultFont());
        assertEquals("Bob 40, 无记录 0, 无记录 0, 无记录 0", rows(reloaded));
    }
}
