/*
 * Shows one compatibility reading after a short animated reveal. The constructor picks a text from
 * GameState.pairIndex, wraps it into lines, starts a tone jingle, and launches both a frame thread
 * and a five-second timer. Until the timer fires, paint steps a sprite strip through a clip window
 * that run advances. After that, paint shows seven wrapped lines per page, which UP and DOWN
 * scroll. The timer, the thread and paint share the revealed and running flags, and FIRE releases
 * the sound and returns to the menu canvas.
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
	 * Full-screen canvas that is also the Runnable driving the reveal animation. Its fields are
	 * written by the key handler, the frame thread and the timer thread without synchronization.
	 */
	public class CompatibilityCanvas extends FullCanvas implements Runnable
{
	private Matchmaker60 midlet = null;
	private MenuCanvas resources = null;
	private int contentLeft, lineIndex;
	
	// create ccanvas dimensions
	private int screenWidth = getWidth(), screenHeight = getHeight();
	
	//initialize the wrapper

		private Vector textLines;
	/**
	 * Index in wrappedLines of the first line on the current page. It moves in steps of 7 so that
	 * each page starts on a multiple of 7.
	 */
	private int scrollOffset = 0;
	//sound-related variables
	byte[] soundData = null;
	Sound jingle;
	
	//animations attributes
	boolean revealed = false;
	private boolean animating = false;
	private boolean unusedFlag = false;
	private int frameCount = 9;
	private int frameIndex;
	private int imageX, imageY;
	private int clipX, clipY;
	
	// thread running attributes
	boolean running = false;
	boolean timedOut = false;
	/**
	 * One animation frame is shown every 400 ms. The 5000 ms reveal timer therefore allows about
	 * 12 frame steps, which covers the 9-frame cycle once and part of a second pass.
	 */
	private int frameDelayMs = 400;
	/**
	 * Width and height of one sprite frame, which is also the size of the clip window, so only one
	 * frame of the strip is visible at a time.
	 */
	private int clipWidth = 71;
	private int clipHeight = 48;
	private Timer revealTimer = null;
	/**
	 * Appended to every reading below, so each wrapped text ends with the same closing lines.
	 */
	private String sharedFooter = "Thank you for downloading a Lucky Lantern Application! Share the fun with your friends & check the WAP site often for more fun quizzes and utilities!";
	
