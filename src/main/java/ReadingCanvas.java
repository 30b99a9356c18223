/*
 * Shows one compatibility reading on a full-screen Nokia canvas. A tone plays and a sprite
 * animation runs for five seconds, then the reading text appears in pages of seven centred lines.
 * The constructor wraps the chosen reading into the lines table, starts the animation thread and
 * schedules the countdown. When the timer task fires it sets showMessage and clears running, which
 * switches paint from drawAnimation to drawReading and ends the loop in run. The animation thread,
 * the timer thread and paint all share frame, animX, running and showMessage. keyPressed moves
 * pageIndex seven lines at a time, and FIRE releases the sound and returns to the MenuCanvas.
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
 * Runnable is implemented so the constructor can drive the animation loop in run on its own
 * thread.
 */
public class ReadingCanvas extends FullCanvas implements Runnable {    
    /**
     * setScreen is called on this midlet when the user leaves with FIRE.
     */
    private Matchmaker60 midlet = null;
    /**
     * Provides the images array used for the background, animation and page marker, and is also
     * the screen shown on exit.
     */
    private MenuCanvas resources = null;
    /**
     * lineIndex is a field but serves only as drawReading's loop counter for the seven lines of a
     * page.
     */
    private int gotoPos, lineIndex;
    
    /**
     * The screen size is read once, when the fields are initialised, and is used to centre text
     * and place the exit prompt.
     */
    private int width = this.getWidth(), height = this.getHeight();
    /**
     * Holds the wrapped lines of the selected reading; the constructor copies them into lines.
     */
    private Vector pageLines;
    /**
     * Index in lines of the first line on the current page; keyPressed changes it in steps of 7,
     * so it is 0, 7, 14 and so on.
     */
    private int pageIndex = 0;
    /**
     * Tone data parsed by decodeHex in the constructor; it stays null if parsing throws.
     */
    byte[] soundData = null;
    Sound sound;
    /**
     * False while the animation runs; the countdown sets it, and from then on paint draws the
     * reading instead of the sprite.
     */
    boolean showMessage = false;
    private boolean paused = false, 
                    active = false;
    
    /**
     * The sprite strip has 9 frames; frame counts 0 to 8 and wraps back to 0.
     */
    private int frameCount = 9,
                frame;
    /**
     * animX and animY give where the sprite strip is drawn. startX and startY fix the clip window
     * that shows one frame.
     */
    private int animX, animY, startX, startY;
    /**
     * Loop flag for run; clearing it stops the animation thread after its current sleep.
     */
    boolean running = false;
    /**
     * Set once by the countdown task after five seconds.
     */
    boolean timeUp = false;
    /**
     * Milliseconds between animation frames, so nine frames take 3.6 seconds to cycle.
     */
    private int frameDelay = 400;
    /**
     * Size of one sprite frame and of the clip window it is shown through.
     */
    private int clipWidth = 71, clipHeight = 48;
    /**
     * One-shot timer created in startCountdown; its task cancels it after firing.
     */
    private Timer timer = null;

