package com.talletia.softda.util;

/**
 * Pictures on the device.
 */
public class GetImgUtils
{
    /** A picture the user took or saved lately: where it is. */
    public static class RecentImgBean
    {
        public String imgUrl;

        public RecentImgBean(String imgUrl)
        {
            this.imgUrl = imgUrl;
        }
    }
}
