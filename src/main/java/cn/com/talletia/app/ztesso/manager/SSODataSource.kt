/*
 * Keeps the single-sign-on session: saveData turns a login response into an SSODataModel with an
 * absolute expiry time, holds it in memory, and writes it on an IO thread to a private file,
 * Gson-serialized and encrypted. The token, secret-key and user-info getters read the in-memory
 * model first and fall back to decrypting that file, which also refills memory. The file counts as
 * present only when the account id is also stored in the default MMKV store, and the writeing flag
 * covers the gap while an asynchronous write is pending. When isMainApp is false, reads and writes
 * go through a content provider keyed by this app's package name instead of the file. A separate
 * MMKV instance holds the login name, password, server list and checked server address.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.text.format.DateFormat

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.util.mmkv.IMmkv
import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.crypto.SSODecryption
import cn.com.talletia.app.ztesso.crypto.SSOEncryption
import cn.com.talletia.app.ztesso.data.model.SSOServerListResponseModel
import cn.com.talletia.app.ztesso.model.SSODataModel
import cn.com.talletia.app.ztesso.model.SSOResponseDataModel
import cn.com.talletia.app.ztesso.util.SSOLog
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.framework.data.utils.TraceUtil

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * <pre>
 *     desc   : 本地数据接口实现类
 * </pre>
 */
internal object SSODataSource : SSODataSourceServices<SSODataModel> {

    /**
     * 时间戳格式
     */
    private const val FORMAT_TIMESTAMP = "yyyyMMdd HH:mm:ss"

    /**
     * 登录密码的key
     */
    private const val PRE_LOGIN_PWD_KEY = "userPwd"
    /**
     * 登录账户
     */
    private const val PRE_LOGIN_ACCOUNT_KEY = "userNo"

    /**
     * 缓存文件
     */
    private val mmkv by lazy {
        // Opened lazily on first access under SSOConstant.SSOFileName, with that name's hash code
        // as the second argument; this store is separate from the default one that MmkvUtils.put
        // and getString use for the account id.
        MmkvUtils.getIMMKV(
            SSOConstant.SSOFileName,
            SSOConstant.SSOFileName.hashCode().toString()
        )
    }

    /**
     * 千
     */
    private const val THOUSAND = 1000

    /**
     * SSOData 类型
     */
    private var dataModel: SSODataModel? = null

    /**
     * 标记是否正在写文件
     * true 写文件中 false 写文件结束
     */
    private var writeing: Boolean = false

    override fun saveData(ctx: Context?, loginName: String, data: SSOResponseDataModel?) {
        // A null response leaves the in-memory model, the file and the account id untouched.
        if (data == null)
            return
        val userId = data.user?.userId?.trim()
        SSOLog.i("saveData 有效时间data.ttl--->${data.ttl}")
        SSOLogger.i("saveData data.ttl--->${data.ttl}")
        // ttl is in seconds and becomes an absolute expiry in milliseconds, so a ttl of 7200 puts
        // the expiry 7,200,000 ms after now. A null ttl makes the !! throw NullPointerException
        // before anything is stored.
        val timestamp = System.currentTimeMillis() + data.ttl?.times(1000)!!
        // Formatted to whole seconds with FORMAT_TIMESTAMP, the same pattern isExpired parses, so
        // the milliseconds of the expiry are dropped.
        val timestampString = DateFormat.format(FORMAT_TIMESTAMP, Date(timestamp))
        SSOLog.i(" saveData timestampString--->$timestampString")
        SSOLogger.i(" saveData timestampString--->$timestampString")
        // The model is assigned to memory before the asynchronous write starts, so getters called
        // right after saveData already see the new token.
        dataModel = SSODataModel(
            userId, loginName.trim(), data.token, data.secretKey, timestampString.toString(),
            SSOUserInfoModel(userId,data.user?.userName,data.user?.userNameEn,data.user?.deptName,data.user?.deptNameEn)
        )
        saveSSODataToFile(ctx, dataModel)
        // localFileExists needs this id as well as the file, so a session saved without a user id
        // is later treated as having no local file.
        data.user?.userId?.let {
            MmkvUtils.put("zte_sso_account_id", it)
        }
    }

