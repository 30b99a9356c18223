/*
 * Draws the sign-picking board and turns key presses into moves of a cursor over a 4-by-3 grid of
 * twelve cells, numbered row by row from 0 to 11. All the state sits in the static fields of
 * GameState: keyPressed writes them and paint reads them, so what is drawn always follows the
 * shared values. FIRE stores the cursor first as firstSign and then as secondSign, and moves step
 * from 0 to 1 to 2. Once step is 2, the right soft key turns the pair into pairIndex and opens one
 * of four follow-up screens. Every image comes from the MenuCanvas passed in, whose images array
 * must already be loaded.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class BoardCanvas extends FullCanvas
{
    private Matchmaker60 app = null;
    /**
     * menu is both the screen that '#' returns to and the owner of every image drawn here.
     */
    private MenuCanvas menu = null;

    /**
     * labelWidth by labelHeight is the window for one 5-pixel band of the label strip images[4];
     * cellWidth by cellHeight is the window for one 10-pixel band of the sign-name strip
     * images[5].
     */
    private int labelWidth = 52;
    private int labelHeight = 5;
    private int cellWidth = 70;
    private int cellHeight = 10;

    /**
     * Building a board starts a fresh game: cursor and step go to 0 here and resetState clears the
     * rest, so whatever an earlier board left in GameState is discarded.
     */
    public BoardCanvas( Matchmaker60 app, MenuCanvas menu)
    {
        this.app = app;
        this.menu = menu;
       	GameState.cursor = 0;
        GameState.step = 0;
        resetState();
    }

 
   /**
    * Clears both picks and their display indices but leaves step, cursor, phase and pairIndex
    * alone, so a full restart must also zero step and cursor, as the constructor does.
    */
   private void resetState() // reinitialize
   {
       GameState.secondSign = 0;
       GameState.firstSign = 0;
       GameState.firstPicked = 0;
       GameState.secondPicked = 0;
       GameState.pickCount = 0;
       GameState.firstSelection = 0;
       GameState.secondSelection = 0;
   } 
   
  protected void showNotify()
  {
  
  }




    /**
     * Draws in a fixed order: the background, then the selector frame and the highlighted sign
     * name, then up to two picked labels; each name or label is drawn only after the clip is
     * narrowed to its own small window.
     */
    public void paint( Graphics g )
    {
        // try to force garbage collection
       System.gc();

       //background image    
        
         g.drawImage(menu.images[2], 0, 0, Graphics.TOP|Graphics.LEFT);
      
       //Yellow box cursors, offset, cropping text   
       if ( GameState.phase != GameState.step )
       {  
           // This block runs only while step differs from GameState.phase. Each case places the
           // selector at its cell (x 14, 52, 90 or 128 by column, y 36, 77 or 118 by row), clips
           // to a 70x10 window, and shifts the name strip up by 10 per cursor value so only that
           // band shows. For cursor 6 the strip is drawn at y 117-60=57, which puts its rows
           // 60..69 inside the window at 117..126; a cursor outside 0..11 draws nothing.
           switch ( GameState.cursor ) 
           {            
                    case 0:
                    {
                        g.drawImage( menu.images[3], 14, 36, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 14+1, 76, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 15, 76-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                       break;
                        
                    case 1:
                    {
                        g.drawImage( menu.images[3], 14+38, 36, Graphics.TOP|Graphics.LEFT);
                        g.setClip(33, 76, cellWidth, cellHeight); 
                        g.drawImage( menu.images[5], 33, 76-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                       break;
                        
                    case 2:
                    {
                        g.drawImage( menu.images[3], 90, 36, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 72, 76, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 72, 76-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 3:
                    {
                        g.drawImage( menu.images[3], 128, 36, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 92, 76, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 92, 76-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 4:
                    {
                        g.drawImage( menu.images[3], 14, 77, Graphics.TOP|Graphics.LEFT);
                        g.setClip(15, 117, cellWidth, cellHeight); 
                        g.drawImage( menu.images[5], 15, 117-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 5:
                    {
                        g.drawImage( menu.images[3], 52, 77, Graphics.TOP|Graphics.LEFT);
                        g.setClip(33, 117, cellWidth, cellHeight); 
                        g.drawImage( menu.images[5], 33, 117-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                        
                    case 6:
                    {
                        g.drawImage( menu.images[3], 90, 77, Graphics.TOP|Graphics.LEFT);
                        g.setClip(72, 117, cellWidth, cellHeight); 
                        g.drawImage( menu.images[5], 72, 117-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 7:
                    {
                        g.drawImage( menu.images[3], 128, 77, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 92, 117, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 92, 117-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                        
                    case 8:
                    {
                        g.drawImage( menu.images[3], 14, 118, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 15, 153, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 15, 153-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 9:
                    {
                        g.drawImage( menu.images[3], 52, 118, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 33, 153, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 33, 153-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 10:
                    {
                        g.drawImage( menu.images[3], 90, 118, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 72, 153, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 72, 153-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;
                    case 11:
                    {
                        g.drawImage( menu.images[3], 128, 118, Graphics.TOP|Graphics.LEFT);
                        g.setClip( 92, 153, cellWidth, cellHeight);
                        g.drawImage( menu.images[5], 92, 153-(cellHeight*GameState.cursor), Graphics.TOP|Graphics.LEFT);
                    }
                        break;   
                        
                   
           }
            
       }
      // The label strip has one 5-pixel band per sign: for firstSelection 3 it is drawn at y
      // 168-15=153, so rows 15..19 fall in the 52x5 window at (29,168). The second label uses the
      // same strip at x 97.
      if ( GameState.firstPicked == 1) 
      {
        // draw the label of the first sign
        g.setClip( 29, 168, labelWidth, labelHeight);
        g.drawImage( menu.images[4], 29, 168 - (labelHeight * GameState.firstSelection), Graphics.TOP|Graphics.LEFT);
      } 
      
      if ( GameState.secondPicked == 1) 
      {
          // draw the label of the second sign
          g.setClip( 97, 168, labelWidth, labelHeight);
          g.drawImage( menu.images[4], 97, 168 - (labelHeight * GameState.secondSelection), Graphics.TOP|Graphics.LEFT);
      }
    }
      //end function
      
      protected void keyPressed( int _key ) 
    {


        // '#' switches to the menu but does not return, so the key still goes through
        // getGameAction and the soft-key checks below, and repaint still runs on this board.
        if ( _key == KEY_POUND ) {
            app.setScreen( menu );
        }

     // Moves keep the cursor inside the grid without wrapping: UP subtracts 4 except on row 0,
     // DOWN adds 4 except on row 2, LEFT and RIGHT step by 1 except at column 0 or 3, and the
     // default branches leave it unchanged at an edge. Example: cursor 7 (row 1, column 3) goes to
     // 3 on UP, 11 on DOWN and 6 on LEFT, and stays 7 on RIGHT.
     switch ( getGameAction( _key ) ) {
            case UP:{
               //move cursor up one row in menu grid
                switch (GameState.cursor) 
                { 
                    case 4: 
                        GameState.cursor = 0; 
                        break; 
                    case 5: 
                        GameState.cursor = 1; 
                        break; 
                    case 6: 
                        GameState.cursor = 2; 
                        break; 
                    case 7: 
                        GameState.cursor = 3; 
                        break; 
                    case 8: 
                        GameState.cursor = 4; 
                        break; 
                    case 9: 
                        GameState.cursor = 5; 
                        break; 
                    case 10: 
                        GameState.cursor = 6;
                        break; 
                    case 11: 
                        GameState.cursor = 7; 
                        break; 
                    default: 
                      break;    
                }
          }   
            break; 
            // end of case UP: CALL
            
            case LEFT:{
               //moves cursor to the left in 4x3 matrix/grid
                switch (GameState.cursor) 
                { 
                    case 1: 
                        GameState.cursor = 0; 
                        break; 
                    case 2: 
                        GameState.cursor = 1; 
                        break; 
                    case 3: 
                        GameState.cursor = 2; 
                        break; 
                    case 5: 
                        GameState.cursor = 4; 
                        break; 
                    case 6: 
                        GameState.cursor = 5; 
                        break; 
                    case 7: 
                        GameState.cursor = 6; 
                        break; 
                    case 9: 
                        GameState.cursor = 8; 
                        break; 
                    case 10: 
                        GameState.cursor = 9; 
                        break; 
                    case 11: 
                        GameState.cursor = 10; 
                        break; 
                    default: 
                      break;    
                }
            }
            break; 
            // end of case LEFT: CALL
            
            case RIGHT:{
               //moves cursor to the right in 4x3 matrix/grid
                  switch (GameState.cursor) {
                      case 0: 
                          GameState.cursor = 1; 
                          break; 
                      case 1: 
                          GameState.cursor = 2; 
                          break; 
                      case 2: 
                          GameState.cursor = 3; 
                          break; 
                      case 4: 
                          GameState.cursor = 5; 
                          break; 
                      case 5: 
                          GameState.cursor = 6; 
                          break; 
                      case 6: 
                          GameState.cursor = 7; 
                          break; 
                      case 8: 
                          GameState.cursor = 9; 
                          break; 
                      case 9: 
                          GameState.cursor = 10; 
                          break; 
                      case 10: 
                          GameState.cursor = 11; 
                          break; 
                      default: 
                          break; 
               }   
            }
            break; 
            // end of case RIGHT: CALL
            
            
            case DOWN:{
               //move cursor down one row in menu grid
                switch (GameState.cursor) {
                    case 0: 
                        GameState.cursor = 4; 
                        break; 
                    case 1: 
                        GameState.cursor = 5; 
                        break; 
                    case 2: 
                        GameState.cursor = 6; 
                        break; 
                    case 3: 
                        GameState.cursor = 7; 
                        break; 
                    case 4: 
                        GameState.cursor = 8; 
                        break; 
                    case 5: 
                        GameState.cursor = 9; 
                        break; 
                    case 6: 
                        GameState.cursor = 10; 
                        break; 
                    case 7: 
                       GameState.cursor = 11; 
                       break; 
                    default: 
                       break; 
                }
            }
            break; 
            // end of case DOWN: CALL
            
            
            case FIRE:{
               //select either first or second sign
                if ( GameState.step == 0 ) {
                    // firstSign feeds pairIndex and firstSelection picks the label band, so both
                    // copy the cursor. The cursor is then reset so the second pick starts from
                    // cell 0.
                    GameState.firstSign = GameState.cursor;
                    GameState.firstSelection = GameState.cursor;
                    System.gc();
                    GameState.firstPicked = 1;
                    //make cursor zero
                    GameState.cursor = 0;
                    GameState.step++;
                } else if ( GameState.step == 1 ) {
                    // The second FIRE mirrors the first and moves step to 2. After that, FIRE
                    // matches neither branch, so both picks stay fixed until the left soft key
                    // resets them.
                    GameState.secondSign = GameState.cursor;
                    GameState.secondSelection = GameState.cursor;
                    GameState.secondPicked = 1;
                    // make cursor zero
                    GameState.cursor = 0;
                    // goto next step
                    GameState.step++;
                }
            }
            break; 
            // end of case FIRE: CALL
            
         }
        // Returns the board to its starting state. Unlike resetState, it also zeroes step and
        // cursor, so the next FIRE records a first sign again; pickCount is not touched here.
        if ( _key == -6 ) { 
            // Reset - left softkey
            GameState.firstSign = 0;
            GameState.secondSign = 0;
            GameState.step = 0;
            GameState.firstPicked = 0;
            GameState.secondPicked = 0;
            GameState.firstSelection = 0;
            GameState.secondSelection = 0;
            GameState.cursor = 0;
        } else if ( _key == -7 ) { // right soft key
            // The right soft key does nothing until both signs are picked.
            if ( GameState.step == 2 ) {
                // User is pushing right key to get next screen

                System.gc();
                // Both signs are 0..11, so 12*first+second runs 0..143, and each block of 36
                // values covers three first signs. Example: first 4 and second 7 give 48+7=55,
                // which falls in 36..71 and opens MatchResultCanvas. The value is left in
                // GameState rather than passed to the new screen.
                GameState.pairIndex = (12 * GameState.firstSign) + GameState.secondSign;
                if (GameState.pairIndex >= 0 && GameState.pairIndex <=35)
                {
                    // A new screen object is built on every press, always with the same app and
                    // menu.
                    HoroscopeCanvas horoscopeCanvas = new HoroscopeCanvas( app, menu );
                   app.setScreen( horoscopeCanvas );
                }
                else if (GameState.pairIndex >= 36 && GameState.pairIndex <=71)
                {
                    MatchResultCanvas resultCanvas = new MatchResultCanvas( app, menu );
                    app.setScreen( resultCanvas );
                }
                else if (GameState.pairIndex >= 72 && GameState.pairIndex <=107)
                {
                    CompatibilityCanvas compatibilityCanvas = new CompatibilityCanvas( app, menu );
                    app.setScreen( compatibilityCanvas );
                }

                else if (GameState.pairIndex >= 108 && GameState.pairIndex <=143)
                {
                    ReadingCanvas readingCanvas = new ReadingCanvas( app, menu );
                    app.setScreen( readingCanvas );
                }

            }
        }
        // Repaints after every key, including keys that changed the screen.
        repaint();
    }
   

}
