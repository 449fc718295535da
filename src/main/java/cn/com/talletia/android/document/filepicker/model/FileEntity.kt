/*
 * Holds the path, name, type, extension and size of one chosen file, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * five fields in the same order. CREATOR calls that constructor to rebuild each instance.
 */
package cn.com.talletia.android.document.filepicker.model

import android.os.Parcel
import android.os.Parcelable

class FileEntity : Parcelable{

    var filePath:String? = null
    var fileName:String? = null
    var fileType:String? = null
    var fileExtension:String? = null
    var fileSize:Long? = null


    constructor(filePath: String?, fileName: String?, fileType: String?, fileExtension: String?, fileSize: Long?) {
        this.filePath = filePath
        this.fileName = fileName
        this.fileType = fileType
        this.fileExtension = fileExtension
        this.fileSize = fileSize
    }

    constructor()


    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side mixes
     * up the values.
     */
    protected constructor(`in`: Parcel) {
        filePath = `in`.readString()
        fileName = `in`.readString()
        fileType = `in`.readString()
        fileExtension = `in`.readString()
        fileSize = `in`.readLong()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeString(fileName)
        dest.writeString(fileType)
        dest.writeString(fileExtension)
        // The size travels as a primitive long, so fileSize must be set before parcelling; a null
        // size throws here.
        dest.writeLong(fileSize!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileEntity> {
        override fun createFromParcel(parcel: Parcel): FileEntity {
            return FileEntity(parcel)
        }

        override fun newArray(size: Int): Array<FileEntity?> {
            return arrayOfNulls(size)
        }

    }

}
