/*
 * Shows the compatibility result screen: it plays a short tone jingle, runs a looping sprite
 * animation for five seconds, then replaces it with the chosen message, wrapped into lines the
 * user pages through seven at a time. The constructor picks the message, fills the line buffer,
 * starts the sound, starts the animation thread and schedules the timer, in that order. Three
 * threads share state: the animation thread moves the sprite window and requests repaints, the
 * timer thread switches the screen from animation to text, and the UI thread runs paint and
 * keyPressed. FIRE releases the sound and hands the display back to the menu canvas.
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
 * Runnable so that run() can drive the animation on its own thread while the UI thread handles
 * painting and keys.
 */
public class MatchResultCanvas extends FullCanvas implements Runnable{

	/**
	 * Used only on FIRE, to switch the display back to the menu screen.
	 */
	private Matchmaker60 			navigator = null;
	/**
	 * Source of the image table (background, animation pieces and page marker), and also the
	 * screen shown again on exit.
	 */
	private MenuCanvas 				resources = null;
	
    private int						reserved;
    /**
     * This field also serves as drawLines' loop counter, so its value after a paint is the last
     * line index drawn.
     */
    private int							linenum; //screen line number (0-at top)
    
    /**
     * Captured once at construction, so the text centering and bottom-anchored drawing use the
     * size the canvas had then.
     */
    private int WIDTH = getWidth();
    private int HEIGHT = getHeight();
    
    /**
     * Holds TextWrapper's output only for the constructor's copy into scrollingLines; drawing
     * reads the array, never this Vector.
     */
    private Vector wrappedLines = null;
    /**
     * Page size: both the number of lines drawn per screen and the step used by UP and DOWN.
     */
    private int maxlines = 7;
    /**
     * Index of the first visible slot in scrollingLines. It starts at 0 and moves only by maxlines
     * or back to 0, so it stays a non-negative multiple of 7.
     */
    private int scroll = 0;
    
    /**
     * Tone-format bytes produced by decodeHex; it stays null if decoding throws.
     */
    byte[] musicData = null;
    Sound sound;
    
    /**
     * False while the animation shows, true once the timer fires; paint chooses what to draw from
     * this flag.
     */
    boolean textShown = false;
    private boolean timed = false;
	private boolean aborted = false;

	/**
	 * frame counts 0 to numframes-1 through the sprite strip; spritex and spritey give the strip's
	 * draw position, and startX and startY give the fixed window it is clipped to.
	 */
	private int 	frame=0, 
					numframes=9,
					spritex,
					spritey,
					startX,
					startY;
	
	/**
	 * Loop condition for run(); the timer task clears it, which ends the animation thread after
	 * its current sleep.
	 */
	boolean running = false;
	boolean timerFired = false;
	
	/**
	 * Milliseconds between animation steps, so one 9-frame cycle lasts 3.6 seconds, and the 5000
	 * ms timer allows about 12 steps.
	 */
	private int delay = 400;
	private int horizontal_step = 71;		// dimensions of one sprite frame
	private int vertical_step = 48;
	
	private Timer timer = null;
	
	/**
	 * Appended to the end of every entry in messages, so each result's last wrapped lines carry
	 * this text.
	 */
	private String footer = "Thank you for downloading a Pocket Oracle Application! " +
							"Share the fun with your friends & check the WAP site often for more fun quizzes and utilities!";
	
