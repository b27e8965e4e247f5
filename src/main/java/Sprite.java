/*
 * Base state shared by sprite subclasses: screen position, an offset pair, visibility, an elapsed
 * and interval timer pair and the image, with setters for position and offset.
 */
import javax.microedition.lcdui.Image;

public class Sprite
{
	public JewelCanvas canvas = null;
        
	public int screenX, screenY;
	/**
	 * The initializer covers only offsetY; offsetX is set in the constructor.
	 */
	public int offsetX, offsetY = 0;
	public boolean visible;
	public long elapsed, interval;
	public Image image;
	
	public Sprite()
	{
                offsetX = 0;
                screenY = 0;
                screenX = 0;
		image = null;
		
		visible = true;
		elapsed = 0;
		interval = 15;
	}
	
	public final void setScreenPosition( int p_x, int p_y )
	{
		screenX	= p_x;
		screenY	= p_y;
	}	
	
	public final void setOffset( int p_x, int p_y )
	{
		offsetX = p_x;
		offsetY = p_y;
	}
	
	public void update( long p_elapsedTime )
	{		
		if( !visible ) return;
	}

}
