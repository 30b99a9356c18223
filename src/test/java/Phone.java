import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Matchmaker60 in MicroEmulator's headless mode, presses the default device's keys and
 * records what the screen shown paints.
 */
class Phone
{
    /**
     * Key codes of the default device: the arrows and FIRE are negative, and POUND is the
     * character code of '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, POUND = 35;

    private final MIDlet midlet;
    private final DisplayAccess display;

    Phone() throws Exception
    {
        // The MIDlet's classes must come from the test's class loader, or instanceof checks and
        // reads of GameState would meet other copies of them.
        Headless.main(new String[] {"--usesystemclassloader", "Matchmaker60"});
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor(SplashCanvas.class, 2000);
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    Displayable current()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    boolean running()
    {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    <T> T waitFor(Class<T> screen, long millis) throws InterruptedException
    {
        // A wait of 0 checks the screen once and fails at once if it is not shown.
        long end = System.currentTimeMillis() + millis;
        while (!screen.isInstance(current()) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue("expected " + screen.getName() + ", shown: " + current(), screen.isInstance(current()));
        return screen.cast(current());
    }

    /** Presses each key in turn, each once the emulator has handled the one before. */
    void press(int... keys) throws InterruptedException
    {
        for (int key : keys)
        {
            display.keyPressed(key);
            settle();
            settle(); // a screen change that the key asked for is queued behind the first
        }
    }

    private void settle() throws InterruptedException
    {
        // Once the MIDlet has quit, nothing runs the callback, so waiting would only time out.
        if (!running())
            return;
        final Object done = new Object();
        final boolean[] handled = {false};
        synchronized (done)
        {
            Display.getDisplay(midlet).callSerially(new Runnable()
            {
                public void run()
                {
                    synchronized (done) { handled[0] = true; done.notify(); }
                }
            });
            // If the callback already ran on this thread, the re-entrant lock let it through and
            // waiting would only time out.
            if (!handled[0])
                done.wait(2000);
        }
    }

    /** Goes from the splash to the menu by a key. */
    MenuCanvas menu() throws InterruptedException
    {
        press(FIRE);
        return waitFor(MenuCanvas.class, 1000);
    }

    /** On the board, moves from cell 0 to the given cell and picks it. */
    void pick(int cell) throws InterruptedException
    {
        // Four columns: cell 6 is 2 RIGHT and 1 DOWN from cell 0, where the cursor must start.
        for (int i = 0; i < cell % 4; i++)
            press(RIGHT);
        for (int i = 0; i < cell / 4; i++)
            press(DOWN);
        press(FIRE);
    }

    /** From the menu, opens the board, picks both signs and asks for the result. */
    void match(int first, int second) throws InterruptedException
    {
        press(FIRE);
        pick(first);
        pick(second);
        press(RIGHT_SOFT);
    }

    /** Paints the screen shown and returns the draw calls, one line each. */
    List<String> paint()
    {
        Recorder g = new Recorder();
        display.paint(g);
        return g.calls;
    }

    /** The strings that the screen shown draws. */
    List<String> text()
    {
        List<String> strings = new ArrayList<String>();
        for (String call : paint())
            if (call.startsWith("text "))
                strings.add(call.substring(5));
        return strings;
    }

    /** A Graphics that writes each draw call down as text. */
    static class Recorder extends Graphics
    {
        final List<String> calls = new ArrayList<String>();
        private Font font = Font.getDefaultFont();

        public void drawString(String s, int x, int y, int anchor) { calls.add("text " + s); }
        public void drawImage(Image img, int x, int y, int anchor) { calls.add("image " + img.getWidth() + "x" + img.getHeight() + " at " + x + "," + y); }
        public void fillRect(int x, int y, int w, int h) { calls.add("fill " + x + "," + y + " " + w + "x" + h); }
        /**
         * Left empty so that only strings, images and fills are recorded.
         */
        public void drawRect(int x, int y, int w, int h) { }
        public void setClip(int x, int y, int w, int h) { }
        public void setColor(int rgb) { }
        public void setStrokeStyle(int style) { }
        public void setFont(Font f) { font = f; }
        public Font getFont() { return font; }
    }
}