	/**
	 * 36 results in three groups of 12, one group each for the woman's sign Taurus, Gemini and
	 * Cancer, in the order Aquarius, Pisces, Aries through Capricorn for the man's sign.
	 */
	private String messages[] = {
			"It is not difficult to recognize that you have a winning " +
			"combination of battling wits and lasting affection. " +
			"Aquarians tend to be hard to understand, but Taurus is " +
			"clever in maneuvering him through her creative style. " +
			"Show how much you appreciate each other by " +
			"being more vocal of your feelings. Mix freedom within your " +
			"commitment and the results will be divine. " + footer,
			
			"You are sure to have a harmonious union, what with " +
			"seeing eye to eye about the future and family matters. " +
			"The Piscean man is helpful and generous, and this earns the " +
			"respect of serious and practical Taurus. It is now a good idea to " +
			"slowly get to know each other's family and friends. " +
			"You have to start building an \"us\" together. Be appreciative of each other. " + footer,
					
			"One look can send your mate endless ripples of passion.  " +
			"Your relationship is based on intense physical attraction. " +
			"However, an Arian man will only keep his interest if he feels " +
			"there is much mystery to uncover, while a Taurus woman expects romance. " +
			"Find new things to discover everyday to keep the fire burning. " +
			"Otherwise, goodbye does not look far away. " + footer,
			
			"You complement each other like the yin and the yang. " +
			"Occasional relationship turbulence could be avoided by " +
			"simple empathy. A Taurus man should be more sensitive to " +
			"a woman's needs, while the Taurus woman must have her " +
			"expectations grounded on reality. Although you are two different individuals, " +
			"your common desire is simply to get along. " + footer,
			
			"You are mutually attracted to each other. " +
			"Sadly, that alone is not enough. " +
			"The Gemini man is a winsome lover who lives each day as if it were the last. " +
			"The Taurian woman will find this threatening. " +
			"As you get to know each other, you'd realize that you need someone who can understand you more. " +
			"You still have a template of your ideal partner etched close to your heart. " + footer,
			
			"You both know the value of getting " +
			"into a relationship via the right route. " +
			"No matter how busy your schedules are, " +
			"the two of you never fail to " +
			"find time for each other. " +
			"The Cancerian man is all for love " +
			"and romance, and the Taurus woman takes her " +
			"time in letting all these seep in. " +
			"Your sense of maturity drives you to look at " +
			"the grander visions in life rather " +
			"than its pale counterparts. " + footer,
			
			"You comfort each other in times of need, support each other in times of uncertainty. " +
			"You obviously take very good care of your " +
			"relationship. Leo's adoration for romance " +
			"inspires Taurus at great lengths. And the " +
			"Taurus woman's innate maternal abilities " +
			"have started showing. Save money now, as you " +
			"will need it in raising the lovable kids " +
			"you are bound to have. " + footer,
			
			"Your mutual attraction is founded on a common inner glow. " +
			"You both believe you were put on this world for a purpose. " +
			"Virgo's ambitious nature will force Taurus to come out of her comfortable routine " +
			"and find her true calling. You will be able to bring wisdom to each other " +
			"in sorting out your lives. Nurture each other " +
			"and you can grow emotionally as well as spiritually. " + footer,
			
			"Sensual and loving, your relationship is the envy of many. " +
			"No matter how long you have known each other, " +
			"you will never lose sight of the importance of affirmation. " +
			"Libra is a gentle soul, giving his all as he sees relationships as a prelude to marriage. " +
			"This delights Taurus as she wants nothing " +
			"more than love that is steady. You have the rest of your " +
			"lives to enjoy each other. " + footer,
			
			"Circumstances have somewhat kept your romance in the sidelines. " +
			"You are sorting out your life, while your partner " +
			"is busy making ends meet." +
			"  Amidst this all, faithful Scorpio and caring Taurus must establish a routine to " +
			"indicate you are headed towards the same direction. " +
			"Once your careers stabilize, you have the luxury of mapping out your life " +
			"as a couple in the years to come. " + footer,
			
			"It is tough surviving the rough terrain of this " +
			"relationship. Once you take a step forward, outside " +
			"forces push you two steps back. Be wary of health problems " +
			"in either you or your partner. Taurus will prove to be a perfect provider " +
			"when the need arises. Your faith will strengthen " +
			"your love for each other, and the ideals of the Sagittarian man will be upheld. " + footer,
			
			"Have enough courage to make the first move. " +
			"You will find out that you both believe " +
			"in close knit families and prioritizing relationships " +
			"over material things. To appeal to sensible Taurus, " +
			"the Capricorn man should show off his need for plans " +
			"and structure. You will get along well on this plane as the two of you have " +
			"more in common than meets the eye. " + footer,
			
			"You like the same movies, laugh at the same jokes and have so much fun. " +
			"You wish you could just end up together but there just " +
			"isn't much chemistry to go on. " +
			"Heartthrob Aquarius needs space and much time, whereas Gemini " +
			"has no burning desire to prove him otherwise. " +
			"Take advantage of your platonic friendship " +
			"and set each other up instead. " + footer,
			
			"You acted on impulses that are due before their time. " +
			"You have to slow down. Focus on how you really feel now. " +
			"Pisces has a grand vision of how his life should be like 10 years down the road, " +
			"while the Gemini woman's definition of future is tomorrow. " +
			"If you are meant for each other, " +
			"waiting won't be able to change that. " +
			"Hurrying may lead to traumatic outcome. " + footer,
			
			"Go slowly but surely. " +
			"The future looks promising! An Arian man tends to " +
			"be focused on his work while a Gemini woman " +
			"constantly searches for her true self. " +
			"Do not hesitate to talk about your personal goals. " +
			"You will find out that you share the same attitude, " +
			"priorities, and thirst for the meaning of life. " +
			"This compatibility shall bind the two of you together! " + footer,
			
			"You get along well as a couple.  Future prospects, though, " +
			"are another story. A Taurus man is the stay-at-home type who looks for constancy. " +
			"The Gemini woman lives in the moment and is oftentimes afraid of commitment. " +
			"The Taurus man must prove himself worthy. " +
			"Otherwise, two people heading towards the " +
			"opposite direction will be a difficult pair to match. " + footer,
			
			"A lot of uncertainty is at store here, mainly because " +
			"both Gemini man and woman are " +
			"still searching for their own identities. " +
			"Find out first what you want out of life before you " +
			"can have the wisdom of finding the right mate. " +
			"You do not need to feel guilty as your partner will " +
			"fully understand. When you decide to pursue " +
			"this relationship, it will be a more enlightened choice. " + footer,
			
			"Contrary to a cliche, it's not always better to " +
			"have loved and lost. Although your objects of " +
			"dependency are anything but the same, " +
			"you are both too dependent for your own good. " +
			"Gemini looks for constant adventure while " +
			"Cancer relies heavily on his family. " +
			"Your mate needs to find a sense of worth before " +
			"getting into any relationship. " +
			"Do not be a shock-absorber! " + footer,
			
			"Short and sweet. Some relationships teach you " +
			"something. In this case, the lesson is not " +
			"life-altering, paradigm-shifting. Rather, you will " +
			"learn not to take everything too seriously. " +
			"Here, Leo's attention will be caught by Gemini's " +
			"inherent charm and beauty. " +
			"Gemini's here-now-gone-tomorrow will bring more than the " +
			"usual share of fun, so seize the moment! " + footer,
			
			"Geminis are not very good with details, whereas Virgos are " +
			"highly organized and they expect everyone to be " +
			"at their same wavelength. This causes the short " +
			"circuit in communication lines. What seems steady to Virgo " +
			"may seem erratic to Gemini. To clear up this confusion, " +
			"understand where each of you are coming from, then " +
			"learn to listen and speak the language of the other. " + footer,
			
			"A poor match with days of doom in sight! " +
			"Chemistry is not sustainable as your attraction is " +
			"based on imagined qualities of your partner. " +
			"Gemini falls for a certain archetype, but loses interest " +
			"only too soon at the first sign of flaw. " +
			"Libra tends to stand at the background, " +
			"hoping things will improve on their own accord. " +
			"Try going the friendship route instead. " + footer,
			
			"The two of you do not share the same intellectual wavelength. " +
			"Scorpio is into deep introspection and revelations about life lessons, " +
			"while Gemini is only too happy to get out of her comfort zone. " +
			"Although you think adjustment is all you need, enough time has gone " +
			"by without much progress. " +
			"Learn to draw the line between trying and trying too hard. " + footer, 
			
			"Your connection is made amidst a comfortable " +
			"setting. The simplicity by which the two of you " +
			"get by amazes everyone. This is because Sagittarius " +
			"sees occasional disagreements as healthy, and Gemini was " +
			"brought up never to hold grudges. " +
			"Draw inspiration from each other. Help each other " +
			"achieve your career goals, one small step at a time. " + footer,
			
			"You don't agree on consequential issues like values and " +
			"sense of achievement. For now, it does not seem to matter so much. " +
			"Capricorn is only too happy to be seduced by the " +
			"Gemini woman's live-in-the-moment carefree disposition. " +
			"Be wary, though, that as you mature, you will come to yearn for more " +
			"than light-hearted fun. Do not expect too much. " + footer, 
			
			"This relationship hints of untold dark secrets. " +
			"Be more cautious in putting everything into this " +
			"relationship as you may discover an upsetting truth " +
			"by accident. The Aquarian man will be quick to find fault. " +
			"And in the end, the Cancerian woman will choose her family " +
			"before romantic love. " +
			"Protect yourself by keeping distance. Someone is bound to be hurt. " + footer,
			
			"The intimacy you share is highly charged, and your " +
			"togetherness is highlighted by the quality of " +
			"energy diffused from each other. The prospects look " +
			"exciting as you trot from one adventure to the next. " +
			"The Cancerian woman can help her partner in being more " +
			"decisive about his career, while the Piscean man could " +
			"lend his partner a great spiritual light. " + footer,
			
			"Rethink this relationship. The itsy bitsy details you try to ignore now are guaranteed to " +
			"surface later on. Aries is much too focused on his " +
			"career to fully satisfy the Cancerian woman's intense need " +
			"for constant courtship. Your priorities are not aligned in the most " +
			"significant areas. If you want happiness, forgo the \"right now\" " +
			"and start looking for the \"right one\". There are other fishes in the sea, " +
			"my dear. Go fish! " + footer,
			
			"You were friends before you found yourselves attracted to each other. " +
			"This is because Taurus and Cancer share the same " +
			"secret yearning for stability. Few couples have " +
			"the innate warmth and comfort that you share. " +
			"The Cancerian woman's strong roots complement the " +
			"Taurus man's caring nature. Keep the friendship, " +
			"add more romance, and you will have a sturdy " +
			"foundation to boast of. " + footer,
			
			"You were fascinated by each other's quirks. " +
			"But as reality sets in, you find that you " +
			"are constantly at odds with each other. " +
			"The Cancerian woman can be quite emotional " +
			"and moody, and the Gemini man reacts by mirroring " +
			"this behavior. Stop the growing resentment " +
			"by being more aware of what you are doing to each other. " +
			"There is hope yet if you really want to work this out. " + footer, 
			
			"You bring inspiration into each other's lives " +
			"in many ways. This will motivate you to follow " +
			"your heart's desire, be it snagging that job "  +
			"you have always dreamed of or moving across " +
			"the world to pursue a master's degree. " +
			"Since you are both Cancerians, you will later on " +
			"find out that you share the same need to plant " +
			"strong roots on the ground. Look forward to " +
			"a harmonious future! " + footer,
			
			"You have a choice. You do not have to be in this emotionally " +
			"straining relationship. " +
			"The constant fights are not worth it. " +
			"Leo has a black and white picture " +
			"of how a relationship should be," +
			" and this makes Cancer all the more irrational. " +
			"Look within yourself and see where the emotional " +
			"immaturity is coming from. Get involved only when you " +
			"and your mate are ready. " + footer,
			
			"Whenever you're together, you feel emotionally stimulated. " +
			"Virgo's organized mind is challenged by the emotional " +
			"puzzle that is the Cancerian woman. " +
			"This must mean something, you think. " +
			"It is up to you if you want to take your relationship " +
			"to the next level. Your battle of wits is a " +
			"rare combination. This could be the gentle shove to " +
			"ease out Virgo's reservations in bed. " + footer,
			
			"Heavy stuff going on here, with major issues " +
			"that require thorough soul-searching on both your parts. " +
			"For family-oriented Cancer, there should be a fast forward of this relationship " +
			"to a more serious commitment. Though generally " +
			"flexible, Libra is not ready for this next level. " +
			"Work through your pacing together and be very honest with your threshold. " + footer,
			
			"Sparks are a-flying with this whirlwind romance. " +
			"You need so little from the universe to keep you together. " +
			"The overflow of emotions from the Cancerian woman wraps " +
			"sensual Scorpio into a trance. This triggers both your desires " +
			"to take command in bed. Drench yourselves in the magic of " +
			"what you have because this comes only once in a lifetime. " +
			"Cherish it for what it is! " + footer,
			
			"The pesky combat you pin against each other is " +
			"becoming tiring. Sagittarius craves for " +
			"more variety and adventure while Cancer cannot wait " +
			"to settle down to a routine. You do not see eye to " +
			"eye on the kind of relationship you want to have. " +
			"These duels can go on forever if you keep on with " +
			"your stubborn you-adjust-to-me attitude. The solution is quite simple. " +
			"Shape up or ship out. " + footer,
			
			"The world can vanish in a flash and you still have the " +
			"reassurance that someone will be looking for you.  " +
			"This relationship is quite caring and loving. " +
			"Capricorn's cautious nature will keep the Cancerian woman's " +
			"moodiness in stride. Keep in mind that it's also " +
			"good to achieve a healthy balance of give-and-take. " +
			"Your perseverance to make this work " +
			"will be well worth it in the end. " + footer, 
	};
		
