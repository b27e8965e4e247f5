/*
 * Opens options (state 10) with three ups from the first main entry. Each left softkey flips
 * optionsImageIndex between 6 and 7, and the right softkey returns to the title (5).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The options screen toggles between images 6 and 7. */
public class OptionsTest {
    @Test
    public void theLeftSoftkeyTogglesTheOptionAndTheRightGoesBack() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.keys(Game.UP, Game.UP, Game.UP, Game.FIRE);
        assertEquals(10, JewelCanvas.screenState);
        assertEquals(6, canvas.optionsImageIndex);
        Game.key(Game.LEFT_SOFT);
        assertEquals(7, canvas.optionsImageIndex);
        Game.key(Game.LEFT_SOFT);
        assertEquals(6, canvas.optionsImageIndex);
        // The third toggle leaves 7, yet the index reads 6 after going back, so leaving options
        // sets it back to 6.
        Game.key(Game.LEFT_SOFT);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        assertEquals(6, canvas.optionsImageIndex);
    }
}
