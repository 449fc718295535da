/*
 * Holds one immutable record of a speaker tap, read through getters, so a receiver sees the routes
 * as they were at the tap. It has no speaker flag of its own; the what code carries the requested
 * speaker state.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * A tap on the speaker control: what is 110005 (speaker on) or 110004 (speaker off); the
 * headset and Bluetooth states at the tap travel with it.
 */
public class SpeakerOnEvent
{
    private final int what;

    private final boolean wiredHeadsetConnected;

    private final boolean wiredHeadsetOn;

    private final boolean bluetoothConnected;

    private final boolean bluetoothOn;

    /**
     * Four of the arguments are booleans in a fixed order, so swapped arguments still compile.
     * Keep the order: wired connected, wired on, Bluetooth connected, Bluetooth on.
     */
    public SpeakerOnEvent(int what, boolean wiredHeadsetConnected, boolean wiredHeadsetOn, boolean bluetoothConnected,
                          boolean bluetoothOn)
    {
        this.what = what;
        this.wiredHeadsetConnected = wiredHeadsetConnected;
        this.wiredHeadsetOn = wiredHeadsetOn;
        this.bluetoothConnected = bluetoothConnected;
        this.bluetoothOn = bluetoothOn;
    }

    public int getWhat()
    {
        return what;
    }

    public boolean isWiredHeadsetConnected()
    {
        return wiredHeadsetConnected;
    }

    public boolean isWiredHeadsetOn()
    {
        return wiredHeadsetOn;
    }

    public boolean isBluetoothConnected()
    {
        return bluetoothConnected;
    }

    public boolean isBluetoothOn()
    {
        return bluetoothOn;
    }

    @Override
    public String toString()
    {
        return "SpeakerOnEvent{what=" + what + ", wiredHeadsetConnected=" + wiredHeadsetConnected + ", wiredHeadsetOn="
                + wiredHeadsetOn + ", bluetoothConnected=" + bluetoothConnected + ", bluetoothOn=" + bluetoothOn + "}";
    }
}
