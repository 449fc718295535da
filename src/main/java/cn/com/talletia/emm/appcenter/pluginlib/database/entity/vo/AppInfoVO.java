/*
 * Describes one app as one ORMLite row whose column names come from the @DatabaseField
 * annotations; each subclass that carries @DatabaseTable chooses the table. Type and rank keep the
 * server's string codes and are read through the is...App predicates, which compare them against
 * the constants. The transient fields hold screen state that is kept neither by Java serialization
 * nor by the table.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import android.graphics.drawable.Drawable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;

/**
 * An app of the app centre, as the server lists it (field names are the server's) and as the
 * tables of installed, remote and local apps keep it. APP_TYPE "1" is an APK app, APP_RANK "1" an
 * app every user has (base rank); the other app types open as web pages or actions.
 */
public class AppInfoVO implements Serializable {

    /**
     * A fixed value lets serialized copies be read back after compatible changes to the class,
     * instead of depending on a computed one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The APP_TYPE codes; AppTP holds one of them as a string, so an unknown code makes every type
     * check return false.
     */
    public static final String TYPE_APK = "1";
    public static final String TYPE_REMOTE_WEB = "2";
    public static final String TYPE_LOCAL_WEB = "3";
    public static final String TYPE_LOCAL_ACTION = "4";
    public static final String TYPE_HTML5 = "5";
    /**
     * The APP_RANK value that isBaseRankApp tests for.
     */
    public static final String RANK_BASE = "1";
    /**
     * APP_ID is the table's primary key, so each table holds at most one row per AppId.
     */
    @DatabaseField(columnName = "APP_ID", id = true)
    private String AppId;
    @DatabaseField(columnName = "APP_NAME")
    private String AppNM;
    @DatabaseField(columnName = "APP_NAME_EN")
    private String AppEng;
    @DatabaseField(columnName = "APP_RANK")
    private String AppRK;
    @DatabaseField(columnName = "APP_TYPE")
    private String AppTP;
    @DatabaseField(columnName = "APP_DL")
    private String AppDL;
    /**
     * IconDL is passed unchanged to AppcenterApplication, which builds the full icon address from
     * it.
     */
    @DatabaseField(columnName = "ICON_DL")
    private String IconDL;
    @DatabaseField(columnName = "PACKAGE_NAME")
    private String PKNM;
    /**
     * Package size and download count are kept as the server's strings, not as numbers.
     */
    @DatabaseField(columnName = "PACKAGE_SIZE")
    private String PKSize;
    @DatabaseField(columnName = "DL_SUM")
    private String DLSum;
    @DatabaseField(columnName = "LATE_VER")
    private String LateVer;
    @DatabaseField(columnName = "LATE_VER_DESC")
    private String LateVerDesc;
    @DatabaseField(columnName = "APP_DESC")
    private String Desc;
    @DatabaseField(columnName = "APP_ACC_URL")
    private String AppAccUrl;
    @DatabaseField(columnName = "VERSION_NAME")
    private String VersionName;
    /**
     * The only numeric version field; it is 0 until it is set.
     */
    @DatabaseField(columnName = "VERSION_CODE")
    private int VersionCode;
    /** When the row was last written, newest first in the lists. */
    @DatabaseField(columnName = "LOCAL_UPDATE_TIMESTAMP")
    private long localUpdateTimestamp = System.currentTimeMillis();

    /** The launch parameters of the app (kept in their own table). */
    private List<AppParamVO> AppParams;

    private transient PushMessage pushMessage;

    private transient Drawable appIconDrawable;

    /**
     * Stays 0 until it is set, and is 0 again after deserialization.
     */
    private transient int addAppIconBGRadomResId;

    private transient boolean showDeleteIconFlag;

    /**
     * Each check calls equals on the constant, so a null AppTP returns false instead of throwing.
     */
    public boolean isApkApp() {
        return TYPE_APK.equals(AppTP);
    }

    public boolean isRemoteWebApp() {
        return TYPE_REMOTE_WEB.equals(AppTP);
    }

