/*
 * Holds one compile-time int constant; the compiler copies it into every class that reads it, so
 * changing it means rebuilding those classes.
 */
package com.talletia.softda.im.bean;

public class ImUiConstant
{
    public static final int NET_LINK_LOST_REFRESH = 1000;
    
    
    public ImUiConstant()
    {
    }
}
