/*
 * Checks each job of the app end to end, one test per job. Every test builds a fresh Phone, which
 * starts the app headless and waits for the splash, then drives it only by key presses. Results
 * are read back as the draw calls that Phone.Recorder writes down, such as "image WxH at x,y" and
 * "text s", or as the screen currently shown. The static GameState fields persist across screens,
 * and the timed parts rely on sleeps and on waitFor polling within a deadline.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** One test a job, driven through MicroEmulator as a user would. */
public class JobsTest
{
    /**
     * The last page of every paged text holds this line and nothing else, and pageToTheExitPrompt
     * pages until it appears.
     */
    private static final String EXIT_PROMPT = "Click joystick to exit...";

    @Test
    public void splashShowsLoadingThenTheMenuOnAKeyOrAfterThreeSeconds() throws Exception
    {
        Phone phone = new Phone();
        List<String> first = phone.paint();
        assertTrue(first.contains("image 100x60 at 38,80"));
        // The drawn string itself starts with a space, which is why two spaces follow the "text"
        // prefix that Recorder adds.
        assertTrue(first.contains("text  loading..."));
        Thread.sleep(500);
        List<String> later = phone.paint();
        // Only the final draw call of each paint is compared: 500 ms later it must differ, so the
        // splash keeps redrawing while it waits.
        assertNotEquals("the bar grows", first.get(first.size() - 1), later.get(later.size() - 1));
        phone.menu();

        // A second phone is needed because the first has already left the splash by a key, and the
        // three-second switch can only be seen without one.
        long started = System.currentTimeMillis();
        Phone waiting = new Phone();
        // Sleeps until 2.5 s after the start, which is still before the switch, so the
        // zero-timeout wait below finds the splash. Math.max keeps the sleep from going negative
        // if startup alone took longer than that.
        Thread.sleep(Math.max(0, started + 2500 - System.currentTimeMillis()));
        SplashCanvas splash = waiting.waitFor(SplashCanvas.class, 0);
        waiting.waitFor(MenuCanvas.class, 2000);
        // a repaint that comes while the timed switch is under way still draws the splash
        Phone.Recorder g = new Phone.Recorder();
        // Paints the old splash object directly, after the menu has replaced it.
        splash.paint(g);
        assertTrue(g.calls.contains("text  loading..."));
    }

