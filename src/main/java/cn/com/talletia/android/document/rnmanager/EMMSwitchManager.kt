/*
 * Acts as a React Native native module that lets JS screens open native document screens (detail,
 * preview, upload list, authority), pick images or files for upload, record analytics events and
 * change screen orientation. Shared state lives in companion fields: the React context captured at
 * construction, the upload destination IDs and `from`, a string and a map held for the native
 * detail screen, and the last fragment passed to sendMsgToRn. Uploading runs as follows: JS calls
 * showImage or showFileManage, which store the destination IDs and, once storage read permission
 * is granted, start a picker. The result listener registered in init then receives the chosen
 * paths and opens the upload activity with those IDs. Native code reaches JS through device events
 * emitted by sendEvent2RN, sendMsgToRn and refreshListData.
 */
package cn.com.talletia.android.document.rnmanager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.activity.RnDocumentActivity
import cn.com.talletia.android.document.filepicker.LFilePicker
import cn.com.talletia.android.document.filepicker.utils.Constant
import cn.com.talletia.android.document.utils.SystemUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.zui.widgets.imagepicker.PickerActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.Serializable
import java.util.ArrayList

import pub.devrel.easypermissions.EasyPermissions

class EMMSwitchManager(val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext){
    private val TAG: String = EMMSwitchManager::class.java.simpleName
    private var callback: Callback? = null

    companion object {
        const val MODULE_NAME = "EMMSwitchManager"
        private const val USER_NO ="user_no"
        private const val USER_NAME ="user_name"
        private const val VERSIONCODE ="versionCode"

        /**
         * Set in init, so the companion functions that emit events (sendEvent2RN, sendMsgToRn,
         * refreshListData) throw until at least one module instance has been constructed. If
         * several instances are created, the last one wins.
         */
        private lateinit var reactContext: ReactApplicationContext

        private const val FlipOverAction = "FlipOver"
        /**
         * 1024 * 1024 * 30 = 31,457,280, passed to the image picker as max_select_size; the L
         * suffix makes it a Long extra rather than an Int.
         */
        private const val MAX_SIZE = 1024 * 1024 * 30L
        /**
         * Static holders shared between JS calls and native screens: switchDetail and
         * switchPreviewDetail place the JS string in mString, readable through getmString.
         */
        var mReadableMap: ReadableMap? = null
        var mString: String? = null
        private const val RN_UPLOAD_ACTION = "UPLOADFILE"
        private const val RN_UPLOAD_PD_ACTION = "PRIVATEUPLOADFILE"
        private const val SPACE_DOCUMENT_NAME = "SpaceDetailDocumentFragment"
        /**
         * Upload destination, overwritten by each showImage or showFileManage call and read by
         * intentToUploadPage, so it describes whichever picker was opened most recently.
         */
        var libId: String? = null
        var folderId: String? = null
        var spaceId: String? = null
        private var from: String? = null

        //跳转到上传文件(图片)选中页面
        fun intentToUploadPage(context:Context, list: List<String>?) {
            // The list is cast to the non-null Serializable type, so the list must not be null.
            // The result listener calls this only with a non-empty list.
            ARouter.getInstance().build("/document/DocumentUploadActivity")
                    .withString("LIBID", libId)
                    .withString("FOLDERID", folderId)
                    .withString("SPACEID", spaceId)
                    .withSerializable("PATH", list as Serializable)
                    .navigation(context)
        }

        //远程通知
        fun sendEvent2RN(type: String?) {
            //远程通知
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(FlipOverAction, type)
        }

        //RN相册回调
        fun sendMsgToRn(fragment: Fragment, fileType: String?) {
            // Remembered so that showFileManage and showImages can host the picker in this
            // fragment when the current activity is not an RnDocumentActivity.
            spaceFragment = fragment
            val fragmentCmpname: String = fragment::class.java.name
            var rnType = ""
            // This is a substring test on the fully qualified class name. For example, a fragment
            // whose class name contains SpaceDetailDocumentFragment emits UPLOADFILE, and any
            // other fragment emits PRIVATEUPLOADFILE.
            rnType = if (fragmentCmpname.indexOf(SPACE_DOCUMENT_NAME) > -1) {
                RN_UPLOAD_ACTION
            } else {
                RN_UPLOAD_PD_ACTION
            }

            val writeMap: WritableMap = Arguments.createMap()
            // The payload key is UPLOADFILE for both event names, so JS reads the file type under
            // the same key either way.
            writeMap.putString(RN_UPLOAD_ACTION, fileType)
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(rnType, writeMap)
        }

        /**
         * lateinit: calling showFileManage or showImages from a host other than RnDocumentActivity
         * before any sendMsgToRn call throws UninitializedPropertyAccessException.
         */
        private lateinit var spaceFragment: Fragment
        fun getmReadableMap(): ReadableMap? {
            return mReadableMap
        }

        fun setmReadableMap(mReadableMap: ReadableMap?) {
            EMMSwitchManager.mReadableMap = mReadableMap
        }

        fun getmString(): String? {
            return mString
        }

        fun setmString(mString: String?) {
            EMMSwitchManager.mString = mString
        }

        /**
         * 是否展示文档详情中的添加按钮
         */
        var isShowDocAddBtn = true //boolean defaut : true shoud be show add button

        fun refreshListData() {

            // Maps the last stored `from` to an event name: "MAIN" gives RefreshMainData,
            // "SPACEPAGE" gives RefreshSpaceData, and null or any other value gives
            // RefreshTeamData. The event carries an empty string as payload.
            val action = when(from){
                "MAIN"->"RefreshMainData"
                "SPACEPAGE" ->"RefreshSpaceData"
                else -> "RefreshTeamData"
            }

            //远程通知 列表数据刷新
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(action, "")
        }

    }

