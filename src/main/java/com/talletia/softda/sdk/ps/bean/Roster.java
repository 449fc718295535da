package com.talletia.softda.sdk.ps.bean;

/**
 * The signed-in user's abilities on the presence server.
 */
public class Roster
{
    /** Ability bits: 1 audio calls, 2 video calls (the call choice reads it as isHasMobileCall). */
    public int abilities;

    public boolean isHasAudioCall()
    {
        return (abilities & 1) != 0;
    }

    public boolean isHasMobileCall()
    {
        return (abilities & 2) != 0;
    }
}
