/*
 * Stand-in for the Nokia UI API's Sound, the phone's tone player, which no package registry
 * serves. It makes no sound: it takes the tone bytes as they are handed in without reading them,
 * and only tracks the state that the result screens ask for.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_STOPPED = 1;
    public static final int SOUND_UNINITIALIZED = 3;

    private int state = SOUND_UNINITIALIZED;

    public Sound(byte[] data, int type)
    {
    }

    public int getState()
    {
        return state;
    }

    /**
     * Unlike Nokia's Sound, this never reports playing.
     */
    public void play(int loop)
    {
        // nothing to play on: the tone is over at once
        state = SOUND_STOPPED;
    }

    public void release()
    {
        state = SOUND_UNINITIALIZED;
    }
}
