/*
 * Fetches topics from the server through ChristHolidaySrv and keeps the local cache in step with
 * each result. A non-empty result is written to the current user's cache file before the caller's
 * onSuccess runs. An empty or null result clears the cache and reaches the caller as onFailure.
 * The server proxy is built from credentials copied once from ChristHolidayApplication, so init
 * must set them first.
 */
package cn.com.talletia.ztechrist.manager;

import android.util.Log;

import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.serverproxy.ChristHolidaySrv;
import cn.com.talletia.ztechrist.serverproxy.IGetNetTopicEntityCallBack;

import com.google.gson.Gson;

import java.util.List;

public class ChristHolidayManager {

    private ChristHolidaySrv holidaySrv;

    private static ChristHolidayManager instance;

    /**
     * Creates the manager lazily; onDestory resets it to null so the next call builds a new proxy.
     */
    public static ChristHolidayManager getInstance(){
        if (instance==null){
            instance = new ChristHolidayManager();
        }
        return instance;
    }

    /**
     * Reads the credentials at construction; later changes in ChristHolidayApplication do not
     * reach an existing proxy.
     */
    public ChristHolidayManager(){
        holidaySrv = new ChristHolidaySrv(ChristHolidayApplication.getInstance().getUserNo(),
            ChristHolidayApplication.getInstance().getLanguageString(),
            ChristHolidayApplication.getInstance().getToken());
    }

    public void getAndSaveNewTopicInfo(final IGetNetTopicEntityCallBack callBack) {
        holidaySrv.getTopicEntity(new IGetNetTopicEntityCallBack() {

            @Override
            public void onSuccess(List<TopicEntity> topicEntities) {
                Log.e("Holiday","onSuccess-->" + new Gson().toJson(topicEntities));
                // An empty result is treated as "no topics": the cache is cleared and the caller
                // sees the failure message.
                if (topicEntities == null || topicEntities.isEmpty()){
                    ChristHolidayApplication.getInstance().cleanCache();
                    callBack.onFailure("Get data is null");
                }else {
                    // Saving before notifying means getLocalTopicInfo already returns this list
                    // when the caller runs.
                    ChristHolidayFileCacheUtils.saveJsonFile(ChristHolidayApplication.getInstance().getUserNo(), new Gson().toJson(topicEntities));
                    callBack.onSuccess(topicEntities);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                callBack.onFailure(errorMsg);
            }
        });
    }

    public List<TopicEntity> getLocalTopicInfo(String theWorkNo) {
        return ChristHolidayFileCacheUtils.getLocalEntity(theWorkNo);
    }

    /**
     * Cancels any request still in flight and discards the singleton.
     */
    public void onDestory(){
        if (holidaySrv != null){
            holidaySrv.cancelRequest();
            holidaySrv = null;
        }
        instance = null;
    }
}
