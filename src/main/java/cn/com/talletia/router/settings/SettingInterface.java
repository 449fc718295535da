package cn.com.talletia.router.settings;

import android.app.Activity;

import java.io.File;

import cn.com.talletia.framework.base.IBaseServiceInterface;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 设置服务（ARouter: /cn_com_talletia_settings/settingService）
 */
public interface SettingInterface extends IBaseServiceInterface {

    /** 首页的“我的”标签页 */
    ISupportFragment getSettingsFragment(int index);

    boolean isOfflineMode();

    boolean isAutoLoadImage();

    boolean isLocation();

    /** 登记可由“清除缓存”删除的文件或目录 */
    void registerCache(File cacheDirOrFile);

    /** 记一条调试信息，调试面板可查看 */
    void logDebugMsg(String simpleMsg, String detail, String content);

    void openLogReportActivity(Activity activity);

    void openViewBigPicActivity(Activity activity, String headUrl, String empNo);

    void openGeneralSettingActivity(Activity activity);

    void startFaceSetting();
}
