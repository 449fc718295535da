package com.talletia.softda.sdk_ucsp.event;

/**
 * The user picked Bluetooth as the call audio output.
 */
public class ClickBluetoothEvent
{
}