    @Test
    public void menuWrapsOpensItsEntriesAndQuitsOnPound() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        assertTrue(phone.paint().contains("image 93x36 at 42,155"));
        phone.press(Phone.UP);
        // UP on the first entry wraps to the last one, whose cursor image sits at y 162. DOWN then
        // wraps back to 155.
        assertTrue(phone.paint().contains("image 93x36 at 42,162"));
        phone.press(Phone.DOWN);
        assertTrue(phone.paint().contains("image 93x36 at 42,155"));
        phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(phone.current() instanceof TextCanvas);
        // The first FIRE leaves the text for the menu. The second opens the board, which needs the
        // menu to be on its first entry again.
        phone.press(Phone.FIRE, Phone.FIRE);
        assertTrue(phone.current() instanceof BoardCanvas);
        phone.press(Phone.POUND);
        assertTrue(phone.current() instanceof MenuCanvas);
        // POUND steps back one screen at a time, and on the menu it ends the app.
        phone.press(Phone.POUND);
        assertFalse(phone.running());
    }

    @Test
    public void infoTextPagesByThirteenLinesAndEndsWithTheExitPrompt() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        phone.press(Phone.DOWN, Phone.FIRE);
        List<String> firstPage = phone.text();
        assertEquals(13, firstPage.size());
        assertEquals("The stars can tell ", firstPage.get(0));
        // UP on the first page leaves it unchanged rather than wrapping.
        phone.press(Phone.UP);
        assertEquals(firstPage, phone.text());
        phone.press(Phone.DOWN);
        assertEquals("terms... all is not ", phone.text().get(0));
        phone.press(Phone.UP);
        assertEquals(firstPage, phone.text());

        pageToTheExitPrompt(phone);
        phone.press(Phone.FIRE);
        assertTrue(phone.current() instanceof MenuCanvas);
    }

    @Test
    public void boardPicksTwoSignsShowsTheirLabelsAndClearsThem() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        phone.press(Phone.FIRE);
        assertTrue(phone.paint().contains("image 38x41 at 14,36"));
        phone.press(Phone.RIGHT, Phone.DOWN);
        // RIGHT then DOWN reaches cell 5, one column and one row in. The cursor moves by 38 and
        // 41, the cursor image's own size: from 14,36 to 52,77.
        assertTrue(phone.paint().contains("image 38x41 at 52,77"));

        phone.press(Phone.FIRE);
        List<String> drawn = phone.paint();
        // The first pick's label fills the first slot, at 29,143 for cell 5.
        assertTrue(drawn.contains("image 52x60 at 29,143"));
        assertTrue("the cursor is back on cell 0", drawn.contains("image 38x41 at 14,36"));
        phone.pick(1);
        drawn = phone.paint();
        assertTrue(drawn.contains("image 52x60 at 29,143"));
        // The second pick, cell 1, fills the other slot at 97,163 and keeps the first.
        assertTrue(drawn.contains("image 52x60 at 97,163"));

        phone.press(Phone.LEFT_SOFT);
        drawn = phone.paint();
        assertFalse(drawn.contains("image 52x60 at 29,143"));
        assertFalse(drawn.contains("image 52x60 at 97,163"));
        phone.pick(2);
        // Once LEFT_SOFT has cleared both slots, cell 2's label lands in the first slot again,
        // here at 29,158.
        assertTrue("picking starts over", phone.paint().contains("image 52x60 at 29,158"));

        phone.press(Phone.POUND);
        assertTrue(phone.current() instanceof MenuCanvas);
    }

    @Test
    public void eachResultScreenShowsItsPairsTextAfterTheAnimation() throws Exception
    {
        Phone phone = new Phone();
        MenuCanvas menu = phone.menu();
        // The pair index is 12 × first + second, so these pairs give 27, 49, 90 and 143, one in
        // each band.
        result(phone, menu, 2, 3, HoroscopeCanvas.class, "Don Juan de Marco meets Sex and the City");
        result(phone, menu, 4, 1, MatchResultCanvas.class, "You acted on impulses that are due");
        result(phone, menu, 7, 6, CompatibilityCanvas.class, "You like the progress of this relationship");
        result(phone, menu, 11, 11, ReadingCanvas.class, "This relationship will last more than");
    }

    private void result(Phone phone, MenuCanvas menu, int first, int second, Class<?> screen, String opening)
        throws Exception
    {
        long opened = System.currentTimeMillis();
        phone.match(first, second);
        assertEquals(12 * first + second, GameState.pairIndex);
        phone.waitFor(screen, 1000);
        // Right after the switch, the screen draws the 639x48 animation strip and no text.
        assertTrue(phone.paint().contains("image 639x48 at 54,112"));
        assertTrue(phone.text().isEmpty());

        List<String> firstPage;
        // Polls every 100 ms, for at most 10 s from before the match, until the text shows.
        while ((firstPage = phone.text()).isEmpty() && System.currentTimeMillis() - opened < 10000)
            Thread.sleep(100);
        // Timing runs from before match, so the 4.5 s lower bound covers the animation and not the
        // key presses.
        assertTrue("the animation runs about 5 s", System.currentTimeMillis() - opened > 4500);
        // Result pages hold 7 lines, against 13 on the info screen.
        assertEquals(7, firstPage.size());
        // The wrapped lines keep their trailing spaces, so joining them without separators
        // rebuilds the opening sentence.
        assertTrue(join(firstPage), join(firstPage).startsWith(opening));
        phone.press(Phone.UP);
        assertEquals(firstPage, phone.text());
        phone.press(Phone.DOWN);
        assertNotEquals(firstPage, phone.text());
        phone.press(Phone.UP);
        assertEquals(firstPage, phone.text());

        pageToTheExitPrompt(phone);
        phone.press(Phone.FIRE);
        // FIRE at the prompt returns to the same menu object, not a new one.
        assertSame(menu, phone.current());
    }

    @Test
    public void thirdMenuEntryQuits() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertFalse(phone.running());
    }

    private static void pageToTheExitPrompt(Phone phone) throws InterruptedException
    {
        // At most 12 DOWN presses, stopping once the prompt is on the page.
        for (int page = 0; page < 12 && !phone.text().contains(EXIT_PROMPT); page++)
            phone.press(Phone.DOWN);
        assertEquals(1, phone.text().size());
        assertTrue(phone.text().contains(EXIT_PROMPT));
    }

    /**
     * The joined text serves both as the startsWith target and as the failure message.
     */
    private static String join(List<String> lines)
    {
        StringBuilder text = new StringBuilder();
        for (String line : lines)
            text.append(line);
        return text.toString();
    }
}
