/*
 * Holds one immutable snapshot of the audio routes, set once by the constructor and read through
 * the getters. The connected and on flags are kept apart, so a wired headset or Bluetooth device
 * can be connected yet not carry the audio. toString lists all five flags for the logs.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * Where call audio can go now: wired headset and Bluetooth (connected, in use) and the speaker.
 */
public class HeadSetEvent
{
    private final boolean wiredHeadsetConnected;

    private final boolean wiredHeadsetOn;

    private final boolean bluetoothConnected;

    private final boolean bluetoothOn;

    private final boolean speakerOn;

    /**
     * All five arguments are booleans in a fixed order, so swapped arguments still compile.
     * Callers must pass them as wired connected, wired on, Bluetooth connected, Bluetooth on, then
     * speaker on.
     */
    public HeadSetEvent(boolean wiredHeadsetConnected, boolean wiredHeadsetOn, boolean bluetoothConnected,
                        boolean bluetoothOn, boolean speakerOn)
    {
        this.wiredHeadsetConnected = wiredHeadsetConnected;
        this.wiredHeadsetOn = wiredHeadsetOn;
        this.bluetoothConnected = bluetoothConnected;
        this.bluetoothOn = bluetoothOn;
        this.speakerOn = speakerOn;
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

    public boolean isSpeakerOn()
    {
        return speakerOn;
    }

    @Override
    public String toString()
    {
        return "HeadSetEvent{wiredHeadsetConnected=" + wiredHeadsetConnected + ", wiredHeadsetOn=" + wiredHeadsetOn
                + ", bluetoothConnected=" + bluetoothConnected + ", bluetoothOn=" + bluetoothOn + ", speakerOn="
                + speakerOn + "}";
    }
}