	/**
	 * Thirty-six readings indexed by pairIndex - 72. Each is built at class-load time by
	 * concatenating sharedFooter.
	 */
	private String[] horoscopeTexts = {
		"Charming Aquarius will try to ignore the problems at hand, but Leo is very sensitive to her environment. It can be difficult to work this relationship out with people meddling. Do yourself a favor and keep out. You may think that a Romeo-and-Juliet conflict adds texture to your lives, but it is more cumbersome than romantic in reality. " + sharedFooter, 
		"Butterflies in the stomach, heartbeat deafening your ears, this romance is made of pure feeling. You are smitten with each other beyond words. Pisces is drawn to the Leo woman's big heart, as Leo is amazed at Piscean man's philosophical insights. To make this different from all the other almost-relationships you had, play a little hard to get. " + sharedFooter, 
		"Your relationship is made up of happy faces and roller coaster rides, teddy bears and the occasional fights. An Arian man may put his best foot forward in hopes of keeping his woman, but the Leo woman will strive to get to know the real person behind. Some deep secrets and desires have yet to be revealed. Find out first if you respect and admire each other before getting serious. " + sharedFooter, 
		"Your relationship has become topsy turvy in the agony about practical matters. The Taurus man feels pressured to be a good provider, especially as the Leo woman expects more than just the bare necessities. Use your sleepless nights to work out a solution. And more importantly, work on this together. Remember, it shouldn't be all about the money. " + sharedFooter, 
		"You clicked from the very moment you met. The jokes are a gazillion times funnier when they're told between the two of you! Call it chemistry. Humor is the one single thing that brought you together. The Gemini man's wit mixes well with the Leo woman's hearty appetite for laughter. Together, you can look forward to bright smiles and joys multiplied beyond your expectations! " + sharedFooter, 
		"You were single for the longest time, working on your career day and night. Now that you have found the one, you are afraid that you might have to give something up. Worry not. Cancer can be more emotional than Leo is used to, but this will serve as a wake-up call to Leo's unrealistic expectations. The Cancerian man will reap rewards by being aware that Leo is visual. " + sharedFooter, 
		"Your romance started out with one surprise after another. Now you find out that you have strong opposing views. Being both Leos does not help either, as both of you are stubborn beyond words. You have to stop being so proud of your convictions. And if you are miserable more often that you are happy, then you know what you have to do. " + sharedFooter,
		"One of you is a perfectionist, the other one is a slob. Virgo lives by a system whereas Leo treads on instincts. It's a difficult match to make with all your idiosyncrasies clashing together. If you love each other, you should learn to stay focused. Look at the person instead of isolated actions. You will find a common ground in your dreams of making a name for yourselves. " + sharedFooter,
		"Fun, fun, fun is the theme of your relationship. Always full of cheer, you are the couple that binds together all other couples in couplehood. Your playful spirit and your partner's enthusiasm make you a suitable match. To sustain each other's interest, Libra must always see the refined mannerisms of Leo while Leo must be kept physically attracted to her partner at all times. " + sharedFooter,
		"You're in love with your partner. The problem is, so is your partner.  Self-absorption on anyone's part is a definite contraindication for a relationship. Leo will be too stubborn to recognize this while Scorpio misinterprets this as a proof of loyalty. A clash of egos will most likely be your constant problem. Move on! Find a place where you will grow as a person. " + sharedFooter,
		"The connection in your relationship is quite potent. Powerful and alive, you are able to charge through difficulties as a much-guided couple. Leo will be able to strip off her superficial skin as the Sagittarian man elevates her consciousness and ideals. As a couple, you will be fully in touch with your spirituality. This will help you endure the worst of troubles. " + sharedFooter, 
		"Short but sweet, this relationship is a romance special. The Capricorn man will be able to satisfy Leo's adoration for surprises and amour, while Leo's stubbornness will push Capricorn to a challenge. You will wonder later on if you really got together, surreal scenes and all. Although not meant to last, what you get is enough to keep you back on track. " + sharedFooter, 
		"There is not much peace in this relationship. Troubles sprout from all directions. As long as you commit yourselves in working these through though, you and your partner will grow together as a tight team. Yes, there is hope. Just maximize your innate qualities. For the Aquarian man, this is his firm convictions and for the Virgo woman, her persistent drive. " + sharedFooter,
		"This relationship is made of all the good things and none of the bad. Your love is pure and sweet, blessed by all the natural forces of the world. Industrious Virgo works just as hard in this relationship as any quest she undertakes, and Pisces shows no hesitation in giving unconditional love. You will find comfort and bliss in each other's arms. The rewards are plenty! " + sharedFooter, 
		"Aries and Virgo both have an insatiable appetite to prove something to each other. You initially got along because of your impulsive, free-spirited and gregarious nature. Although these similarities can be charming on the onset, too much of it can turn out to be irritating later on. Soul mate or carbon copy? Expand your horizons and the answer shall come. " + sharedFooter, 
		"Your relationship is steady and oftentimes enjoyable. The Taurus man, being a creature of habit, finds comfort in the Virgo woman's constant caring. Safe and steadfast Taurus may tend to rely on the Virgo woman on tasks and organization. Make sure you draw a line. As long as you tread on a middle ground, this relationship will live up to both your expectations. " + sharedFooter, 
		"You defied all the rules in the dating book. However, this does not mean your relationship is excused from its share of joys and pains. Turn this surreal affair to a real deal. The Gemini man must be patient in understanding the Virgo woman's drive and persistence to succeed. Through this, Virgo will be more flexible in adjusting her time and resources. " + sharedFooter, 
		"More problematic than inspiring, this relationship is built on perceived convenience. Understand that the Cancerian man is a family man, while Virgo has ambitions that extend beyond the home. Deep inside, you know you yearn for someone who can share your one true passion. Unless you are setting yourself up for disappointment, run the opposite direction. " + sharedFooter, 
		"You like the progress of this relationship, but you're not quite in love yet. Instead of writing down the pros and cons in two columns, go with the flow. Leo is a productive fellow, and this will more than satisfy Virgo's expectations. Virgo can be a nitpicker, though this is entirely forgivable. Hang on a bit more to find out whether you are leaning towards commitment. " + sharedFooter,
		"You like the idea that your mate is utterly devoted to you, but you hardly click as a couple. Industrious Virgo man when matched by the persistent Virgo woman spells redundancy. You are still involved with each other because you feel you have to. This lackluster relationship is going to get to you sooner or later. Admit that you are better off as platonic friends. " + sharedFooter, 
		"Your relationship will experience much difficulty. You bicker constantly about petty things, as Libra tends to be perceived as negligent by the Virgo woman. Virgo must understand that not all of her expectations are reasonable. Be strong at all times. Have more empathy towards your partner. And in the end, you will triumph one way or another. " + sharedFooter, 
		"Your affair is in the hue of true passion. Action-filled and erotic, the wildest of adventures is in store for you! Spend the entire day in bed, and throw in a toy or two to add to the heating excitement. Scorpio's mastery in bed will do wonders to Virgo's inhibitions to explore. Try role-playing master and slave. You will bring each other to absolute ecstasy. Be bad and have fun. " + sharedFooter, 
		"Your needs are much too different that both your individualities are being sacrificed. For Sagittarius, it is imperative to succeed at all costs, while Virgo values ethics above all. Remember that you are not a mere half waiting to be whole. Try to relate to each other as friends first. Although the differences will not cease to be immaterial, you will be better off understanding each other. " + sharedFooter,
		"You are totally in tune with each other's needs. Sometimes you even finish each other's sentences. You are soulmates in a modern-day pessimistic world. This is because Virgo's need for organization is equally matched by the Capricorn man's logical reasoning. Keep the music playing by highlighting your miniature differences once in a while. " + sharedFooter, 
		"Just when you were about to give up on your search for \"The One\", along came the gift that is your partner. Aquarius is pleased that for the first time in a long time, his gift of gab is matched by eloquent Libra. It truly is marvelous, as you will feel that it is almost like love at first sight. You will be tempted to splurge all your money to get the setting of your love story right. Stay focused on what really counts! " + sharedFooter, 
		"Although your match is anything but expected, you feel as though you were meant for each other. The Piscean man's need to be nurtured is fulfilled by the Libran woman's caring ways. Libra can be coaxed to commitment, as long as her partner is supportive of her decisions, be it a career move or moral choice. Give each other what you need and you will receive greater gifts in return. " + sharedFooter, 
		"You find yourself hopelessly, irresistibly drawn to your exact opposite! Don't fret. An Arian man pursues the woman he desires, despite any differences in background and interests. A Libran woman is a curious cat who is eager to take on a challenge. This is an opportunity to take a peek at an alternative world you never knew existed before. " + sharedFooter, 
		"You have the heightened senses of a couple foolishly in love. The Libran woman never seems to run out of things to say, and the Taurus man, being accustomed to more serious, serene types, finds this a refreshing change. The fascination on your stark differences brought you together, and you shall stay a couple as long as you are open in exploring each other. " + sharedFooter, 
		"This is how you spell S-U-B-L-I-M-E! Now you know why you were made to wait so long to meet someone. You were soulmates driven to meet each other. The Libran woman is a peacemaker who appreciates the Gemini man's innate forgiving nature. One day at a time, you can change the world together. Take a leap of faith and you will not regret the rewards in store for you! " + sharedFooter, 
		"This feeling you have towards each other is undeniably deep. You have been through so much, perhaps a little bit too soon. The Cancerian man's family may be putting him in an awkward position. And although the Libran woman does not deserve this, she has a big enough heart to be diplomatic at all times. Find your identity as a couple to build immunity against these threats. " + sharedFooter, 
		"This relationship will feel invigorating, especially after a series of non-events in your dating life. Libra will introduce Leo to refined styles and a more luxurious life. And Leo might just push her physical boundaries to the limit.  This may seem physical and superficial at first, but as you get to know each other even better, other channels of energy could come into place. " + sharedFooter, 
		"Strangely, the clash of your relationship agenda is not clear-cut to either of you. Libra is looking far ahead into marriage and 80 years together. All along, Virgo is in the frame of a short-term romance. This is the deep-seated reason why you keep on getting on each other's nerves. Be your own Dr. Phil. This relationship can turn serious but it will need time and dedication. " + sharedFooter, 
		"In your mind, you are controlling your feelings in light of your family responsibilities. While in your heart, you're already falling madly in love. Both being Libras make you yearn for a relationship even before it's ripe for the picking. Wait a while and strive for a balance. Once you get the timing right, you will have a giving relationship where both parties are satisfied. " + sharedFooter, 
		"This relationship is sustained through constant nurture and understanding.  You know there is nothing you can complain about in your partner. Scorpio's loyalty shows in his commitment everyday, and Libra reciprocates as she knows how. Invest your feelings in this one and you will find it rewarding. Be careful not to need each other to the point of obsession. " + sharedFooter, 
		"This romance is flighty, temporary, and frivolous. If you go on to pursue this, you may find that the few days of initial bliss cannot be sustained. Gentle Libra will be amazed at Sagittarius's bursts of energy at first, but she will find it hard to keep up this kind of lifestyle. Be wary of broken hearts if neither of you are willing to give in to the other. Enjoy the affair while it lasts. " + sharedFooter, 
		"This is not a bet you should put good money on. The risk is high while the reward looks dubious. The Capricorn man finds fault in Libra always blending to the background, not wanting to shine. All along, the Libran woman is growing resentment towards her partner's irrational concern for social reputation. Cut your losses by getting out now. You have done your part to compromise! " + sharedFooter		
	};
	
