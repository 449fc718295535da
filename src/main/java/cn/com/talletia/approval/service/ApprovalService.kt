/*
 * Exposes the approval module to the router. It opens the main approval screen by route path and,
 * at startup, registers two Realm database configurations: one for approval data and one for
 * approval users. init must run before onDestroy, because it fills the shared companion logger
 * that onDestroy reads.
 */
package cn.com.talletia.approval.service

import android.content.Context
import android.os.Bundle

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.approval.entity.ApprovalRealmModule
import cn.com.talletia.approval.entity.ApprovalUserRealmModule
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.approval.ApprovalInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.RealmConfigStore

import io.realm.RealmConfiguration
import io.realm.RealmMigration

/**
 * 审批组件对外接口类
 */
@Route(path = "/cn_com_talletia_approval/approvalService")
class ApprovalService : ApprovalInterface {
    private val tag: String by lazy { ApprovalService::class.java.simpleName }
    companion object {
        /**
         * Shared across instances and set by init; reading it before init throws
         * UninitializedPropertyAccessException.
         */
        lateinit var logger: ZLog
    }
 /**
     * 跳转到审批主页面
     */
    override fun showApprovalMain(data: Bundle) {
        ZLogger.i(
            "Router",
            "[startNavigation]: $APPROVAL_MAIN_ACT, ${TraceUtil.of(3)}"
        )
        val postCard = ARouter.getInstance()
            .build(APPROVAL_MAIN_ACT)
        // The caller's Bundle is attached as extras for the target screen.
        postCard.with(data)
        postCard.navigation(null as Context?, null as NavigationCallback?)
    }

    override fun init(context: Context?) {
        logger = MFLog.createMFLogModule("/cn_com_talletia_approval")
        //审批模块
        val defaultMigration: RealmMigration = getDefaultMigration()
        // The module is created by reflection from its own class name, which needs a public
        // no-argument constructor. Schema version 1 with deleteRealmIfMigrationNeeded lets Realm
        // drop the file instead of migrating when the schema changes.
        val approvalConfig = RealmConfiguration.Builder()
            .name("approval.realm")
            .modules(Class.forName(ApprovalRealmModule::class.java.name).newInstance() as ApprovalRealmModule)
            .migration(defaultMigration)
            .schemaVersion(1L)
            .apply { deleteRealmIfMigrationNeeded() }
            .build()
        RealmConfigStore.initModule(ApprovalRealmModule::class.java, approvalConfig)
        //审批用户模块
        val userMigration: RealmMigration = getDefaultMigration()
        // Same settings as above but a separate file and module, so user data and approval data
        // live in different Realm files.
        val approvalUserConfig = RealmConfiguration.Builder()
            .name("approvaluser.realm")
            .modules(Class.forName(ApprovalUserRealmModule::class.java.name).newInstance() as ApprovalUserRealmModule)
            .migration(userMigration)
            .schemaVersion(1L)
            .apply { deleteRealmIfMigrationNeeded() }
            .build()
        RealmConfigStore.initModule(ApprovalUserRealmModule::class.java, approvalUserConfig)
    }


    override fun onDestroy() {
        logger.d(tag,"onDestroy")
    }
}
