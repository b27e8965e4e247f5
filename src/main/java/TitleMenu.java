/*
 * Runs a scrolling, cursor-driven menu with three states that share one static state field: the
 * main menu drawn from imageA, a key-settings list drawn from imageB, and a third list drawn from
 * an image loaded on first use. handleKey moves the cursor or dispatches a choice to JewelCanvas
 * through handleMenuAction, showTitle, loadBackground or screenState. draw shows a three-row
 * window of the current list with the cursor row highlighted. The key handling keeps each list's
 * selection equal to windowPos, the highlighted row within the window (0 to windowSize), plus
 * scrollOffset, the number of rows scrolled past.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleMenu{
    // STATES
    public static final int STATE_MAIN                          = 0;
    public static final int STATE_KEYS                          = 1;
    public static final int STATE_TEXTS                         = 2;

    /**
     * index is the main-menu selection from 0 to maxIndex; windowPos and scrollOffset are shared
     * by all three lists and reset by clearIndices whenever the state changes.
     */
    public int maxIndex, index, windowSize, windowPos, scrollOffset;
    public Image imageA, imageB, lazyImage;
    public boolean inGame;

    /**
     * index2 is the selection in the STATE_TEXTS list and index1 the selection in the STATE_KEYS
     * list, each ranging from 0 to 2.
     */
    public byte index2, maxIndex2;
    public byte index1, maxIndex1;

    /**
     * cellWidth by cellHeight is one menu row; draw expects each image to hold a column of such
     * rows plus a second, highlighted column to its right.
     */
    public int cellWidth, cellHeight, yShift;

    /**
     * Static, so the menu state is shared by every TitleMenu and survives a new instance.
     */
    public static byte state = STATE_MAIN;

    public TitleMenu( Image p_imageA, Image p_imageB ) {
        // Parameters
        maxIndex            = 5;
        index               = 0;
        windowSize          = 2;
        windowPos           = 0;
        scrollOffset        = 0;
        imageA              = null;
        imageB              = null;
        inGame              = false;
        lazyImage           = null;

        index2              = 0;
        maxIndex2           = 2;

        index1              = 0;
        maxIndex1           = 2;

        cellWidth           = 52;
        cellHeight          = 13;

        yShift              = 0;

        // Settings
        inGame              = false;
        imageA              = p_imageA;
        imageB              = p_imageB;

        resetCursor();
    }

    /**
     * Unlike resetCursor, this also sets inGame; neither method touches index1, index2 or state.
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

                    case STATE_KEYS:
                        // Moves the same way as the main menu, but with a maximum of 2, equal to
                        // windowSize, so only windowPos changes (0, 1, 2) and scrollOffset stays
                        // 0.
                        index1 = ( ++index1 ) > maxIndex1 ? (byte) 0 :
                                                                  index1;
                        // Check for "cycle"
                        if( index1 == 0 ) {
                            windowPos = 0;
                            scrollOffset = 0;
                        }else if( windowPos < windowSize ) {
                            ++windowPos;
                        }else {
                            windowPos = windowSize;
                            ++scrollOffset;
                        }
                        break;

                    case STATE_TEXTS:
                        index2 = ( ++index2 ) > maxIndex2 ? (byte) 0 :
                                                                  index2;
                        if( index2 == 0 ) {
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

                    // Key settings
                    case STATE_KEYS:
                        index1 = ( --index1 ) < 0 ? maxIndex1 :
                                                          index1;
                        // Check for "cycle"
                        if( index1 == maxIndex1 ) {
                            windowPos = windowSize;
                            // With maxIndex1 equal to windowSize, wrapping back gives scrollOffset
                            // 2 - 2 = 0.
                            scrollOffset = maxIndex1 - windowSize;
                        }else if( windowPos > 0 ) {
                            --windowPos;
                        }else {
                            windowPos = 0;
                            --scrollOffset;
                        }
                        break;

                    case STATE_TEXTS:
                        index2 = ( --index2 ) < 0 ? maxIndex2 :
                                                          index2;
                        // Check for "cycle"
                        if( index2 == maxIndex2 ) {
                            windowPos = windowSize;
                            scrollOffset = maxIndex2 - windowSize;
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
                        // Entry 0 opens the third list instead of calling the canvas; the other
                        // entries go to handleMenuAction with their index, and values outside 0..7
                        // do nothing.
                        switch( index ) {
                            case 0:
                                state = STATE_TEXTS;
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

                    case STATE_KEYS:
                        // Passes the key-settings selection, not the main index, to the same
                        // handler the main menu uses.
                        p_canvas.handleMenuAction( index1 );
                        // Reset the indices
                        clearIndices();
                        break;
                    case STATE_TEXTS:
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

                    case STATE_KEYS:
                        p_canvas.loadBackground();
                        // Leaves the key-settings menu by loading the canvas background and
                        // switching its screenState; state itself stays STATE_KEYS.
                        JewelCanvas.screenState = 7;
                        // Reset the indices
                        clearIndices();
                        break;

                    case STATE_TEXTS:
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
        index1  = 0;
        index   = 0;
        index2  = 0;

        windowPos   = 0;
        scrollOffset= 0;
    }

    public final void draw( Graphics g )  {
        switch( state ) {
            case STATE_MAIN:
                // Draw the BUTTONS Menu first
                int cellImgWidth        = cellWidth;
                int cellImgHeight       = cellHeight;
                // x is (176 - cellImgWidth) >> 1 because subtraction binds tighter than shift,
                // giving (176 - 52) / 2 = 62.
                int x                   ;
                // y below is 208 - 15 * 3 + yShift = 163 with the default cell height and yShift
                // 0.
                int y                   ;

                // x pos
                x                       =
                    176
                    -
                    cellImgWidth
                    >> 1;
                // y pos = 208 - n * ( cellImgHeight + 2 ) + yShift;
                y                       =
                208
                - ( cellImgHeight + 2 ) * 3
                + yShift;
                //  WINDOW
                g.setClip( x, y,
                            cellImgWidth, cellImgHeight * 3 );
                // The three-row window shows the image raised by scrollOffset rows, for example 3
                // * 13 = 39 pixels; the cursor row is then re-clipped and the image drawn one cell
                // width further left, so that row shows the image's second column.
                g.drawImage( imageA, x, y - scrollOffset * cellImgHeight, 0 );


                // Highlight cursor position
                g.setClip( x, y + windowPos * cellImgHeight,
                            cellImgWidth, cellImgHeight );

                // Redraw OVER the highlighted Text
                g.drawImage( imageA, x - cellImgWidth,
                                y - scrollOffset * cellImgHeight, 0 );
                break;

            case STATE_KEYS:
                // Draw the BUTTONS Menu first
                cellImgWidth        = cellWidth;
                cellImgHeight       = cellHeight;

                // x pos
                x                   =
                    176
                    -
                    cellImgWidth
                    >> 1;
                // y pos: centered vertically
                y                   =
                 104
                -
                ( cellImgHeight * 3 >> 1 );

                // Background color
                g.setColor( 0x000000 );
                // Here y = 104 - (39 >> 1) = 85, centring the three-row window on 104; the window
                // is filled black before imageB is drawn into it.
                g.fillRect( x, y, cellImgWidth, cellImgHeight * 3 );
                // Draw the Keys Setting Menu overlapping
                g.setClip( x, y * 1, cellImgWidth, cellImgHeight * 3 );
                // The window, scrolling and highlight work as in the main menu, using imageB; y *
                // 1 above is just y.
                g.drawImage( imageB, x, y - scrollOffset * cellImgHeight, 0 );

                // Highlight cursor position
                g.setClip( x, y + windowPos * cellImgHeight,
                            cellImgWidth, cellImgHeight );

                // Redraw OVER the highlighted Text
                g.drawImage( imageB, x - cellImgWidth,
                                y - scrollOffset * cellImgHeight, 0 );

            break;

            case STATE_TEXTS:
                // Loaded only while it is still null, so after a successful load the image is
                // reused on every later draw.
                if( lazyImage == null ) {
                    lazyImage = JewelFeverMIDlet.loadImage(  "nandu" );
                }
                // Draw the BUTTONS Menu first
                cellImgWidth        = cellWidth;
                cellImgHeight       = cellHeight;

                // x pos
                x                   =
                    176
                    -
                    cellImgWidth
                    >> 1;
                // y pos = 208 - n * ( cellImgHeight + 2 ) + yShift;
                y                   =
                208
                - ( cellImgHeight + 2 ) * 3
                + yShift;

                // Draw the WINDOW
                g.setClip( x, y,
                            cellImgWidth, cellImgHeight * 3 );
                g.drawImage( lazyImage, x, y - scrollOffset * cellImgHeight, 0 );

                // Highlight cursor position
                g.setClip( x, y + windowPos * cellImgHeight,
                            cellImgWidth, cellImgHeight );

                g.drawImage( lazyImage, x - cellImgWidth,
                                y - scrollOffset * cellImgHeight, 0 );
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
