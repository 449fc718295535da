package com.talletia.softda.sdk_ucsp.event;

/**
 * The back key on the conference screen, passed to the member list so it can leave its edit state.
 */
public class OnBackPressedEvent
{
}
