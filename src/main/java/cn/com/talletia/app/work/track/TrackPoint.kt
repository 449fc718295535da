package cn.com.talletia.app.work.track

import androidx.annotation.StringRes

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.TrackAgentManager

/**
 * Sends behaviour-log events. Nothing is sent when TrackAgentManager.instance returns null.
 */
object TrackPoint {

    /**
     * Always logs under WORK_EVENT_PATH with an empty last argument.
     */
    fun track(eventId:String,eventTag:String) {
        // 分支标识比较，当前恒为 icenter
        if("icenter" == "icenter") {
            TrackAgentManager.instance?.addCustomTrack(BaseApp.instance,eventId, eventTag, WORK_EVENT_PATH,"")
        }
    }

    /**
     * The string resource resolves in the app's current locale.
     */
    fun track(eventId:String,@StringRes eventTag:Int){
        val name = BaseApp.instance.getString(eventTag)
        track(eventId,name)
    }

        fun trackCustom(eventId:String, @StringRes eventTag:Int, eventPath:String? = null){
        val name = BaseApp.instance.getString(eventTag)
        trackCustom(eventId,name,eventPath)
    }

    /**
     * A null eventPath falls back to WORK_EVENT_PATH.
     */
    fun trackCustom(eventId:String, eventTag:String, eventPath:String? = null){
        // 分支标识比较，当前恒为 icenter
        if("icenter" == "icenter") {
            TrackAgentManager.instance?.addWithCustomDataTrackAgent(eventId, eventTag, eventPath
                    ?: WORK_EVENT_PATH)
        }
    }

}