	/**
	 * Set from GameState.pairIndex minus 36, so it indexes messages only when pairIndex is between
	 * 36 and 71. For example, pairIndex 40 gives index 4, the Gemini man with Taurus woman entry.
	 */
	private int messageIndex = 0;
	/**
	 * Fixed-size line buffer read by drawLines and keyPressed; the constructor writes only the
	 * first 125 slots, and the wrapped lines overwrite them starting at slot 0.
	 */
	private String[] scrollingLines = new String[200];
	private boolean ts_started = false;
		
    /**
     * Work runs in a set order: choose and wrap the message, start the jingle, start the animation
     * thread, set the sprite positions, then arm the five-second timer that switches to text.
     */
    public MatchResultCanvas(Matchmaker60 navigator, MenuCanvas resources) {
    	this.navigator = navigator;
    	this.resources = resources; // set resources. so you can get menucanvas object from app
    	
    	// No range check is made here, so a pairIndex outside 36..71 makes the messages lookup at
    	// the wrapping step throw.
    	messageIndex = GameState.pairIndex-36;
    	
    	// tone data for the jingle, stored as hex
    	try {
    		// Any decoding exception is swallowed, leaving musicData null when the Sound object is
    		// built on the next line.
    		musicData = decodeHex("024A3A61D5B9D1A5D1B1959004003728D51C21" +
							"C8AC9A0AA54712B2292A551C21C62C9A4AB5" +
							"0550A3895914A8E24000");
    	} catch(Exception e) {
    		
    	} 
    	// FORMAT_TONE tells the Nokia Sound API to read the bytes as a tone sequence rather than
    	// raw audio.
    	sound = new Sound(musicData,Sound.FORMAT_TONE);
    	
		// Marking slots with the "" literal lets drawLines and keyPressed find the end of the text
		// by reference comparison; slots beyond 124 stay null.
		for (int i=0; i<125; i++) {
			scrollingLines[i] = "";
		}
		
    	int i = 0;
    	
        // Each wrapped line goes into the next slot from 0 upward. With 12 lines, slots 0 to 11
        // hold text and slot 12 onward stays "", which marks the end of the message.
        wrappedLines = TextWrapper.wrapText(messages[messageIndex]);						// msg text wrapping
        if( wrappedLines != null) {		
			Enumeration e = wrappedLines.elements();
			
			while (e.hasMoreElements()) {
				
				String s =(String)e.nextElement();
				scrollingLines[i] = s;
				i += 1;
			}			
        }
        
    	try {
    		// Plays the jingle once, and only when the player is idle, so a sound already playing
    		// is not restarted; playback errors are ignored and the screen carries on silently.
    		if (sound.getState() == Sound.SOUND_STOPPED || sound.getState() == Sound.SOUND_UNINITIALIZED) {
    			sound.play(1);
    		}
    	} catch (Exception e) {
    		
    	}
    	
    	// timerFired is still false during construction, so this always sets running before the
    	// thread starts; without it run() would exit at once.
    	if (!timerFired) {
    		running = true;
    	}
    		
    	// The animation thread begins with a 400 ms sleep, and only then repaints and moves the
    	// sprite.
    	new Thread(this).start();
		
    	textShown = false;
    	// The sprite window sits at (54,112); the strip starts aligned with it so frame 0 shows
    	// first.
    	startX = 54;				//x pos of sprite start
    	startY = 112;				//y pos of sprite start
    	spritex = startX;
    	spritey = startY;
    	frame = 0;
    	
    	// Armed last, so the 5000 ms count starts after the message, sound and thread are set up.
    	startTimer();
    }
    
