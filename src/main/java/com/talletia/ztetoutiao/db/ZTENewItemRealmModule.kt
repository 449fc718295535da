/*
 * Declares a Realm library module grouping the news item, menu item and TotalNumberRealm record
 * classes.
 */
package com.talletia.ztetoutiao.db

import cn.com.talletia.framework.data.extension.IRealmModule
import io.realm.annotations.RealmModule

@RealmModule(classes = [NewItemInfoRealmObject::class,MenuItemRealObject::class,TotalNumberRealm::class], library = true)
class ZTENewItemRealmModule: IRealmModule
