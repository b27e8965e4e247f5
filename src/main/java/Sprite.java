/*
 * Base state shared by sprite subclasses: screen position, an offset pair, visibility, an elapsed
 * and interval timer pair and the image, with setters for position and offset.
 */
import javax.microedition.lcdui.Image;

public class Sprite
{
	public JewelCanvas canvas = null;
        
	public int x, y;
	/**
	 * The initializer covers only offsetY; offsetX is set in the constructor.
	 */
	public int offsetX, offsetY = 0;
	public boolean inPlay;
	public long elapsed, interval;
	public Image image;
	
	public Sprite()
	{
                offsetX = 0;
                y = 0;
                x = 0;
		image = null;
		
		inPlay = true;
		elapsed = 0;
		interval = 15;
	}
	
	public final void setPosition( int p_x, int p_y )
	{
		x	= p_x;
		y	= p_y;
	}	
	
	public final void setOffset( int p_x, int p_y )
	{
		offsetX = p_x;
		offsetY = p_y;
	}
	
	public void update( long p_elapsedTime )
	{		
		if( !inPlay ) return;
	}

}
