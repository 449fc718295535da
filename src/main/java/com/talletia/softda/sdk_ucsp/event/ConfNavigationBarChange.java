package com.talletia.softda.sdk_ucsp.event;

/**
 * The system navigation bar showed or hid on the conference screen.
 */
public class ConfNavigationBarChange
{
}