    /**
     * The static context must be assigned before the listener is registered, because
     * setupActivityResultListener is passed that field.
     */
    init {
        reactContext = mContext
        setupActivityResultListener(reactContext)
    }

    @ReactMethod
    fun switchDetail(mStr: String?) {
        // The string is stored statically before navigation, and no extra is attached to the
        // route.
        setmString(mStr)
        ARouter.getInstance().build("/document/RnDocumentActivity")
                .navigation()
    }

    @ReactMethod
    fun switchPreviewDetail(mStr: String?, imageDetail: String?) {
        // With a non-empty imageDetail, both values travel as route extras. Otherwise mStr goes
        // into the static mString and the route opens with no extras.
        if (!imageDetail.isNullOrEmpty()) {
            //单图预览
            ARouter.getInstance().build("/document/RnPreviewActivity")
                    .withString("singleImageDetail", mStr)
                    .withString("imageDetails", imageDetail)
                    .navigation()
        } else {
            setmString(mStr)
            //多图选择
            ARouter.getInstance().build("/document/RnPreviewActivity")
                    .navigation()
        }
    }
    /**
     * Unlike switchPreviewDetail, this one passes both strings as extras even when they are null
     * or empty.
     */
    @ReactMethod
    fun pictureViewPagerDetail(mStr: String?, imageDetail: String?) {
        //多图选择
        ARouter.getInstance().build("/document/RnPreviewActivity")
                .withString("singleImageDetail", mStr)
                .withString("imageDetails", imageDetail)
                .navigation()
    }
    @ReactMethod
    fun allowLandscape(landscape:Int) {
        // Sends an implicit broadcast with the action set below, carrying the int under
        // "landscape". The currentActivity!! throws if no activity is in the foreground.
        var intent = Intent( ) ;

        intent.setAction("hahhaha");

        intent.putExtra("landscape",landscape);
        currentActivity!!.sendBroadcast(intent);
    }
    @ReactMethod
    fun switchAuthority(documentId: String?) {
        // Delegates to RnDocumentActivity, passing the current activity, which may be null.
        RnDocumentActivity.actionDocumentAuthorityActivity(currentActivity, documentId)
    }

