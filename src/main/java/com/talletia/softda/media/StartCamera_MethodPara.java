package com.talletia.softda.media;

/**
 * Plain holder of four public int fields with an empty constructor.
 */
public class StartCamera_MethodPara
{
    public int iChg;
    public int iResult;
    public int iResult_Height;
    public int iResult_With;

    public StartCamera_MethodPara()
    {
    }
}
