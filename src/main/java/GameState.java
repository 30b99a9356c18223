/**
 * Shared mutable state for a single game. Every canvas reads and writes these statics, so only one
 * game can be active at a time.
 */
public class GameState {
    // Current state of game - the values selected by the user
    public static int secondSign = 0;
    public static int firstSign = 0;
    // Some control logic
    public static int phase = 3;
    /**
     * Picking progress: 0 means nothing chosen, 1 means the first sign is chosen, 2 means both are
     * chosen.
     */
    public static int step = 0;
    public static byte firstPicked = 0;
    public static byte secondPicked = 0;
    public static byte pickCount = 0;
    public static long delayMillis = 2500;
    // Display things
    public static int firstSelection = 0;
    public static int secondSelection = 0;
    public static int cursor = 0;

    /**
     * Set as 12*firstSign + secondSign, which gives 0..143 for signs 0..11.
     */
    public static int pairIndex = 0;
    public static int reserved = 0;

}
