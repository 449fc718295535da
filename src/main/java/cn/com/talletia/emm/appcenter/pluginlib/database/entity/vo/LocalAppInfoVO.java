package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.j256.ormlite.table.DatabaseTable;

/**
 * An app installed on the device (not a system app); its id is its package name.
 */
@DatabaseTable(tableName = "LOCAL_APP_INFO")
public class LocalAppInfoVO extends AppInfoVO {

    private static final long serialVersionUID = 1L;

    /** The device's app of [packageInfo]: package, label and version. */
    public static LocalAppInfoVO fromPackageInfo(PackageInfo packageInfo, PackageManager packageManager) {
        LocalAppInfoVO vo = new LocalAppInfoVO();
        vo.setAppId(packageInfo.packageName);
        vo.setPKNM(packageInfo.packageName);
        vo.setAppTP(TYPE_APK);
        vo.setVersionName(packageInfo.versionName);
        vo.setVersionCode(packageInfo.versionCode);
        if (packageInfo.applicationInfo != null) {
            vo.setAppNM(String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager)));
        }
        return vo;
    }
}
