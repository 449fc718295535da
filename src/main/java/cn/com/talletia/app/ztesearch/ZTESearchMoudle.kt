/*
 * Application module that, on first start, copies every row of a local SQLite contact table,
 * opened through ContactSqlite, into ContactInfo objects and passes them to insertOrUpdate.
 * onCreate checks an MMKV flag and returns early once it is set. Otherwise it reads the table on
 * an io thread, and on the main thread hands a non-empty result to insertOrUpdate and then sets
 * the flag. An empty table or a read error leaves the flag unset, so the import runs again on the
 * next start. Most other overrides only print a trace and call the base class; checkModule also
 * calls ready() on the module first.
 */
package cn.com.talletia.app.ztesearch

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Configuration
import android.util.Log

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.db.ContactSqlite
import cn.com.talletia.app.ztesearch.db.insertOrUpdate
import cn.com.talletia.app.ztesearch.utils.SearchLog

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 通讯录表名
 */
const val COMMON_DB_CONTACT_TABLE_NAME = "tb_local_contact_info"

/**
 * 业务文件名称
 */
const val FILE_DATA_SEARCH_FILE = "contact_db_import_switch"
/**
 * 数据库是否导入过数据的标志开关
 */
const val KEY_CONTACT_DB_IMPORTED = "key_contact_db_imported"

public class ZTESearchMoudle:AppModule(){

    /**
     * Runtime simple class name, used as the prefix of the println traces and SearchLog messages.
     */
    val TAG = javaClass.simpleName


    override fun attachBaseContext(base: Application) {
        super.attachBaseContext(base)
        println(TAG + " attachBaseContext")
    }

    @SuppressLint("CheckResult")
    override fun onCreate(base: Application) {
        super.onCreate(base)
        println(TAG + " onCreate")
        //如果已经是第2次启动的话，则直接return，说明数据库文件已经导入进来了
        if(MmkvUtils.getBoolean(KEY_CONTACT_DB_IMPORTED,false,FILE_DATA_SEARCH_FILE,"")){
            return
        }
        //进行异步化并且将db将数据获取出来
        Single.create<MutableList<ContactInfo?>>{

            // The helper and database are opened inside the emission, so they are created on the
            // io thread and released by the finally block below even when reading throws.
            val sqliteHelper = ContactSqlite()
            val readableDatabase = sqliteHelper.readableDatabase
            try {
                // With all-null arguments the query selects every column of every row, with no
                // filter, order or limit.
                val query = readableDatabase.query(
                    COMMON_DB_CONTACT_TABLE_NAME,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null)
                val list = mutableListOf<ContactInfo?>()
                query?.apply {
                    try {


                    // Each row is copied column by column using the column names, so the result
                    // doesn't depend on the column order in the table.
                    while (query.moveToNext()){
                        val contactInfo = ContactInfo()
                        contactInfo.id =
                            getString(query.getColumnIndex("id"))
                        contactInfo.headIcon  =
                            getString(query.getColumnIndex("headIcon"))
                        contactInfo.employeeShortId  =
                            getString(query.getColumnIndex("employeeShortId"))
                        contactInfo.simplenameSpell  =
                            getString(query.getColumnIndex("simpleNameSpell"))
                        contactInfo.deptName  =
                            getString(query.getColumnIndex("deptName"))
                        contactInfo.deptNoHr  =
                            getString(query.getColumnIndex("deptNoHr"))
                        contactInfo.signature  =
                            getString(query.getColumnIndex("signature"))
                        contactInfo.deptFullNameEn  =
                            getString(query.getColumnIndex("deptFullNameEn"))
                        contactInfo.employeeFullId  =
                            getString(query.getColumnIndex("employeeFullId"))
                        contactInfo.nameEn = getString(query.getColumnIndex("nameEn"))
                        contactInfo.deptFullName  =
                            getString(query.getColumnIndex("deptFullName"))
                        contactInfo.deptNameEn  =
                            getString(query.getColumnIndex("deptNameEn"))
                        contactInfo.dutyEn  =
                            getString(query.getColumnIndex("dutyEn"))
                        contactInfo.nationality  =
                            getString(query.getColumnIndex("nationality"))
                        contactInfo.name = getString(query.getColumnIndex("name"))
                        contactInfo.duty = getString(query.getColumnIndex("duty"))
                        contactInfo.id = getString(query.getColumnIndex("id"))
                        contactInfo.nameSpell  =
                            getString(query.getColumnIndex("nameSpell"))
                        contactInfo.deptNoOld  =
                            getString(query.getColumnIndex("deptNoOld"))
                        contactInfo.email = getString(query.getColumnIndex("email"))
                        contactInfo.mobilePhone  =
                            getString(query.getColumnIndex("mobilePhone"))
                        contactInfo.telPhone  =
                            getString(query.getColumnIndex("telPhone"))
                        contactInfo.telInner  =
                            getString(query.getColumnIndex("telInner"))
                        contactInfo.telOut = getString(query.getColumnIndex("telOut"))
                        contactInfo.fax = getString(query.getColumnIndex("fax"))
                        list.add(contactInfo)
                    }
                    } finally {
                        // Closing in finally releases the cursor even if a column read throws
                        // partway through the loop; that exception then reaches the outer catch.
                        close()
                    }
                }
                query.close()
                Log.d("Sqlite","size=${query.count}")
                //query为空也发送数据
                it.onSuccess(list)
            }catch (e:Exception){
                // tryOnError delivers the wrapped error only if the subscriber is still active;
                // once it is disposed, the error is dropped without being routed to the global
                // handler.
                it.tryOnError(Throwable(e))
            }finally {
                // Runs after both success and failure, so the database and helper are closed on
                // the io thread either way.
                readableDatabase?.close()
                sqliteHelper.close()
            }

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<MutableList<ContactInfo?>?> {

            // Also reached when the table is empty, so this message does not mean any rows were
            // stored.
            SearchLog.d(TAG,"数据导入成功了")
            //保证不为空
            it?.takeIf {
                // An empty list skips both the insert and the flag, so the next onCreate reads the
                // table again.
                it.isNotEmpty()
            }?.let {
                it.insertOrUpdate()
                // Set only after insertOrUpdate returns without throwing, so a failed insert
                // leaves the import pending.
                MmkvUtils.put(KEY_CONTACT_DB_IMPORTED,true,FILE_DATA_SEARCH_FILE,"")
            }
            Log.d("Sqlite","成功了")

        },Consumer<Throwable> {
            // Read failures are only logged; the flag stays false, so the import is retried on the
            // next launch.
            SearchLog.d(TAG,"数据导入失败了--->${it.localizedMessage}")
        })
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        super.onConfigurationChanged(base, newConfig)
        println(TAG + " onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        super.onLowMemory(base)
        println(TAG + " onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        super.onTrimMemory(base, level)
        println(TAG + " onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        super.onTerminate(base)
        println(TAG + " onTerminate")
    }

    override fun getCurrentModule(): Module {
        println(TAG + " getCurrentModule")
        return super.getCurrentModule()
    }

    /**
     * Login, logout and language changes need no work here beyond the base class.
     */
    override fun onUserLogin(base: Application) {
        super.onUserLogin(base)

    }

    override fun onLogout(base: Application) {
        super.onLogout(base)

    }

    override fun onChangeLanguage(base: Application) {
        super.onChangeLanguage(base)

    }

    override fun checkModule(module: Module): Module {
        // Marks the module ready before the base class checks it.
        module.ready()
        return super.checkModule(module)
    }

}