    /**
     * Appended to the end of every reading, so it always appears after the wrapped reading text.
     */
    private String closingText = "Thank you for downloading a Mystic "
                               + "Match Application! Share the fun with your "
                               + "friends & check the WAP site often for more "
                               + "fun quizzes and utilities!";
    /**
     * One reading per pairing, 36 entries in all; the constructor picks one by readingIndex, so
     * the computed index must fall from 0 to 35.
     */
    private String[] readings = {
        "Riding up and down on a relationship seesaw like this has never been your idea of " + 
        "a romance. Change your communication style. Although the Aquarius man is deeply in" + 
        " love, this may not be apparent to the Scorpion woman. She needs to see and feel " + 
        "the love. Get your messages across each other and try to put some stability into this " + 
        "relationship. " + closingText,

        "The future looks absolutely superb! It may take some time for your friendship to grow into " + 
        "romantic love, but none of your core values shall be compromised. You share the same ideas on" + 
        " how to nurture a relationship. Pisces will respond to Scorpio's deep feelings in more ways t" + 
        "han one. As time goes on, you will be both contented with life and decide to settle down. " + closingText,

        "You complement each other in most significant ways. An Arian man is competitive and risk-taking, " + 
        "while a Scorpion woman balances this out by her calm demeanor. You share the same values and " + 
        "continue to respect each other even during arguments.  Be sure to constantly show each other your" + 
        " appreciation and a long-lasting relationship shall be in view. " + closingText,

        "Neither you nor your mate is perfect. But get this: you are perfect for each other. A Taurus man gets" + 
        " into a relationship with hopes of marriage in the end, while a Scorpion woman thrives on nothing les" + 
        "s than deep feelings. Your shared interests on food and education will later on lead to a business pa" + 
        "rtnership. You will have a future that is rewarding-- both emotionally and financially. " + closingText,

        "Erratic and volatile, your relationship is set in a whimsical background of like-apathy, love-hate, " + 
        "passion-uncertainty. The Scorpion woman's sensuality feeds the Gemini man's thirst for change. Beyond " + 
        "this, you never actually discussed your deeper feelings. Know that stability is earned through time a" + 
        "nd consistency. Take the first step to show that you can be serious. " + closingText,

        "You are lucky to have the kind of relationship you do. Cancer oozes with romance, satisfying the Scorpi" + 
        "on woman who demands loyalty and fidelity. You have virtually no problem save for the minor disagreemen" + 
        "ts. And even then, the kiss and makeup part alone is enough to make other people weep of envy. You m" + 
        "ake each other masters in bed! " + closingText,

        "The tension is so thick you can slice it in the air. You are powerfully attracted to each other. Beyo" + 
        "nd looks, you get along intellectually. The heated debates about philosophy have more than just a hin" + 
        "t of sexual tone to them. Scorpio is not shy in declaring her sensuality, and this teases the bashful" + 
        " Leo. Educate each other in the ways of life and love. " + closingText,

        "Romantic Virgo has his head up in the clouds. Scorpio is generally content except she is getting impa" + 
        "tient. She can hardly sustain her deep feelings for the guy she adores. The pace seems to be too slow" + 
        " for comfort. The bright side is, this gives you more time to get to know each other a little bit bet" + 
        "ter without the pressure, commitment, and premature promises. " + closingText,

        "The amount of thinking that goes into this relationship is enough to give space scientists a headache. " + 
        "Although Libra is the conversant type who can put practically anything to words, the Scorpion woman's " + 
        "desire to analyze everything poses him a challenge. Give yourselves a break. Just enjoy your partner's" + 
        " company for what it is and everything will fall into place. " + closingText, 

        "Your romance is as dangerous as it is thrilling. You know how to push each other's buttons.  Although S" + 
        "corpions typically look for a serious relationship, your pairing makes you think of nothing but pure ph" + 
        "ysical satisfaction. You are made to feel no need for anything save a hot night coupled with raging emo" + 
        "tions. Alive with fire, you are explosive together. " + closingText,

        "The possibility that you will fall madly in love with each other is far-fetched. You are just missing t" + 
        "hat element to keep blood rushing to your veins. Deep inside, Sagittarius is a spirit waiting to be free" + 
        "d. And the Scorpion woman has tired of meaningless feats and is ready to look for her one-and-only. Do not" + 
        " force compatibility where it is not present! " + closingText,

        "The natural charisma that emanates from your combination is apparent to everyone. While the Capricorn ma" + 
        "n is busy making a name for himself, the Scorpion woman is keen on being supportive. She is able to be a" + 
        "t her most sensual. You make each other better individuals, so channel this magnetic force into other are" + 
        "as of your life and you can have the formula for your success! " + closingText,

        "Rather heated, this relationship will go through some fiery beginnings and rough roads. Aquarius will fa" + 
        "ce many temptations in the face of multiple partners, and this does not ease up any of Sagittarius's doubts and" + 
        " hesitance. It is undecided at this point if the intensity could be sustained. It is imperative that you explor" + 
        "e each other's identities as friends and not mere lovers. " + closingText,

        "You will experience much difficulty in this relationship. This is a mismatch rather than a match, with all the" + 
        " essential elements coming to collision. Pisces will give his love, but not in the package that romantic Sagitt" + 
        "arius expects. His passivity will be interpreted by Sagittarius as negation of his feelings for her. Be prepar" + 
        "ed to keep cool in unpleasant situations. " + closingText,

        "The moment you met each other, the hue of the world seems to have changed. The Arian man's strong personality i" + 
        "s drawn to the lively, in-your-face attitude of the Sagittarian woman. Some people may find it hard to believe" + 
        " that you could get along. In these times, just hold on to your faith and trust each other. With a little bit of" + 
        " work, this relationship could spell a wonderful future. " + closingText,

        "A rough patch here and there will force you to confront the real issues in your relationship. A Sagittarian woma" + 
        "n may just be a bit too idealistic for the practical Taurus man. The heated debates you now enjoy is a window to" + 
        " serious disagreements to come. If you cannot see eye to eye on values, you will just be torturing yourself by " + 
        "hiding the problem. " + closingText,

        "Your relationship status is a light switch that turns on and off by command. One minute total devotion, next mi" + 
        "nute three-days-no-text. Although the Sagittarian woman is quite flexible, she expects to be pursued intensely" + 
        ". It is through this that she may consider commitment. A word of advice: The Gemini man must know the rules and " + 
        "play the game. " + closingText,

        "Your relationship has been treading on very shallow waters. Sagittarius has had traumas in the past and needs" + 
        " constant reassurance. Cancer, on the other hand, is too needy to give this reassurance himself. Neither of you" + 
        " want to take the risk and plunge in, find out in the recesses of your hearts how you really feel. Be true to y" + 
        "our feelings. Forget your pride and go for it! " + closingText,

        "Red is the color of passion and consummated desire. And red is the color of your relationship. There is no need" + 
        " for coyness or false modesty. Say what you want and you will most probably get it. Since Sagittarius is overflow" + 
        "ing with energy, it is a good idea to use exercise as an alternative foreplay. And to get Leo in action, it woul" + 
        "dn't hurt to have some porn. " + closingText,

        "The Virgo man has drive for ambition and perfection. This, with the Sagittarius's levelheadedness make a good co" + 
        "mbination. Yours is a powerful relationship that surpasses your own sphere of decision-making. Other couples will" + 
        " be looking up to you as the perfect match. Your sense of responsibility may seem quite overwhelming at times, b" + 
        "ut all you have to do is be yourselves. " + closingText,

        "Sheer enjoyment! You will share lots of happy moments in the weeks and months to come. Sagittarius will keep the" + 
        " element of romance alive, and this will be a pleasant surprise for practical Libra. Your wits are also in tune w" + 
        "ith one another. While this relationship might not end in the sound of wedding bells, it's one definitely worth me" + 
        "ntioning to your grandchildren. " + closingText,

        "One is the quiet, homey type while the other is a party all-nighter. The stark personality differences can become the" + 
        " root of most disagreements. Deep Scorpio must understand that his woman is not made like her. A Sagittarian woman " + 
        "does not commit easily, so she needs the reassurance that there are two people working together. Adjustments are ma" + 
        "jor yet attainable. " + closingText,

        "The melodrama of your love story is eagerly awaited by close friends.  Filled with excitement, your relationship ne" + 
        "ver has a dull moment to speak of. Both you Sagittarians enjoy heated arguments and the need to feel fully alive. R" + 
        "ealize though, that time will come when stability is what you will want. You can start working on this by stripping away" + 
        " your fear of commitment. " + closingText,

        "Conflicts galore! The root of your problem is different beliefs in your inherent roles as human beings. Capricorn is " + 
        "intense in his need to be different from everyone else, while Sagittarius's ideals revolve around pleasing everyone. " + 
        "Your clashing core values prove to be a deep problem. It will either challenge your instincts or turn you off completely" + 
        ". " + closingText,

        "This is a match colossal in all possible ways. Everything is grand, from the way you met to the dating process, from" + 
        " the initial attraction down to the near break-ups. It is your challenge as a couple to keep up with tremendous expec" + 
        "tations. The Capricorn woman must be made to feel safe and reassured, while the Aquarius man must be given enough space" + 
        " to pursue his own dreams. " + closingText,

        "Sensual but erratic, your relationship boasts of a sense of wonder. You and your partner are fully into showing your" + 
        " affections. Taking care of another person comes naturally to the Capricorn woman, and this goes fully appreciated by" + 
        " the serene Piscean man. The uncertainty lies in the future rather than in the present of this relationship. " + closingText,

        "Don't expect your relationship to be perfect. Your petty fights are not an indication that you love each other less. An" + 
        " Arian man equates his worth in his financial success, while a Capricorn woman gets fulfillment in actualizing her inna" + 
        "te talents. Accept that you have different dreams to pursue, and find comfort in the fact that you can hold each other" + 
        "'s hand along the way. " + closingText,

        "You agree on most important matters in life and love, priorities and passions. The Taurus man is productive and practica" + 
        "l, and this is highly respected by the Capricorn woman who needs structure and guidance. Once in a while, get out of y" + 
        "ourselves. Explore the sensuous and tender sides that take a backseat when you are both too busy working on your career" + 
        "s. " + closingText,

        "Your mate seems to be pulling away and you have no idea why. You thought through all the details and you are reaching the" + 
        " peak of confusion. It could be that the Gemini man is one who enjoys jumping from one feat to another, while the Capric" + 
        "orn woman is the type who needs a pattern to follow. To get to the bottom of this, ask the right questions. " + closingText,

        "You are friends first, lovers second. This is why Cancer has to put extra effort in seducing the Capricorn woman. But on" + 
        "ce this works, expect a spectacular time ahead. You will never fail to have fun whether you are just horsing around or spe" + 
        "nding a romantic evening at an ambience-filled Spanish restaurant. It's the multi-faceted layers of your relationship th" + 
        "at will make it great! " + closingText,

        "Being dating machines for most of your adult life, the two of you are surprised to find out that this affair is so much m" + 
        "ore different than what you're accustomed to. At last, warm-hearted Leo awakens the deeply sensuous side of Capricorn. T" + 
        "his time, you feel the need to be cautious. Reverse all the dating practices you've picked up. Give up the mind games. Fal" + 
        "l in love! " + closingText,

        "The two of you make an unusual couple. Virgos are generally regal, almost aristocratic, while Capricorns are natural-born w" + 
        "orkaholics. Sometimes, Virgo finds it hard to understand why the Capricorn woman can't just let go of her responsibilities" + 
        " and relax. When you realize that you are each other's gifts, you can help balance each other out. " + closingText,

        "Don't force this lukewarm relationship just because it is convenient. Libra talks a mile a minute while Capricorn prefers t" + 
        "o stay quiet. Do not mistake this as compatibility. You have yet to open up your true feelings about this. What's more, lo" + 
        "ve should not be calculated. Getting involved for the wrong reasons is bound for disaster. The right one has yet to come. " + closingText,

        "This relationship has been through challenges big and small, and this has only made it stronger. You complement each oth" + 
        "er in most significant ways. Being a practical woman, Capricorn does not waste her time on flings. And she sees the Sco" + 
        "rpion man as someone who is serious and reliable. It is this constancy that will bring you to even sturdier grounds in" + 
        " the future. " + closingText,

        "You may have fun times but that is all there is. You enjoy being seen together. The Capricorn woman's desire to rise ab" + 
        "ove the ordinary merely serves to strengthen the trophy relationship sought after by the proud Sagittarian man. Beyond " + 
        "this, there is nothing in store in areas of love and commitment. Your views on family values are not only different. The" + 
        "y are opposing! " + closingText,

        "This relationship will last more than a few changes of weather. You will help each other grow and realize your potentia" + 
        "ls. You have strong physical attraction and spiritual understanding. Being born only a few days apart, you are able to g" + 
        "et into the depths of your Capricorn partner's most secret yearnings and desires. A marriage may be in sight but only a" + 
        "t the right time. " + closingText
    };
    
