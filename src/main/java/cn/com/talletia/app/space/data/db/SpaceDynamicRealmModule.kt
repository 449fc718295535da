package cn.com.talletia.app.space.data.db

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

/**
 * 空间模块的 Realm module（space.realm）
 */
@RealmModule(library = true, classes = [])
class SpaceDynamicRealmModule : IRealmModule
