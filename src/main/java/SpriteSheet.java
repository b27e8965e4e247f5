/*
 * Draws one frame of a grid-shaped sprite sheet: the image is split into rowCount by typeCount
 * equal cells, and the current row and column pick the cell to draw. setImage must come before
 * setRows or setColumns, because they divide the image size to get the frame size. draw then clips
 * to that cell and shifts the whole image so the chosen cell lands under the clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet extends Sprite{
    // rows, columns, frameID:
    public int rowCount = 1, typeCount = 1;
    public int currentRow = 0;
    public int currentColumn = 0;
    // Frame size:
    public int frameHeight = 1, frameWidth = 1;
    
    public SpriteSheet() {}
    
    public final void setImage( Image p_img ) {
        image = p_img;
        // Set the frame size by default to image size
        // - in case it's not a multi-image sprite sheet
        frameHeight         = image.getHeight();
        frameWidth          = image.getWidth();
    }
    
    /**
     * Returns the offset, not x.
     */
    public final int getWidth() {
        return offsetX;
    }
    
    public final int getHeight() {
        return offsetY;
    }
    
    public final boolean setRows( int p_rowCount ) {
        if( p_rowCount < 1 ) return false;
            // Integer division: a 100-pixel image in 5 rows gives 20-pixel frames, while more rows
            // than pixels gives 0 and is refused.
            int h = image.getHeight() / p_rowCount;
            if( h < 1 ) return false;
                rowCount = p_rowCount;
                currentRow = 0;
                frameHeight = h;
                return true;
    }
    
    public final boolean setColumns( int p_columnCount ) {
        if( p_columnCount < 1 ) return false;
            int w = image.getWidth() / p_columnCount;
            if( w < 1 ) return false;
                typeCount = p_columnCount;
                currentColumn = 0;
                frameWidth = w;
                return true;
    }
    
    /**
     * Returns false both for an out-of-range id and for the row already selected, so false does
     * not always mean an error.
     */
    public final boolean setCurrentRow( int p_id ) {
        if( ( p_id >= rowCount ) || ( p_id < 0 ) ) return false;
        else if( p_id == ( currentRow ) ) return false;
        else currentRow = p_id;
        return true;
    }
    
    public final boolean setCurrentColumn( int p_id ) {
        if( ( p_id >= typeCount ) || ( p_id < 0 ) ) return false;
        else if( p_id == ( currentColumn ) ) return false;
        else currentColumn = p_id;
        return true;
    }
    
    public void update( long p_elapsedTime ) {
        super.update( p_elapsedTime );
    }
    
    public final void draw( Graphics g ) {
        if( !inPlay ) return;
        g.setClip( x, y, frameWidth, frameHeight );
        // For column 2 with 20-pixel frames the image starts 40 pixels left of x, so only
        // the third column shows inside the clip.
        g.drawImage( image, x - frameWidth * currentColumn,
                            y - frameHeight * currentRow, 0 );
        // Restores a full-canvas clip so later drawing is not confined to this frame.
        g.setClip( 0, 0, canvas.getWidth(), canvas.getHeight() );
    }
    
}
