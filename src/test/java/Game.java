import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet under MicroEmulator's Headless, as the host does, sends it
 * key codes through the emulator's display, and reads or seeds the game's private state.
 */
public final class Game {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Game() {}

    /** Starts the MIDlet and returns its canvas once the host has made it current. */
    public static JewelCanvas start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "JewelFeverMIDlet"});
        await("the canvas is built", 5000, () -> JewelFeverMIDlet.gameCanvas != null);
        return JewelFeverMIDlet.gameCanvas;
    }

    /** Starts the MIDlet and plays it to the title menu (state 5) under the given name. */
    public static JewelCanvas toTitle(String name) {
        JewelCanvas canvas = start();
        awaitState(4, 6000);
        key(FIRE);
        GameForm form = (GameForm) get(canvas, "gameForm");
        await("the name form shows", 3000, () -> display().getCurrent() == form);
        ((javax.microedition.lcdui.TextField) get(form, "nameField")).setString(name);
        ok(form);
        awaitState(5, 3000);
        return canvas;
    }

    /** From the title menu, starts a game at the given difficulty row and waits for play. */
    public static void newGame(int difficulty) {
        key(FIRE);
        for (int i = 0; i < difficulty; i++) {
            key(DOWN);
        }
        key(FIRE);
        awaitState(7, 5000);
    }

    /** A key press and its release, queued like the emulator's buttons. */
    public static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        sleep(60);
    }

    public static void keys(int... codes) {
        for (int code : codes) {
            key(code);
        }
    }

    /** Presses the form's OK command, as the phone's softkey does. */
    public static void ok(Displayable form) {
        display().commandAction((Command) get(form, "okCommand"), form);
        sleep(60);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(JewelFeverMIDlet.midlet).getDisplayAccess();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void await(String what, long millis, Condition condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting until " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void awaitState(int state, long millis) {
        await("screenState is " + state + " (now " + JewelCanvas.screenState + ")", millis,
                () -> JewelCanvas.screenState == state);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + type);
    }
}