		/**
		 * Holds the wrapped lines of the chosen reading. Slots filled with the literal "" mark the
		 * space past the text, which drawLines and the DOWN key test.
		 */
		private String[] wrappedLines = new String[200];
		private int textIndex = 0;

	
		private boolean soundStarted = false;

	/**
	 * Needs GameState.pairIndex in the range 72 to 107, because any other value indexes outside
	 * horoscopeTexts and the constructor throws. For example, a pairIndex of 80 selects entry 8,
	 * the reading that begins with "Fun, fun, fun".
	 */
	public CompatibilityCanvas(Matchmaker60 midlet, MenuCanvas resources)
	{
		this.midlet = midlet;
		this.resources = resources;		
		textIndex = GameState.pairIndex - 72;
		//play the music
		try {
			// If decoding throws, the empty catch leaves soundData null and construction still
			// goes on to build the Sound.
			soundData = hexToBytes("024A3A61D5B9D1A5D1B1959004003728D51C21C8AC9A0AA54712B2292A551C21C62C9A4AB50550A3895914A8E24000");
		} catch (Exception e) {}
		// The decoded bytes are handed over as tone-sequence data rather than sampled audio.
		jingle = new Sound(soundData, Sound.FORMAT_TONE);
		
		// Pre-fills slots with the same "" literal that the page checks compare against, so slots
		// the text does not reach read as blank.
		for (int j = 0; j < 125; j++) {
			wrappedLines[j] = "";
		}	

		int j = 0;		
		// TextWrapper returns the reading as a Vector of lines, which are copied in order from
		// slot 0. A null result leaves every slot blank, so the first page shows only the exit
		// prompt.
		textLines = TextWrapper.wrapText(horoscopeTexts[textIndex]);
		if (textLines != null) {
			for (Enumeration e = textLines.elements(); e.hasMoreElements();) {				
				wrappedLines[j] = (String)e.nextElement();
				j++;
			}
		}
		
		try {
			// Starts the jingle only if it is idle. play(1) plays it once, and any failure is
			// ignored so the screen still opens.
			if (jingle.getState() == jingle.SOUND_STOPPED || jingle.getState() == jingle.SOUND_UNINITIALIZED)
			jingle.play(1);
		} catch (Exception f) {}
		
		// running must be true before the thread starts, or run would see false and return without
		// animating.
		if (!timedOut) running = true;
		new Thread(this).start();
		revealed = false;
		// The clip window sits at (54, 112), and the strip's first frame starts aligned with it.
		clipX = 54;
		clipY = 112;
		imageX = clipX;
		imageY =  clipY;
		frameIndex = 0;
		// Scheduled last, after the animation state is set, so the switch to text happens five
		// seconds after construction.
		startRevealTimer();
	}
	
