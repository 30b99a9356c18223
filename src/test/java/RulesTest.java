/*
 * Checks the rules that the jobs rely on, at their boundaries. TextWrapper.wrapText is called
 * directly, while the board cursor, the pair-index bands and the right soft key are exercised
 * through a headless Phone.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The rules that the jobs rest on, at their edges. */
public class RulesTest
{
    @Test
    public void wrapTextFillsLinesBelowTwentyCharactersAndKeepsEveryWord()
    {
        // Each word keeps a trailing space, so four five-letter words fill a line of 20
        // characters, and the fifth starts a new one.
        assertEquals(Arrays.asList("aaaa bbbb cccc dddd ", "eeee "),
            TextWrapper.wrapText("aaaa bbbb cccc dddd eeee"));
        // a word too long for any line still gets one of its own
        assertEquals(Arrays.asList("a ", "abcdefghijklmnopqrstuvwxyz ", "b "),
            TextWrapper.wrapText("a abcdefghijklmnopqrstuvwxyz b"));
        // a double space drops nothing from the end of the text
        Vector lines = TextWrapper.wrapText("Share the fun.  Check the site for utilities!");
        assertEquals("utilities! ", lines.lastElement());
    }

    @Test
    public void boardCursorStopsAtTheGridsEdges() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        phone.press(Phone.FIRE, Phone.UP, Phone.LEFT);
        // UP and LEFT on cell 0 both leave it at 0.
        assertEquals(0, GameState.cursor);
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        // The grid is 4 cells wide: 0→1→2→3, and the fourth RIGHT stays on 3.
        assertEquals(3, GameState.cursor);
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        // DOWN adds 4: 3→7→11, and the third press stays on the bottom row.
        assertEquals(11, GameState.cursor);
        phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        // 11→10→9→8, and the fourth LEFT stops at the row's left edge.
        assertEquals(8, GameState.cursor);
        phone.press(Phone.UP, Phone.UP, Phone.UP);
        assertEquals(0, GameState.cursor);
    }

    @Test
    public void pairIndexBandsChooseTheResultScreenAtTheirEdges() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        // Indices 35|36, 71|72 and 107|108 straddle the band edges: 35 gives horoscope, 36 to 71
        // match result, 72 to 107 compatibility, and 108 reading.
        band(phone, 2, 11, HoroscopeCanvas.class);
        band(phone, 3, 0, MatchResultCanvas.class);
        band(phone, 5, 11, MatchResultCanvas.class);
        band(phone, 6, 0, CompatibilityCanvas.class);
        band(phone, 8, 11, CompatibilityCanvas.class);
        band(phone, 9, 0, ReadingCanvas.class);
    }

    private void band(Phone phone, int first, int second, Class<?> screen) throws Exception
    {
        phone.match(first, second);
        // No waitFor here: the result screen must already be current once match's last key has
        // settled.
        assertTrue(12 * first + second + " opens " + phone.current(), screen.isInstance(phone.current()));
        // The next band's match begins by pressing FIRE on the menu, so this press must leave the
        // result screen.
        phone.press(Phone.FIRE);
    }

    @Test
    public void rightSoftKeyBeforeTwoPicksDoesNothing() throws Exception
    {
        Phone phone = new Phone();
        phone.menu();
        phone.press(Phone.FIRE, Phone.RIGHT_SOFT);
        assertTrue(phone.current() instanceof BoardCanvas);
        // One pick, cell 4, is still not enough for the right soft key to leave the board.
        phone.pick(4);
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.current() instanceof BoardCanvas);
    }
}
