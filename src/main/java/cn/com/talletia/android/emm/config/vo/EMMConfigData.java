package cn.com.talletia.android.emm.config.vo;

import java.io.Serializable;

/**
 * The EMM server's settings for this app: where its install packages and icons are served.
 */
public class EMMConfigData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String PackagePathInner;

    private String PackagePathOuter;

    private String IconPathInner;

    private String IconPathOuter;

    public String getIconPath(boolean isInnerNet) {
        return isInnerNet ? IconPathInner : IconPathOuter;
    }

    public void setIconPathInner(String iconPathInner) {
        IconPathInner = iconPathInner;
    }

    public void setIconPathOuter(String iconPathOuter) {
        IconPathOuter = iconPathOuter;
    }

    public String getPackagePath(boolean isInnerNet) {
        return isInnerNet ? PackagePathInner : PackagePathOuter;
    }

    public void setPackagePathInner(String packagePathInner) {
        PackagePathInner = packagePathInner;
    }

    public void setPackagePathOuter(String packagePathOuter) {
        PackagePathOuter = packagePathOuter;
    }
}