	/**
	 * Turns each pair of hex digits into one byte. An odd length is rejected before any parsing.
	 * Values above 127 wrap through the byte cast, so "FF" parses to 255 and is stored as -1.
	 */
	private static byte[] hexToBytes(String hex) throws Exception
	{
		if (hex.length() % 2 != 0) 
		{
			throw new Exception("Must be an even number of hex digits");
		}

		byte[] bytes = new byte[hex.length()/2];
		for (int i = 0; i < bytes.length; i++) 
		{
			String substr = hex.substring(i*2, i*2+2);
			// Integer.parseInt would accept a leading minus sign, so a pair like "-1" is refused
			// here instead of becoming a negative byte.
			if (substr.charAt(0) == '-') 
			{
				throw new Exception("Invalid hex");
			}

			int b;
			try 
			{
				b = Integer.parseInt(substr, 16);
			} catch (NumberFormatException e) 
			{
				// Non-hex characters are reported with the same message as a minus sign, so
				// callers cannot tell the two apart.
				throw new Exception("Invalid hex");
			}

			bytes[i] = (byte)b;
		}
		return bytes;
	}
	/**
	 * Draws one page of up to seven lines starting at scrollOffset, or the exit prompt when the
	 * page's first slot is blank.
	 */
	private void drawLines(Graphics g) {

		// Draw the contents
		int textHeight = 0;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		// The line height spaces the rows: row i is drawn at y = 83 + i * height.
		textHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight();
		int textWidth = 0;	
		
		g.setColor(0xffff66);

		// Any exception raised while drawing is swallowed, so a failing line ends the page quietly
		// instead of stopping the paint.
		try {

			if (wrappedLines[scrollOffset] != ""){
				for (lineIndex = 0; lineIndex < 7; lineIndex++) {
				
					textWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(wrappedLines[scrollOffset + lineIndex]);
					
					
					// Centres each line horizontally. On a 176-pixel-wide screen, a 100-pixel line
					// starts at x = (176 - 100) / 2 = 38.
					g.drawString(wrappedLines[scrollOffset + lineIndex], (screenWidth - textWidth) / 2, lineIndex*textHeight + 83, Graphics.LEFT | Graphics.TOP);
					
					
					// Drawn once per page, after the seventh row, near the bottom centre.
					if (lineIndex == 6) g.drawImage(resources.images[9], getWidth()/2 - 6, screenHeight - 27, Graphics.TOP | Graphics.LEFT);
				}
			} else {
			g.drawString("Click joystick to exit...", 20, screenHeight - 30, Graphics.LEFT | Graphics.TOP);
			}
		} catch (Exception e1) {};		
	}
	
