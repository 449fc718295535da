package com.talletia.softda.sdk_ucsp.event;

/**
 * Asks the conference screen to remember the Bluetooth output state before it changes.
 */
public class SaveBluetoothStatusEvent
{
}