    @ReactMethod
    fun showLoginDialog() {
    }

    @ReactMethod
    fun showUploadList(from: String?) {
        // Stored so that a later refreshListData call can pick which list event to emit.
        Companion.from = from
        ARouter.getInstance().build("/document/DocumentUploadActivity")
                .navigation()
        // Tracking is skipped silently when TrackAgentManager.instance is null.
        TrackAgentManager.instance?.addWithEmployTrackAgent(mContext,
                "Doc_transportList",
                mContext.getString(R.string.str_trackagent_doc_transportList),
                "/iCenter/Doc/",
                "")
    }

    @ReactMethod
    fun showFileManage(libId: String?, folderId: String?, spaceId: String?, from: String?, callback: Callback?) {
        // The callback is stored in this instance only.
        this.callback = callback
        Companion.libId = libId
        Companion.folderId = folderId
        Companion.spaceId = spaceId
        Companion.from = from
        // Without storage permission, the code requests it under request code 119 and returns
        // without opening the picker, so JS must call again after the user grants it.
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.e("permission", "没有获取存储权限")
            EasyPermissions.requestPermissions(mContext.currentActivity!!, mContext.getString(R.string.READ_EXTERNAL_STORAGE),
                    119, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {

            val picker: LFilePicker
            // The picker is hosted by the current RnDocumentActivity when there is one; otherwise
            // it uses spaceFragment, which must already be set.
            if (mContext.currentActivity != null && mContext.currentActivity is RnDocumentActivity) {
                picker = LFilePicker()
                        .withActivity(mContext.currentActivity)
            } else {
                picker = LFilePicker()
                        .withFragment(spaceFragment)
            }


            // Up to 10 files may be chosen. The result comes back under
            // REQUESTCODE_FILE_FROM_ACTIVITY, which the listener handles.
            picker.withRequestCode(Constant.REQUESTCODE_FILE_FROM_ACTIVITY)
                    .withTitle(mContext.getString(R.string.document_upload_choice_files))
                    .withMaxNum(10)
                    .withNotFoundFiles(mContext.getString(R.string.document_upload_choice_least_one))
                    .start()
        }
    }

    @ReactMethod
    fun showImage(libId: String?, folderId: String?, spaceId: String?, from: String?) {
        Companion.libId = libId
        Companion.folderId = folderId
        Companion.spaceId = spaceId
        Companion.from = from
        // Uses the same permission gate as showFileManage: the image picker opens only when
        // permission is already held.
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.e("permission", "没有获取存储权限")
            EasyPermissions.requestPermissions(mContext.currentActivity!!, mContext.getString(R.string.READ_EXTERNAL_STORAGE),
                    119, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            showImages()
        }
    }

    private fun showImages() {
        // 打开图片选择器
          val activity = if (mContext.currentActivity != null && mContext.currentActivity is  RnDocumentActivity) {
              mContext.currentActivity as RnDocumentActivity
          } else {
              // The fragment's context is cast to Activity; this throws if the fragment is
              // detached and its context is null.
              spaceFragment.context as Activity
          }

        val intent = Intent(activity, PickerActivity::class.java)
        intent.putExtra("select_mode", 101)
        // 默认选择图片的大小
        intent.putExtra("max_select_size",MAX_SIZE)
        // 默认最大选择数,  请根据需要进行修改
        intent.putExtra("max_select_count", 10)

        // The same host test as above decides who starts the picker. The result code is
        // REQUESTCODE_IMAGE_FROM_ACTIVITY either way.
        if (mContext.currentActivity is RnDocumentActivity) {
            mContext.startActivityForResult(intent, Constant.REQUESTCODE_IMAGE_FROM_ACTIVITY, Bundle())
        }else{
            spaceFragment.startActivityForResult(intent, Constant.REQUESTCODE_IMAGE_FROM_ACTIVITY, Bundle())
        }
    }

    /**
     * 获取图库照片选择的结果
     */
    private fun setupActivityResultListener(reactContext: ReactApplicationContext?) {
        ZLogger.w(TAG,"---【setupActivityResultListener执行了吗】---$reactContext")
        // The !! means the listener can only be registered with a non-null context; init always
        // supplies one.
        reactContext!!.addActivityEventListener(object : BaseActivityEventListener() {
            // Only two request codes with RESULT_OK are handled; any other code, or a cancelled
            // pick, is ignored. Each branch reads its own extra key, and a null or empty list
            // opens nothing.
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                var returnData: ArrayList<String>? = null
                ZLogger.w(TAG,"---【返回数据】---$data")
                if (requestCode == Constant.REQUESTCODE_IMAGE_FROM_ACTIVITY && resultCode == Activity.RESULT_OK) {
                    // Exceptions in the image branch are printed and swallowed, so a bad result
                    // does nothing. The file branch has no such guard.
                    try {
                        if (data != null) {
                            returnData = data.getStringArrayListExtra("select_path_result")
                        }
                        if (returnData != null && returnData.isNotEmpty()) {
                            ZLogger.w(TAG, returnData.toString())
                            intentToUploadPage(activity, returnData)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (requestCode == Constant.REQUESTCODE_FILE_FROM_ACTIVITY && resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        returnData = data.getStringArrayListExtra(Constant.RESULT_INFO)
                    }
                    if (returnData != null && !returnData.isEmpty()) {
                        ZLogger.w(TAG, returnData.toString())
                        intentToUploadPage(activity, returnData)
                    }
                }
            }
        })
    }

    @ReactMethod
    fun showDocumentAddBtn(readableMap: ReadableMap, promise: Promise?) {
        // A missing or non-boolean ShowBtn throws before the promise resolves. On success, the
        // promise resolves with null.
        val hashMap = readableMap.toHashMap() as MutableMap<*, *>
        isShowDocAddBtn = hashMap["ShowBtn"] as Boolean
        promise?.resolve(null)
    }

    @ReactMethod
    fun documentTrackAgent(eventId: String, eventTag: String, eventPath: String, eventAction: String, customData: String?) {
        Log.e(TAG, "RN埋点参数------------------>$eventId---$eventTag---$eventPath---$eventAction---$customData")
        // A null or empty customData becomes an empty object. Non-object JSON, such as an array,
        // makes asJsonObject throw, and nothing is tracked.
        val customDataJson : JsonObject = if(customData.isNullOrEmpty()){
            JsonObject()
        }else{
            var jsonObj = JsonParser().parse(customData).asJsonObject
            jsonObj

        }

        //增加工号 & 用户名 & versionCode
        customDataJson.addProperty(USER_NO, AccountApiUtils.getCurrUserNo())
        // With no current account, user_name is left out. The name is the Chinese or English form,
        // chosen by the current language.
        if (null != AccountApiUtils.getCurrAccount()) {
            customDataJson.addProperty(USER_NAME, if (Languages.isChinese()) {
                AccountApiUtils.getCurrAccount()?.nameZn
            } else {
                AccountApiUtils.getCurrAccount()?.nameEn
            })
        }else{
            Log.e(TAG,"我是空指针")
        }
        customDataJson.addProperty(VERSIONCODE,SystemUtil.getVersion(mContext))


        TrackAgentManager.instance?.addCustomTrackAgent(eventId,eventTag,eventPath,eventAction, customDataJson.asJsonObject)
    }

    @ReactMethod
    fun documentTrackAgentForUIPromise(eventId: String, eventTag: String, eventPath: String, eventAction: String, customData: String?,promise: Promise) {
        Log.e(TAG, "RN埋点参数------------------>$eventId---$eventTag---$eventPath---$eventAction---$customData")

        // Builds the same enriched payload as documentTrackAgent, then starts a timed trace for
        // eventId.
        val customDataJson : JsonObject = if(customData.isNullOrEmpty()){
            JsonObject()
        }else{
            var jsonObj = JsonParser().parse(customData).asJsonObject
            jsonObj

        }

        //增加工号 & 用户名 & versionCode
        customDataJson.addProperty(USER_NO, AccountApiUtils.getCurrUserNo())
        if (null != AccountApiUtils.getCurrAccount()) {
            customDataJson.addProperty(USER_NAME, if (Languages.isChinese()) {
                AccountApiUtils.getCurrAccount()?.nameZn
            } else {
                AccountApiUtils.getCurrAccount()?.nameEn
            })
        }else{
            Log.e(TAG,"我是空指针")
        }

        customDataJson.addProperty(VERSIONCODE,SystemUtil.getVersion(mContext))

        TrackAgentManager.instance?.addCustomTrackAgent(eventId,eventTag,eventPath,eventAction, customDataJson.asJsonObject)
        var headerJson = TrackAgentManager.instance?.trackBegin(mContext,eventId)

        // A null header, including when TrackAgentManager.instance is null, rejects with the
        // module name as the code. Otherwise JS receives the header serialized as a JSON string.
        if(null == headerJson){
            promise.reject(MODULE_NAME,"headerJson is null...")
            return
        }
        promise.resolve(Gson().toJson(headerJson))
    }

    @ReactMethod
    fun documentTrackEnd(eventId: String,traceId: String?,httpCode: Int,httpMsg:String?,businessCode: String?) {

        // Closes the trace begun by trackBegin for the same eventId, passing the HTTP and business
        // outcome.
        TrackAgentManager.instance?.trackEnd(mContext,eventId,traceId,httpCode,httpMsg, businessCode)
    }



    @ReactMethod
    fun getLanguageLocaleString(promise: Promise) {
        try {
            // Resolves with only the language part of the locale. Any exception becomes a
            // rejection.
            promise.resolve(Languages.getLocaleLanguage().language)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }


    @ReactMethod
    fun getLanguageLocaleStringByCallback(callback: Callback) {
        // The callback variant of the same lookup, which hands JS a map with a single "language"
        // key.
        val writeMap = Arguments.createMap()
        writeMap.putString("language",Languages.getLocaleLanguage().language)
        callback(writeMap)
    }

    @ReactMethod
    fun setActivityOrientation(readableMap: ReadableMap, promise: Promise) {
        val activity :Activity? = currentActivity
        if (null != activity) {
            val hashMap = readableMap.toHashMap() as MutableMap<*, *>
            // A missing type key becomes the string "null", which falls through to the else
            // branch.
            var type = hashMap["type"].toString()
            // "portrait" gives full sensor, "left" gives landscape, "right" gives reverse
            // landscape, and "lockPortrait" gives portrait. Any other value gives sensor
            // landscape.
            when(type){
                FULL_SENSOR->{
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                }
                LEFT_LANDSCAPE->{
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                }
                RIGHT_LANDSCAP->{
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                LOCK_PORTRAIT->{
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                else->{
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }

            // A fixed success envelope {code: 1000, msg: "success", data: ""} is resolved once the
            // orientation has been requested.
            val writeMap = Arguments.createMap()
            writeMap.putInt("code",1000)
            writeMap.putString("msg","success")
            writeMap.putString("data","")
            promise.resolve(writeMap)
        } else {
            promise.reject(MODULE_NAME, "currentActivity is null")
        }
    }

    override fun getName(): String {
        // JS looks the module up by this name in NativeModules.
        return MODULE_NAME
    }


}

/**
 * File-level values of the "type" field that setActivityOrientation compares against.
 */
private const val LEFT_LANDSCAPE: String = "left"
private const val RIGHT_LANDSCAP: String = "right"
private const val LOCK_PORTRAIT: String = "lockPortrait"
private const val FULL_SENSOR: String = "portrait"
