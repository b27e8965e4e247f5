/*
 * During play, making another Displayable current hides the canvas, which sets waitingKey and
 * paused. Once the canvas is current again, a key clears waitingKey but leaves the game paused in
 * state 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Hiding the canvas pauses play until a key is pressed. */
public class InterruptionTest {
    @Test
    public void hidingTheCanvasPausesUntilAKey() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        Display display = Display.getDisplay(JewelFeverMIDlet.midlet);
        display.setCurrent(new Form("call"));
        Game.await("the canvas is hidden", 2000, () -> canvas.waitingKey);
        assertTrue((Boolean) Game.get(canvas, "paused"));
        display.setCurrent(canvas);
        // The key has to reach the canvas, so the test first waits until the emulator shows it
        // again.
        Game.await("the canvas shows", 2000, () -> Game.display().getCurrent() == canvas);
        Game.key(Game.LEFT);
        assertFalse(canvas.waitingKey);
        assertEquals(7, JewelCanvas.screenState);
        assertTrue((Boolean) Game.get(canvas, "paused"));
    }
}
