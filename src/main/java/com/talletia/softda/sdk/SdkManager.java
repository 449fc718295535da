package com.talletia.softda.sdk;

import android.content.Context;

import com.talletia.softda.util.MoaGlobalVarManager;

/**
 * The SDK layer's entry: the application context it works in.
 */
public class SdkManager
{
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance()
    {
        return INSTANCE;
    }

    public Context getAppContext()
    {
        return MoaGlobalVarManager.getAppContext();
    }
}
