package cn.com.talletia.framework.data.extension

import com.vicpin.krealmextensions.RealmConfigStore

import io.realm.RealmConfiguration
import io.realm.RealmMigration

//ktlint-disable
// ---------------------- Realm 相关的 -----------------------
@JvmField val defaultMigration: RealmMigration = RealmMigration { _, _, _ -> }

/**
 * 初始化 realm 数据库。
 *
 * @param dbName String 数据库名称。
 * @param dbVersion Long 数据库版本。
 * @param config (RealmConfiguration.Builder.() -> Unit) 数据库配置。
 * @param migration (RealmMigration) 数据库迁移类。
 */
inline fun <reified T: IRealmModule> initRealmModule(
    dbName: String,
    dbVersion: Long,
    config: RealmConfiguration.Builder.() -> Unit = {},
    migration: RealmMigration = getDefaultMigration()
) {
    RealmConfigStore.initModule(
        T::class.java,
        RealmConfiguration.Builder().name(dbName).modules(Class.forName(T::class.java.name).newInstance() as T)
            .migration(migration).schemaVersion(dbVersion).apply {
            this.config()
            // Only the default (empty) migration wipes the database when a schema change needs migration.
            if (migration === defaultMigration) deleteRealmIfMigrationNeeded()
        }.build()
    )
}

/**
 * 获取缺省的数据迁移方法。
 *
 * @return (RealmMigration)
 */
fun getDefaultMigration(): RealmMigration {
    // This migration does nothing and is shared by every caller.
    return defaultMigration
}
