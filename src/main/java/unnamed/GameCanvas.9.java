/*
 * Runs a game screen on a fixed-rate loop and drives an editable grid of numeric cells. run()
 * repeats dispatchCommand, updateState and a repaint on every frame, and pads each frame to at
 * least 50 ms. In gameMode 3, updateState counts ballsLeft down and back up, then starts a slide.
 * updateMotion steps that slide, and when one kind of slide finishes it applies the chosen option
 * and spends itemsCollected. The grid code works on four Counter lists of GridCell, called tables
 * 1 to 4. loadCellText fills the shared cellText buffer, parseCellValue reads it back, the draw
 * methods render fields, highlights and a caret, and copyTablesToStore writes the lists into the
 * GameConstants short tables.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * run() only returns once the static stopRequested is true, so calling it directly blocks the
 * caller for the whole session.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public MenuScreen2 assets = null;
    public static int frameCount = 0;
    public long startTime = 0L;
    /**
     * Read only by option 2 in updateMotion, which compares bonusCount with its last index; it
     * must be non-null before that option is applied.
     */
    private Contact2[] bubbles = null;
    private static int bonusCount = 0;
    public static int bonusCount2 = 0;
    /**
     * activeSlot indexes gearOrder, so it must stay in 0..2. A drawMode 1 slide reaching its limit
     * resets cursorCol to 0.
     */
    private static int cursorCol, activeSlot;
    public static int stage;
    /**
     * Maps activeSlot to the value handed to handleKeyRelease on each frame that ticks.
     */
    private byte[] gearOrder = {0, 1, 2};
    /**
     * elapsedTime holds the timestamp at the start of the current frame, and frameDurationMillis
     * holds how long that frame's work took.
     */
    private long elapsedTime = 0L, frameDurationMillis = 0L;
    /**
     * gameActive gates all per-frame work in run(). stopRequested ends the loop itself. Both are
     * static, so they affect every instance.
     */
    public static boolean gameActive = false;
    public static boolean stopRequested = false;
    /**
     * Chooses the per-frame branch in updateState. Only 5, 12 and 3 do anything there; any other
     * value skips straight to the shared flag handling.
     */
    public static byte gameMode = 0;
    private boolean fireCooldown = false;
    /**
     * Counts frames while fireCooldown is set; see the end of updateState.
     */
    private int flashTicks = 0;

    /**
     * A value of 1 lets mode 3 tick on each frame. A slide start sets it to 6, which stops that
     * ticking. Finished slides set 2, 5 or back to 1.
     */
    private static byte animState;
    private int scrollOffset = 0;
    private int optionIndex = 0;

    /**
     * While isLaunched in mode 3, this counts down to 0 and then back up to 6, one step per frame.
     */
    private int ballsLeft;
    private boolean isLaunched;
    private boolean isPaused;
    /**
     * When paused2 is set at the end of an option slide, the milliseconds since lastEventTime go
     * into lastSoundTime and are added to totalPaused.
     */
    private long lastEventTime;
    private long lastSoundTime;
    private long totalPaused;
    private boolean paused2;
    private boolean hasItem3;
    private boolean dirty;
    private boolean hasItem1;
    private boolean hasItem0;
    private boolean hasItem2;

    /**
     * Holds the text of the cell being edited. It is filled by loadCellText, and its length places
     * the caret in drawCaret. Being static, it is shared by all instances.
     */
    private static StringBuffer cellText;

    /**
     * Cycles through 0..8, advancing once per drawCaret call.
     */
    private static int cursorBlink = 0;
    /**
     * cursorColumn is the on-screen column of the cursor, compared with index - pageOffset.
     * cursorRow is the field row inside a cell, starting at 1.
     */
    private int cursorColumn = 0;
    private int cursorRow = 0;
    /**
     * Used as the horizontal step between columns: x = contentX + column * cellHeight.
     */
    private int cellHeight = 40;
    /**
     * Vertical step between field rows. Row k is drawn at contentY + (k - 1) * rowHeight, and
     * drawCaret uses the same formula.
     */
    private int rowHeight = GameConstants.lineHeight() + 4;
    /**
     * List index of the first entry shown, so entry index sits at screen column index -
     * pageOffset.
     */
    private int pageOffset;
    private boolean fireHeld = false;
    private boolean editing = false;
    private boolean cellEdited = false;
    private boolean cursorVisible = false;
    /**
     * While true, drawCellValues leaves the field under the cursor blank.
     */
    private boolean downHeld = false;
    private boolean actionHeld = false;
    private int buttonRowX = 176 - GameConstants.cellSize() - 1;

    /**
     * Tables 1 to 4 in loadCellText, drawCellValues and copyTablesToStore. Each is expected to
     * hold GridCell entries, since every get() result is cast to GridCell.
     */
    private Counter leftPicker = new Counter();
    private Counter listB = new Counter();
    private Counter listC = new Counter();
    private Counter listD = new Counter();

    /**
     * Set by parseCellValue. While the flag is 1, drawCellValues puts a "0" before the field at
     * row leadingZeroColumn in every entry it draws, not only the edited one.
     */
    private static int leadingZeroFlag = 0;
    private static int leadingZeroColumn = 0;
    private int counter;
    private boolean advancing;
    private boolean canResume;
    private int fadeTimer;
    public static boolean inMenu = false;
    /**
     * Options 0, 1, 2 and 3 in updateMotion take 1, 2, 2 and 3 from this count.
     */
    public static int itemsCollected;
    private boolean isAnimating;
    private boolean downPressed;
    /**
     * updateState calls start() on every frame while isAnimating and stop() on every frame while
     * downPressed, so it must be non-null whenever either flag is set.
     */
    public HudOverlay hudOverlay;
    private boolean isEnding;
    private boolean blinkPending;
    public static boolean animatePending;
    private boolean isFailed;
    /**
     * Slide state: drawMode picks where a slide stops and what it does there, motionPhase picks
     * its direction, and dragX and bounceTimer move by 60 per frame.
     */
    private int drawMode;
    private int dragX;
    private int bounceTimer;
    private int motionPhase;
    public boolean drawingSuspended = false;
    public int contentX = paddingX + GameConstants.cellSize();
    /**
     * Instance field initializers run in textual order, and rowHeight must be declared above this
     * line for it to be read here.
     */
    public int contentY = paddingY + rowHeight;

    /**
     * Steps the slide by one frame and is called from updateState only while isFailed is set.
     * Phase 2 raises dragX and bounceTimer by 60 and phase 1 lowers them by 60. Every stop branch
     * clamps bounceTimer to its target and clears isFailed, which ends the slide. For example,
     * with bounceTimer at 200 in phase 1, the values are 140, 80, 20, then -40, which is clamped
     * to 0 on the fourth frame.
     */
    private void updateMotion() {
        switch (motionPhase) {
            case 2 -> {
                dragX += 60;
                bounceTimer += 60;
                switch (drawMode) {
                    case 1 -> {
                        // drawMode 1 stops at levelLimits[0][1] and also resets cursorCol and
                        // scrollOffset.
                        if (bounceTimer >= GameConstants.levelLimits[0][1]) {
                            bounceTimer = GameConstants.levelLimits[0][1];
                            isFailed = false;
                            cursorCol = 0;
                            scrollOffset = 0;
                        }
                    }
                    case 2 -> {
                        // Rising to 0 ends a drawMode 2 slide with animState 2. For drawMode 3 the
                        // result is animState 5.
                        if (bounceTimer >= 0) {
                            bounceTimer = 0;
                            isFailed = false;
                            animState = 2;
                        }
                    }
                    case 3 -> {
                        if (bounceTimer >= 0) {
                            bounceTimer = 0;
                            isFailed = false;
                            animState = 5;
                        }
                    }
                }
            }
            case 1 -> {
                dragX -= 60;
                bounceTimer -= 60;
                switch (drawMode) {
                    case 1 -> {
                        // Same target as the rising drawMode 1 case, reached from above.
                        if (bounceTimer <= GameConstants.levelLimits[0][1]) {
                            bounceTimer = GameConstants.levelLimits[0][1];
                            isFailed = false;
                            cursorCol = 0;
                            scrollOffset = 0;
                        }
                    }
                    case 2 -> {
                        // Only this branch, a falling drawMode 2 slide, applies optionIndex, and
                        // it does so once, on the frame the slide reaches 0.
                        if (bounceTimer <= 0) {
                            bounceTimer = 0;
                            isFailed = false;

                            // Apply the chosen option once the slide has finished
                            switch (optionIndex) {
                                case 0:
                                    applyItem0();
                                    itemsCollected--;
                                    this.hasItem0 = true;
                                    break;
                                case 1:
                                    applyItem1();
                                    itemsCollected -= 2;
                                    this.hasItem1 = true;
                                    break;
                                case 2:
                                    // Option 2 always sets advancing and copies bonusCount into
                                    // fadeTimer. It also sets canResume when there is at most one
                                    // bubble or bonusCount is the last bubble index. For example,
                                    // with 3 bubbles and bonusCount 2, canResume is set; with
                                    // bonusCount 1, it is not.
                                    if (bubbles.length > 1 && bonusCount != bubbles.length - 1) {
                                        advancing = true;
                                        fadeTimer = bonusCount;
                                    } else {
                                        advancing = true;
                                        canResume = true;
                                        fadeTimer = bonusCount;
                                    }
                                    itemsCollected -= 2;
                                    this.hasItem2 = true;
                                    break;
                                // Option 3 is the only one that also sets inMenu.
                                case 3:
                                    applyItem3();
                                    inMenu = true;
                                    itemsCollected -= 3;
                                    this.hasItem3 = true;
                                    break;
                            }
                            // Resetting to option 0 and animState 1 lets the mode 3 tick run again
                            // from the next frame.
                            optionIndex = 0;
                            animState = 1;
                            // Clearing paused2 makes sure this pause span is added only once. For
                            // example, if lastEventTime was 1200 ms ago, totalPaused grows by
                            // 1200.
                            if (paused2) {
                                lastSoundTime = System.currentTimeMillis() - lastEventTime;
                                totalPaused += lastSoundTime;
                                paused2 = false;
                            }
                        }
                    }
                    case 3 -> {
                        // A falling drawMode 3 slide only stops; it leaves animState and the
                        // option unchanged.
                        if (bounceTimer <= 0) {
                            bounceTimer = 0;
                            isFailed = false;
                        }
                    }
                }
            }

        }
    }

    /**
     * Advances one frame of game state. First comes the gameMode branch, then the flag-driven
     * parts, which run in every mode. run() calls it after dispatchCommand and before the repaint,
     * so a command takes effect in the same frame it is drawn.
     */
    private void updateState() {
        switch (gameMode) {
            case 5 -> {
                if (actionHeld) {
                    tick();
                    // Each ticking mode passes gearOrder[activeSlot], so activeSlot has to be
                    // valid whenever these branches run.
                    handleKeyRelease(gearOrder[activeSlot]);
                }
            }
            case 12 -> {
                tick();
                handleKeyRelease(gearOrder[activeSlot]);
            }
            case 3 -> {
                if (animState == 1) {
                    tick();
                    handleKeyRelease(gearOrder[activeSlot]);
                }
                if (isFailed) {
                    updateMotion();
                }
                // Countdown and refill. Starting from 3, for example, ballsLeft goes 2, 1, 0
                // (setting isEnding), then 1 up to 6 over six more frames. On the last frame
                // isPaused is set, about 450 ms in all at 50 ms per frame.
                if (isLaunched) {
                    if (!isEnding) {
                        --ballsLeft;
                        if (ballsLeft <= 0) {
                            isEnding = true;
                        }
                    } else {
                        ++ballsLeft;
                        if (ballsLeft >= 6) {
                            ballsLeft = 6;
                            isEnding = false;
                            isLaunched = false;
                            isPaused = true;
                        }
                    }
                }
                // Starts a falling drawMode 2 slide that ends by applying optionIndex.
                // updateMotion already ran earlier in this call, so the first step happens on the
                // next frame. animState 6 stops the mode 3 tick until the slide finishes.
                if (isPaused) {
                    animState = 6;
                    isFailed = true;
                    motionPhase = 1;
                    drawMode = 2;
                    setDrawParams(0, 0, 0, 240);
                    isPaused = false;
                }
            }
        }
        if (animatePending) {
            updateSlide();
        }
        if (blinkPending) {
            updateBlink();
        }
        if (isAnimating) {
            hudOverlay.start();
        }
        if (downPressed) {
            hudOverlay.stop();
        }
        // Short-circuit evaluation means flashTicks only advances while fireCooldown is set.
        // Starting from 0, it is cleared on the sixth frame. It is left at -1, so a later start
        // without a reset takes seven frames.
        if (fireCooldown && ++flashTicks == 6) {
            fireCooldown = false;
            flashTicks = -1;
        }
    }

    /**
     * Main loop; it is meant to run on its own thread. Every pass measures itself and sleeps so
     * that passes last at least 50 ms, even when gameActive is false or drawing is suspended.
     * Exceptions from sleep are printed and the loop carries on.
     */
    public final void run() {
        drawingSuspended = false;
        while (!stopRequested) {
            elapsedTime = System.currentTimeMillis();
            if (gameActive && !drawingSuspended) {
                dispatchCommand();
                updateState();
                repaint();
                // serviceRepaints blocks until the pending paint is done, so frameDurationMillis
                // includes drawing time.
                serviceRepaints();
            }
            frameDurationMillis = System.currentTimeMillis() - elapsedTime;
            // Keep each frame at least 50 ms long
            if (frameDurationMillis < 50L) {
                try {
                    // For example, a 18 ms frame sleeps 32 ms.
                    Thread.sleep(50L - frameDurationMillis);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A frame that already took 50 ms or more still sleeps 1 ms before the next pass,
                // so other threads get a chance to run.
                try {
                    Thread.sleep(1L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the four GameConstants tables with new arrays sized to the current list counts,
     * seven columns each. An empty list gives a zero-length table. Fields are cast to short, so
     * values outside the short range wrap. The column layout differs by table. Columns a table
     * does not write stay 0: tableTwo columns 4 and 6, and tableThree columns 3 to 5.
     */
    private void copyTablesToStore() {
        int leftCount = leftPicker.size;
        int listBCount = listB.size;
        int listCCount = listC.size;
        int listDCount = listD.size;
        GridCell cell = null;
        GameConstants.tableOne = new short[leftCount][7];
        GameConstants.tableTwo = new short[listBCount][7];
        GameConstants.tableThree = new short[listCCount][7];
        GameConstants.tableFour = new short[listDCount][7];
        for (int index = 0; index < leftCount; ++index) {
            cell = (GridCell) leftPicker.get(index);
            GameConstants.tableOne[index][0] = (short) cell.id;
            GameConstants.tableOne[index][1] = (short) cell.third;
            GameConstants.tableOne[index][2] = (short) cell.fifth;
            GameConstants.tableOne[index][3] = (short) cell.first;
            GameConstants.tableOne[index][4] = (short) cell.second;
            GameConstants.tableOne[index][5] = (short) cell.header;
            GameConstants.tableOne[index][6] = (short) cell.footer;
        }
        for (int index = 0; index < listBCount; ++index) {
            cell = (GridCell) listB.get(index);
            GameConstants.tableTwo[index][0] = (short) cell.id;
            // tableTwo puts first in column 1 and second in column 2, while tableOne and tableFour
            // use those columns for third and fifth.
            GameConstants.tableTwo[index][1] = (short) cell.first;
            GameConstants.tableTwo[index][2] = (short) cell.second;
            GameConstants.tableTwo[index][3] = (short) cell.fourth;
            GameConstants.tableTwo[index][5] = (short) cell.header;
        }
        for (int index = 0; index < listCCount; ++index) {
            cell = (GridCell) listC.get(index);
            GameConstants.tableThree[index][0] = (short) cell.id;
            GameConstants.tableThree[index][1] = (short) cell.third;
            GameConstants.tableThree[index][2] = (short) cell.fifth;
            GameConstants.tableThree[index][6] = (short) cell.footer;
        }
        for (int index = 0; index < listDCount; ++index) {
            cell = (GridCell) listD.get(index);
            GameConstants.tableFour[index][0] = (short) cell.id;
            GameConstants.tableFour[index][1] = (short) cell.third;
            GameConstants.tableFour[index][2] = (short) cell.fifth;
            GameConstants.tableFour[index][3] = (short) cell.first;
            GameConstants.tableFour[index][4] = (short) cell.second;
            GameConstants.tableFour[index][5] = (short) cell.header;
            GameConstants.tableFour[index][6] = (short) cell.footer;
        }
    }

    // Builds a right triangle, moves it so its centroid is at the origin and rotates it by the given angle
    private static Point2D[] buildRotatedPoints(int x, int y, int angleDegrees) {
        Point2D[] points = new Point2D[3];
        // Each point is taken from SoundPlayer.of when it returns a non-null value, and otherwise
        // built directly. The corners are (0, y), (0, 0) and (x, 0).
        points[0] = SoundPlayer.of(0.0F, y);
        if (points[0] == null) {
            points[0] = new Point2D(0.0F, y);
        }
        points[1] = SoundPlayer.of(0.0F, 0.0F);
        if (points[1] == null) {
            points[1] = new Point2D(0.0F, 0.0F);
        }
        points[2] = SoundPlayer.of(x, 0.0F);
        if (points[2] == null) {
            points[2] = new Point2D(x, 0.0F);
        }
        ChainShape chain = new ChainShape(points);
        Point2D centroid = chain.centroid;
        Point2D[] rotated = new Point2D[3];
        // Each corner is shifted by the centroid of the first shape, so the rotation below turns
        // the triangle about its own centroid.
        rotated[0] = SoundPlayer.of(points[0].getX() - centroid.x, points[0].getY() - centroid.y);
        if (rotated[0] == null) {
            rotated[0] = new Point2D(points[0].getX() - centroid.x, points[0].getY() - centroid.y);
        }
        rotated[1] = SoundPlayer.of(points[1].getX() - centroid.x, points[1].getY() - centroid.y);
        if (rotated[1] == null) {
            rotated[1] = new Point2D(points[1].getX() - centroid.x, points[1].getY() - centroid.y);
        }
        rotated[2] = SoundPlayer.of(points[2].getX() - centroid.x, points[2].getY() - centroid.y);
        if (rotated[2] == null) {
            rotated[2] = new Point2D(points[2].getX() - centroid.x, points[2].getY() - centroid.y);
        }
        ChainShape chain2 = new ChainShape(rotated);
        // 0.017453292 converts degrees to radians; for example, 90 becomes about 1.5708.
        Point2D[] result = chain2.rotate(new Point2D(0.0F, 0.0F), angleDegrees * 0.017453292F);
        return result;
    }

    /**
     * Parses the edited text and records whether it had one leading zero, for drawCellValues to
     * show. Integer.parseInt throws NumberFormatException on empty or non-numeric text. For
     * example, "05" gives 5 with the flag set and leadingZeroColumn = cursorRow, while "42" gives
     * 42 and clears the flag. Only one such field is remembered at a time.
     */
    private int parseCellValue(StringBuffer buffer) {
        int value = Integer.parseInt(buffer.toString());
        if ((buffer.length() == 2) && value < 10 || (buffer.length() == 3) && value < 100) {
            leadingZeroFlag = 1;
            leadingZeroColumn = cursorRow;
        } else {
            leadingZeroFlag = 0;
            leadingZeroColumn = 0;
        }
        return value;
    }

    /**
     * Copies one field of one entry into cellText. The column numbers match the rows used by
     * drawCellValues: for table 1, rows 2 to 5 are first, second, third and fifth. index must be
     * valid for the list, and column must be one the table handles. Otherwise text stays null and
     * new StringBuffer(null) throws a NullPointerException.
     */
    private void loadCellText(int index, int column, int table) {
        GridCell cell = null;
        String text = null;
        switch (table) {
            case 1 -> {
                cell = (GridCell) leftPicker.get(index);
                switch (column) {
                    case 2 -> text = String.valueOf(cell.first);
                    case 3 -> text = String.valueOf(cell.second);
                    case 4 -> text = String.valueOf(cell.third);
                    case 5 -> text = String.valueOf(cell.fifth);
                }
            }
            case 2 -> {
                cell = (GridCell) listB.get(index);
                switch (column) {
                    case 2 -> text = String.valueOf(cell.first);
                    case 3 -> text = String.valueOf(cell.second);
                    case 4 -> text = String.valueOf(cell.fourth);
                }
            }
            case 3 -> {
                cell = (GridCell) listC.get(index);
                switch (column) {
                    case 1 -> text = String.valueOf(cell.third);
                    case 2 -> text = String.valueOf(cell.fifth);
                }
            }
            case 4 -> {
                cell = (GridCell) listD.get(index);
                switch (column) {
                    case 2 -> text = String.valueOf(cell.first);
                    case 3 -> text = String.valueOf(cell.second);
                    case 4 -> text = String.valueOf(cell.third);
                    case 5 -> text = String.valueOf(cell.fifth);
                }
            }
        }
        cellText = new StringBuffer(text);
    }

    /**
     * Draws the fields of list entry index at screen column column. Header and footer are always
     * drawn. An editable field is skipped when downHeld is set, the entry is at the cursor column,
     * and cursorRow equals that field's row. For example, table 1 with cursorRow 3 leaves second
     * blank at textY + 2 * rowHeight.
     */
    private void drawCellValues(Graphics graphics, int index, int column, int table) {
        GridCell cell = null;
        // The +3 inset matches the +3 in drawCaret, so the caret lines up after the text.
        int textX = this.contentX + 3;
        int textY = this.contentY + 2;
        switch (table) {
            case 1 -> {
                cell = (GridCell) leftPicker.get(index);
                GameConstants.drawText(graphics, String.valueOf(cell.header), textX + column * this.cellHeight, textY, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                GameConstants.drawText(graphics, String.valueOf(cell.footer), textX + column * this.cellHeight, textY + 5 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 2) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 2)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.first), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.first), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 3) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 3)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.second), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.second), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 4) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 4)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.third), textX + column * this.cellHeight, textY + 3 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.third), textX + column * this.cellHeight, textY + 3 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 5) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 5)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.fifth), textX + column * this.cellHeight, textY + 4 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.fifth), textX + column * this.cellHeight, textY + 4 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
            }
            case 2 -> {
                cell = (GridCell) listB.get(index);
                GameConstants.drawText(graphics, String.valueOf(cell.header), textX + column * this.cellHeight, textY, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 2) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 2)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.first), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.first), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 3) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 3)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.second), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.second), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 4) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 4)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.fourth), textX + column * this.cellHeight, textY + 3 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.fourth), textX + column * this.cellHeight, textY + 3 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
            }
            case 3 -> {
                cell = (GridCell) listC.get(index);
                // Table 3 has only rows 1 and 2 editable (third and fifth). Its footer sits at the
                // row 3 position, unlike tables 1 and 4, which put it at row 6.
                GameConstants.drawText(graphics, String.valueOf(cell.footer), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 1) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 1)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.third), textX + column * this.cellHeight, textY, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.third), textX + column * this.cellHeight, textY, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 2) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 2)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.fifth), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.fifth), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
            }
            case 4 -> {
                cell = (GridCell) listD.get(index);
                GameConstants.drawText(graphics, String.valueOf(cell.header), textX + column * this.cellHeight, textY, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                GameConstants.drawText(graphics, String.valueOf(cell.footer), textX + column * this.cellHeight, textY + 5 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 2) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 2)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.first), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.first), textX + column * this.cellHeight, textY + this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 3) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 3)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.second), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.second), textX + column * this.cellHeight, textY + 2 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 4) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 4)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.third), textX + column * this.cellHeight, textY + 3 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.third), textX + column * this.cellHeight, textY + 3 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
                if (!downHeld || index - pageOffset != cursorColumn || cursorRow != 5) {
                    if ((leadingZeroFlag == 1) && (leadingZeroColumn == 5)) {
                        GameConstants.drawText(graphics, "0" + String.valueOf(cell.fifth), textX + column * this.cellHeight, textY + 4 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    } else {
                        GameConstants.drawText(graphics, String.valueOf(cell.fifth), textX + column * this.cellHeight, textY + 4 * this.rowHeight, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
                    }
                }
            }
        }
    }

    /**
     * Places the caret just after the edited text. The width is estimated as the character count
     * times the width of '3'. For example, 2 characters at 6 px each put the caret at contentX +
     * column * cellHeight + 15. For a table outside 1 to 4, the caret stays at (0, 0).
     */
    private void drawCaret(Graphics graphics, int column, int row, int table) {
        int width = GameConstants.font.charWidth('3') * cellText.length();
        int caretX = 0;
        int caretY = 0;
        if ((table >= 1) && (table <= 4)) {
            caretX = this.contentX + column * this.cellHeight + 3 + width;
            caretY = this.contentY + (row - 1) * this.rowHeight;
        }
        // Blinking caret: visible for the first half of a 9-frame cycle
        if (cursorBlink <= 4) {
            GameConstants.drawText(graphics, "|", caretX, caretY, Graphics.TOP | Graphics.LEFT, 11591910, GameConstants.font, true);
        }
        // The counter is static and advances only when this method runs, so the blink rate follows
        // drawCaret calls rather than frames.
        cursorBlink = ++cursorBlink > 8 ? 0 : cursorBlink;
    }

    /**
     * Fills one 30-px-wide box per row, from 1 up to rows - 1, each 3 px shorter than rowHeight so
     * rows stay visually separate. The box at cursorRow and cursorColumn gets its own fill value,
     * plus the caret when cursorVisible is set. For example, rows = 6 fills rows 1 to 5.
     */
    private final void drawCellHighlights(Graphics graphics, int column, int table, int rows) {
        if ((table >= 1) && (table <= 4)) {
            for (int row = 1; row < rows; ++row) {
                if ((row == cursorRow) && (column == cursorColumn)) {
                    GameConstants.fillRect(graphics, this.contentX + column * this.cellHeight, this.contentY + (row - 1) * this.rowHeight, 30, this.rowHeight - 3, 11591910);
                    if (cursorVisible)
                        drawCaret(graphics, column, row, table);
                } else {
                    GameConstants.fillRect(graphics, this.contentX + column * this.cellHeight, this.contentY + (row - 1) * this.rowHeight, 30, this.rowHeight - 3, 16746496);
                }
            }
        }
    }
}
