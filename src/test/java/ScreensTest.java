/*
 * Walks through the screens by key presses and checks that each one has its images loaded on
 * entry, reading private canvas fields and the static screen state. The expected state numbers fix
 * the menu layout, so reordering a menu breaks this test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Every screen past the name form opens with the images it draws. */
public class ScreensTest {
    @Test
    public void everyScreenOpensWithItsImages() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Image[] images = (Image[]) Game.get(canvas, "images");
        // Image slots 0 to 10 and slot 12 must already be loaded at the title screen; slot 11 is
        // not checked here.
        for (int i = 0; i <= 10; i++) {
            assertNotNull("image " + i, images[i]);
        }
        assertNotNull("exit", images[12]);
        assertNotNull("title", canvas.titleImage);
        Game.key(Game.FIRE);
        Game.sleep(100);
        TitleMenu menu = (TitleMenu) Game.get(canvas, "titleMenu");
        assertNotNull("nandu", menu.difficultyImage);
        Game.key(Game.FIRE);
        Game.awaitState(7, 5000);
        assertNotNull("jewels", canvas.jewelImage);
        assertNotNull("bkg", canvas.backgroundImage);
        // In play the left softkey gives state 5, and the number of downs before fire picks the
        // screen: one down reaches 10, two reach 12.
        Game.key(Game.LEFT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        Game.keys(Game.DOWN, Game.FIRE);
        assertEquals(10, JewelCanvas.screenState);
        Game.keys(Game.RIGHT_SOFT, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(16, JewelCanvas.screenState);
        Game.key(Game.LEFT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        Game.keys(Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(12, JewelCanvas.screenState);
        Game.keys(Game.RIGHT_SOFT, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(11, JewelCanvas.screenState);
        Game.keys(Game.RIGHT_SOFT, Game.UP, Game.FIRE);
        assertEquals(13, JewelCanvas.screenState);
        // The left softkey on state 13 leads to state 14, which must have the last image loaded.
        Game.key(Game.LEFT_SOFT);
        assertEquals(14, JewelCanvas.screenState);
        assertNotNull("last", canvas.lastImage);
    }
}
