/*
 * Starts the game: the constructor builds a JewelCanvas, makes it the current screen and starts
 * it. Static fields give other classes access to the MIDlet and the canvas. The class also
 * provides shutdown, a platform link request and PNG loading from the application's resources.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class JewelFeverMIDlet extends MIDlet {
    
    public boolean m_bNeedExit = false;
    /**
     * Back reference to the MIDlet itself.
     */
    public static JewelFeverMIDlet midlet = null;
    /**
     * Assigned in the constructor and reached by other classes through the class rather than an
     * instance.
     */
    public static JewelCanvas gameCanvas;
    
    /**
     * Initializes the MIDlet and creates the JewelCanvas and sets it as the 
     * active canvas on the Display. 
     */
    public JewelFeverMIDlet() {
        // Setup the MIDlet for later:
        midlet = this;
        
        // Setup the JewelCanvas
        gameCanvas = new JewelCanvas(this, Display.getDisplay(this));
        
        // Display the JewelCanvas
        Display.getDisplay(this).setCurrent(gameCanvas);
        
        gameCanvas.start();
    }
    
    public void startApp() throws MIDletStateChangeException {
        m_bNeedExit = false;
    }

    public void pauseApp(){}
    
    public void destroyApp( boolean unconditional ){}
    
    public final void quit() {
        // destroyApp runs first because the application manager does not call it after
        // notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }

    public void link() {
        String url = "http://wap.example/wapindex.asp?siteid=1000&classid=1824&path=download/index.asp&sid=";
        try {
            // Hands the URL to the platform; a ConnectionNotFoundException is only logged and the
            // method returns normally.
            platformRequest(url);
        }
        catch(ConnectionNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
    }
    
    // Returns an image object for the requested image name
    public static Image loadImage(String p_name) {
         Image image = null;
         try {
             // Builds an absolute resource path, so "nandu" becomes "/nandu.png"; on IOException
             // the method returns null, so callers must cope with a missing image.
             image = Image.createImage( "/" + p_name + ".png");
         }catch ( IOException ex ) {
             System.out.println( "Image " + p_name + " could not be loaded." );
         }
         return image;        
     }
}
