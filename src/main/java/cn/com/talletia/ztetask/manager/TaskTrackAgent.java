/*
 * Static entry point taking a custom track's flag, keyword, number, name and JSON extras.
 */
package cn.com.talletia.ztetask.manager;

import com.alibaba.fastjson.JSONObject;

/**
 *
 * 任务相关埋点
 */

public class TaskTrackAgent {

    public static void addCustomTrack(String flag, String keyword, String no, String name, JSONObject extendJson){

    }
}
