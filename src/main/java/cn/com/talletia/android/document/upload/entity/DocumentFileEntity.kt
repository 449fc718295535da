package cn.com.talletia.android.document.upload.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One file of the upload list, kept in the document store: where it is and where it goes (library,
 * folder, space), its type, and how far its upload got. uploadState: -1 failed, 0 waiting,
 * 1 uploading, 2 done; uploadProgress in percent; fileUploadSize the bytes sent so far.
 */
open class DocumentFileEntity : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var fileName: String? = null
    var filePath: String? = null
    var fileSize: Long = 0
    var fileUploadSize: String? = null
    var uploadProgress: Int? = 0
    var uploadState: Int? = 0
    var libId: String? = null
    var folderId: String? = null
    var spaceId: String? = null
    var fileType: String? = null
    var fileExtension: String? = null

    override fun toString(): String =
        "DocumentFileEntity(id=$id, fileName=$fileName, uploadState=$uploadState, uploadProgress=$uploadProgress)"
}