	/**
	 * Converts each pair of hex digits into one byte; the output is half the length of the input.
	 */
	private static byte[] decodeHex(String hex) throws Exception {
		// An odd count would leave one unpaired digit, so the whole input is rejected.
		if (hex.length() % 2 != 0) {
			throw new Exception("Must be an even number of hex digits");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			String sub = hex.substring(i * 2, i * 2 + 2);
			// Integer.parseInt accepts a leading minus sign, so a pair such as "-F" would parse to
			// a negative value; this check rejects it first.
			if (sub.charAt(0) == '-') {
				throw new Exception("Invalid hex");
			}
			int value;
			try {
				// Radix 16 accepts both upper- and lower-case digits; any other character makes
				// parseInt throw, and that is rethrown as a plain Exception.
				value = Integer.parseInt(sub, 16);
			} catch (NumberFormatException e) {
				throw new Exception("Invalid hex");
			}
			// The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as byte -1; the
			// tone player reads the raw bit pattern.
			bytes[i] = (byte) value;

		}
		return bytes;
	}
	    
    /**
     * Draws one page of maxlines lines starting at scroll, or the exit prompt once scroll has
     * passed the last line of text.
     */
    private void drawLines(Graphics g) {		
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL)) ;			
		
        // Line spacing follows the font height, so the seven lines stack without overlap at any
        // font size.
        final int LINE_HEIGHT = g.getFont().getHeight() ;
		
		// text colour
		g.setColor(0xFFFF66);
		
		try {
			// Reference comparison: a slot counts as empty only when it still holds the "" literal
			// written by the constructor. That is the state DOWN moves into after the last page.
			if (scrollingLines[scroll] != "") {
				for(linenum=0;linenum<maxlines;linenum++) {
					// Centering: x = (WIDTH - w) / 2; for example, on a 176-pixel-wide screen a
					// 100-pixel line starts at x = 38. The page starts 83 pixels down and each
					// line sits one LINE_HEIGHT below the previous one.
					int w = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL).stringWidth(scrollingLines[scroll+linenum]);
					
					// draw string in center of screen
					g.drawString(scrollingLines[scroll+linenum], (WIDTH - w)/2 , 83+(linenum*LINE_HEIGHT), Graphics.TOP|Graphics.LEFT );
					// The marker image is drawn after the seventh line, bottom center, once per
					// full page. A page whose slots run into the null region throws first, and the
					// catch then skips the marker.
					if (linenum == maxlines-1) {			
						g.drawImage(resources.images[9], getWidth()/2 - 6, HEIGHT - 27, Graphics.TOP|Graphics.LEFT);						
					}
				}
			} else {
				// Shown once DOWN has moved scroll onto an empty slot, telling the user that FIRE
				// leaves the screen.
				g.drawString("Click joystick to exit...", 20, HEIGHT - 30, Graphics.TOP|Graphics.LEFT );
			}
		} catch (Exception e) {
			
		}
	}
    
    /**
     * The background is redrawn in full each time, so the animation and text are painted over a
     * clean frame.
     */
    public void paint(Graphics g) {    	
        g.drawImage(resources.images[6], 0, 0,Graphics.TOP|Graphics.LEFT);
        
        // Before the timer fires this shows the sprite animation; afterwards it shows the paged
        // text.
        if (!textShown) {
        	drawAnimation(g);
        } else {
        	drawLines(g);
        }    	
    }
    
    /**
     * UP and DOWN move by whole pages of maxlines lines. DOWN stops on the first page past the
     * last filled slot, which shows the exit prompt.
     */
    protected void keyPressed(int keyCode) {
 		// Keys are mapped through game actions, so both the joystick and the mapped number keys
 		// work the same way. Scrolling is accepted even while the animation still shows.
 		switch(getGameAction(keyCode)) {
 			case UP:
 				// From any page above 0 this steps back one page; because scroll is always a
 				// multiple of 7, it never goes below 0.
 				if (scroll > 0) {
 					scroll = scroll - maxlines;
 				} else {
 					scroll = 0;
 				}
 				
 				break;
 			case DOWN:
 				// Moves forward only while the current first line holds text. With 12 lines: 0 to
 				// 7, then 7 to 14, where slot 14 is "" and further DOWN presses leave scroll at
 				// 14, showing the exit prompt.
 				if (scrollingLines[scroll] != "") scroll += maxlines;
 				break;
 			case LEFT:
 				break;
 			case RIGHT:
 				break;
 			case FIRE:
 				// Exit path: drops the message table and releases the sound's resources before GC
 				// is requested, then hands the display back to the menu canvas.
 				messages = null;
 				sound.release();
 				System.gc();
 				navigator.setScreen(resources);
 				break;
 			default:
 		}
    	// Repaints after every key, including ones that change nothing, so the current page or
    	// prompt is redrawn.
    	repaint();
    }
       
    /**
     * images[8] is a horizontal strip of frames, each 71x48. The clip shows only the window at
     * (startX, startY), and moving spritex left brings the next frame into that window.
     */
    private void drawAnimation(Graphics g) {
    	
    	// Drawn before the clip is set, so this image shows in full beside the clipped sprite
    	// frame.
    	g.drawImage(resources.images[7], 61, 116, Graphics.TOP|Graphics.LEFT);
    	// clip to one frame of the sprite strip
    	g.setClip(startX, startY, horizontal_step, vertical_step);
    	
    	g.drawImage(resources.images[8], spritex, spritey, Graphics.TOP|Graphics.LEFT);

    }
    
    /**
     * Animation loop: each step waits, repaints, then moves the strip by one frame width so the
     * clip window shows the next frame.
     */
    public void run() {
    	
		try {
    		while(running) { 
    			// Sleeping before the repaint means the first frame stays on screen for a full
    			// delay; an interrupt ends the loop quietly through the catch.
    			Thread.sleep(delay);
    			
    			repaint();

    			// After 8 left shifts spritex = 54 - 8*71 = -514, which shows the ninth frame. At
    			// frame 8 the strip snaps back to 54, so frame 0 shows again on the next cycle.
    			if(frame == numframes -1) {				// last frame: back to the start
    				
    				spritex = startX;					// original pos
    				spritey = startY;
    				
    			} else {									// shift left to show the next frame of animation
    				spritex = spritex - horizontal_step;
    			}	
    				
    			// Wraps the counter through 0..8 so the frame test above matches the last frame
    			// once per cycle.
    			frame = (frame +1)%numframes;
    		}	
		} catch (InterruptedException ie) {
		
		}
    } 
    
    /**
     * One-shot switch from animation to text, five seconds after construction.
     */
    private void startTimer() {
    	
    	timer = new Timer();
    	timer.schedule(new TimerTask() {
	    	// running, textShown and timerFired are set on the timer thread without synchronization,
	    	// so the animation thread and the paint calls may see the change slightly later.
	    	public void run() {
	    		  // Cancelling the timer from inside its own task ends the Timer's background
	    		  // thread, since no further runs are scheduled; the flags below then stop the
	    		  // animation and make paint show the text.
	    		  timer.cancel();
	    		  timerFired = true;
	    		  textShown = true;
	    		  running = false;
	    	}
    	}, 5000); 
    }
}