    /**
     * Wrapped lines for display. The constructor sets slots 0 to 124 to "", so the slot after the
     * last text line is blank and marks the end; slots from 125 on stay null.
     */
    private String lines[] = new String[200];
    /**
     * Position in readings of the text shown, taken from GameState.pairIndex less 108; for
     * example, pairIndex 110 selects the third entry.
     */
    private int readingIndex = 0;
    private boolean started = false;
    
    /**
     * Prepares the tone, the wrapped text and the animation. It then starts the animation thread
     * and the five-second countdown that switches to the text view.
     */
    public ReadingCanvas(Matchmaker60 midlet, MenuCanvas resources) {
        this.midlet = midlet;
        this.resources = resources;
        // the pairings handled by this canvas start at index 108
        readingIndex = GameState.pairIndex-108;
        // If decoding throws, the empty catch leaves soundData null.
        try {
            soundData = decodeHex("024A3A61D5B9D1A5D1B1959004003728D51C21C8AC9A0AA54712B2292A551C21C62C9A4AB50550A3895914A8E24000");
        } catch (Exception e) {}
            
        // The decoded bytes are played as a Nokia tone sequence.
        sound = new Sound(soundData, Sound.FORMAT_TONE);

        // The blanks must be in place before the wrapped lines are copied over them, so that the
        // slot after the last line stays "" for paging and drawReading.
        for (int i=0; i<125; i++)
           lines[i] = "";
            
        int index = 0;
        // Each element of the returned Vector is one display line; a null result leaves every slot
        // blank, and drawReading then shows only the exit prompt.
        pageLines = TextWrapper.wrapText(readings[readingIndex]);
        if (pageLines != null) {
           // Copies lines in order from slot 0, so line n of the reading lands in lines[n].
           for (Enumeration lineEnum = pageLines.elements(); lineEnum.hasMoreElements(); index++) {
              lines[index] = (String)lineEnum.nextElement();
           }
        }
        
        try {
        	// The tone plays only when the sound is stopped or not yet set up, which keeps a tone
        	// that is already playing from being restarted. play(1) plays it once, and any
        	// exception is ignored.
        	if (sound.getState() == Sound.SOUND_STOPPED || sound.getState() == Sound.SOUND_UNINITIALIZED) {
        		sound.play(1);
        	}
        }
        catch (final Exception e) {
        }
        
        // timeUp is still false in a new instance, so running is set before the thread starts;
        // without it the loop in run would exit at once.
        if (!timeUp)
            running = true;
        // The thread sleeps one frameDelay before its first repaint, and the start position is
        // assigned right after this call.
        new Thread(this).start();
        showMessage = false;
        // Both the sprite and its clip window start at (54, 112); frame 0 is the leftmost cell of
        // the strip.
        startX = 54;
        startY = 112;
        animX = startX;
        animY = startY;
        frame = 0;
        
        // Scheduled last, so the five seconds start after the setup above.
        startCountdown();
    }
    
