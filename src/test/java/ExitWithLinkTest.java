import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** The left softkey on the last screen opens the link and quits. */
public class ExitWithLinkTest {
    @Test
    public void theLeftSoftkeyOpensTheLinkAndQuits() {
        List<String> messages = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        ExitTest.quitWith(ExitTest.toLastScreen(), Game.LEFT_SOFT);
        Game.await("the host gets the link", 2000,
                () -> messages.toString().contains("http://wap.example/"));
    }
}
