import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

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

    /**
     * Starts the MIDlet and returns its canvas once the host has made it current. A game that an
     * earlier test started in this JVM is ended first, and the statics a new JVM would start with
     * are set back.
     */
    public static JewelCanvas start() {
        if (JewelFeverMIDlet.gameCanvas != null) {
            JewelFeverMIDlet.midlet.m_bNeedExit = true;
            try {
                ((Thread) get(JewelFeverMIDlet.gameCanvas, "gameThread")).join(3000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            JewelFeverMIDlet.gameCanvas = null;
            TitleMenu.state = TitleMenu.STATE_MAIN;
            JewelCanvas.screenState = 1;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "JewelFeverMIDlet"});
        await("the canvas is built", 5000, () -> JewelFeverMIDlet.gameCanvas != null);
        return JewelFeverMIDlet.gameCanvas;
    }

    /** Starts the MIDlet and plays it to the title menu (state 5) under the given name. */
    public static JewelCanvas toTitle(String name) {
        JewelCanvas canvas = start();
        set(canvas.splash, "startMillis", 1L); // the splash's own wait has its test
        awaitState(4, 6000);
        key(FIRE);
        GameForm form = (GameForm) get(canvas, "gameForm");
        await("the name form shows", 3000, () -> display().getCurrent() == form);
        settle();
        ((TextField) get(form, "nameField")).setString(name);
        ok(form);
        awaitState(5, 3000);
        return canvas;
    }

    /**
     * From the title menu, starts a game at the given difficulty row and waits for play; the
     * level banner's own wait has its test.
     */
    public static void newGame(int difficulty) {
        key(FIRE);
        for (int i = 0; i < difficulty; i++) {
            key(DOWN);
        }
        key(FIRE);
        set(JewelFeverMIDlet.gameCanvas, "messageTimer", 3000L);
        awaitState(7, 5000);
    }

    /** The board, rows by columns; seed it only while holding the canvas's lock. */
    public static Jewel[][] board(JewelCanvas canvas) {
        return (Jewel[][]) get(canvas, "board");
    }

    /** A jewel of the given type in the given cell (rows above the board are negative). */
    public static Jewel jewel(JewelCanvas canvas, int type, int row, int col) {
        Jewel jewel = new Jewel(canvas, canvas.jewelImage);
        jewel.setType(type);
        jewel.setPosition(6 + 17 * col, 2 + 17 * row);
        jewel.inPlay = row >= 0;
        return jewel;
    }

    /** Puts resting jewels on the board: each triple is type, row, column. */
    public static void place(JewelCanvas canvas, int... typeRowCol) {
        synchronized (canvas) {
            for (int i = 0; i < typeRowCol.length; i += 3) {
                int row = typeRowCol[i + 1], col = typeRowCol[i + 2];
                board(canvas)[row][col] = jewel(canvas, typeRowCol[i], row, col);
            }
        }
    }

    /** Empties the board. */
    public static void clearBoard(JewelCanvas canvas) {
        synchronized (canvas) {
            for (Jewel[] row : board(canvas)) {
                Arrays.fill(row, null);
            }
        }
    }

    /** Replaces the falling column: types top to bottom, its bottom jewel in bottomRow. */
    public static Jewel[] column(JewelCanvas canvas, int col, int bottomRow, int top, int middle,
            int bottom) {
        synchronized (canvas) {
            Jewel[] falling = (Jewel[]) get(canvas, "fallingColumn");
            falling[0] = jewel(canvas, top, bottomRow - 2, col);
            falling[1] = jewel(canvas, middle, bottomRow - 1, col);
            falling[2] = jewel(canvas, bottom, bottomRow, col);
            set(canvas, "columnStuck", false);
            return falling;
        }
    }

    /** Lets the next timed step come at once and waits until it has run. */
    public static void step(JewelCanvas canvas) {
        synchronized (canvas) {
            set(canvas, "moveCounter", (long) (Integer) get(canvas, "moveDelay"));
        }
        await("a timed step", 5000, () -> (Long) get(canvas, "moveCounter")
                < (Integer) get(canvas, "moveDelay"));
    }

    public static int score(JewelCanvas canvas) {
        return (Integer) get(canvas, "score");
    }

    /** A key press and its release, queued like the emulator's buttons. */
    public static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    public static void keys(int... codes) {
        for (int code : codes) {
            key(code);
        }
    }

    /** Presses the form's OK command, as the phone's softkey does. */
    public static void ok(Displayable form) {
        display().commandAction((Command) get(form, "okCommand"), form);
        settle();
    }

    /** Waits until the host has handled every event queued before this call. */
    public static void settle() {
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(JewelFeverMIDlet.midlet).callSerially(handled::countDown);
        await("the host handles its events", 3000, () -> handled.getCount() == 0);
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
