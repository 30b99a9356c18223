/*
 * Shows a compatibility reading for the pair picked by GameState.pairIndex: a short tone and a
 * frame animation first, then the wrapped text in pages of seven lines. The constructor wraps the
 * chosen entry into the lines array, plays the tone, starts its own thread to run the animation
 * and schedules a one-shot timer. For about 5000 ms paint draws the animation. The timer then
 * clears running, which stops the animation thread, and sets fullscreen, so later paints draw
 * text. Keys move the text page or hand the display back to the MenuCanvas through
 * Matchmaker60.setScreen.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Runs its own animation loop in run(); the loop and paint share xPos, running and fullscreen with
 * the timer thread.
 */
public class HoroscopeCanvas extends FullCanvas implements Runnable {
		
	/**
	 * Receives the setScreen call when FIRE leaves this view.
	 */
	private Matchmaker60 matchmaker=null;
	/**
	 * Supplies the images, indexes 6 to 9, and is the screen shown again on exit.
	 */
	private MenuCanvas res = null;
	private int		y;
	/**
	 * Field used as the row counter inside drawTextLines.
	 */
	private int		idx;
	/**
	 * Screen size is read once, when the field is set, and later used for centring and bottom
	 * placement.
	 */
	private int		width = getWidth();
	private int 	height = getHeight();
	/**
	 * Wrapped lines as returned by TextWrapper; copied into lines in the constructor.
	 */
	private Vector	text;
	/**
	 * Index into lines of the first row on the current page; it starts at 0 and moves only in
	 * steps of 7, so it is always a multiple of 7.
	 */
	private int scroll = 0;
	
	/**
	 * Tone bytes from decodeHex; stays null if decoding throws.
	 */
	byte[] soundData = null;
	Sound sound;

	/**
	 * False while the animation shows; the timer task sets it true, and paint then draws the text
	 * instead.
	 */
	boolean fullscreen = false;
	private boolean paused = false;
	//Frame animation
	private boolean loaded = false;
	private int frames = 9; 				// Total number of frames 
	private int currentFrame; 				// Current drawn frame 
	private int xPos; 						// Current x-position which is used for drawing
	private int yPos; 						// Current y-position which is used for drawing 
	private int xStart; 					// Starting x-position which is used for computing when to reset to initial x-pos
	private int yStart; 					// Starting y-position which is also the y-constant

