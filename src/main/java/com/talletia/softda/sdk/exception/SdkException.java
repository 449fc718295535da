package com.talletia.softda.sdk.exception;

/**
 * A request of the SDK layer that it refused (not running, bad parameter).
 */
public class SdkException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SdkException(String message)
    {
        super(message);
    }
}
