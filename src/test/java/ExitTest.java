import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Leaving the game from the main menu. A quit ends the MIDlet for good, so each way out
 * has a class, and so a JVM, of its own: this one and ExitWithLinkTest.
 */
public class ExitTest {
    static JewelCanvas toLastScreen() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.keys(Game.UP, Game.FIRE);
        assertEquals(13, JewelCanvas.screenState);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        Game.keys(Game.UP, Game.FIRE, Game.LEFT_SOFT);
        assertEquals(14, JewelCanvas.screenState);
        assertNotNull(canvas.lastImage);
        return canvas;
    }

    /** Presses the key that quits; the host's events end with the MIDlet, so none is awaited. */
    static void quitWith(JewelCanvas canvas, int key) {
        JewelFeverMIDlet midlet = JewelFeverMIDlet.midlet;
        Game.display().keyPressed(key);
        Game.await("the host ends the MIDlet", 3000,
                () -> midlet.m_bNeedExit && MIDletBridge.getMIDletContext(midlet) == null);
    }

    @Test
    public void theRightSoftkeyQuits() {
        quitWith(toLastScreen(), Game.RIGHT_SOFT);
    }
}
