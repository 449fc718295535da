/*
 * Holds the process-wide holiday (topic) state and the user's credentials, and decides which
 * cached or fetched topics to show. The host calls getHolidayApplication once to create the
 * singleton, then init, which stores the user number, token and language and starts a fetch
 * through ChristHolidayManager. Each fetched topic that is inside its time window and not hidden
 * for this user is kept in mTopicEntitys and passed to ChristMainActivity for display. Per-user
 * hide flags live in SharedPreferences under the key userNo + topic id. Opening a topic goes
 * either to the IOpenUrlInterface callback or to an ACTION_VIEW intent.
 */
package cn.com.talletia.ztechrist.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.talletia.ztechrist.ChristMainActivity;
import cn.com.talletia.ztechrist.entity.TopicDataParam;
import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.ifs.IOpenUrlInterface;
import cn.com.talletia.ztechrist.serverproxy.IGetNetTopicEntityCallBack;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ChristHolidayApplication {
    public static final String HOLIDAY_FILE_DIR = "/christholiday/";
    private static final String TAG = ChristHolidayApplication.class.getSimpleName();

    /**
     * Single shared instance; it stays null until getHolidayApplication runs and is reset to null
     * by onDestroy.
     */
    private static ChristHolidayApplication instance;
    public boolean isEn;
    /**
     * Never null after init, because null or empty input is stored as "".
     */
    public String versionId = "";

    /**
     * 图片样式索引
     */
    public static final int IMG_SMALL_INDEX = 0;
    public static final int IMG_BIG_INDEX = 1;

    /**
     * 应用上下文
     */
    private Context application;

    private String url;
    private String userNo;
    private String languageString;
    private String token;

    public IOpenUrlInterface iOpenUrlInterface;

    /**
     * Topics currently chosen for display; it stays null until a fetch yields at least one visible
     * topic or the local cache is read.
     */
    private List<TopicEntity> mTopicEntitys;

    private IGetBeginTopics iGetBeginTopics = new IGetBeginTopics() {
        @Override
        public void getTopics(List<TopicEntity> topicEntities) {
            // nothing to do
        }
    };

    public ChristHolidayApplication(Context application) {
        this.application = application;
    }

    /**
     * Only the first call creates the instance, so a context passed on any later call is ignored
     * until onDestroy clears the singleton.
     */
    public static ChristHolidayApplication getHolidayApplication(Context application){
        if (instance == null) {
            instance = new ChristHolidayApplication(application);
        }
        return instance;
    }

    /**
     * Returns null before getHolidayApplication has been called; ChristHolidayManager and the file
     * cache read the instance through this method.
     */
    public static ChristHolidayApplication getInstance(){
        return instance;
    }

    public Context getApplication(){
        return this.application;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguageString() {
        return languageString;
    }

    public void setLanguageString(String languageString) {
        this.languageString = languageString;
    }

    /**
     * 初始化信息，供添加，获取，更新
     *
     * @param userNo   用户账号
     * @param token    用户的token
     * @param language 语言标识
     * @param isEn     是否是英文
     * @param versionId  版本号
     */
    public void init(String userNo, String token, String language, boolean isEn, String versionId) {
    	this.isEn = isEn;
        // TextUtils.isEmpty is true for both null and "", so both become "".
        this.versionId = TextUtils.isEmpty(versionId)?"":versionId;
        setUserNo(userNo);
        setToken(token);
        setLanguageString(language);
        // The setters must run before this call, because the first
        // ChristHolidayManager.getInstance copies userNo, language and token from this object into
        // its server proxy.
        requestTopicInfo();
    }

    /**
     * 初始化信息，供添加，获取，更新
     *
     * @param userNo   用户账号
     * @param token    用户的token
     * @param language 语言标识
     * @param isEn     是否是英文
     * @param versionId  版本号
     * @param iOpenUrlInterface 打开链接的处理回调
     */
    public void init(String userNo, String token, String language, boolean isEn, String versionId, IOpenUrlInterface iOpenUrlInterface) {
        this.isEn = isEn;
        this.versionId = TextUtils.isEmpty(versionId)?"":versionId;
        // Only this overload sets the open-link callback, so the other overload keeps whatever
        // callback was set before, and openImg does nothing while it is null.
        this.iOpenUrlInterface = iOpenUrlInterface;
        setUserNo(userNo);
        setToken(token);
        setLanguageString(language);
        requestTopicInfo();
    }

    /**
     * Fetches topics, keeps those that have begun and are not hidden, and starts the display
     * activity only when at least one is left.
     */
    private void requestTopicInfo() {
        ChristHolidayManager.getInstance().getAndSaveNewTopicInfo(new IGetNetTopicEntityCallBack() {
            @Override
            @SuppressLint("LongLogTag")
            public void onSuccess(List<TopicEntity> topicEntities) {
                List<TopicEntity> entityList = new ArrayList<>();
                if (topicEntities != null && !topicEntities.isEmpty()){
                    int size = topicEntities.size();
                    for (int i = 0; i < size; i++) {
                        TopicEntity topicEntity = topicEntities.get(i);
                        boolean isBegin = isHolidayBegin(topicEntity.getStart(), topicEntity.getEnd());
                        // The hide flag key is the user number joined directly to the topic id,
                        // for example user "u1" and id "7" give "u17", the same key that
                        // setADChristHideAllLocal writes.
                        boolean isHide = getPreferencesValue(getUserNo() + topicEntity.getId());
                        Log.i(TAG, "requestTopicInfo " + topicEntity.getName() +", isBegin-->" + isBegin + ", isHide-->" + isHide);
                        // 事件已到 && 未隐藏到则显示事件
                        if (isBegin && !isHide) {
                            entityList.add(topicEntity);
                        }
                    }

                    // When no topic qualifies, the earlier mTopicEntitys value is kept and nothing
                    // is displayed.
                    if (!entityList.isEmpty()){
                        mTopicEntitys = entityList;
                        display(getApplication());
                    }
                }
            }

            // A network error or an empty result reported by the manager leaves the current state
            // unchanged.
            @Override
            public void onFailure(String errorMsg) {

            }

        });
    }

    /**
     * Lazily loads the list from the per-user cache file; it can still return null when that file
     * is missing or cannot be parsed.
     */
    private List<TopicEntity> getTopicEntitys(){
        if (mTopicEntitys == null){
            mTopicEntitys = ChristHolidayManager.getInstance().getLocalTopicInfo(getInstance().getUserNo());
        }
        return mTopicEntitys;
    }

    /**
     * 判断事件是否开始了
     * @param start 开启时间
     * @param end   结束时间
     * @return true 开始了 false 没开始或已经结束了
     */
    public boolean isHolidayBegin(String start, String end){

        // Missing bounds count as "not started".
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }

        try {
            // Bounds are epoch milliseconds as decimal strings; text that is not a number throws,
            // is caught below, and gives false.
            long startTime = Long.parseLong(start);
            long endTime = Long.parseLong(end);
            long currentTime = System.currentTimeMillis();
            // The window is half-open: with start 1000 and end 2000, time 1000 is inside and time
            // 2000 is outside.
            if (currentTime >= startTime && currentTime < endTime) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param topicEntity 节日实体
     */
    public void openLink(TopicEntity topicEntity) {
        getApplication();
        getUserNo();
        // Delegates to openImg, which hands the topic's data to the host callback.
        openImg(topicEntity);
    }

    /**
     * 打开节日或者节日图片
     */
    private void openImg(TopicEntity topicEntity) {
        // The callback receives the topic data converted to TopicDataParam and serialized as JSON,
        // not a plain URL.
        if (topicEntity != null && iOpenUrlInterface != null) {
            TopicDataParam param = TopicDataParam.conver(topicEntity.getData());
            iOpenUrlInterface.open(new Gson().toJson(param));
        }
    }

    /**
     * 跳转到指定 activity
     *
     * @param context 上下文
     * @param workNo  工号
     * @param topicEntity 节日实体
     */
    public void goToActivity(Context context, String workNo, TopicEntity topicEntity) {
        try {
            // Returns without navigating unless the topic has open parameters.
            if (topicEntity == null || topicEntity.getData() == null || topicEntity.getData().getOpenParam() == null) {
                return;
            }
            TopicDataParam param = TopicDataParam.conver(topicEntity.getData());
            // The p value is the URL-encoded JSON of the open parameters, and EmployeeId is the
            // work number encoded twice in Base64.
            String appUrl = "icenter://app.example/?p="
                    + URLEncoder.encode(new Gson().toJson(param.getOpenParam()), "UTF-8") + "&EmployeeId="
                    + getBase64(workNo) + "&from=iCenter";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(appUrl);
            intent.setData(uri);
            // Failures from encoding or from starting the activity are caught and printed, so the
            // call has no effect in those cases.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the UTF-8 bytes in Base64 without line wraps, then encodes that text again: "ab"
     * becomes "YWI=", then "WVdJPQ==". Null or empty input returns "".
     */
    public static String getBase64(String workNo) {
        String encorderString = "";
        if (workNo != null && !TextUtils.isEmpty(workNo)) {
            try {
                // Both branches produce the same Base64 text; they differ only in how the bytes
                // are turned back into a String.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    encorderString = Base64.encodeToString(Base64.encodeToString(workNo.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                } else {
                    String encoder1 = new String(Base64.encode(workNo.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                    String encoder2 = new String(Base64.encode(encoder1.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                    encorderString = encoder2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encorderString;
    }

    /**
     * 打开图片显示页面
     */
    public void display(Context context) {
        // Passes the current list as it is, which can be null if nothing has been loaded.
        ChristMainActivity.actionStart(context, mTopicEntitys);
    }

    /**
     * @return 获取文件的根目录
     */
    public String getFileDir() {
        // The cache directory inside the app's internal files directory, ending with
        // "/christholiday/"; cache files for every user are stored here.
        return getApplication().getFilesDir().getAbsolutePath() + HOLIDAY_FILE_DIR;
    }


    /**
     * 设置所有节日的显示
     * @param isHide true 隐藏 false 显示
     */
    @SuppressLint("LongLogTag")
    public void setADChristHideAllLocal(boolean isHide) {
        Log.e(TAG, "setADChristHideAllLocal--->");
        // Falls back to the cached file when no topics are loaded in memory.
        if (mTopicEntitys == null || mTopicEntitys.isEmpty()) {
            mTopicEntitys = getTopicEntitys();
        }
        // Flags are written only when there are topics and a non-empty user number, because the
        // user number is part of each key.
        if (mTopicEntitys != null && !mTopicEntitys.isEmpty() && !TextUtils.isEmpty(getUserNo())) {
            int size = mTopicEntitys.size();
            for (int i = 0; i < size; i++) {
                TopicEntity topicEntity = mTopicEntitys.get(i);
                Log.i(TAG,"setADChristHideAllLocal--->" +new Gson().toJson(topicEntity));
                // Each flag is stored in its own preferences file whose name is also the key, so
                // requestTopicInfo skips that topic while the flag is true.
                addOrModifyPreferences(getUserNo() + topicEntity.getId(), isHide);
            }
        }
    }

    /**
     * 清除缓存信息
     */
    public void cleanCache() {
        // Removes the whole cache directory, including files for other user numbers, and then
        // drops the in-memory list.
        ChristHolidayFileCacheUtils.deleteCacheFile();
        if (mTopicEntitys != null && !mTopicEntitys.isEmpty()) {
            mTopicEntitys.clear();
        }
        mTopicEntitys = null;
        cancel();
    }

    @SuppressWarnings("unused")
    public static void cancel(){
    }

    public static void interval(long period, IRxNext next) {
    }

    public void cleanPreferences(String prefName) {
        // Removes every entry from the named preferences file; commit writes synchronously before
        // returning.
        SharedPreferences sp = getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }


    public boolean getPreferencesValue(String preferencesName) {
        SharedPreferences hasPreferences = getApplication().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // A key that was never written reads as false, so a topic is shown until it is explicitly
        // hidden.
        return hasPreferences.getBoolean(preferencesName, false);
    }

    /**
     * 添加一个对应的 preference 的一个键值对
     *
     * @param preferencesName preference 文件名
     * @param isHide          true 隐藏 false 显示
     */
    public void addOrModifyPreferences(String preferencesName, boolean isHide) {
        SharedPreferences sp = getApplication().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The preferences file name and the key inside it are the same string, matching what
        // getPreferencesValue reads.
        editor.putBoolean(preferencesName, isHide);
        editor.commit();
    }

    public void onDestroy(){
        // Cancels any pending request and drops the manager singleton, so the next manager reads
        // fresh credentials.
        ChristHolidayManager.getInstance().onDestory();
        cancel();
        application = null;
        // After this, getInstance returns null until getHolidayApplication creates a new instance.
        instance = null;
    }

    public interface IRxNext {
        void doNext(long value);
    }

}