    /**
     * Turns a string of hex digit pairs into bytes, one byte per pair. For example, "7F80" gives
     * 127 and then -128, because values above 127 wrap when cast to byte.
     */
    private static byte[] decodeHex(String hex) throws Exception {
        // An odd count would leave half a byte, so it is rejected before anything is allocated.
        if (hex.length() % 2 != 0)
            throw new Exception("Must be an even number of hex digits");

        // Two hex digits make one byte, so the array is half the string length.
        byte[] data = new byte[hex.length() / 2];

        for (int i=0; i<data.length; i++) {
            // Takes the pair at index i*2 to i*2+2; for i = 1 that is characters 2 and 3.
            String byteSpec = hex.substring(i*2, i*2 + 2);
            // Integer.parseInt would accept a pair like "-F" as a negative number, so a leading
            // minus is rejected first.
            if (byteSpec.charAt(0) == '-')
                throw new Exception("Invalid hex");
            int num;
            try {
                // Any character that is not a hex digit makes parseInt throw, and the error is
                // rethrown as a plain Exception with the same message as the minus check.
                num = Integer.parseInt(byteSpec, 16);
            } catch (NumberFormatException e) {throw new Exception("Invalid hex");}
            
            // Values 0 to 255 are cast to byte, so values from 128 to 255 become negative.
            data[i] = (byte)num;
        }

        return data;
    }
    