	/**
	 * The background is drawn first on every paint. The revealed flag, set only by the timer,
	 * chooses between the animation and the text pages.
	 */
	public void paint(Graphics g) {
		g.drawImage(resources.images[6], 0, 0, g.TOP | g.LEFT);	
		if (!revealed) {
			drawAnimation(g);}
	else drawLines(g);	
	}
	
	protected void keyPressed(int keyCode) {		
		switch(getGameAction(keyCode)) {
			case UP:
				// Steps back one 7-line page. The else branch keeps the offset at 0 once the first
				// page is reached.
				if (scrollOffset > 0 ) scrollOffset -= 7;
				else scrollOffset = 0;
			break;
			case DOWN:
				// Stops on the first empty page, which shows the exit prompt.
				if (wrappedLines[scrollOffset] != "") scrollOffset += 7;
			break;
			case FIRE:
				// Drops the text array and frees the jingle before switching back to the menu
				// canvas. System.gc only requests a collection.
				horoscopeTexts = null;
				jingle.release();
				System.gc();
				midlet.setScreen(resources);				
			break;
			default:
			break;
		}
	// Every key, including ones not handled, triggers a repaint.
	repaint();
	}
	
	private void drawAnimation(Graphics g)
	{
		// A fixed frame image is drawn unclipped. The clip set next then limits the sprite strip
		// to a 71 by 48 window at (54, 112).
		g.drawImage(resources.images[7], 61, 116, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
			// The whole strip is drawn, offset left by imageX, so only the frame that lines up
			// with the window shows.
			g.drawImage(resources.images[8], imageX, imageY, g.TOP | g.LEFT );
	}
	
	/**
	 * Frame loop, run on its own thread while running is true. The timer clears running, so the
	 * loop ends at its next check after at most one more sleep.
	 */
	public void run()
	{
		try
		{
			while (running)
			{
				Thread.sleep(frameDelayMs);			
					repaint();

				// if this is the last frame, then reset the image position
				if ( frameIndex == (frameCount - 1) )
				{
					imageX = clipX;
					imageY = clipY;
				}
				else
				{
					// shift x left by clip width
	    				imageX -= clipWidth;
				}
				
    			// Wraps the counter in step with the position reset above, so index 0 always
    			// matches imageX equal to clipX.
    			frameIndex = ( frameIndex + 1 ) % frameCount;
			}
		}
		catch (InterruptedException e)
		{
		}
	}	
	
	

	/**
	 * One-shot timer: after 5000 ms it cancels itself, marks the screen as revealed and stops the
	 * frame loop. It does not call repaint, so the text appears on the next repaint the frame
	 * thread or a key press requests.
	 */
	private void startRevealTimer() {
		revealTimer = new Timer();
		revealTimer.schedule(new TimerTask()
		{			
			public void run()
			{
				revealTimer.cancel();
				timedOut = true;
				revealed = true;
				running = false;
			}
		}, 5000);
	}
}