    override fun saveSSODataToFile(ctx: Context?, dataModel: SSODataModel?) {
        if (dataModel == null)
            return
        // Set on the calling thread before scheduling, so handleRemoveCache does not report the
        // cache as removed while the file is still being written.
        writeing = true
        // Runs on an IO-scheduler thread and subscribe returns at once; the flag is cleared only
        // after writeDataToFile returns.
        Observable.create<Any> {
            val json = Gson().toJson(dataModel)
            SSOLog.i("dataModelJson length = ${json.length}")
            val encodeResult = SSOEncryption.encrypt(json)
            writeDataToFile(ctx, encodeResult)
            writeing = false
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }


    override fun saveServerList(data: SSOServerListResponseModel?) {
        // With a null response nothing is written and success is logged as null; otherwise success
        // is the result of the MMKV put.
        val success = data?.let {
            return@let getSSOMMKV().put(
                "zte_sso",
                Gson().toJson(it)
            )
        }
        SSOLog.e("save server list success =$success")
    }

    override fun readSSODataFromFile(ctx: Context?): SSODataModel? {
        if (isMainApp()) {
            if (!localFileExists(ctx))
                return null

            // Any failure in reading, decrypting or parsing is printed and yields null, the same
            // as a missing file.
            try {
                val files = File(getSSOFilePath(ctx), SSOConstant.SSOFileName)
                val decrypt = files.readText()
                val decryptResult = SSODecryption.decrypt(decrypt)
                SSOLog.w("readSSODataFromFile ${isMainApp()} ")
                return Gson().fromJson<SSODataModel>(decryptResult, SSODataModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        } else {
            // Other apps fetch the model from the provider, which may launch the main app when
            // nothing comes back.
            return getDataModelFromUri(ctx)
        }
    }

    override fun saveLoginInfo(userNo: String, pwd: String) {
        // Both values go to the SSO MMKV instance; clear removes both, while clearAccount removes
        // only the password.
        getSSOMMKV().put(PRE_LOGIN_ACCOUNT_KEY,userNo)
        getSSOMMKV().put(PRE_LOGIN_PWD_KEY,pwd)
        SSOLogger.e(
            "SSOManager",
            "read login password from cache: $userNo = ${readLoginAccName()}" +
                    " , pwd matches = ${readLoginPwd() == pwd}"
        )
        // Also records the account under a shared-preferences key, separate from the MMKV copy.
        SharedPreferenceUtil.setStringConfig("current_account", userNo)
    }

    override fun readLoginAccName():String{
        // The !! turns a null result from getString into a NullPointerException, so callers rely
        // on saveLoginInfo having run first.
        val userId:String = getSSOMMKV().getString(PRE_LOGIN_ACCOUNT_KEY)!!
        SSOLogger.d("SSOManager", "readLoginUserNo: $userId, $PRE_LOGIN_ACCOUNT_KEY")
        return userId
    }

    override fun readLoginPwd(): String {
        val pwd:String = getSSOMMKV().getString(PRE_LOGIN_PWD_KEY)!!
        SSOLogger.d("SSOManager", "readLoginPwd: ******, $PRE_LOGIN_PWD_KEY")
        return pwd
    }

    /**
     * 获取SSO数据缓存
     */
    fun getSSOMMKV(): IMmkv = mmkv

    /**
     * 获取登录密码
     */
    fun getPassword():String?{
        // Unlike readLoginPwd, this passes a null result through to the caller.
        return getSSOMMKV().getString(PRE_LOGIN_PWD_KEY)
    }

    fun isMainApp(): Boolean {
        // Parses a fixed literal; this result picks the file path or the provider path in reading,
        // writing, clearing and first-login handling.
        return "true".toBoolean()
    }

    private fun getSSOFileUriString(ctx: Context): String {
        // Builds a content URI from a fixed provider authority, a fixed path segment and this
        // app's package name, so the provider can tell calling apps apart.
        val stringBuilder = StringBuilder()
        stringBuilder.append("content://")
                .append("com.talletia.softda.SSOContentProvider")
                .append("/")
                .append("sso")
                .append("/")
                .append(ctx.packageName)
        return stringBuilder.toString()
    }

    private fun getMainAppPackageName(ctx: Context): String {
        val fileUri = Uri.parse(getSSOFileUriString(ctx))
        val cursor: Cursor? =
            ctx.contentResolver.query(fileUri, null, "package_name", null, null)
        var uriString = ""
        if (cursor != null) {
            cursor.moveToFirst()
            uriString =
                cursor.getString(cursor.getColumnIndex("package_name"))
        }
        SSOLog.w("getMainAppPackageName result's value is ==$uriString ")
        return uriString
    }

    private fun startMainApp(ctx: Context?, mainAppPackageName: String) {
        if (ctx == null)
            return
        val launchIntent = ctx.packageManager?.getLaunchIntentForPackage(mainAppPackageName)

        // NEW_TASK is needed because ctx may be a non-Activity context; if the package has no
        // launch intent, nothing starts.
        launchIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (launchIntent != null)
            ctx.startActivity(launchIntent)
    }

    private fun getDataModelFromUri(ctx: Context?): SSODataModel? {
        if (ctx == null)
            return null
        //先获取主APP的文件，先讲uri转换成string
        val fileUri = Uri.parse(getSSOFileUriString(ctx))
        // 使用 ContentResolver getType 去获取到内容
        val type: String? = ctx.contentResolver?.getType(fileUri)
        SSOLog.w("getDataModelFromUri ${isMainApp()} = $type ")
        var resolverResult: SSODataModel? = null
        if (type != null) {
            // The MIME type string returned by the provider is itself parsed as the URI of the
            // file to open.
            val returnUri = Uri.parse(type)
            //最终获取DataModel
            resolverResult = getDataFromFile(ctx, returnUri)
        }
        SSOLog.w("getDataModelFromUri result's value is ==$resolverResult ")
        // When nothing could be read, the main app is launched using the package name the provider
        // reports, and null is still returned to the caller.
        if (resolverResult == null) {
            startMainApp(ctx, getMainAppPackageName(ctx))
        }
        return resolverResult
    }

    //SSO文件存储路径（应用私有目录）
    fun getSSOFilePath(ctx: Context?): String {
        // Empty when ctx or its filesDir is null; otherwise a hidden directory under the app's
        // private files dir that holds the SSO file.
        val mainDir = ctx?.filesDir?.absolutePath ?: return ""
        return "$mainDir${File.separator}.cn.com.talletia.emm.sso.data"
    }

    /**
     * client写入文件
     */
    fun writeDataToFile(ctx: Context?, encodeResult: String) {
        if (isMainApp()) {
            // Creates the directory on first write; writeText then replaces any earlier content of
            // the file.
            val files = File(getSSOFilePath(ctx))
            if (!files.exists()) {
                files.mkdirs()
            }
            try {
                val file = File(getSSOFilePath(ctx), SSOConstant.SSOFileName)
                file.writeText(encodeResult)
            } catch (e: IOException) {
                // On failure the method returns early, so only a completed write logs success.
                SSOLog.e("write data to file error", e)
                return
            }
            SSOLog.i("write data to file success")
        } else {
            writeDataFromUri(ctx, encodeResult)
        }

    }

    private fun writeDataFromUri(ctx: Context?, encodeResult: String) {
        if (ctx == null)
            return
        val fileUri = Uri.parse(getSSOFileUriString(ctx))
        val contentResolver = ctx.contentResolver
        val contentValues = ContentValues()
        // Sends the encrypted payload as a single value for the provider to store; the result of
        // insert is not checked.
        contentValues.put("sso_token", encodeResult)
        contentResolver.insert(fileUri, contentValues)
    }


    override fun judgeFirstLogin(ctx: Context?) {
        if (!isMainApp())
            return
        // The flag defaults to true when absent, so the first run after install, or after the MMKV
        // data is wiped, clears any leftover session and login data before setting the flag to
        // false.
        val isReInstall = getSSOMMKV().getBoolean("app_reinstall", true)
        println("judgeFirstLogin isReInstall = $isReInstall")
        SSOLogger.i("SSODataSource", "judgeFirstLogin isFirstInstall = $isReInstall")
        if (isReInstall) {
            SSOLog.i("clear cache success judgeFirstLogin")
            SSOLogger.i("clear cache success judgeFirstLogin")
            clear(ctx)
            getSSOMMKV().put("app_reinstall", false)
        }
    }

    /**
     * Drops the session and the password but keeps the login name, unlike clear, which also
     * removes the name.
     */
    fun clearAccount(ctx: Context?): Boolean {
        SSOLogger.w("SSODataSource", "SSODataSource clearAccount---${TraceUtil.of()}")
        dataModel = null
        if (isMainApp()) {
            File(getSSOFilePath(ctx), SSOConstant.SSOFileName).delete()
            // Removing the account id alone already makes localFileExists return false.
            MmkvUtils.removeValueForKey("zte_sso_account_id")

        }
        // 移除本地登录密码缓存
        getSSOMMKV().remove(PRE_LOGIN_PWD_KEY)
        // Returns true whatever the deletions did.
        return true
    }

    /**
     * Resets the memory model, file, account id, login name and password; judgeFirstLogin calls it
     * on a first run.
     */
    override fun clear(ctx: Context?): Boolean {
        SSOLogger.w("SSODataSource", "SSODataSource clear---${TraceUtil.of()}")
        dataModel = null
        if (isMainApp()) {
            File(getSSOFilePath(ctx), SSOConstant.SSOFileName).delete()
            MmkvUtils.removeValueForKey("zte_sso_account_id")
        }
        // 移除本地登录用户名缓存
        getSSOMMKV().remove(PRE_LOGIN_ACCOUNT_KEY)
        // 移除本地登录密码缓存
        getSSOMMKV().remove(PRE_LOGIN_PWD_KEY)
        return true
    }

    override fun getSSOUserInfo(ctx: Context?): SSOUserInfoModel? {
        // First rewrites the file from memory if the file has disappeared while the model is still
        // valid, then answers from memory, and falls back to the file only when memory holds no
        // user info.
        refreshLocalFromCache(ctx)
        if (dataModel?.userInfo != null)
            return dataModel?.userInfo

        return readSSOUserInfoFromLocal(ctx)
    }

    override fun getSSOToken(ctx: Context?): String? {
        refreshLocalFromCache(ctx)
        if (dataModel?.token != null)
            return dataModel?.token

        return readSSOTokenFromLocal(ctx)
    }

    override fun getSSOEToken(ctx: Context?): String? {
        refreshLocalFromCache(ctx)
        // Follows the same order as getSSOToken but returns the model's cryptoPassword, which
        // saveData fills from the response's secretKey.
        if (dataModel?.cryptoPassword != null)
            return dataModel?.cryptoPassword

        return readSSOSecretKeyFromLocal(ctx)
    }

    override fun cacheExistAndNotExpired(ctx: Context?): Boolean? {
        // An expired in-memory model answers false at once; a null model skips this check and is
        // judged by the file below.
        if (dataModel != null) {
            if (isExpired(dataModel)) {
                return false
            }
        }
        //优先读内存 再读文件
        if (handleRemoveCache(ctx))
            return false
        // The file is read only when memory is empty, and the empty string returned when nothing
        // is found counts as no cache.
        val token = dataModel?.token ?: readSSOTokenFromLocal(ctx)
        return !token.isNullOrEmpty()
    }

    private fun handleRemoveCache(ctx: Context?): Boolean {
        return !localFileExists(ctx) && !writeing
    }

    override fun readServerList(): SSOServerListResponseModel? {
        val json = getSSOMMKV().getString("zte_sso")
        // A missing key gives null rather than a parse attempt.
        return json?.let { Gson().fromJson(json, SSOServerListResponseModel::class.java) }
    }


    override fun saveNetCheckServer(serverBaseUrl: String): Boolean =
        getSSOMMKV().put("zte_sso_cur_ip", serverBaseUrl)

    /**
     * 检测可用的服务器地址（SSO 请求的 baseUrl），未保存时为 null
     */
    fun readNetCheckServer(): String? = getSSOMMKV().getString("zte_sso_cur_ip")?.takeIf { it.isNotEmpty() }

    private fun readSSOSecretKeyFromLocal(ctx: Context?): String? {
        val dataModel = readSSODataFromFile(ctx)
        if (dataModel != null)
            refreshCacheFromLocal(dataModel)
        // Falls back to an empty string rather than null when neither file nor memory has a secret
        // key; if the file read fails, the earlier in-memory model still answers.
        return this.dataModel?.cryptoPassword ?: ""
    }

    private fun readSSOTokenFromLocal(ctx: Context?): String? {
        val dataModel = readSSODataFromFile(ctx)
        // refreshCacheFromLocal ignores null, so a failed read keeps whatever model is already in
        // memory.
        refreshCacheFromLocal(dataModel)
        return this.dataModel?.token ?: ""
    }


    private fun readSSOUserInfoFromLocal(ctx: Context?): SSOUserInfoModel? {
        val dataModel = readSSODataFromFile(ctx)
        refreshCacheFromLocal(dataModel)
        return this.dataModel?.userInfo
    }

    private fun refreshCacheFromLocal(dataModel: SSODataModel?) {
        SSOLog.w("refreshCacheFromLocal ${isMainApp()} = $dataModel ")
        if (dataModel == null)
            return
        // Only a non-null model replaces the cache.
        this.dataModel = dataModel
    }

    private fun refreshLocalFromCache(ctx: Context?) {
        // Restores the file after it vanishes while memory still holds an unexpired model; a null
        // model counts as expired, so nothing is written.
        if (!localFileExists(ctx)) {
            if (!isExpired(dataModel))
                saveSSODataToFile(ctx, dataModel)
        }
    }


    private fun localFileExists(ctx: Context?): Boolean {
        // Both the account id in the default MMKV store and the file must be present; either one
        // alone counts as absent.
        val localAccountExist = MmkvUtils.getString("zte_sso_account_id", "")
        return !localAccountExist.isNullOrEmpty() && File(getSSOFilePath(ctx), SSOConstant.SSOFileName).exists()
    }

    private fun isExpired(dataModel: SSODataModel?): Boolean {
        SSOLog.w("${isMainApp()} token expired time = ${dataModel?.timestamp}")
        SSOLog.i("isExpired--model?.timestamp->${dataModel?.timestamp}")
        try {
            if (dataModel != null && !TextUtils.isEmpty(dataModel.timestamp)) {
                val simpleDateFormat = SimpleDateFormat(FORMAT_TIMESTAMP)
                val parse = simpleDateFormat.parse(dataModel.timestamp)
                val time = parse.time
                val currentTimeMillis = System.currentTimeMillis()
                // This is now minus the expiry: with the expiry at T and now at T - 1000 ms, s is
                // -1000 and the model is valid; from T onward it is expired.
                val s = currentTimeMillis - time
                if (s < 0) {
                    return false
                } else {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An unparseable timestamp is treated as expired, and so are a null model and an empty
            // timestamp below.
            return true
        }
        return true
    }

    /**
     * 获取主APP ContentProvider 获取Uri里面的内容对象
     */
    private fun getDataFromFile(ctx: Context, returnUri: Uri): SSODataModel? {
        var parcelFileDescriptor: ParcelFileDescriptor?
        try {
            // Opens the file named by the provider read-only; if it cannot be found, null is
            // returned before any query.
            parcelFileDescriptor =
                ctx.contentResolver?.openFileDescriptor(returnUri, "r", CancellationSignal())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        var resolverResult: SSODataModel? = null
        val cursor = ctx.contentResolver?.query(returnUri, null, null, null, null)
        // The file is read only when the provider answers the query with a cursor; the whole file
        // is decoded with the platform default charset, then decrypted and parsed.
        if (cursor != null) {
            cursor.moveToFirst()
            cursor.close()
            val fileDescriptor = parcelFileDescriptor?.fileDescriptor
            val readBytes = FileInputStream(fileDescriptor).readBytes()
            val readResult = String(readBytes)
            val decryptResult = SSODecryption.decrypt(readResult)
            resolverResult = Gson().fromJson(decryptResult, SSODataModel::class.java)
        }
        try {
            // The descriptor is closed whether or not it was read, and a failure to close is only
            // printed.
            parcelFileDescriptor?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return resolverResult
    }

}
