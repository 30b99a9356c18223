import com.nokia.mid.ui.FullCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class TextCanvas extends FullCanvas 
{
    private Matchmaker60 app = null;
    private MenuCanvas menu = null;
    //fields dealing with scrolling and text
    private Vector lines;
    private int width = getWidth();
    private int height = getHeight();
	/**
	 * The info text is split into lines of up to 19 characters when the canvas is built.
	 */
	private String description = "The stars can tell us much about ourselves, including how, when, and with whom we are most likely to fall in love. Of course, astrology is not destiny! While the one you love may not be a match for you in astrological terms... all is not lost! By understanding your lover, and discovering all the things that make you \"click\", you can learn how to make any relationship work, and better understand your own self in the process. To use Horoscope Matchmaker, choose your sign and then enter your partner's sign. The Personal Genie will give you an analysis of how all the elements of your horoscope interact and influence this pairing. You will learn what things you have in common with this person and what things could be problem spots down the line.Use Matchmaker to gauge any relationship. Use it with your friends, enter your crush, your new date or even your favorite celebrity!";

    /**
     * Only the first 200 slots are set to ""; the rest stay null. Paint reads 13 slots from the
     * scroll position, and any exception there is swallowed.
     */
    private String[] wrappedLines = new String[300];
    private int lineCount = 0;
    private int scroll = 0;

    public TextCanvas( Matchmaker60 app, MenuCanvas menu) 
    {
        this.app = app;
        this.menu = menu;
       // initialize the line array
       for (int n = 0; n< (200); n++)
       {
           wrappedLines[n] = "";
       }
                     
       lineCount = 0;
       lines = TextWrapper.wrapText(description);
       if (lines != null) {
        Enumeration e = lines.elements();
        while (e.hasMoreElements()) {
            wrappedLines[lineCount]  = (String) e.nextElement();
            lineCount++;
        }
       }
        
        
        
    }
    
    
  
  

  
  public void paint(Graphics g)
  {
      // background color
      g.setColor( 0xAC9747 );
       g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
       
       
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont( font );
        int h = font.getHeight();
         g.setColor( 0xFFFF99 );
         int y = 0;
         try  
         { 
             // draw 13 lines starting at the scroll position
             if ( wrappedLines[scroll] != "" )
             {
                 
                        for (int count = 0; count < 13; count++ )
                        {
                            // Each line is centred on width, which is read once when the field is
                            // set.
                            int pos = (width - (font.stringWidth(wrappedLines[scroll + count]))) / 2;
                            y = h * count ;
                            g.drawString( wrappedLines[scroll + count]  , pos, y + 10, Graphics.TOP | Graphics.LEFT);
                            if (count == 12)
                            {
                      
                               g.drawImage(menu.images[9],getWidth()/2 - 6, height - 18, Graphics.TOP | Graphics.LEFT);

                            }
                        
                        }
                    
             }
            
                else
                {
                 g.drawString("Click joystick to exit...", 20, height - 30, Graphics.TOP | Graphics.LEFT);
                }

         } 
         catch (Exception ex) 
         { 
         }
         // end of paint method

    }
    protected void keyPressed (int key) {
     //handles all the gameAction key events - in this case up and down for scrolling text
     switch(getGameAction(key)) {
        //scroll up
        case UP: if(scroll > 0) {
                 // The view scrolls one 13-line page at a time.
                 scroll-=13;
                }
                 else {
                 scroll = 0;
                }
                 break;
        // DOWN stops on the first page past the text, where paint shows the exit prompt.
        case DOWN: if (wrappedLines[scroll] != "") scroll +=13;//scroll down
                 break;
        case FIRE://go back to the main menu screen
                 scroll = 0;
                 // FIRE builds a new MenuCanvas, which reloads every image, instead of going back
                 // to menu.
                 MenuCanvas mainMenuScreen = new MenuCanvas(app);

                 app.setScreen(mainMenuScreen);
                 break;
     }
     repaint();
    }//end of keyPressed method
    
    
}