	/**
	 * Loop condition for run(); set true in the constructor and cleared only by the timer task, on
	 * another thread.
	 */
	boolean running=false;
	/**
	 * Set by the timer task; checked once in the constructor, before the timer exists.
	 */
	boolean timedout=false;
	private int delay = 400;				// Delay time between each frames 
	private int frameWidth = 71; 				// Width of each frame
	private int frameHeight = 48; 				// Height of a frame also the height of the clipping area
	private Timer timer_animation = null; 	//animation timer
	/**
	 * Appended to the end of every entry, so it is wrapped and paged with the reading.
	 */
	private String bottomtext = "Thank you for downloading a Lucky Lamp Application! Share the fun with your friends & check the WAP site often for more fun quizzes and utilities!";
	/**
	 * Thirty-six readings indexed by GameState.pairIndex, so that index must be 0 to 35. By their
	 * text they come in blocks of twelve by the woman's sign: 0 is Aquarius with Aquarius, 12 a
	 * Piscean woman with an Aquarian man, 24 an Arian woman with an Aquarian man. Within a block
	 * the man's sign cycles in the same order.
	 */
	private String[] hscope_table_f_male =
		{
			"Falling in love has turned your world upside down. Since you are both Aquariuses and alike in many ways, your tendency to abandon social conventions is now heightened. You are the two people in the world who understand why you are unfathomable to everyone else. In romance, you are an ex-pragmatic who is now a firm believer of love at first sight. Do not forget that you have life and work aside from love. "+bottomtext,
			"All love stories have a conflict, but yours may lead you to buckets of tears. Pisces is much too willing to give his soul to the woman he adores, even as Aquarius is still sorting out options. This, however, does not mean you do not love each other. Rest assured that whatever the root of the problem is, it is nothing you cannot handle. Focus on the solution rather than wasting time pointing fingers. "+bottomtext,
			"You are both adventurers in your own right. You enjoy trying out new things together while being able to stand by your own identity.  An Arian man will do anything to impress the woman he desires, while an Aquarian woman gets turned off at the first sign of predictability. Other people have prejudged your relationship to be fleeting. Do not let their opinions get in your way! "+bottomtext,
			"Relationships are supposed to be give and take. Your problems are mostly about one party refusing to give in. Although there is no question that you are in love with each other, the Aquarian woman's need for freedom conflicts with the Taurus man's craving for commitment. If one of you have plans to move abroad, you should address this problem now. Long distance affairs bring more burden than joy. "+bottomtext,
			"You worries about your image have no basis at all. The Aquarian woman is all for spontaneity, in and out of bed. A little public display of affection won't make you a pervert, so the Gemini man can rest easy and loosen up. Show a little bit more emotion and you will be saving yourselves a lot of unnecessary heartaches. Experiment and try out new things. This will keep the fire burning! "+bottomtext,
			"Apologies could be made but hurt dwells for a long time. Cancer is keen on pleasing the people around him, and this makes Aquarius feel like a fraud. She would rather live an independent life than live it according to someone else's expectations. The opposing views are bringing out a lot of negative emotions. Look deep into yourself. Would you rather lose yourself than lose a love? "+bottomtext,
			"Stop denying the problems of this relationship. Not having the same upbringing about money may not seem like much of a hindrance now, but you will eventually reach that point of no return. Aquarius's impulsive decisions will send Leo spasms of worry. Leo believes romance does not have to come with a hefty price tag, and this will be the cause of your repetitive fights. Compromise! "+bottomtext,
			"Right now, harmony seems to be non-existent between the two of you. The Virgo keeps wanting to make career decisions for his partner. However, independent Aquarius resents this as she interprets it as a sign of her own weakness. Realize that varied opinions can be healthy, though they are better as suggestions than commands. A relationship is a partnership, not a takeover. "+bottomtext,
			"The romantic, heart-thumping, invigorating relationship that you have dreamed of all your life is here! Libra is drawn to the classic taste of the Aquarian woman, while Libra must work at letting himself be missed. After all, for Aquarius, absence makes the heart grow fonder. Find out what keeps your partner on his or her toes. Stay positive all througout. You will be inspired to complement each other. "+bottomtext,
			"Conflicts spring out from every corner. Spirit willing, you try to ease things up but to no avail. The Aquarian woman is flighty and independent, too much so that it makes the Scorpion man doubt the stability of this relationship. Look closely to what this connection is made of. If it's your inherent differences that have drawn you together in the first place, then your foundation just needs a little adjustment. "+bottomtext,
			"You and your partner need habitual coaxing. The major cause of both your insecurities is the deviant beginnings of your relationship. The Sagittarian man must show that he loves from the heart, and the Aquarian woman must control her impulses to find flaws when there are none. You should not let anger rule either of you. More effort, trust, and dedication are required if you want to turn this into the real deal. "+bottomtext,
			"This affair can be quite tricky.  Although Aquarius can be charming and friendly, emotional blackmail is among the many elements of her motivation. It does not help that the Capricorn man is too busy to give his partner the much sought-after attention. Ask yourself who you are in this relationship. Until you are able to draw clarity, you will be giving yourself unnecessary heartaches. "+bottomtext,
			"Take care of this very delicate relationship. The Piscean woman is built to be tender. The Aquarian man must do his best to realize her visions of a happy ending. Although you and your partner have your hearts in the right places, imaginary third parties could spell trouble. Trust each other with all your heart and you will be free to express your mutual love. "+bottomtext,
			"Marriage is highly possible. Your emotional compatibility will surely give you much bliss and contentment. As long as you don't expect your partner to be perfect, your relationship will turn out to be as perfect as can be. You should take precaution in that you are both Pisceans, and are therefore uncomfortable in making important decisions. "+bottomtext,
			"One thing the two of you can work at is commitment. An Arian man may devote most of his time to work such that he neglects his partner. A Piscean woman has a tendency to be too submissive to let her voice be heard. Realize that love too needs work and affirmation and constant care. You have to make the choice everyday. Have more dedication and the two of you will reap the rewards! "+bottomtext,
			"Now this is the book definition of a match! The elements of honesty, friendship, and love are all present. Whenever one of you has a problem, the other one is there for moral support. The Taurus man helps the Piscean woman in making difficult decisions. This proves strength in character which is a must for Pisces. Keep growing together in preparation for your marriage. "+bottomtext,
			"The two of you have been caught up in your private little world. The Piscean woman is too content with life to actively live it. The Gemini man, being hopelessly in love, ends up letting Pisces have her way. Get out once in a while to take in some fresh insights. There is a world outside of the relationship cave, and it has the power to strengthen what you already have. "+bottomtext,
			"You just can't get enough of each other. Be careful not to give away your entire life to one person. Since the Cancerian man is strong, Pisces cannot help but let him lead the relationship. This is fine as long as Pisces is able to nurture her great inner light. You should keep your family ties and circle of friends intact. Love is not about keeping it for selfish use. "+bottomtext,
			"As a couple, you know how to spell romance without flinching. Pisces, a true believer of happy endings, knows all the right things to say. Be careful that all this pleasing does not turn your romance into a fleeting fling. It would help for Leo to do his part with a few suprises up his sleeve. And of course, show human sides of yourselves. Love each other, warts and all. "+bottomtext,
			"Hard days are compensated by your exchange of kind words. The Pisces woman is very tender, helpful, and appreciative. It may seem like she is going to be there no matter what, but this show of affection can only grow when she feels that the Virgo man is responding. Virgo has to lessen his sense of pride and make his partner feel like an equal. With this, the prospect looks promising. "+bottomtext,
			"Boy meets girl, boy pursues girl, boy and girl live happily ever after. Your fairy-tale romance is right off Disney. Men who are gentle in all facets are rare, but this is the inherent trait of Libra. Nurturing Pisces will appreciate this to no end. Just be careful of the usual villains and their plots to keep you apart. As long as you are both in tune, nothing is unconquerable. "+bottomtext,
			"Your love is like ice cream! Tantalizing and fun, this relationship blossoms as you bring out the free spirit in each other. Scorpio is very much in touch with his senses, and this sublime feel for the world will help Pisces in following her own creative path. You can both appreciate simple pleasures, especially when you're in each other's company. "+bottomtext,
			"Too many walls have been building between us, so your theme song goes. Break down those emotional barriers. The only problem you have is that neither of you seem willing to show a little vulnerability.Your relationship has hope! As the Sagittarian man works on his commitment issues, he will find that Pisces is much capable of giving unconditional love. "+bottomtext,
			"Thoroughly passionate, this relationship brings out each of your appreciation in life and love. Both of you are more driven now-- to take your dreams and make them happen, and to dwell in this outburst of fiery emotions. The Piscean woman, through her helpful ways, inner glow and abstract ideals, will move the Capricorn man to be more selfless. "+bottomtext,
			"It seems that there hangs an invisible wall between the two of you, despite efforts to bare your souls. Talk about everything under the sun, from your jobs to the childhood myths you believed in, and this may ease up the matter. In bed, you are quite compatible what with the Aquarian man's surprises up his sleeves and the Arian woman's thirst for variety. "+bottomtext,
			"Difficult times are in store for this relationship, the main cause being your desire to always be the one in control. If Pisces were to lead the relationship, Aries will find it too slow. If it were the other way around, the unpredictability could jump Pisces off. Stop giving yourself these problems. Search for a middle ground. You're in a relationship, not ruling a tyrannical government. "+bottomtext,
			"The temperature rises with so much tension. You both give everything to your careers, and so your thirst for a love life needs much quenching. An Arian man will devote all his time and energy to pursue the woman he desires, and an Arian woman will be aggressive in reciprocating. Be careful not to turn your fiery relationship into an unhealthy obsession! "+bottomtext,
			"Don Juan de Marco meets Sex and the City's Samantha Jones. A Taurus man is challenged by women he cannot understand, and an Arian woman never fails to be the hot-and-cold mystery he yearns for. This match is centered on pursuit and passion rather than love and stability. With Kama Sutra on your bedside, you are sure to have an explosively erotic time together! "+bottomtext,
			"The Gemini man is a breath of fresh air, and he eases Aries out of her usual competitive nature. This relationship makes you young at heart, without a care as to who has the final say in decisions or disagreements. Instead, you focus on everything that is bright and happy. Stay positive and float in this lighthearted bliss! Things look light as a cloud! "+bottomtext,
			"Your career goals and relationship goals are in total conflict with each other. Cancer wants to center his life around the family while Aries is firm on putting herself first above all people and all values. It is time to set your priorities straight. Invest your time and energy only in those things that really matter. It's a tough decision, but you have to make it if you want this relationship to last. "+bottomtext,
			"You are intense in love, intense in madness, intense in jealousy, intense in need. This relationship is a raging waterfall of emotions. Competitive Aries is testing Leo's limit, and this exciting wrestle of emotions is anything but conducive to a serious relationship. To start building on some stability, talk to each other and really listen to what the other has to say. "+bottomtext,
			"Hold on tight for a bumpy ride. Your story neither begins nor ends in a simple boy meets girl scenario. An authority figure will use his conniving ways to create conflicts. Identify who your enemies are. Stand up for each other at all times. Virgo can do so by living up to his promises, and Aries can do her part by channeling her rage to more productive means. You have to work on this together. "+bottomtext,
			"Your relationship is going strong. A few major decisions just have to be made. Objective and no-nonsense, Libra will consider the moves and its effect to others. This shall neutralize Aries's compulsions and raw passion. With this innate characteristics, you can venture into business with Aries as the conceptualizer and Libra as the implementor. "+bottomtext,
			"Both of you are eager to make this last. Be sure to translate the desire of romance to the desire of a future together. Aries is the type who cannot live without sex, and so the Scorpion man must use it to indicate interest and loyalty. Be monogamous as this is primal to earn each other's trust. Work on this like you do your career, and success will be within reach. "+bottomtext,
			"Your relationship is reminiscent of reality TV shows. You two jump from one feat to another, with the goal of winning immunity to get to the next elimination round.  Sporty Sagittarius is game to take on any challenge, and Aries will feel the need to show off her own sense of power. With a lot of guts and some luck, your romance will outlast all others. "+bottomtext,
			"Passionate albeit guiltless, this is the relationship that will give you the most intense joys and pains. Your heart may be broken many times, but you will have no regrets. The Capricorn man will have difficulties finding contentment from anyone, so the Arian woman must set herself aside during crucial times. Your catch phrase: love and truth against all odds. "+bottomtext
		};
	
