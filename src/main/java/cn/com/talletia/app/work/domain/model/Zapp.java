/*
 * Local workbench app model. It is built from a router-level WorkApp by from or rebuilt from a
 * Parcel, and it is also Java-serializable. Parcel reading and writing go field by field in one
 * fixed order, so the Parcel constructor and writeToParcel must always change together. Four
 * string fields start empty and their setters turn null into empty, while the other fields accept
 * null. The download flag and progress are not written to the Parcel. Helper methods derive the
 * display name, a non-null URL, the size in MB and whether the app is embedded.
 */
package cn.com.talletia.app.work.domain.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import cn.com.talletia.app.work.config.DataConstant;
import cn.com.talletia.app.work.util.LangUtil;
import cn.com.talletia.router.work.WorkApp;

/**
 * 工作台应用（本地数据模型）
 */
public class Zapp implements Parcelable, Serializable {

    /**
     * serverId, sysCode, iconUrl and packageName start empty; uacAppId, versionId, categoryId,
     * sceneId and sceneName also start empty, but their setters store null as given.
     */
    private String serverId = "";
    private String sysCode = "";
    private String iconUrl = "";
    private String chName;
    private String enName;
    private String appId;
    private String uacAppId = "";
    private boolean faceRecognition;
    private boolean enSupport;
    /**
     * Defaults to UNKNOWN; from and the Parcel constructor both set a non-null value.
     */
    private ZappType type = ZappType.UNKNOWN;
    private String versionId = "";
    private String packageName = "";
    private int versionCode;
    private String versionName;
    /**
     * getFileSizeInMb divides this by 1024 × 1024, so it is treated as a byte count.
     */
    private long fileSize;
    private String md5;
    private String url;
    private boolean forceUpdate;
    private String summary;
    private String enSummary;
    private String categoryId = "";
    private String sceneId = "";
    private String sceneName = "";
    private boolean patch;
    private long publishTime;
    /** 角标（待办）数 */
    private int msgCount;
    /** 下载状态，仅在内存中 */
    private boolean downloading;
    /**
     * Like downloading, this is not written to the Parcel, so a copy rebuilt from a Parcel shows 0
     * progress and not downloading.
     */
    private float downloadingPercent;

