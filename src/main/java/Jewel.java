/*
 * Animated jewel on a sheet of 5 rows by 10 columns: the column is the jewel type, picked at
 * random on construction, and the rows are animation frames. Once matched is set, update moves
 * down one row per interval, hides the jewel after the last row, and isFinished then reports true.
 */
import javax.microedition.lcdui.Image;

public final class Jewel extends SpriteSheet {
    public boolean          matched;

    public Jewel( JewelCanvas canvas, Image image ) {
        this.canvas     = canvas;
        setPosition( 0, 0 );
        setOffset(0, 0);

        setImage( image );

        elapsed         = 0;
        interval        = 60;
        matched         = false;

        inPlay          = false;
        // Must follow setImage, since frame size comes from the image; setType below also needs
        // typeCount already set.
        setRows( 5 );   // Frames
        setColumns( 10 );
        setCurrentRow( 0 );
        setCurrentColumn( 0 );
        // Random jewel type
        setType( canvas.nextRandom(typeCount-1) );

        // Runs after setRows and setColumns so the offset equals one frame's size.
        setOffset(frameWidth, frameHeight);        
    }

    public final void update( long elapsedTime ) {
        super.update( elapsedTime );

        if( matched ){
            elapsed += elapsedTime;
            // With 25 per update, elapsed goes 25, 50, 75, so the row advances on the third call;
            // time past the interval is dropped.
            if( elapsed > interval ){
                currentRow = currentRow + 1;
                if( currentRow == rowCount ) {
                    // Clamps to the last row so draw never offsets past the sheet.
                    currentRow = rowCount - 1;
                    inPlay          = false;
                }
                elapsed = 0;
            }

        }
    }

    public final boolean isMagic() {
        if( currentColumn == ( typeCount - 1 ) ) return true;
        return false;
    }

    public final boolean isFinished() {
        if( !inPlay && matched ) return true;
        return false;
    }

    public final void setType( int p_type ) {
        setCurrentColumn( p_type );
    }

    public final int getType() {
        return currentColumn;
    }

}