	/**
	 * Holds the wrapped lines of one entry. A page reads seven consecutive slots starting at scroll.
	 */
	private String[] lines  =new String[200];
	private boolean dirty   = false;
	
	public HoroscopeCanvas(Matchmaker60 matchmaker, MenuCanvas res){
		this.matchmaker = matchmaker;
		this.res = res;
		
		try{
			// On any decoding failure the exception is dropped and soundData stays null.
			soundData = decodeHex("024A3A61D5B9D1A5D1B1959004003728D51C21C8AC9A0AA54712B2292A551C21C62C9A4AB50550A3895914A8E24000");
		}catch(Exception e){}
		
		// FORMAT_TONE treats the bytes as a tone sequence for the handset's tone player.
		sound = new Sound(soundData, Sound.FORMAT_TONE);
		
		// Only the first 125 slots get the empty literal; paging stops at the first of them past
		// the text.
		for(int i = 0 ; i < 125 ; i++)lines[i]="";
		int j=0;
		// The entry is chosen when the canvas is built, so a later change to pairIndex has no
		// effect on this instance.
		text = TextWrapper.wrapText(hscope_table_f_male[GameState.pairIndex]);
		// A null result from the wrapper leaves every prepared slot empty, and the text view then
		// shows only the exit prompt.
		if (text!=null) {
			// Lines are copied from slot 0 onward, with no bound check against the array size.
			for (Enumeration e = text.elements(); e.hasMoreElements();){
				lines[j] = (String)e.nextElement();
				j++;
			}
		}
		try
		{
			// Plays once only when the player is idle; any exception from getState or play is
			// dropped and the canvas carries on silently.
			if(sound.getState() == Sound.SOUND_STOPPED || sound.getState() == Sound.SOUND_UNINITIALIZED) sound.play(1);
		} 
		catch (Exception e){}
		
		// timedout is still false here on every construction, so running is always set true.
		if(!timedout){
			running=true;
		}
		
		// The animation thread starts here; run reads xPos only after its first 400 ms sleep.
		new Thread(this).start();
		
		fullscreen = false;
		// The clip window and the strip's starting position share this origin; frame 0 of the
		// strip sits at the window's left edge.
		xStart = 54;
		yStart = 112;
		xPos = xStart;
		yPos = yStart;
		currentFrame = 0;
		// Starts the 5000 ms countdown that ends the animation and switches to the text.
		startTimeout();
		
	}
	