    public Zapp() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field needs a read and a
     * write at matching positions, or every later value shifts.
     */
    protected Zapp(Parcel in) {
        serverId = in.readString();
        sysCode = in.readString();
        iconUrl = in.readString();
        chName = in.readString();
        enName = in.readString();
        appId = in.readString();
        uacAppId = in.readString();
        // Booleans travel as one byte each, and any nonzero byte means true.
        faceRecognition = in.readByte() != 0;
        enSupport = in.readByte() != 0;
        // type is stored by ordinal, its declaration position, not by its value field; for example
        // H5_APP is written as 2 and read back as values()[2], and an ordinal outside the array
        // throws.
        type = ZappType.values()[in.readInt()];
        versionId = in.readString();
        packageName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        fileSize = in.readLong();
        md5 = in.readString();
        url = in.readString();
        forceUpdate = in.readByte() != 0;
        summary = in.readString();
        enSummary = in.readString();
        categoryId = in.readString();
        sceneId = in.readString();
        sceneName = in.readString();
        patch = in.readByte() != 0;
        publishTime = in.readLong();
        // msgCount is the last field read; downloading and downloadingPercent keep their defaults,
        // false and 0.
        msgCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverId);
        dest.writeString(sysCode);
        dest.writeString(iconUrl);
        dest.writeString(chName);
        dest.writeString(enName);
        dest.writeString(appId);
        dest.writeString(uacAppId);
        dest.writeByte((byte) (faceRecognition ? 1 : 0));
        dest.writeByte((byte) (enSupport ? 1 : 0));
        // Calls ordinal() on type, which setType and from keep non-null.
        dest.writeInt(type.ordinal());
        dest.writeString(versionId);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeLong(fileSize);
        dest.writeString(md5);
        dest.writeString(url);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(summary);
        dest.writeString(enSummary);
        dest.writeString(categoryId);
        dest.writeString(sceneId);
        dest.writeString(sceneName);
        dest.writeByte((byte) (patch ? 1 : 0));
        dest.writeLong(publishTime);
        dest.writeInt(msgCount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * Parcelable requires this so that Android can rebuild Zapp objects and arrays from a Parcel.
     */
    public static final Creator<Zapp> CREATOR = new Creator<Zapp>() {
        @Override
        public Zapp createFromParcel(Parcel in) {
            return new Zapp(in);
        }

        @Override
        public Zapp[] newArray(int size) {
            return new Zapp[size];
        }
    };

    /**
     * 由路由层的应用信息生成本地模型
     */
    public static Zapp from(WorkApp app) {
        // Copies fields one by one; versionId, msgCount and the download state are not copied and
        // keep their defaults. Strings are assigned directly, without the null-to-empty setters,
        // so a null from WorkApp stays null here.
        Zapp zapp = new Zapp();
        zapp.serverId = app.getServerId();
        zapp.sysCode = app.getSysCode();
        zapp.iconUrl = app.getIconUrl();
        zapp.chName = app.getChName();
        zapp.enName = app.getEnName();
        zapp.appId = app.getAppId();
        zapp.uacAppId = app.getUacAppId();
        zapp.faceRecognition = app.isFaceRecognition();
        zapp.enSupport = app.getEnSupport();
        // ZappType.from returns UNKNOWN for any code other than 0 to 4.
        zapp.type = ZappType.from(app.getType());
        zapp.packageName = app.getPackageName();
        zapp.versionCode = app.getVersionCode();
        zapp.versionName = app.getVersionName();
        zapp.fileSize = app.getFileSize();
        zapp.md5 = app.getMd5();
        zapp.url = app.getUrl();
        zapp.forceUpdate = app.isForceUpdate();
        zapp.summary = app.getSummary();
        zapp.enSummary = app.getEnSummary();
        zapp.categoryId = app.getCategoryId();
        zapp.sceneId = app.getSceneId();
        zapp.sceneName = app.getSceneName();
        zapp.patch = app.isPatch();
        zapp.publishTime = app.getPublishTime();
        return zapp;
    }

    /**
     * 内置（原生模块）应用：sysCode 在支持列表中
     */
    public boolean isSupportedEmbeddedApp() {
        // An empty or null sysCode returns false before the lookup; otherwise the looked-up value
        // is sysCode followed by ";".
        return !TextUtils.isEmpty(sysCode) && DataConstant.SYSCODE_SUPPORT.contains(sysCode + ";");
    }

    /**
     * 是否需要人脸识别后才能启动
     */
    public boolean isFaceAuthRequired() {
        return faceRecognition;
    }

    /**
     * 显示名称：中文环境或无英文名时用中文名
     */
    public String getDisplayName() {
        // When LangUtil reports Chinese, chName wins even if enName is set; otherwise enName is
        // used unless it is null or empty. For example, a non-Chinese setting with enName ""
        // returns chName, which may itself be null.
        if (LangUtil.Companion.isChinese() || TextUtils.isEmpty(enName)) {
            return chName;
        }
        return enName;
    }

    /**
     * 完整访问地址
     */
    public String getCompleteUrl() {
        // A null url becomes an empty string, so callers always get a non-null value; an empty url
        // is returned as it is.
        return url == null ? "" : url;
    }

    /**
     * 安装包大小（MB）
     */
    public float getFileSizeInMb() {
        // Float division by 1,048,576; for example, fileSize 5,242,880 gives 5.0 and 1,572,864
        // gives 1.5.
        return fileSize / (1024f * 1024f);
    }

    public String getServerId() { return serverId; }
    /**
     * Null becomes an empty string here, so a value set through this setter never reads back as
     * null.
     */
    public void setServerId(String serverId) { this.serverId = serverId == null ? "" : serverId; }
    public String getSysCode() { return sysCode; }
    public void setSysCode(String sysCode) { this.sysCode = sysCode == null ? "" : sysCode; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl == null ? "" : iconUrl; }
    public String getChName() { return chName; }
    public void setChName(String chName) { this.chName = chName; }
    public String getEnName() { return enName; }
    public void setEnName(String enName) { this.enName = enName; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getUacAppId() { return uacAppId; }
    public void setUacAppId(String uacAppId) { this.uacAppId = uacAppId; }
    public boolean getFaceRecognition() { return faceRecognition; }
    public void setFaceRecognition(boolean faceRecognition) { this.faceRecognition = faceRecognition; }
    public boolean getEnSupport() { return enSupport; }
    public void setEnSupport(boolean enSupport) { this.enSupport = enSupport; }
    public ZappType getType() { return type; }
    /**
     * Null maps to UNKNOWN, so writeToParcel can call ordinal() on any value stored through this
     * setter.
     */
    public void setType(ZappType type) { this.type = type == null ? ZappType.UNKNOWN : type; }
    public String getVersionId() { return versionId; }
    public void setVersionId(String versionId) { this.versionId = versionId; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName == null ? "" : packageName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean getForceUpdate() { return forceUpdate; }
    public void setForceUpdate(boolean forceUpdate) { this.forceUpdate = forceUpdate; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getEnSummary() { return enSummary; }
    public void setEnSummary(String enSummary) { this.enSummary = enSummary; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getSceneId() { return sceneId; }
    public void setSceneId(String sceneId) { this.sceneId = sceneId; }
    public String getSceneName() { return sceneName; }
    public void setSceneName(String sceneName) { this.sceneName = sceneName; }
    public boolean isPatch() { return patch; }
    public void setPatch(boolean patch) { this.patch = patch; }
    public long getPublishTime() { return publishTime; }
    public void setPublishTime(long publishTime) { this.publishTime = publishTime; }
    public int getMsgCount() { return msgCount; }
    public void setMsgCount(int msgCount) { this.msgCount = msgCount; }
    public boolean isDownloading() { return downloading; }
    /**
     * These two fields are changed in memory only; writeToParcel and toString both leave them out.
     */
    public void setDownloading(boolean downloading) { this.downloading = downloading; }
    public float getDownloadingPercent() { return downloadingPercent; }
    public void setDownloadingPercent(float downloadingPercent) { this.downloadingPercent = downloadingPercent; }

    @Override
    public String toString() {
        // Prints identity fields and msgCount only; names other than chName, URLs and version data
        // are left out.
        return "Zapp{serverId='" + serverId + "', sysCode='" + sysCode + "', chName='" + chName
                + "', appId='" + appId + "', type=" + type + ", packageName='" + packageName
                + "', msgCount=" + msgCount + '}';
    }
}