    public boolean isLocalWebApp() {
        return TYPE_LOCAL_WEB.equals(AppTP);
    }

    public boolean isLocalActionApp() {
        return TYPE_LOCAL_ACTION.equals(AppTP);
    }

    public boolean isHTML5App() {
        return TYPE_HTML5.equals(AppTP);
    }

    /**
     * A null AppRK returns false here as well.
     */
    public boolean isBaseRankApp() {
        return RANK_BASE.equals(AppRK);
    }

    /** The address of the app's icon on the app centre's file server. */
    public String getFullIconDownloadUrl(AppcenterApplication appcenterApplication) {
        // A null IconDL is handed on as it is; this method does no check of its own.
        return appcenterApplication.getFullIconDownloadUrl(IconDL);
    }

    /** The address of the app's package on the app centre's file server. */
    public String getFullApkDownloadUrl(AppcenterApplication appcenterApplication) {
        // AppDL is handed on unchanged, in the same way as IconDL.
        return appcenterApplication.getFullApkDownloadUrl(AppDL);
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getAppNM() {
        return AppNM;
    }

    public void setAppNM(String appNM) {
        this.AppNM = appNM;
    }

    public String getAppEng() {
        return AppEng;
    }

    public void setAppEng(String appEng) {
        this.AppEng = appEng;
    }

    public String getAppRK() {
        return AppRK;
    }

    public void setAppRK(String appRK) {
        this.AppRK = appRK;
    }

    public String getAppTP() {
        return AppTP;
    }

    public void setAppTP(String appTP) {
        this.AppTP = appTP;
    }

    public String getAppDL() {
        return AppDL;
    }

    public void setAppDL(String appDL) {
        this.AppDL = appDL;
    }

    public String getIconDL() {
        return IconDL;
    }

    public void setIconDL(String iconDL) {
        this.IconDL = iconDL;
    }

    public String getPKNM() {
        return PKNM;
    }

    public void setPKNM(String pKNM) {
        this.PKNM = pKNM;
    }

    public String getPKSize() {
        return PKSize;
    }

    public void setPKSize(String pKSize) {
        this.PKSize = pKSize;
    }

    public String getDLSum() {
        return DLSum;
    }

    public void setDLSum(String dLSum) {
        this.DLSum = dLSum;
    }

    public String getLateVer() {
        return LateVer;
    }

    public void setLateVer(String lateVer) {
        this.LateVer = lateVer;
    }

    public String getLateVerDesc() {
        return LateVerDesc;
    }

    public void setLateVerDesc(String lateVerDesc) {
        this.LateVerDesc = lateVerDesc;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public String getAppAccUrl() {
        return AppAccUrl;
    }

    public void setAppAccUrl(String appAccUrl) {
        this.AppAccUrl = appAccUrl;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        this.VersionName = versionName;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.VersionCode = versionCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<AppParamVO> getAppParams() {
        return AppParams;
    }

    /**
     * Keeps a reference to the given list; it is not copied.
     */
    public void setAppParams(List<AppParamVO> value) {
        this.AppParams = value;
    }

    public PushMessage getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(PushMessage value) {
        this.pushMessage = value;
    }

    /**
     * The cached icon for display; a deserialized copy returns null here because the field is
     * transient.
     */
    public Drawable getAppIconDrawable() {
        return appIconDrawable;
    }

    public void setAppIconDrawable(Drawable value) {
        this.appIconDrawable = value;
    }

    public int getAddAppIconBGRadomResId() {
        return addAppIconBGRadomResId;
    }

    public void setAddAppIconBGRadomResId(int value) {
        this.addAppIconBGRadomResId = value;
    }

    /**
     * False after construction and after deserialization, since the field is transient.
     */
    public boolean isShowDeleteIconFlag() {
        return showDeleteIconFlag;
    }

    public void setShowDeleteIconFlag(boolean showDeleteIconFlag) {
        this.showDeleteIconFlag = showDeleteIconFlag;
    }
}
