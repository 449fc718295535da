/*
 * Pairs an image id with a type id, both set by the constructor.
 */
package com.talletia.softda.im.bean;

public class StatusObj
{
    public int imageId;
    public int typeId;
    
    public StatusObj(int id, int type)
    {
        imageId = id;
        typeId = type;
    }
}
