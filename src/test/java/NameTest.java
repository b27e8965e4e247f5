import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The name form after the prompt; OK stores the name and shows the title. */
public class NameTest {
    @Test
    public void okStoresTheTypedNameAndShowsTheTitle() {
        JewelCanvas canvas = Game.toTitle("Ann");
        GameForm form = (GameForm) Game.get(canvas, "gameForm");
        assertEquals("Ann", form.playerName);
        assertSame(canvas, Game.display().getCurrent());
        assertEquals(5, JewelCanvas.screenState);
    }

    @Test
    public void anEmptyNamePlaysAsPlayer() {
        JewelCanvas canvas = Game.toTitle("");
        assertEquals("Player", ((GameForm) Game.get(canvas, "gameForm")).playerName);
    }
}
