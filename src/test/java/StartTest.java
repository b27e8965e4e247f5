import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The host builds the MIDlet; the splash leads by itself to the start prompt. */
public class StartTest {
    @Test
    public void splashLeadsToThePromptAndTheStoresAreOpened() {
        Game.start();
        Game.awaitState(4, 6000);
        String[] stores = RecordStore.listRecordStores();
        assertTrue(Arrays.toString(stores), Arrays.asList(stores).contains("tuteng1.0"));
        assertTrue(Arrays.toString(stores), Arrays.asList(stores).contains("jewel_fever.hsc"));
    }
}
