/*
 * MIDlet entry point: it shows a SplashCanvas on start and lets canvases switch screens or quit
 * through setScreen and exitApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Matchmaker60 extends MIDlet 
{
  private Display display = null;
  private SplashCanvas mainScreen = new SplashCanvas(this);
  
  public void startApp() //run on startup
  {
    // Only the getDisplay line is guarded. setScreen needs display, so it works only after
    // startApp has run.
    if(display == null)
        display = Display.getDisplay(this);

        GameState.reserved = 0;
        setScreen( mainScreen );
  }

  public void pauseApp()//used for sleeping
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }
  
  public void setScreen(Displayable screen)//use to display canvas
  {
        display.setCurrent( screen );
  }
  public void exitApp()//call to close application
  {  
    try 
    {        
        destroyApp(true);
        notifyDestroyed();
    }
    catch (Exception ex)
    {
    }
  }
}
