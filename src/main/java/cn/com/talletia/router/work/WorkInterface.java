package cn.com.talletia.router.work;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import cn.com.talletia.framework.base.IBaseServiceInterface;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 工作台服务（ARouter: /cn_com_talletia_work/workService）
 */
public interface WorkInterface extends IBaseServiceInterface {

    /** 首页的工作台标签页 */
    ISupportFragment getWorkbenchMainFragment(int index);

    /** 应用图标角标数的来源，按应用ID登记 */
    void setAppIconBadgeCountUpdater(String appId, Function0<Single<Integer>> function);

    /** 打开应用 */
    void startApp(Activity activity, WorkApp app);

    /** 按应用ID打开应用，下载状态经返回的 LiveData 通知 */
    LiveData<AppStatus> startApp(Activity activity, String appId);

    /** 添加到我的常用，结果经返回的 LiveData 通知 */
    LiveData<Boolean> addToMyApp(String appId);

    /** 以选择模式打开全部应用，结果经 onActivityResult(10001) 返回 */
    void startAllAppActivitySelectMode(Activity activity);
}