    /**
     * Draws the seven lines that start at pageIndex, or the exit prompt once pageIndex is on a
     * blank slot. Only paint calls it, after the countdown has fired.
     */
    private void drawReading(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The line step is the height of the same small bold system font, so the spacing follows
        // the device font.
        int lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight();
        int x;
        int y = 0;
        // All reading text and the exit prompt are drawn in this pale yellow.
        g.setColor(0xFFFF66);
        
        // Any exception, such as a null slot past index 124 or an index past 200, is caught here
        // and simply ends the drawing for this paint.
        try {
        	// Slots set in the constructor hold the "" literal, and equal string literals are the
        	// same instance, so this reference test picks out those blank slots.
        	if (lines[pageIndex] != "") {
            // Always attempts seven rows, even when the text ends earlier; rows past the end draw
            // the blank slots.
            for (lineIndex=0; lineIndex<7; lineIndex++) {
                int lineWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(lines[pageIndex + lineIndex]);
                // Centres each line: a 100-pixel line on a 176-pixel-wide screen starts at x = 38.
                x = (width - lineWidth)/2;
                // Text starts at y = 83 and each line goes one font height lower. With an 11-pixel
                // font, the seventh line (lineIndex 6) sits at y = 149.
                g.drawString(lines[pageIndex + lineIndex], x, (lineIndex*lineHeight)+83, Graphics.LEFT|Graphics.TOP);
                
                // The marker image is drawn once per page, centred 27 pixels above the bottom, and
                // only if all six earlier rows drew without an exception.
                if (lineIndex==6)
                	g.drawImage(resources.images[9], this.getWidth()/2-6, this.height-27, Graphics.TOP|Graphics.LEFT);
            }
        	} else
        		g.drawString("Click joystick to exit...", 20, height-30, Graphics.LEFT|Graphics.TOP);
        } catch (Exception e) {}
    }
    
