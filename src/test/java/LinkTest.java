/*
 * Listens on MicroEmulator's Message for the URL the MIDlet hands to the host; down then fire
 * picks the more-games entry, and the title stays in state 5.
 */
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** The more-games entry hands its URL to the host. */
public class LinkTest {
    @Test
    public void theMoreGamesEntryHandsTheUrlToTheHost() {
        // The listener is added before the MIDlet starts; the list is copy-on-write because the
        // host's thread adds to it.
        List<String> messages = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Game.toTitle("Ann");
        Game.keys(Game.DOWN, Game.FIRE);
        Game.await("the host gets the link", 2000,
                () -> messages.toString().contains("http://wap.example/wapindex.asp"));
        assertEquals(5, JewelCanvas.screenState);
    }
}
