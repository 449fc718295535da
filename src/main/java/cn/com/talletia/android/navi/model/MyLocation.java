/*
 * Holds the latest fix both as the Baidu location object and as separate latitude and longitude
 * values, which are set independently and not kept in step here.
 */
package cn.com.talletia.android.navi.model;

import com.baidu.location.BDLocation;

/**
 * The device's last location fix.
 */
public class MyLocation {

    private BDLocation baiduLocation;

    private double latitude;

    private double longitude;

    public BDLocation getBaiduLocation() {
        return baiduLocation;
    }

    public void setBaiduLocation(BDLocation baiduLocation) {
        this.baiduLocation = baiduLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