    /**
     * Called for every repaint from the animation thread and from keyPressed. The background is
     * drawn first each time, so the previous frame and the previous page are covered.
     */
    public void paint(Graphics g) {
        g.drawImage(resources.images[6], 0, 0, Graphics.TOP|Graphics.LEFT);
        
        // showMessage decides the view; it is set by the timer thread, so the switch shows on the
        // next repaint.
        if (showMessage == true)
        	drawReading(g);
        else
        	drawAnimation(g);
    }
    
    /**
     * Key handling is active even during the animation, so paging can change pageIndex before the
     * text is shown.
     */
    protected void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                // Moves back one page and floors at 0. For example, 14 becomes 7, then 0.
                if (pageIndex > 0)
                    pageIndex = pageIndex - 7;
                else
                    pageIndex = 0;
                
                break;
                
            // With 10 wrapped lines, DOWN goes from 0 to 7 because slot 7 holds text, then from 7
            // to 14. Slot 14 is blank, so the next DOWN leaves pageIndex at 14.
            case DOWN:
                // Paging stops on the first empty slot past the wrapped text, which drawReading
                // shows as the exit prompt.
                if (lines[pageIndex] != "")
                    pageIndex = pageIndex + 7;
                
                break;
                
            // Exits to the menu from either view.
            case FIRE:
            	// Drops the reference to the reading strings and releases the tone before asking
            	// for garbage collection.
            	readings = null;
            	sound.release();
            	System.gc();
                // Hands the display back to the MenuCanvas; the timer and animation thread, if
                // still running, carry on until the countdown fires.
                midlet.setScreen(resources);
                break;
        }
        
        // update the display to show the new state
        repaint();
    }
    
    /**
     * Draws the static picture, then one 71 by 48 frame of the sprite strip through a clip window
     * fixed at the start position.
     */
    private void drawAnimation(Graphics g) {
    	// Drawn before the clip is set, so the full image shows.
    	g.drawImage(resources.images[7], 61, 116, Graphics.TOP|Graphics.LEFT);
    	
    	// The clip stays at startX, startY while the strip moves left, so only the frame now under
    	// the window is visible.
    	g.setClip(startX, startY, clipWidth, clipHeight);
        // At frame 2, animX is 54 - 2*71 = -88, so the third cell of the strip lines up with the
        // window.
        g.drawImage(resources.images[8], animX, animY, Graphics.TOP|Graphics.LEFT);
    }
    
    /**
     * Animation loop: each pass sleeps, asks for a repaint, then moves the strip to the next
     * frame. It ends when running is cleared or the thread is interrupted.
     */
    public void run() {
        while (running) {
            try {
                // Sleeping before the repaint means the pass that follows the countdown repaints
                // with showMessage already set, which brings up the text view.
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                // An interrupt ends the animation for good instead of skipping one frame.
                break;
            }

            // draw the new frame
            repaint();

            // go to next frame
            if (frame == frameCount-1) {
                // After the last frame (frame 8, animX = 54 - 8*71 = -514) the strip snaps back so
                // frame 0 shows again.
                animX = startX;
                animY = startY;
            } else
                animX -= clipWidth;
            
            // Keeps frame within 0 to 8 in step with the animX reset above.
            frame = (frame + 1) % frameCount;
        }
    }
    
    /**
     * Starts the one-shot, five-second timer that ends the animation and switches to the reading.
     */
    private void startCountdown() {
        // The task runs on the Timer's own thread, not on the animation thread or the event
        // thread.
        TimerTask runner = new TimerTask() {
            public void run() {
            	// Cancelling the timer from inside its task lets the timer thread end once the
            	// task returns.
            	timer.cancel();
            	timeUp = true;
                // No repaint is requested here; the text appears on the next repaint from run's
                // final pass or from a key press.
                showMessage = true;
                // Clearing running makes the loop in run stop after its current sleep and repaint.
                running = false;
            }
        };

        // The timer is assigned before scheduling, so timer is set when the task calls
        // timer.cancel.
        timer = new Timer();
        // 5000 ms is longer than one full cycle of the animation (9 × 400 ms), so the strip cycles
        // about 1.4 times before the text appears.
        timer.schedule(runner, 5000);
    }
}
