/*
 * Checks the title menu's three-row window on its three lists: the main list of six entries, and
 * the difficulty and game-menu lists of three each. Each move is checked by the selected index,
 * windowPos (the highlighted row in the window) and scrollOffset (rows scrolled past).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The main menu, and the rules of the three-row menus. */
public class MenuTest {
    @Test
    public void entriesAreChosenWithFireOrTheLeftSoftkey() {
        JewelCanvas canvas = Game.toTitle("Ann");
        TitleMenu menu = (TitleMenu) Game.get(canvas, "titleMenu");
        assertSame(((Image[]) Game.get(canvas, "images"))[4], menu.menuImage);
        // Down twice then the left softkey chooses the third entry, the table (12). Back at the
        // title, three downs and fire reach options (10), the entry three ups also reach, so the
        // selection starts from the top again.
        Game.keys(Game.DOWN, Game.DOWN, Game.LEFT_SOFT);
        assertEquals(12, JewelCanvas.screenState);
        Game.keys(Game.RIGHT_SOFT, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(10, JewelCanvas.screenState);
    }

    /** Checks the selection, the highlighted row and the rows scrolled past. */
    private static void assertCursor(TitleMenu menu, int selected, int row, int scrolled) {
        // Reads the index field of whichever list TitleMenu.state shows.
        int index = TitleMenu.state == TitleMenu.STATE_MAIN ? menu.index
                : TitleMenu.state == TitleMenu.STATE_GAME_MENU ? menu.gameMenuIndex
                : menu.difficultyIndex;
        assertEquals("selection", selected, index);
        assertEquals("window row", row, menu.windowPos);
        assertEquals("scrolled", scrolled, menu.scrollOffset);
    }

    @Test
    public void menusWrapBothWaysAndKeepTheirThreeRowWindow() {
        JewelCanvas canvas = Game.toTitle("Ann");
        TitleMenu menu = (TitleMenu) Game.get(canvas, "titleMenu");
        // Up from the first entry wraps to index 5 on the window's bottom row, scrolled by 3 so
        // rows 3 to 5 show; down wraps back to 0 at the top.
        Game.key(Game.UP);
        assertCursor(menu, 5, 2, 3);
        Game.key(Game.DOWN);
        assertCursor(menu, 0, 0, 0);
        // The third down pushes past the window's bottom: index 3 sits on row 2 with one row
        // scrolled. Three ups walk the highlight back up and unscroll to 0.
        Game.keys(Game.DOWN, Game.DOWN, Game.DOWN);
        assertCursor(menu, 3, 2, 1);
        Game.keys(Game.UP, Game.UP, Game.UP);
        assertCursor(menu, 0, 0, 0);

        // The difficulty list fits the window, so wrapping up lands on 2 in row 2 with nothing
        // scrolled.
        Game.keys(Game.FIRE, Game.UP);
        assertEquals(TitleMenu.STATE_DIFFICULTY, TitleMenu.state);
        assertCursor(menu, 2, 2, 0);
        Game.key(Game.DOWN);
        assertCursor(menu, 0, 0, 0);
        Game.key(Game.FIRE);
        Game.awaitState(7, 5000);

        // The game menu also has three rows: up wraps to 2, then two downs wrap through 0 to 1.
        Game.keys(Game.LEFT_SOFT, Game.UP);
        assertEquals(TitleMenu.STATE_GAME_MENU, TitleMenu.state);
        assertCursor(menu, 2, 2, 0);
        Game.keys(Game.DOWN, Game.DOWN);
        assertCursor(menu, 1, 1, 0);
    }
}
