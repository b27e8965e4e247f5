/*
 * Turns one key code, held in pendingKey, into changes of editor state, with editorScreen choosing
 * which screen the key belongs to. Screen 0 is a five-item menu. There a confirm key queues a
 * state change through blinkPending and nextState, and key -7 swaps image sets and starts a slide.
 * Screens 1 to 4 edit the Counter lists leftPicker, listB, listC and listD, whose entries appear
 * as columns of numbered rows, and screen 5 hands the key to updateState2. In an editor,
 * cursorColumn plus pageOffset picks the entry and cursorRow picks its field; a field changes
 * either by cycling a table index or by typing up to three digits into the shared cellText buffer,
 * and every change is written at once through setCellValue. Digit keys depend on a Fire press
 * having set cellEdited together with calling loadCellText, because they read cellText without a
 * null check.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that also implements Runnable. Its input handler reads state that is set outside the
 * shown code (pendingKey, editorScreen, columnCount). Most editor state lives in instance fields,
 * while mode flags and transition requests are static fields shared by every instance.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public MenuScreen2 assets = null;

    public static int frameCount = 0;
    public long startTime = 0L;
    private boolean paused = false;
    public static int selectedIndex2 = 0;
    public static int lastIndex = 0;
    public static int levelIndex = 0;
    private int[] colorPalette = new int[]{10340018, 3052645};
    /**
     * Read by handleInput as the key code to act on: the negative navigation and soft-key codes
     * and the letter codes 98 to 121. The shown code only reads it, so it must hold the new key
     * before handleInput runs.
     */
    private int pendingKey = 0;
    /**
     * Set to 13 by key -7 on the menu screen, together with the image swap and slide that leave
     * that screen.
     */
    public static byte gameMode = 0;
    /**
     * Digits being typed into the numeric field under the cursor. Digit keys stop appending at
     * three characters, so a typed value never exceeds 999. Being static, one buffer serves every
     * editor screen, and only the backspace case checks it for null.
     */
    private static StringBuffer cellText;
    /**
     * Reset to 0 whenever digit entry starts on a cell, so the cursor's blink cycle restarts from
     * its beginning.
     */
    private static int cursorBlink = 0;
    /**
     * Chooses the screen handleInput serves: 0 the menu, 1 to 4 the editors for leftPicker, listB,
     * listC and listD, and 5 a hand-off to updateState2. The editors' finish action sets it to 7,
     * which has no case in handleInput, so keys do nothing there until other code changes it.
     */
    public static byte editorScreen;
    /**
     * Selected item of the screen-0 menu, kept in 0..4 by the mod-5 wraparound of keys -1 and -2.
     */
    private int menuIndex;
    /**
     * Visible column of the cursor, 0..columnCount-1. The entry it points at is cursorColumn +
     * pageOffset, which is the index passed to remove, loadCellText and setCellValue.
     */
    private int cursorColumn = 0;
    /**
     * Field row inside the selected entry. Its range depends on the screen: 0..6 on screens 1 and
     * 4, 0..4 on screen 2 and 0..3 on screen 3, each kept by the modulus in that screen's -1/-2
     * handlers.
     */
    private int cursorRow = 0;
    /**
     * Cycled value 0..2 that is written into row 0 on screens 1, 2 and 4. While it equals 1,
     * vertical moves jump over row 3.
     */
    private int hudX = 0;
    /**
     * Cycled value 0 or 1 that is written into row 0 on screen 3. It also picks the table for row
     * 3 there: spriteIds when 0, frameIds when 1.
     */
    private int hudY = 0;
    /**
     * Index 0..5 into angleSteps; row 1 receives the table value at this index, not the index
     * itself.
     */
    private int angleIndex = 0;
    /**
     * Number of entries shown side by side, set outside the shown code. A list scrolls only once
     * it holds more entries than this.
     */
    private int columnCount;
    /**
     * Index of the first visible entry. Right-scrolling clamps it to list size minus columnCount,
     * so the last page is always full.
     */
    private int pageOffset;
    /**
     * True while the three-item action menu is open. Key -7 on an editor screen sets it, and every
     * action the menu runs clears it; while it is set, keys only move or fire that menu and never
     * reach the cells.
     */
    private boolean fireHeld = false;
    /**
     * True while keys -3/-4 cycle the value of the cursor row instead of moving between entries.
     * Fire on a cycled row sets it; vertical moves, -7, remove and finish clear it.
     */
    private boolean editing = false;
    /**
     * True while digit keys type into cellText for the cursor row. Fire on a numeric row sets it,
     * together with the call to loadCellText; while it is set, -3/-4 are ignored.
     */
    private boolean cellEdited = false;
    /**
     * Raised together with cellEdited and cleared with it on row changes and when the action menu
     * opens.
     */
    private boolean cursorVisible = false;
    /**
     * Set when backspace empties cellText. While it is set, keys -1 and -2 return at once, so the
     * cursor cannot leave a row whose text is empty; the next digit key clears it.
     */
    private boolean downHeld = false;
    /**
     * Selected action in the menu opened by -7: 0 adds, 1 removes, 2 finishes. It wraps over
     * actionLabels.length and returns to 0 after every Fire, so the menu always reopens on the
     * first action.
     */
    private int actionIndex;
    /**
     * Three labels whose count sets the wraparound of actionIndex, one per action that the Fire
     * handler knows.
     */
    private final String[] actionLabels = new String[]{"\u6dfb\u52a0", "\u5220\u9664", "\u5b8c\u6210"};
    /**
     * Entries edited on screen 1. addEntry(1) appends to it, and the add action stops at 9
     * entries.
     */
    private Counter leftPicker = new Counter();
    /**
     * Entries edited on screen 2, grown by addEntry(2) up to 9 entries.
     */
    private Counter listB = new Counter();
    /**
     * Entries edited on screen 3, grown by addEntry(3) up to 9 entries.
     */
    private Counter listC = new Counter();
    /**
     * Entries edited on screen 4, grown by addEntry(4) up to 9 entries.
     */
    private Counter listD = new Counter();
    /**
     * Ten values cycled by pageIndex: row 6 on screen 4, and row 3 on screen 3 while hudY is 0.
     */
    private static final int[] spriteIds = new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    /**
     * Ten values cycled by pageIndex: row 6 on screen 1, and row 3 on screen 3 while hudY is 1.
     * The modulus 10 used by the handlers matches the length of both tables.
     */
    private static final int[] frameIds = new int[]{20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
    /**
     * Index 0..9 into spriteIds or frameIds; it restarts at 0 when the cursor changes entry on
     * screens 1, 3 and 4.
     */
    private int pageIndex = 0;
    /**
     * Six values for row 1; angleIndex wraps modulo 6 to stay inside this table.
     */
    private static final int[] angleSteps = new int[]{0, 45, 90, 180, 225, 270};
    private int counter;
    private byte[][] mapData;
    /**
     * Cleared by key -7 on the menu screen, right after the image sets are swapped.
     */
    private static boolean loaded;
    /**
     * Raised with nextState when a menu item is confirmed; handleInput only sets it and never
     * clears it.
     */
    private boolean blinkPending;
    /**
     * Set to true by every path in handleInput that calls startSlide.
     */
    public static boolean animatePending;
    /**
     * Target state picked from the menu, equal to menuIndex + 9, so items 0..4 give 9..13.
     */
    private int nextState;
    /**
     * Set to 2 by every path in handleInput that calls startSlide.
     */
    public static int transitionType;
    /**
     * Image slid in when key -7 leaves the menu screen.
     */
    public Image arrowImage;
    /**
     * Image slid in when an editor's finish action runs.
     */
    public static Image backdropImage;

    // Negative key codes are the navigation and soft keys; 98..121 are the letter keys
    // that carry the digits on QWERTY keypads.
    private void handleInput() {
        // Scratch value that holds a list size or the action menu's length, depending on the
        // branch.
        int n3 = 0;
        // Every branch below reads the key from pendingKey and works only on the fields of the
        // screen that editorScreen selects.
        switch (editorScreen) {
            // Menu screen: keys -1/-2 move through five items, -5 or -6 confirms, and -7 leaves.
            case 0: {
                switch (this.pendingKey) {
                    case -2: {
                        // Adding 5 before the modulus keeps the step symmetric with the backward
                        // one; from item 4 the sum is 4+1+5=10, and 10 % 5 = 0, so the selection
                        // wraps to the top.
                        this.menuIndex = (this.menuIndex + 1 + 5) % 5;
                        break;
                    }
                    case -1: {
                        // The +5 keeps the dividend non-negative, so Java's % cannot give -1: from
                        // item 0, (0-1+5) % 5 = 4 wraps to the last item.
                        this.menuIndex = (this.menuIndex - 1 + 5) % 5;
                        break;
                    }
                    // Both confirm keys choose the same item, and nothing changes screens here;
                    // the chosen item is only recorded through blinkPending and nextState.
                    case -6:
                    case -5: {
                        switch (this.menuIndex) {
                            case 0: {
                                this.blinkPending = true;
                                // Item 0 maps to state 9, and each later item adds one, up to
                                // state 13 for item 4.
                                this.nextState = 9;
                                break;
                            }
                            case 1: {
                                this.blinkPending = true;
                                this.nextState = 10;
                                break;
                            }
                            case 2: {
                                this.blinkPending = true;
                                this.nextState = 11;
                                break;
                            }
                            case 3: {
                                this.blinkPending = true;
                                this.nextState = 12;
                                break;
                            }
                            case 4: {
                                this.blinkPending = true;
                                this.nextState = 13;
                                break;
                            }
                            case 5: {
                                this.blinkPending = true;
                                this.nextState = 14;
                                break;
                            }
                        }
                        break;
                    }
                    // Leaving the menu runs in this order: load image set 1, release set 3, clear
                    // loaded, switch gameMode, raise the transition flags and start the slide.
                    case -7: {
                        loadScreenImages(1);
                        releaseScreenImages(3);
                        loaded = false;
                        gameMode = 13;
                        animatePending = true;
                        transitionType = 2;
                        // The slide starts arrowImage at -240 and takes its second coordinate from
                        // GameConstants.layout[0][0][1].
                        this.startSlide(this.arrowImage, -240, GameConstants.layout[0][0][1], (byte)1);
                        break;
                    }
                }
                break;
            }
            // Editor for leftPicker, with seven field rows per entry. Rows 0, 1 and 6 are cycled
            // with -3/-4, and rows 2 to 5 take typed digits.
            case 1: {
                // While the action menu is open, keys -1/-2 move it and -5 runs the chosen action.
                // The method then leaves through the break without touching any cell.
                if (this.fireHeld) {
                    switch (this.pendingKey) {
                        case -1: {
                            int n4 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex - 1 + n4) % n4;
                            break;
                        }
                        case -2: {
                            n3 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex + 1 + n3) % n3;
                            break;
                        }
                        // Only -5 fires here; unlike on the menu screen, -6 does nothing while the
                        // action menu is open.
                        case -5: {
                            switch (this.actionIndex) {
                                case 0: {
                                    // Add: below 9 entries a new one is appended. If that makes
                                    // the list longer than the visible columns, the view scrolls
                                    // by one; for example, with columnCount 4 and 4 entries, the
                                    // fifth entry raises pageOffset from 0 to 1. At 9 entries
                                    // nothing is added, but the menu still closes.
                                    n3 = this.leftPicker.size;
                                    if (n3 < 9) {
                                        this.addEntry(1);
                                        ++n3;
                                        if (n3 > this.columnCount) {
                                            ++this.pageOffset;
                                        }
                                    }
                                    this.fireHeld = false;
                                    // The field cursor goes back to row 0 after every add, whether
                                    // or not an entry was added.
                                    this.cursorRow = 0;
                                    break;
                                }
                                case 1: {
                                    // Remove: with an empty list the menu just closes. Otherwise
                                    // the entry under the cursor is removed and the view is
                                    // adjusted to the new count.
                                    n3 = this.leftPicker.size;
                                    if (n3 == 0) {
                                        this.fireHeld = false;
                                        this.editing = false;
                                        break;
                                    }
                                    this.leftPicker.remove(this.cursorColumn + this.pageOffset);
                                    --n3;
                                    // A scrolled view steps back one entry and keeps the cursor
                                    // column; an unscrolled view pulls the cursor onto the new
                                    // last entry. Example: 3 entries, cursor at column 2, offset
                                    // 0; entry 2 goes, the count becomes 2, and the cursor moves
                                    // to column 1.
                                    if (this.pageOffset > 0) {
                                        --this.pageOffset;
                                    } else if (this.cursorColumn >= n3 - 1) {
                                        this.cursorColumn = n3 - 1;
                                    }
                                    // Removing the only entry leaves the count at 0. The clamp
                                    // above then sets the column to -1, and this line resets it to
                                    // 0.
                                    if (n3 == 0) {
                                        this.cursorColumn = 0;
                                    }
                                    this.fireHeld = false;
                                    this.editing = false;
                                    break;
                                }
                                // Finish: every cursor, scroll and edit flag is reset, so
                                // re-entering any editor starts at its first entry and row.
                                // editorScreen 7 then routes later keys past every case of
                                // handleInput while backdropImage slides in.
                                case 2: {
                                    this.fireHeld = false;
                                    this.editing = false;
                                    this.downHeld = false;
                                    this.cursorColumn = 0;
                                    this.cursorRow = 0;
                                    this.pageOffset = 0;
                                    this.pageIndex = 0;
                                    editorScreen = 7;
                                    animatePending = true;
                                    transitionType = 2;
                                    this.startSlide(backdropImage, -240, GameConstants.layout[2][0][1], (byte)0);
                                }
                            }
                            // Runs after every Fire, including the add and remove paths, so the
                            // action menu always reopens on its first action.
                            this.actionIndex = 0;
                        }
                    }
                    break;
                }
                // Action menu closed: keys move the cursor, cycle values or type digits. Digit and
                // backspace keys fall through to the write after the switch; every other key
                // returns early.
                switch (this.pendingKey) {
                    // Opening the action menu cancels any value cycling or digit entry in
                    // progress. Any digits already typed were written as they were entered.
                    case -7: {
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        this.fireHeld = true;
                        return;
                    }
                    // Moving to the next row also ends value cycling and digit entry. It is
                    // blocked while backspace has emptied the text, so the row cannot be left
                    // empty.
                    case -2: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        this.cursorRow = (this.cursorRow + 1 + 7) % 7;
                        // With hudX equal to 1, row 3 is skipped by stepping once more. Example:
                        // row 2 steps to row 3 and then on to row 4.
                        if (this.cursorRow != 3 || this.hudX != 1) return;
                        this.cursorRow = (this.cursorRow + 1 + 7) % 7;
                        return;
                    }
                    case -1: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        // Backward move with the same skip: with hudX equal to 1, row 4 steps to
                        // row 3 and then on to row 2.
                        this.cursorRow = (this.cursorRow - 1 + 7) % 7;
                        if (this.cursorRow != 3 || this.hudX != 1) return;
                        this.cursorRow = (this.cursorRow - 1 + 7) % 7;
                        return;
                    }
                    // While editing, -3 steps the value of the cursor row back and writes it at
                    // once. Row 0 cycles hudX, row 1 cycles angleSteps and row 6 cycles frameIds;
                    // other rows are left unchanged.
                    case -3: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudX = (this.hudX - 1 + 3) % 3;
                                this.setCellValue(1, this.cursorColumn + this.pageOffset, 0, this.hudX);
                                return;
                            }
                            if (this.cursorRow == 1) {
                                // angleIndex starts at 0 on every entry, so the first -3 press
                                // gives (0-1+6) % 6 = 5 and writes angleSteps[5] = 270. The value
                                // already stored in the cell is not read back.
                                this.angleIndex = (this.angleIndex - 1 + 6) % 6;
                                int n5 = this.cursorColumn + this.pageOffset;
                                n3 = this.angleIndex;
                                this.setCellValue(1, n5, 1, angleSteps[n3]);
                                return;
                            }
                            if (this.cursorRow != 6) return;
                            // pageIndex wraps over the ten entries of frameIds; from 0 it becomes
                            // 9, and the last entry of frameIds is written.
                            this.pageIndex = (this.pageIndex - 1 + 10) % 10;
                            this.setCellValue(1, this.cursorColumn + this.pageOffset, 6, frameIds[this.pageIndex]);
                            return;
                        }
                        // Horizontal keys are ignored while digits are being typed, so the typed
                        // cell stays under the cursor.
                        if (this.cellEdited) return;
                        // A scrolled view is scrolled back before the cursor moves, even when the
                        // cursor is not in column 0. Example: column 2 at offset 1 becomes column
                        // 2 at offset 0, which moves the selection from entry 3 to entry 2.
                        if (this.pageOffset > 0) {
                            --this.pageOffset;
                        } else if (this.cursorColumn > 0) {
                            this.cursorColumn--;
                        }
                        // After the cursor changes entry, the row and every cycle index restart at
                        // 0, so the next -3/-4 press steps from 0.
                        this.cursorRow = 0;
                        this.hudX = 0;
                        this.angleIndex = 0;
                        this.pageIndex = 0;
                        return;
                    }
                    // Same value cycling as -3, stepping forward. From hudX 2, (2+1+3) % 3 = 0, so
                    // row 0 goes back to its first value.
                    case -4: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudX = (this.hudX + 1 + 3) % 3;
                                this.setCellValue(1, this.cursorColumn + this.pageOffset, 0, this.hudX);
                                return;
                            }
                            if (this.cursorRow == 1) {
                                this.angleIndex = (this.angleIndex + 1 + 6) % 6;
                                int n6 = this.cursorColumn + this.pageOffset;
                                n3 = this.angleIndex;
                                this.setCellValue(1, n6, 1, angleSteps[n3]);
                                return;
                            }
                            if (this.cursorRow != 6) return;
                            this.pageIndex = (this.pageIndex + 1 + 10) % 10;
                            this.setCellValue(1, this.cursorColumn + this.pageOffset, 6, frameIds[this.pageIndex]);
                            return;
                        }
                        if (this.cellEdited) return;
                        n3 = this.leftPicker.size;
                        // At the last visible column the list scrolls instead, and only when it
                        // has more entries than fit on screen. Example: 6 entries, columnCount 4,
                        // offset 2; the step gives 3, which is clamped back to 6 - 4 = 2, so the
                        // view stops at the last page.
                        if (this.cursorColumn == this.columnCount - 1) {
                            if (n3 > this.columnCount) {
                                ++this.pageOffset;
                                if (this.pageOffset >= n3 - this.columnCount) {
                                    this.pageOffset = n3 - this.columnCount;
                                }
                            }
                        } else if (this.cursorColumn < n3 - 1) {
                            this.cursorColumn++;
                        }
                        this.cursorRow = 0;
                        this.hudX = 0;
                        this.angleIndex = 0;
                        this.pageIndex = 0;
                        return;
                    }
                    // Fire does nothing on an empty list. On rows 0, 1 and 6 it starts value
                    // cycling; on the other rows it loads the cell's text for digit entry, shows
                    // the cursor and restarts its blink.
                    case -5: {
                        n3 = this.leftPicker.size;
                        if (n3 <= 0) return;
                        if (this.cursorRow < 2 || this.cursorRow == 6) {
                            this.editing = true;
                            return;
                        }
                        this.cellEdited = true;
                        this.loadCellText(this.cursorColumn + this.pageOffset, this.cursorRow, 1);
                        this.cursorVisible = true;
                        cursorBlink = 0;
                        return;
                    }
                    // Digit keys: 114→1, 116→2, 121→3, 102→4, 103→5, 104→6, 118→7, 98→8, 110→9,
                    // 109→0. Each is ignored unless digit entry is active, clears the empty-text
                    // block, and is dropped once three digits are present.
                    case 102: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("4");
                        break;
                    }
                    case 103: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("5");
                        break;
                    }
                    case 104: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("6");
                        break;
                    }
                    case 114: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("1");
                        break;
                    }
                    case 116: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("2");
                        break;
                    }
                    case 121: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("3");
                        break;
                    }
                    case 109: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("0");
                        break;
                    }
                    case 118: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("7");
                        break;
                    }
                    case 98: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("8");
                        break;
                    }
                    case 110: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("9");
                        break;
                    }
                    // Backspace removes the last digit. If text remains, the shorter value is
                    // written. If the text becomes empty, the method returns without writing, so
                    // the cell keeps its one-digit value, and downHeld blocks vertical moves until
                    // a digit is typed.
                    case 106: {
                        if (cellText == null || cellText.length() == 0) return;
                        cellText.delete(cellText.length() - 1, cellText.length());
                        if (cellText.length() == 0) {
                            this.downHeld = true;
                            return;
                        }
                        break;
                    }
                    // Keys without a case change nothing and return before the write below.
                    default:
                        return;
                }
                // The whole buffer is parsed and written after each digit or backspace. Typing 1
                // then 2 writes 1 and then 12; a backspace from 12 writes 1 again.
                this.setCellValue(1, this.cursorColumn + this.pageOffset, this.cursorRow, parseCellValue(cellText));
                break;
            }
            // Editor for listB, with five rows per entry. Only rows 0 and 1 are cycled, and rows 2
            // to 4 take digits; it has no table-driven row, so pageIndex is not touched here.
            case 2: {
                // Same action-menu handling as screen 1, but every action works on listB.
                if (this.fireHeld) {
                    switch (this.pendingKey) {
                        case -1: {
                            int n7 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex - 1 + n7) % n7;
                            break;
                        }
                        case -2: {
                            n3 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex + 1 + n3) % n3;
                            break;
                        }
                        case -5: {
                            switch (this.actionIndex) {
                                case 0: {
                                    // Adds to listB through addEntry(2), with the same 9-entry cap
                                    // and one-step scroll as screen 1.
                                    n3 = this.listB.size;
                                    if (n3 < 9) {
                                        this.addEntry(2);
                                        ++n3;
                                        if (n3 > this.columnCount) {
                                            ++this.pageOffset;
                                        }
                                    }
                                    this.fireHeld = false;
                                    this.cursorRow = 0;
                                    break;
                                }
                                case 1: {
                                    n3 = this.listB.size;
                                    if (n3 == 0) {
                                        this.fireHeld = false;
                                        this.editing = false;
                                        break;
                                    }
                                    // Same removal and view adjustment as screen 1, applied to
                                    // listB.
                                    this.listB.remove(this.cursorColumn + this.pageOffset);
                                    --n3;
                                    if (this.pageOffset > 0) {
                                        --this.pageOffset;
                                    } else if (this.cursorColumn >= n3 - 1) {
                                        this.cursorColumn = n3 - 1;
                                    }
                                    if (n3 == 0) {
                                        this.cursorColumn = 0;
                                    }
                                    this.fireHeld = false;
                                    this.editing = false;
                                    break;
                                }
                                // Same finish as screen 1: all editor state is reset, editorScreen
                                // becomes 7 and backdropImage slides in.
                                case 2: {
                                    this.fireHeld = false;
                                    this.editing = false;
                                    this.downHeld = false;
                                    this.cursorColumn = 0;
                                    this.cursorRow = 0;
                                    this.pageOffset = 0;
                                    this.pageIndex = 0;
                                    editorScreen = 7;
                                    animatePending = true;
                                    transitionType = 2;
                                    this.startSlide(backdropImage, -240, GameConstants.layout[2][0][1], (byte)0);
                                }
                            }
                            this.actionIndex = 0;
                        }
                    }
                    break;
                }
                // Cursor handling as on screen 1, with the row count and the editable rows of this
                // screen.
                switch (this.pendingKey) {
                    case -7: {
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        this.fireHeld = true;
                        return;
                    }
                    case -2: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        // Rows wrap modulo 5. Row 3 is still skipped while hudX is 1, so row 2
                        // steps to row 4, and row 4 steps forward to row 0.
                        this.cursorRow = (this.cursorRow + 1 + 5) % 5;
                        if (this.cursorRow != 3 || this.hudX != 1) return;
                        this.cursorRow = (this.cursorRow + 1 + 5) % 5;
                        return;
                    }
                    case -1: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        // Backward with the same skip: with hudX equal to 1, row 4 steps to row 2,
                        // and row 0 wraps to row 4.
                        this.cursorRow = (this.cursorRow - 1 + 5) % 5;
                        if (this.cursorRow != 3 || this.hudX != 1) return;
                        this.cursorRow = (this.cursorRow - 1 + 5) % 5;
                        return;
                    }
                    // While editing, only rows 0 and 1 react. Any other row returns without
                    // writing a value.
                    case -3: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudX = (this.hudX - 1 + 3) % 3;
                                this.setCellValue(2, this.cursorColumn + this.pageOffset, 0, this.hudX);
                                return;
                            }
                            if (this.cursorRow != 1) return;
                            this.angleIndex = (this.angleIndex - 1 + 6) % 6;
                            int n8 = this.cursorColumn + this.pageOffset;
                            n3 = this.angleIndex;
                            this.setCellValue(2, n8, 1, angleSteps[n3]);
                            return;
                        }
                        // Leaving the entry resets the row, hudX and angleIndex, the only cycle
                        // indices this screen uses.
                        if (this.cellEdited) return;
                        if (this.pageOffset > 0) {
                            --this.pageOffset;
                        } else if (this.cursorColumn > 0) {
                            this.cursorColumn--;
                        }
                        this.cursorRow = 0;
                        this.hudX = 0;
                        this.angleIndex = 0;
                        return;
                    }
                    // Forward cycling for rows 0 and 1. Example: angleIndex 5 gives (5+1+6) % 6 =
                    // 0, which writes angleSteps[0] = 0.
                    case -4: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudX = (this.hudX + 1 + 3) % 3;
                                this.setCellValue(2, this.cursorColumn + this.pageOffset, 0, this.hudX);
                                return;
                            }
                            if (this.cursorRow != 1) return;
                            this.angleIndex = (this.angleIndex + 1 + 6) % 6;
                            int n9 = this.cursorColumn + this.pageOffset;
                            n3 = this.angleIndex;
                            this.setCellValue(2, n9, 1, angleSteps[n3]);
                            return;
                        }
                        if (this.cellEdited) return;
                        // Scrolling at the right edge uses listB's size, with the same clamp to
                        // size minus columnCount as screen 1.
                        n3 = this.listB.size;
                        if (this.cursorColumn == this.columnCount - 1) {
                            if (n3 > this.columnCount) {
                                ++this.pageOffset;
                                if (this.pageOffset >= n3 - this.columnCount) {
                                    this.pageOffset = n3 - this.columnCount;
                                }
                            }
                        } else if (this.cursorColumn < n3 - 1) {
                            this.cursorColumn++;
                        }
                        this.cursorRow = 0;
                        this.hudX = 0;
                        this.angleIndex = 0;
                        return;
                    }
                    // Fire starts value cycling on rows 0 and 1 and digit entry on rows 2 to 4,
                    // loading the text from listB's entry through loadCellText(..., 2).
                    case -5: {
                        n3 = this.listB.size;
                        if (n3 <= 0) return;
                        if (this.cursorRow < 2) {
                            this.editing = true;
                            return;
                        }
                        this.cellEdited = true;
                        this.loadCellText(this.cursorColumn + this.pageOffset, this.cursorRow, 2);
                        this.cursorVisible = true;
                        cursorBlink = 0;
                        return;
                    }
                    // Digit keys map exactly as on screen 1 and keep the same three-digit cap.
                    case 102: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("4");
                        break;
                    }
                    case 103: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("5");
                        break;
                    }
                    case 104: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("6");
                        break;
                    }
                    case 114: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("1");
                        break;
                    }
                    case 116: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("2");
                        break;
                    }
                    case 121: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("3");
                        break;
                    }
                    case 109: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("0");
                        break;
                    }
                    case 118: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("7");
                        break;
                    }
                    case 98: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("8");
                        break;
                    }
                    case 110: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("9");
                        break;
                    }
                    // Backspace behaves as on screen 1: an emptied buffer is not written and
                    // blocks vertical moves.
                    case 106: {
                        if (cellText == null || cellText.length() == 0) return;
                        cellText.delete(cellText.length() - 1, cellText.length());
                        if (cellText.length() == 0) {
                            this.downHeld = true;
                            return;
                        }
                        break;
                    }
                    default:
                        return;
                }
                // Writes the parsed buffer into listB's entry under the cursor.
                this.setCellValue(2, this.cursorColumn + this.pageOffset, this.cursorRow, parseCellValue(cellText));
                break;
            }
            // Editor for listC, with four rows and no skipped row. Row 0 cycles hudY between two
            // values, row 3 cycles a sprite or frame id, and rows 1 and 2 take digits.
            case 3: {
                // Same action-menu handling as screen 1, but every action works on listC.
                if (this.fireHeld) {
                    switch (this.pendingKey) {
                        case -1: {
                            int n10 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex - 1 + n10) % n10;
                            break;
                        }
                        case -2: {
                            n3 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex + 1 + n3) % n3;
                            break;
                        }
                        case -5: {
                            switch (this.actionIndex) {
                                case 0: {
                                    // Adds to listC through addEntry(3), with the same 9-entry cap
                                    // and one-step scroll.
                                    n3 = this.listC.size;
                                    if (n3 < 9) {
                                        this.addEntry(3);
                                        ++n3;
                                        if (n3 > this.columnCount) {
                                            ++this.pageOffset;
                                        }
                                    }
                                    this.fireHeld = false;
                                    this.cursorRow = 0;
                                    break;
                                }
                                case 1: {
                                    n3 = this.listC.size;
                                    if (n3 == 0) {
                                        this.fireHeld = false;
                                        this.editing = false;
                                        break;
                                    }
                                    // Same removal and view adjustment as screen 1, applied to
                                    // listC.
                                    this.listC.remove(this.cursorColumn + this.pageOffset);
                                    --n3;
                                    if (this.pageOffset > 0) {
                                        --this.pageOffset;
                                    } else if (this.cursorColumn >= n3 - 1) {
                                        this.cursorColumn = n3 - 1;
                                    }
                                    if (n3 == 0) {
                                        this.cursorColumn = 0;
                                    }
                                    this.fireHeld = false;
                                    this.editing = false;
                                    break;
                                }
                                // Same finish as screen 1, including the reset of pageIndex.
                                case 2: {
                                    this.fireHeld = false;
                                    this.editing = false;
                                    this.downHeld = false;
                                    this.cursorColumn = 0;
                                    this.cursorRow = 0;
                                    this.pageOffset = 0;
                                    this.pageIndex = 0;
                                    editorScreen = 7;
                                    animatePending = true;
                                    transitionType = 2;
                                    this.startSlide(backdropImage, -240, GameConstants.layout[2][0][1], (byte)0);
                                }
                            }
                            this.actionIndex = 0;
                        }
                    }
                    break;
                }
                // Cursor handling with four rows; hudX plays no part here, so no row is skipped.
                switch (this.pendingKey) {
                    case -7: {
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        this.fireHeld = true;
                        return;
                    }
                    case -2: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        // Rows wrap modulo 4: from row 3, (3+1+4) % 4 = 0.
                        this.cursorRow = (this.cursorRow + 1 + 4) % 4;
                        return;
                    }
                    case -1: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        // From row 0, (0-1+4) % 4 = 3 wraps to the last row.
                        this.cursorRow = (this.cursorRow - 1 + 4) % 4;
                        return;
                    }
                    // While editing, row 0 steps hudY back through 0 and 1. Row 3 steps pageIndex
                    // and writes from the table that the current hudY selects.
                    case -3: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                // With only two values, a step back from 0 gives (0-1+2) % 2 = 1,
                                // so either direction toggles.
                                this.hudY = (this.hudY - 1 + 2) % 2;
                                this.setCellValue(3, this.cursorColumn + this.pageOffset, 0, this.hudY);
                                return;
                            }
                            if (this.cursorRow != 3) return;
                            this.pageIndex = (this.pageIndex - 1 + 10) % 10;
                            // hudY 0 writes from spriteIds and hudY 1 from frameIds. Changing row
                            // 0 first switches the table that row 3 uses next.
                            if (this.hudY == 0) {
                                this.setCellValue(3, this.cursorColumn + this.pageOffset, 3, spriteIds[this.pageIndex]);
                                return;
                            }
                            this.setCellValue(3, this.cursorColumn + this.pageOffset, 3, frameIds[this.pageIndex]);
                            return;
                        }
                        // Leaving the entry resets the row, hudY and pageIndex, so row 0 starts at
                        // 0 and row 3 at the first table entry.
                        if (this.cellEdited) return;
                        if (this.pageOffset > 0) {
                            --this.pageOffset;
                        } else if (this.cursorColumn > 0) {
                            this.cursorColumn--;
                        }
                        this.cursorRow = 0;
                        this.hudY = 0;
                        this.pageIndex = 0;
                        return;
                    }
                    // Forward cycling for rows 0 and 3. Example: pageIndex 9 gives (9+1+10) % 10 =
                    // 0, which writes the first id of the selected table.
                    case -4: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudY = (this.hudY + 1 + 2) % 2;
                                this.setCellValue(3, this.cursorColumn + this.pageOffset, 0, this.hudY);
                                return;
                            }
                            if (this.cursorRow != 3) return;
                            this.pageIndex = (this.pageIndex + 1 + 10) % 10;
                            if (this.hudY == 0) {
                                this.setCellValue(3, this.cursorColumn + this.pageOffset, 3, spriteIds[this.pageIndex]);
                                return;
                            }
                            this.setCellValue(3, this.cursorColumn + this.pageOffset, 3, frameIds[this.pageIndex]);
                            return;
                        }
                        if (this.cellEdited) return;
                        // Scrolling at the right edge uses listC's size, with the same clamp as
                        // the other editors.
                        n3 = this.listC.size;
                        if (this.cursorColumn == this.columnCount - 1) {
                            if (n3 > this.columnCount) {
                                ++this.pageOffset;
                                if (this.pageOffset >= n3 - this.columnCount) {
                                    this.pageOffset = n3 - this.columnCount;
                                }
                            }
                        } else if (this.cursorColumn < n3 - 1) {
                            this.cursorColumn++;
                        }
                        this.cursorRow = 0;
                        this.hudY = 0;
                        this.pageIndex = 0;
                        return;
                    }
                    // Fire starts value cycling on rows 0 and 3 and digit entry on rows 1 and 2.
                    case -5: {
                        n3 = this.listC.size;
                        if (n3 <= 0) return;
                        if (this.cursorRow == 0 || this.cursorRow == 3) {
                            this.editing = true;
                            return;
                        }
                        this.cellEdited = true;
                        this.loadCellText(this.cursorColumn + this.pageOffset, this.cursorRow, 3);
                        this.cursorVisible = true;
                        cursorBlink = 0;
                        return;
                    }
                    // Digit keys map exactly as on screen 1 and keep the same three-digit cap.
                    case 102: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("4");
                        break;
                    }
                    case 103: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("5");
                        break;
                    }
                    case 104: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("6");
                        break;
                    }
                    case 114: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("1");
                        break;
                    }
                    case 116: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("2");
                        break;
                    }
                    case 121: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("3");
                        break;
                    }
                    case 109: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("0");
                        break;
                    }
                    case 118: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("7");
                        break;
                    }
                    case 98: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("8");
                        break;
                    }
                    case 110: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("9");
                        break;
                    }
                    // Backspace behaves as on screen 1: an emptied buffer is not written and
                    // blocks vertical moves.
                    case 106: {
                        if (cellText == null || cellText.length() == 0) return;
                        cellText.delete(cellText.length() - 1, cellText.length());
                        if (cellText.length() == 0) {
                            this.downHeld = true;
                            return;
                        }
                        break;
                    }
                    default:
                        return;
                }
                // Writes the parsed buffer into listC's entry under the cursor.
                this.setCellValue(3, this.cursorColumn + this.pageOffset, this.cursorRow, parseCellValue(cellText));
                break;
            }
            // Editor for listD, laid out like screen 1 with seven rows and the row-3 skip, except
            // that row 6 cycles through spriteIds instead of frameIds.
            case 4: {
                // Same action-menu handling as screen 1, but every action works on listD.
                if (this.fireHeld) {
                    switch (this.pendingKey) {
                        case -1: {
                            int n11 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex - 1 + n11) % n11;
                            break;
                        }
                        case -2: {
                            n3 = this.actionLabels.length;
                            this.actionIndex = (this.actionIndex + 1 + n3) % n3;
                            break;
                        }
                        case -5: {
                            switch (this.actionIndex) {
                                case 0: {
                                    // Adds to listD through addEntry(4), with the same 9-entry cap
                                    // and one-step scroll.
                                    n3 = this.listD.size;
                                    if (n3 < 9) {
                                        this.addEntry(4);
                                        ++n3;
                                        if (n3 > this.columnCount) {
                                            ++this.pageOffset;
                                        }
                                    }
                                    this.fireHeld = false;
                                    this.cursorRow = 0;
                                    break;
                                }
                                case 1: {
                                    n3 = this.listD.size;
                                    if (n3 == 0) {
                                        this.fireHeld = false;
                                        this.editing = false;
                                        break;
                                    }
                                    // Same removal and view adjustment as screen 1, applied to
                                    // listD.
                                    this.listD.remove(this.cursorColumn + this.pageOffset);
                                    --n3;
                                    if (this.pageOffset > 0) {
                                        --this.pageOffset;
                                    } else if (this.cursorColumn >= n3 - 1) {
                                        this.cursorColumn = n3 - 1;
                                    }
                                    if (n3 == 0) {
                                        this.cursorColumn = 0;
                                    }
                                    this.fireHeld = false;
                                    this.editing = false;
                                    break;
                                }
                                // Finish resets the cursor, scroll and edit flags, pageIndex
                                // included, sets editorScreen to 7 and slides in backdropImage.
                                case 2: {
                                    this.fireHeld = false;
                                    this.editing = false;
                                    this.downHeld = false;
                                    this.cursorColumn = 0;
                                    this.cursorRow = 0;
                                    this.pageOffset = 0;
                                    this.pageIndex = 0;
                                    editorScreen = 7;
                                    animatePending = true;
                                    transitionType = 2;
                                    this.startSlide(backdropImage, -240, GameConstants.layout[2][0][1], (byte)0);
                                }
                            }
                            this.actionIndex = 0;
                        }
                    }
                    break;
                }
                // Cursor handling identical to screen 1, with writes going to listD.
                switch (this.pendingKey) {
                    case -7: {
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        this.fireHeld = true;
                        return;
                    }
                    case -2: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        // Rows wrap modulo 7 and skip row 3 while hudX is 1, exactly as on screen
                        // 1.
                        this.cursorRow = (this.cursorRow + 1 + 7) % 7;
                        if (this.cursorRow != 3 || this.hudX != 1) return;
                        this.cursorRow = (this.cursorRow + 1 + 7) % 7;
                        return;
                    }
                    case -1: {
                        if (this.downHeld) return;
                        this.editing = false;
                        this.cellEdited = false;
                        this.cursorVisible = false;
                        this.cursorRow = (this.cursorRow - 1 + 7) % 7;
                        if (this.cursorRow != 3 || this.hudX != 1) return;
                        this.cursorRow = (this.cursorRow - 1 + 7) % 7;
                        return;
                    }
                    // While editing, row 0 cycles hudX, row 1 cycles angleSteps and row 6 cycles
                    // spriteIds; other rows return unchanged.
                    case -3: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudX = (this.hudX - 1 + 3) % 3;
                                this.setCellValue(4, this.cursorColumn + this.pageOffset, 0, this.hudX);
                                return;
                            }
                            if (this.cursorRow == 1) {
                                this.angleIndex = (this.angleIndex - 1 + 6) % 6;
                                int n12 = this.cursorColumn + this.pageOffset;
                                n3 = this.angleIndex;
                                this.setCellValue(4, n12, 1, angleSteps[n3]);
                                return;
                            }
                            if (this.cursorRow != 6) return;
                            this.pageIndex = (this.pageIndex - 1 + 10) % 10;
                            // Row 6 on this screen takes its value from spriteIds, while screen 1
                            // uses frameIds for the same row.
                            this.setCellValue(4, this.cursorColumn + this.pageOffset, 6, spriteIds[this.pageIndex]);
                            return;
                        }
                        // Left movement and the index resets match screen 1, so row 6 starts again
                        // from spriteIds[0] on the next entry.
                        if (this.cellEdited) return;
                        if (this.pageOffset > 0) {
                            --this.pageOffset;
                        } else if (this.cursorColumn > 0) {
                            this.cursorColumn--;
                        }
                        this.cursorRow = 0;
                        this.hudX = 0;
                        this.angleIndex = 0;
                        this.pageIndex = 0;
                        return;
                    }
                    // Forward cycling with the same row choice as -3 on this screen.
                    case -4: {
                        if (this.editing) {
                            if (this.cursorRow == 0) {
                                this.hudX = (this.hudX + 1 + 3) % 3;
                                this.setCellValue(4, this.cursorColumn + this.pageOffset, 0, this.hudX);
                                return;
                            }
                            if (this.cursorRow == 1) {
                                this.angleIndex = (this.angleIndex + 1 + 6) % 6;
                                int n13 = this.cursorColumn + this.pageOffset;
                                n3 = this.angleIndex;
                                this.setCellValue(4, n13, 1, angleSteps[n3]);
                                return;
                            }
                            if (this.cursorRow != 6) return;
                            this.pageIndex = (this.pageIndex + 1 + 10) % 10;
                            this.setCellValue(4, this.cursorColumn + this.pageOffset, 6, spriteIds[this.pageIndex]);
                            return;
                        }
                        if (this.cellEdited) return;
                        // Scrolling at the right edge uses listD's size, with the same clamp to
                        // size minus columnCount.
                        n3 = this.listD.size;
                        if (this.cursorColumn == this.columnCount - 1) {
                            if (n3 > this.columnCount) {
                                ++this.pageOffset;
                                if (this.pageOffset >= n3 - this.columnCount) {
                                    this.pageOffset = n3 - this.columnCount;
                                }
                            }
                        } else if (this.cursorColumn < n3 - 1) {
                            this.cursorColumn++;
                        }
                        this.cursorRow = 0;
                        this.hudX = 0;
                        this.angleIndex = 0;
                        this.pageIndex = 0;
                        return;
                    }
                    // Fire starts value cycling on rows 0, 1 and 6 and digit entry on rows 2 to 5,
                    // loading the text from listD's entry.
                    case -5: {
                        n3 = this.listD.size;
                        if (n3 <= 0) return;
                        if (this.cursorRow < 2 || this.cursorRow == 6) {
                            this.editing = true;
                            return;
                        }
                        this.cellEdited = true;
                        this.loadCellText(this.cursorColumn + this.pageOffset, this.cursorRow, 4);
                        this.cursorVisible = true;
                        cursorBlink = 0;
                        return;
                    }
                    // Digit keys map exactly as on screen 1 and keep the same three-digit cap.
                    case 102: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("4");
                        break;
                    }
                    case 103: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("5");
                        break;
                    }
                    case 104: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("6");
                        break;
                    }
                    case 114: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("1");
                        break;
                    }
                    case 116: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("2");
                        break;
                    }
                    case 121: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("3");
                        break;
                    }
                    case 109: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("0");
                        break;
                    }
                    case 118: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("7");
                        break;
                    }
                    case 98: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("8");
                        break;
                    }
                    case 110: {
                        if (!this.cellEdited) return;
                        if (this.downHeld) {
                            this.downHeld = false;
                        }
                        if (cellText.length() >= 3) return;
                        cellText.append("9");
                        break;
                    }
                    // Backspace behaves as on screen 1: an emptied buffer is not written and
                    // blocks vertical moves.
                    case 106: {
                        if (cellText == null || cellText.length() == 0) return;
                        cellText.delete(cellText.length() - 1, cellText.length());
                        if (cellText.length() == 0) {
                            this.downHeld = true;
                            return;
                        }
                        break;
                    }
                    default:
                        return;
                }
                // Writes the parsed buffer into listD's entry under the cursor.
                this.setCellValue(4, this.cursorColumn + this.pageOffset, this.cursorRow, parseCellValue(cellText));
                break;
            }
            // Screen 5 passes all input handling to updateState2. Any editorScreen without a case,
            // such as the 7 set by finish, makes handleInput do nothing.
            case 5: {
                this.updateState2();
            }
        }
    }
}
