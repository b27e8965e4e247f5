/*
 * The opening screen (screenState 1): draws the "Presents" text on black and, once it has been
 * shown for a short while, hands on to the canvas's blinking start prompt.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen {
    private static final long SHOW_MILLIS = 2000L;

    private JewelCanvas canvas;
    private int width, height;
    private long startMillis = 0L;

    /**
     * The softkey codes and the page count are taken as the canvas passes them; this splash has
     * one page and no keys of its own.
     */
    public SplashScreen( JewelCanvas p_canvas, int p_leftSoftKey, int p_rightSoftKey,
                         int p_width, int p_height, int p_pages ) {
        canvas      = p_canvas;
        width       = p_width;
        height      = p_height;
    }

    public final void draw( Graphics g ) {
        long now = System.currentTimeMillis();
        if( startMillis == 0L ) {
            startMillis = now;
        }
        g.setColor( 0 );
        g.fillRect( 0, 0, width, height );
        g.setColor( 0xffffff );
        g.setFont( Font.getDefaultFont() );
        g.drawString( Strings.getText( Strings.TXT_PRESENTS ), width / 2, height / 2,
                      Graphics.HCENTER | Graphics.BASELINE );
        if( now - startMillis > SHOW_MILLIS ) {
            canvas.showStartPrompt();
        }
    }
}
