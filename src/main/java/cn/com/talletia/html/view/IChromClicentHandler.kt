package cn.com.talletia.html.view

import com.github.lzyzsd.jsbridge.CallBackFunction

import org.json.JSONArray
import org.json.JSONException

/**
 * @desc  ChromClient触发的一些操作
 */
interface IChromClicentHandler {

    /**
     * @desc：选择成员(canDelete：是否可以删除联系人)
     */
    @Throws(JSONException::class)
    fun chooseMember(flag: Int, cannotChooseMember: JSONArray, selectForReturnType: Int, canDelete: Boolean, callBackFunction: CallBackFunction)
    /**
     * 打开图库
     */
    fun openImageChooserActivity(onlySingle: Boolean, canCrop : Boolean, domonUrl : String)
}
