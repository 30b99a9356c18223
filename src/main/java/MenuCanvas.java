/*
 * Main menu with three entries, chosen with UP/DOWN and FIRE: start a board, open the text screen,
 * or quit. It also loads the images array that other screens reach through the menu reference they
 * are given, so it must be built before them. selected lives in this instance, so a new MenuCanvas
 * starts on entry 0.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuCanvas extends FullCanvas
{
    private Matchmaker60 app = null;
    /**
     * Shared by index: BoardCanvas reads slots 2 to 5 and TextCanvas reads slot 9, so reordering
     * the loads changes what those screens draw.
     */
    public Image[] images = null;
    
    private int offset = 0;
    private int entryHeight = 12;
    private int entryWidth = 93;
    /**
     * Index of the highlighted entry, 0..2; paint and keyPressed both branch on it.
     */
    private int selected = 0;
    public MenuCanvas( Matchmaker60 app) 
    {
        this.app = app;

        try 
        {
         if (images == null)
         {
                images = new Image[10];
               
                // The loads run in order inside one try, so one failed load skips the rest and
                // leaves those slots null; the exception is dropped.
                images[0] = Image.createImage("/splashscreen3.png");
                images[1] = Image.createImage("/textnavi.png");
                images[2] = Image.createImage("/spl.png");
                images[3] = Image.createImage("/selector.png");
                images[4] = Image.createImage("/label.png");
                images[5] = Image.createImage("/text.png");
                images[6] = Image.createImage("/resultgamescreen3.png");
                images[7] = Image.createImage("/new.png");
                images[8] = Image.createImage("/anim.png");
                images[9] = Image.createImage("/yellow.png");

               // When you add a new image - set the appropriate references
         }
        } 
        catch (Exception e) 
        {
        }
    }

  protected void showNotify()
  {
  
  }
  public void paint(Graphics g)
  {
                // Entries sit at y 155, 171 and 186 (offsets 0, 16 and 31), each 12 pixels tall
                // and starting at x 42.
                int firstEntryY   = 155;
		g.setColor( 0xFFFFFF );
		// The white fill covers whatever the centred background image leaves bare on a screen
		// larger than it.
		g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
		//draw background image
		
		g.drawImage(images[0], (this.getWidth()-images[0].getWidth())/2, (this.getHeight()-images[0].getHeight())/2, Graphics.TOP|Graphics.LEFT);
                //draw 'yellow' menu selector
                
                
                 switch (selected) 
                 { 
                    case 0:
                    // The clip window is entryWidth by entryHeight (93x12) at the entry's row.
                    // Shifting the strip up by entryHeight*selected shows only the highlighted
                    // frame; for selected=1, row 171, the image is drawn at 171-12=159.
                    g.setClip(42,  firstEntryY, entryWidth , entryHeight);
                    g.drawImage(images[1], 42, firstEntryY-(entryHeight*selected), Graphics.TOP|Graphics.LEFT);
                    break;
                    case 1:
                    g.setClip(42, firstEntryY+16, entryWidth , entryHeight);
                    g.drawImage(images[1],42, (firstEntryY+16)-(entryHeight*selected),   Graphics.TOP|Graphics.LEFT);
                    break;
                    case 2:
                    g.setClip(42, firstEntryY+31, entryWidth ,entryHeight);
                    g.drawImage(images[1], 42, (firstEntryY+31)-(entryHeight*selected),  Graphics.TOP|Graphics.LEFT);
                    break;
                 }
  }
  protected void keyPressed( int keyCode) 
  {
        // '#' ends the MIDlet directly, before the game action is checked.
        if ( keyCode == KEY_POUND ) { // hash, pound (#) key exits
            app.destroyApp( true );
		    app.notifyDestroyed();
        }
        switch (getGameAction(keyCode)) 
        {
            case UP:
            {
                if (selected == 0)
                {
                    // UP wraps from the top entry to the bottom one. DOWN below does the reverse,
                    // so selected always stays within 0..2.
                    selected = 2;
                }
                else if (selected == 2)
                {
                    selected = 1;
                }
                else if (selected == 1)
                {
                    selected = 0;
                }
                
            }
            
              break;
            case DOWN:
            {
                if (selected == 0)
                {
                    selected = 1;
                }
                else if (selected == 1)
                {
                    selected = 2;
                }
                else if (selected == 2)
                {
                    selected = 0;
                }
                    
            }
            
              break;
            // LEFT and RIGHT are accepted but change nothing.
            case RIGHT:
              break;
            case LEFT:
              break;
            case FIRE:
            {
                    // Each choice returns before the final repaint. Entries 0 and 1 build a new
                    // screen object, while entry 2 ends the MIDlet through exitApp.
                    switch (selected) 
                    {
                        case 0:                       
                            // The BoardCanvas constructor zeroes GameState's cursor, step and
                            // picks, so every start from here begins a new game.
                            BoardCanvas bc = new BoardCanvas (app, this); 
                            app.setScreen(bc);
                            this.repaint();  
                            return;
						case 1:
							{
							// The text screen gets this menu so it can draw images[9]. Its FIRE
							// builds a fresh MenuCanvas rather than returning to this one.
							TextCanvas textCanvas = new TextCanvas( app, this );

							app.setScreen( textCanvas );
							this.repaint();
							}
							return;
                                        case 2:
                                                {
                                                // We want to quit
                                                app.exitApp();
                                                this.repaint();
                                                }
                                                return;
                        
                        default:
                                        break;
                    };
            }
            
            break;
        }        
        // Redraws after UP, DOWN, LEFT, RIGHT, '#' and keys with no game action.
        repaint();		
    }
  
}