	/**
	 * Turns each pair of characters into one byte: "7F" gives 127, and "FF" gives 255, which the
	 * cast stores as -1.
	 */
	private static byte[] decodeHex(String s) throws Exception { 
	    // An odd length would leave a single digit at the end, so it is rejected before any
	    // parsing.
	    if (s.length() % 2 != 0) 
	            throw new Exception("Must be an even number of hex digits"); 
	    byte[] b = new byte[s.length() / 2]; 
	    for (int i = 0; i < b.length; i++) { 
	            String s1 = s.substring(i * 2, i * 2 + 2); 
	            // Integer.parseInt accepts a leading minus, so "-1" would parse to -1; this check
	            // rejects it.
	            if (s1.charAt(0) == '-') 
	                    throw new Exception("Invalid hex"); 
	            int p = 0; 
	            try { 
	                    p = Integer.parseInt(s1, 16); 
	            } catch (NumberFormatException e) { 
	                    throw new Exception("Invalid hex"); 
	            } 
	            // The cast keeps the low eight bits, mapping 128 to 255 onto -128 to -1.
	            b[i] = (byte)p; 
	    } 
	    return b; 
	}

	/**
	 * Draws one page: seven rows from lines[scroll] onward, each centred, plus an image below the
	 * last row. If the page's first slot is empty it draws the exit prompt instead.
	 */
	private void drawTextLines(Graphics g) {
        int      i;
        int      fh;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Row height of the small bold system font sets the spacing; with fh 14, row 6 lands at 83
        // + 84 = 167.
        fh      = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight();
        i       = 0;
        // Text colour: red ff, green ff, blue 66 in 0xRRGGBB form.
        g.setColor(0x00ffff66);
        
        //-- Begin Read Block ---------------------------------------------------
        try{
	       // Compares by reference: the empty slots set in the constructor hold the same interned
	       // "" literal, so only those count as past the end.
	       if (lines[scroll] != ""){
		       idx = 0;
		       while (idx < 7) {
		    	   // Centring example: width 176 and a 100-pixel line give x = (176 - 100) / 2 =
		    	   // 38.
		    	   int fw = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(lines[scroll+idx]);
		    	   g.drawString(lines[scroll+idx], (width-fw)/2, 83 + (idx * fh),g.TOP|g.LEFT);
		    	   // Drawn once, after the seventh row, centred 6 pixels left of mid-screen and 27
		    	   // pixels above the bottom.
		    	   if(idx == 6)g.drawImage(res.images[9],getWidth()/2 - 6, height-27, g.TOP|g.LEFT);
		    	   idx++;
		       }
	       }
		   else{
			 // Reached after DOWN steps past the text: the first empty slot becomes the page
			 // start.
			 g.drawString("Click joystick to exit...", 20, height-30, g.TOP|g.LEFT);
		   }
        }catch(Exception exc){};
        //-- End Read Block ------------------------------------------------------

    }
	
