/*
 * Carries one flat, immutable record of file metadata with no behavior of its own. Every field is
 * a non-null String, even sizes and dates, except the Boolean md5DirectTransfer and the Int
 * searchRange.
 */
package cn.com.talletia.android.document.upload.http.reponse

/**
 * As a data class, equals, hashCode, toString and copy are built from all 27 constructor
 * properties, so two instances are equal only when every field matches.
 */
data class FileSaveResponse(
        val annexUpdatedBy: String,
        val annexUpdatedByName: String,
        val annexUpdatedDate: String,
        val contentType: String,
        val createdDate: String,
        val creatorId: String,
        val creatorName: String,
        val enabledFlag: String,
        val encryptLevel: String,
        val fileExname: String,
        val fileGuid: String,
        val fileMd5: String,
        val fileName: String,
        val fileSize: String,
        val fileSource: String,
        val folderId: String,
        val id: String,
        val lastUpdatedBy: String,
        val lastUpdatedByName: String,
        val lastUpdatedDate: String,
        val libraryId: String,
        val md5DirectTransfer: Boolean,
        val ownerId: String,
        val ownerName: String,
        val searchRange: Int,
        val securityLevel: String,
        val versionNum: String
)
