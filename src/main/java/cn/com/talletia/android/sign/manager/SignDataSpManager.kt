/*
 * Keeps the signed-agreement record as one JSON string under "SignDataSp"/"signData" in shared
 * preferences, plus a separate int flag under "isFinish". readSignDataFromSp parses that string,
 * and each getter calls it again, so every read goes back to storage and falls back to "" or -1
 * when no record is stored. update copies a fresh query result onto the stored record and writes
 * it back. Callers share one instance through the companion's lazy singleton.
 */
package cn.com.talletia.android.sign.manager

import android.content.Context
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.util.SharedPreferencesUtil
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.framework.data.utils.JsonUtil

class SignDataSpManager private constructor() {

    companion object {

        private val TAG = SignDataSpManager::class.java.simpleName

        /**
         * SYNCHRONIZED lazy init makes concurrent first accesses share a single instance.
         */
        val instance : SignDataSpManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SignDataSpManager() }
    }


    /**
     * Runs only when a record is already stored; otherwise the query result is dropped. userId and
     * languageType keep their stored values.
     */
    fun update(ctx: Context, other: SignQueryOther) {
        readSignDataFromSp(ctx)?.let {
            it.isSign = other.isSign
            it.treatyContentCn = other.treatyContentCn
            it.treatyContentEn = other.treatyContentEn
            it.treatyVersion = other.treatyVersion
            it.treatyFrom = other.treatyFrom
            saveSignDataToSp(ctx, it)
        }
    }

    fun  saveIsFinishApp(ctx: Context, isFinishApp:Int):Boolean {
        SignLog.d(TAG, "99999999999999")
        var flag = false
        try{
            // An exception here is logged and swallowed, so the method returns false instead of
            // throwing.
            flag =  SharedPreferencesUtil.getInstance(ctx).addOrModifyInt("SignDataSp", "isFinish", isFinishApp)
        } catch (e: Exception) {
            SignLog.e(TAG, "saveIsFinishApp...")
        }
        SignLog.i(TAG, "saveIsFinishApp flag = $flag")
        return flag
    }

    /**
     * 保存协议数据
     */
    fun saveSignDataToSp(mContext: Context, mSignResultData: SignResultData):Boolean {
        var flag = false
        SignLog.d(TAG, "88888888888888")
        // Serialization runs outside the try, so an exception from toJson reaches the caller
        // rather than becoming a false return.
        val jsonValue = JsonUtil.toJson(mSignResultData)
        try {
            flag =  SharedPreferencesUtil.getInstance(mContext.applicationContext).addOrModify("SignDataSp", "signData", jsonValue)
        } catch (e: Exception) {
            SignLog.e(TAG, "saveSignDataToSperror...")
        }
        SignLog.i(TAG, "saveSignDataToSp flag = $flag")
        return flag
    }

    /**
     * 读取协议数据
     */
    fun readSignDataFromSp(mContext: Context): SignResultData? {
        var jsonValue: String? = null
        try {
            // The "" default covers a key that was never written.
            jsonValue = SharedPreferencesUtil.getInstance(mContext.applicationContext).getString("SignDataSp", "signData", "")
        } catch (e: Exception) {
            SignLog.e(TAG, "readSignDataFromDisk error...")
        }

        // Null means the read threw and "" means nothing was stored; both give null, which sends
        // every getter to its fallback.
        if (jsonValue == null || jsonValue == "") {
            SignLog.i(TAG, "readSignDataFromDisk from SP is null... ")
            return null
        }
        val signResultData = JsonUtil.fromJson(jsonValue, SignResultData::class.java)
        SignLog.i(TAG, "read SignData from sp = $signResultData")
        return signResultData
    }

    /**
     * 获取登陆账号的uid
     */
    fun getSignUserId(mContext: Context):String {
        readSignDataFromSp(mContext)?.let {
            return it.userId?: ""
        }
        return ""
    }


    /**
     * 获取登陆账号的是否签署协议
     */
    fun getTreatyIsSign(mContext: Context):Int {
        // -1 stands for "no stored record", as opposed to whatever isSign value was saved.
        readSignDataFromSp(mContext)?.let {
            return it.isSign
        }
        return -1
    }

    /**
     * 获取协议版本号
     */
    fun getTreatyVersion(mContext:Context):String {
        readSignDataFromSp(mContext)?.let {
            return it.treatyVersion?: ""
        }
        return ""
    }

    /**
     * 获取协议中文详情内容
     */
    fun getTreatyContentCn(mContext: Context):String {
        readSignDataFromSp(mContext)?.let {
            return it.treatyContentCn?: ""
        }
        return ""
    }

    /**
     * 获取协议英文详情内容
     */
    fun getTreatyContentEn(mContext: Context):String{
        readSignDataFromSp(mContext)?.let {
            return it.treatyContentEn?: ""
        }
        return ""
    }

    /**
     * 判断当前了账号与签署协议账号是否一致
     */
    fun signAccountIsConsistency(mContext: Context, newAccout: String):Boolean {
        // With no stored record getSignUserId gives "", so passing "" as newAccout returns true.
        return if (newAccout == getSignUserId(mContext)) {
            true
        } else {
            false
        }
    }

    /**
     * 获取是否点击协议不同意
     */
    fun getIsFinishApp(mContext: Context):Int {
        var fistOpenApp = 0
        try {
            // Returns -1 when the key was never written, but 0 when the read throws.
            fistOpenApp = SharedPreferencesUtil.getInstance(mContext).getInt("SignDataSp", "isFinish", -1)
        } catch (e: Exception) {
            SignLog.e(TAG,"getIsFinishApp error...")
        }
        return fistOpenApp
    }

    /**
     * 获取当前语言
     */
    fun getLanguageType(mContext: Context): String {
        readSignDataFromSp(mContext)?.let {
            return it.languageType?: ""
        }
        return ""
    }

}