	/**
	 * Always repaints the full background with image 6 first, then draws one of the two views on
	 * top, chosen by fullscreen.
	 */
	public void paint(Graphics g) {
        
        g.drawImage(res.images[6],0, 0, g.TOP|g.LEFT);
		
		if(fullscreen == false){
			drawFrame(g);
		}else{
			drawTextLines(g);
		}
        
    }	
	
	/**
	 * UP and DOWN change scroll and FIRE leaves the screen; any key, handled or not, ends in a
	 * repaint.
	 */
	protected void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
        	     // scroll only moves in steps of 7 from 0, so when scroll > 0 it is at least 7
        	     // and subtracting keeps it at zero or above.
        	     if (scroll > 0) scroll-=7;
        	     else scroll = 0;
                 break;
            case DOWN:
                 // Stops on the first empty slot past the text, which shows the exit prompt
                 // instead of text.
                 if (lines[scroll] != "") scroll+=7;
                 break;       
            case FIRE:
            	 // Drops the table and releases the tone player before the menu canvas takes the
            	 // display back.
            	 hscope_table_f_male = null;
            	 sound.release();
         		 System.gc();
            	 matchmaker.setScreen(res);
     			 break;
        }
        repaint();
    }
	
	/**
	 * Draws image 7 as a backdrop, then shows one 71 by 48 pixel window of the strip in image 8.
	 * Moving the strip left under a fixed clip selects the frame.
	 */
	private void drawFrame(Graphics g){
		g.drawImage(res.images[7],61, 116, g.TOP|g.LEFT);
		// The clip stays at xStart, yStart for the rest of this paint call; only xPos changes
		// between frames.
		g.setClip(xStart , yStart, frameWidth, frameHeight); // Clip to a single frame of the strip
		g.drawImage(res.images[8],xPos, yPos, g.TOP|g.LEFT); // Draw the current frame
	}
	
	/**
	 * Every 400 ms it asks for a repaint and then moves the strip by one frame. The loop ends once
	 * running is false, checked after each sleep, so it can run one more pass after the timer
	 * fires.
	 */
	public void run(){			// animation thread
		try{
			while(running){
				Thread.sleep(delay);							// Sleep for the amount of time specified by the delay variable
				repaint();								// Repaint; this calls the paint(g) method
				// At the last frame the strip goes back to its start instead of moving further
				// left.
				if(currentFrame == frames - 1){         
					xPos = xStart; 
					yPos = yStart; 
				}else{
					// Frame k sits at xStart - 71k: frame 1 at -17, frame 8 at 54 - 568 = -514.
					xPos-=frameWidth; 						// Shift to the next frame of the horizontal strip
				}
				// Nine frames at 400 ms make a 3600 ms cycle, so about twelve steps happen before
				// the 5000 ms timeout.
				currentFrame = (currentFrame+1) % frames; // Loop the animation
			}
		}	 
		catch(InterruptedException ie){}
	}
	
	//================ Switch from the animation to the text after a delay ================
	private void startTimeout() {    
		// The task runs once, 5000 ms after construction, on the timer's own thread. It sets flags
		// and ends that thread, and the next repaint picks up the text view.
		timer_animation =new Timer();
 	    // One-shot schedule with no period, so the task runs a single time.
 	    timer_animation.schedule(
 	            new TimerTask() {
 	                public void run() {
 	                	// Cancelling the timer from inside its own task lets the current run
 	                	// finish and then ends the timer thread.
 	                	timer_animation.cancel();
 	                	timedout=true;
 	                	// The next repaint, such as the one the animation loop requests, draws the
 	                	// text page.
 	                	fullscreen=true;
 	                	// Stops the animation loop after its current sleep; nothing in the class
 	                	// sets it true again.
 	                	running    = false;
 	                }
 	            },5000
 	        );
	}
	
}
