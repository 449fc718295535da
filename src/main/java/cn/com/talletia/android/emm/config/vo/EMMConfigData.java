package cn.com.talletia.android.emm.config.vo;

import java.io.Serializable;

/**
 * The EMM server's settings for this app: where its install packages are served.
 */
public class EMMConfigData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String PackagePathInner;

    private String PackagePathOuter;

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
