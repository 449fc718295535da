package cn.com.talletia.android.document.upload.entity

import io.realm.annotations.RealmModule

/**
 * The document part's store: the upload list.
 */
@RealmModule(library = true, classes = [DocumentFileEntity::class])
class DocumentRealmModule
