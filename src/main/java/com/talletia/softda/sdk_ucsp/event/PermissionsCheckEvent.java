package com.talletia.softda.sdk_ucsp.event;

/**
 * Asks the screen to check its permissions; what tells which check.
 */
public class PermissionsCheckEvent
{
    private final int what;

    public PermissionsCheckEvent(int what)
    {
        this.what = what;
    }

    public int getWhat()
    {
        return what;
    }
}
