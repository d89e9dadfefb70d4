// Stand-in for the channel SDK (not the vendor's SDK): only what MainActivity uses.
package com.quicksdk;

public class Extend {

    /** The type number of this stand-in channel. */
    private static final int CHANNEL_TYPE = 0;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
