package cn.com.talletia.framework.data.extension

/**
 * A module's Realm schema (a class annotated with @RealmModule), as [initRealmModule] takes it.
 */
interface IRealmModule
