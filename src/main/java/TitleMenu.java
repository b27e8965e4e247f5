/*
 * Runs a scrolling, cursor-driven menu with three states that share one static state field: the
 * main menu drawn from menuImage, the in-game menu drawn from gameMenuImage, and the difficulty
 * list drawn from an image loaded on first use. handleKey moves the cursor or dispatches a
 * choice to JewelCanvas through handleMenuAction, showTitle, loadBackground or screenState. draw
 * shows a three-row window of the current list with the cursor row highlighted. The key handling
 * keeps each list's selection equal to windowPos, the highlighted row within the window (0 to
 * windowSize), plus scrollOffset, the number of rows scrolled past.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleMenu{
    // STATES
    public static final int STATE_MAIN                          = 0;
    public static final int STATE_GAME_MENU                     = 1;
    public static final int STATE_DIFFICULTY                    = 2;

    /**
     * index is the main-menu selection from 0 to maxIndex; windowPos and scrollOffset are shared
     * by all three lists and reset by clearIndices whenever the state changes.
     */
    public int maxIndex, index, windowSize, windowPos, scrollOffset;
    public Image menuImage, gameMenuImage, difficultyImage;
    public boolean inGame;

    /**
     * difficultyIndex is the selection in the STATE_DIFFICULTY list and gameMenuIndex the
     * selection in the STATE_GAME_MENU list, each ranging from 0 to 2.
     */
    public byte difficultyIndex, maxDifficultyIndex;
    public byte gameMenuIndex, maxGameMenuIndex;

    /**
     * cellWidth by cellHeight is one menu row; draw expects each image to hold a column of such
     * rows plus a second, highlighted column to its right.
     */
    public int cellWidth, cellHeight, yShift;

    /**
     * Static, so the menu state is shared by every TitleMenu and survives a new instance.
     */
    public static byte state = STATE_MAIN;

    public TitleMenu( Image p_menuImage, Image p_gameMenuImage ) {
        // Parameters
        maxIndex            = 5;
        index               = 0;
        windowSize          = 2;
        windowPos           = 0;
        scrollOffset        = 0;
        menuImage              = null;
        gameMenuImage              = null;
        inGame              = false;
        difficultyImage           = null;

        difficultyIndex              = 0;
        maxDifficultyIndex           = 2;

        gameMenuIndex              = 0;
        maxGameMenuIndex           = 2;

        cellWidth           = 52;
        cellHeight          = 13;

        yShift              = 0;

        // Settings
        inGame              = false;
        menuImage              = p_menuImage;
        gameMenuImage              = p_gameMenuImage;

        resetCursor();
    }

    /**
     * Unlike resetCursor, this also sets inGame; neither method touches gameMenuIndex,
     * difficultyIndex or state.
     */
    public final void openGameMenu() {
        index               = 0;
        windowPos           = 0;
        scrollOffset        = 0;
        windowSize          = 2;
        inGame              = true;
    }
    
    public final void resetCursor(){
        index               = 0;
        windowPos           = 0;
        scrollOffset        = 0;
        windowSize          = 2;
    }

    public final void handleKey( JewelCanvas p_canvas, int p_key ) {
        // Device key codes are mapped to the small negative codes tested below before the switch.
        p_key               = JewelCanvas.normalizeKey( p_key );
        switch( p_key ) {
            // Next entry
            case -4:
            case -2:
                switch( state ) {
                    case STATE_MAIN:
                        // Pre-increment then wrap, so from maxIndex 5 the index returns to 0.
                        index = ( ++index ) > maxIndex ? 0 : index;
                        // Check for "cycle"
                        if( index == 0 ) {
                            // Trace from 0: windowPos goes 1, 2, then stays at 2 while
                            // scrollOffset rises, so index 5 shows as windowPos 2 with
                            // scrollOffset 3; wrapping to 0 resets both.
                            windowPos = 0;
                            scrollOffset = 0;
                        }else if( windowPos < windowSize ) {
                            ++windowPos;
                        }else {
                            windowPos = windowSize;
                            ++scrollOffset;
                        }
                        break;

                    case STATE_GAME_MENU:
                        // Moves the same way as the main menu, but with a maximum of 2, equal to
                        // windowSize, so only windowPos changes (0, 1, 2) and scrollOffset stays
                        // 0.
                        gameMenuIndex = ( ++gameMenuIndex ) > maxGameMenuIndex ? 0 : gameMenuIndex;
                        // Check for "cycle"
                        if( gameMenuIndex == 0 ) {
                            windowPos = 0;
                            scrollOffset = 0;
                        }else if( windowPos < windowSize ) {
                            ++windowPos;
                        }else {
                            windowPos = windowSize;
                            ++scrollOffset;
                        }
                        break;

                    case STATE_DIFFICULTY:
                        difficultyIndex = ( ++difficultyIndex ) > maxDifficultyIndex ? 0 :
                                                                        difficultyIndex;
                        if( difficultyIndex == 0 ) {
                            windowPos = 0;
                            scrollOffset = 0;
                        }else if( windowPos < windowSize ) {
                            ++windowPos;
                        }else {
                            windowPos = windowSize;
                            ++scrollOffset;
                        }
                        break;
                }
                break;

            // Previous entry
            case -3:
            case -1:
                switch( state ) {
                    case STATE_MAIN:
                        // Pre-decrement then wrap, so below 0 the index becomes maxIndex.
                        index = ( --index ) < 0 ? maxIndex : index;
                        // Check for "cycle"
                        if( index == maxIndex ) {
                            // Wrapping to the end shows the last full window: windowPos at the
                            // bottom row and scrollOffset = 5 - 2 = 3 for the main menu.
                            windowPos = windowSize;
                            scrollOffset = maxIndex - windowSize;
                        }else if( windowPos > 0 ) {
                            --windowPos;
                        }else {
                            windowPos = 0;
                            --scrollOffset;
                        }
                        break;

                    // In-game menu
                    case STATE_GAME_MENU:
                        gameMenuIndex = ( --gameMenuIndex ) < 0 ? maxGameMenuIndex : gameMenuIndex;
                        // Check for "cycle"
                        if( gameMenuIndex == maxGameMenuIndex ) {
                            windowPos = windowSize;
                            // With maxGameMenuIndex equal to windowSize, wrapping back gives
                            // scrollOffset 2 - 2 = 0.
                            scrollOffset = maxGameMenuIndex - windowSize;
                        }else if( windowPos > 0 ) {
                            --windowPos;
                        }else {
                            windowPos = 0;
                            --scrollOffset;
                        }
                        break;

                    case STATE_DIFFICULTY:
                        difficultyIndex = ( --difficultyIndex ) < 0 ? maxDifficultyIndex :
                                                                difficultyIndex;
                        // Check for "cycle"
                        if( difficultyIndex == maxDifficultyIndex ) {
                            windowPos = windowSize;
                            scrollOffset = maxDifficultyIndex - windowSize;
                        }else if( windowPos > 0 ) {
                            --windowPos;
                        }else {
                            windowPos = 2;
                            --scrollOffset;
                        }
                    break;
                }
                break;

            // Select
            case -6:
            case -5:
                switch( state ) {
                    case STATE_MAIN:
                        // Entry 0 opens the difficulty list instead of calling the canvas; the
                        // other entries go to handleMenuAction with their index, and values outside
                        // 0..7 do nothing.
                        switch( index ) {
                            case 0:
                                state = STATE_DIFFICULTY;
                                clearIndices();
                                break;

                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                p_canvas.handleMenuAction(index);

                                clearIndices();
                                break;
                        }
                        break;

                    case STATE_GAME_MENU:
                        // Passes the in-game menu selection, not the main index, to the same
                        // handler the main menu uses.
                        p_canvas.handleMenuAction( gameMenuIndex );
                        // Reset the indices
                        clearIndices();
                        break;
                    case STATE_DIFFICULTY:
                        if( index == 0 ) {
                            p_canvas.handleMenuAction(index);
                        }
                        // Reset the indices
                        clearIndices();
                    break;
                }
                break;

            // Back
            case -7:
                switch( state ) {
                    case STATE_MAIN:
                        // Back from the main menu asks the canvas for title screen 0.
                        p_canvas.showTitle( 0 );
                        // Reset the indices
                        clearIndices();
                        break;

                    case STATE_GAME_MENU:
                        p_canvas.loadBackground();
                        // Leaves the in-game menu by loading the canvas background and
                        // switching its screenState; state itself stays STATE_GAME_MENU.
                        JewelCanvas.screenState = 7;
                        // Reset the indices
                        clearIndices();
                        break;

                    case STATE_DIFFICULTY:
                        state = STATE_MAIN;
                        // Reset the indices
                        clearIndices();
                    break;
                }
                break;
        }
    }

    /**
     * Resets all three selections and the shared window, so a newly entered list starts at its top
     * row.
     */
    private void clearIndices() {
        gameMenuIndex   = 0;
        index           = 0;
        difficultyIndex = 0;

        windowPos   = 0;
        scrollOffset= 0;
    }

    public final void draw( Graphics g )  {
        switch( state ) {
            case STATE_MAIN:
                // Draw the BUTTONS Menu first
                // x is (176 - cellWidth) >> 1 because subtraction binds tighter than shift,
                // giving (176 - 52) / 2 = 62.
                int x                   ;
                // y below is 208 - 15 * 3 + yShift = 163 with the default cell height and yShift
                // 0.
                int y                   ;

                // x pos
                x                       =
                    176
                    -
                    cellWidth
                    >> 1;
                // y pos = 208 - n * ( cellHeight + 2 ) + yShift;
                y                       =
                208
                - ( cellHeight + 2 ) * 3
                + yShift;
                //  WINDOW
                g.setClip( x, y,
                            cellWidth, cellHeight * 3 );
                // The three-row window shows the image raised by scrollOffset rows, for example 3
                // * 13 = 39 pixels; the cursor row is then re-clipped and the image drawn one cell
                // width further left, so that row shows the image's second column.
                g.drawImage( menuImage, x, y - scrollOffset * cellHeight, 0 );


                // Highlight cursor position
                g.setClip( x, y + windowPos * cellHeight,
                            cellWidth, cellHeight );

                // Redraw OVER the highlighted Text
                g.drawImage( menuImage, x - cellWidth,
                                y - scrollOffset * cellHeight, 0 );
                break;

            case STATE_GAME_MENU:
                // Draw the BUTTONS Menu first
                // x pos
                x                   =
                    176
                    -
                    cellWidth
                    >> 1;
                // y pos: centered vertically
                y                   =
                 104
                -
                ( cellHeight * 3 >> 1 );

                // Background color
                g.setColor( 0x000000 );
                // Here y = 104 - (39 >> 1) = 85, centring the three-row window on 104; the window
                // is filled black before gameMenuImage is drawn into it.
                g.fillRect( x, y, cellWidth, cellHeight * 3 );
                // Draw the in-game menu overlapping
                g.setClip( x, y, cellWidth, cellHeight * 3 );
                // The window, scrolling and highlight work as in the main menu, using
                // gameMenuImage.
                g.drawImage( gameMenuImage, x, y - scrollOffset * cellHeight, 0 );

                // Highlight cursor position
                g.setClip( x, y + windowPos * cellHeight,
                            cellWidth, cellHeight );

                // Redraw OVER the highlighted Text
                g.drawImage( gameMenuImage, x - cellWidth,
                                y - scrollOffset * cellHeight, 0 );

            break;

            case STATE_DIFFICULTY:
                // Loaded only while it is still null, so after a successful load the image is
                // reused on every later draw.
                if( difficultyImage == null ) {
                    difficultyImage = JewelFeverMIDlet.loadImage(  "nandu" );
                }
                // Draw the BUTTONS Menu first
                // x pos
                x                   =
                    176
                    -
                    cellWidth
                    >> 1;
                // y pos = 208 - n * ( cellHeight + 2 ) + yShift;
                y                   =
                208
                - ( cellHeight + 2 ) * 3
                + yShift;

                // Draw the WINDOW
                g.setClip( x, y,
                            cellWidth, cellHeight * 3 );
                g.drawImage( difficultyImage, x, y - scrollOffset * cellHeight, 0 );

                // Highlight cursor position
                g.setClip( x, y + windowPos * cellHeight,
                            cellWidth, cellHeight );

                g.drawImage( difficultyImage, x - cellWidth,
                                y - scrollOffset * cellHeight, 0 );
            // There is no break before default, so this case falls through to it; default does
            // nothing, so the result matches a break.
            default:{}
            break;
        }
        // Every state ends by restoring a full 176 by 208 clip, the same width used to centre x
        // above.
        g.setClip( 0, 0, 176,
                            208 );
    }
}
