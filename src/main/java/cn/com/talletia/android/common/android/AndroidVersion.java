package cn.com.talletia.android.common.android;

/**
 * Version of the common Android library, written to the start-up log.
 */
public final class AndroidVersion
{
    public static final String VERSION = "1.0.0";

    private AndroidVersion()
    {
    }
}
