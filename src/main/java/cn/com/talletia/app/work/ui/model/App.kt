/*
 * Wraps one Zapp as a parcelable list row, with a flag for whether the app is in the personal
 * workbench. The row type starts as the app type and can only be switched to the empty type
 * through setTypeAsEmpty. Writing to a parcel stores the Zapp and then one byte for the flag, and
 * the Parcel constructor reads them back in that order; the type is not written, so a row set to
 * empty comes back as an app row.
 */
package cn.com.talletia.app.work.ui.model

import android.os.Parcel
import android.os.Parcelable
import cn.com.talletia.app.work.domain.model.Zapp

class App : AppListItem<Zapp>, Parcelable {
    private var zapp: Zapp
    override var type: Int = AppListItem.TYPE_APP//默认是 应用
        private set
    var isInMyAppList: Boolean = false// 是否在个人工作台中

    fun getDisplayName(): String = zapp.displayName ?: ""

    constructor(parcel: Parcel) {
        // Throws if the parcel holds null where the Zapp should be.
        zapp = parcel.readParcelable(Zapp::class.java.classLoader)!!
        isInMyAppList = parcel.readByte() != 0.toByte()
    }

    constructor(zapp: Zapp) {
        this.zapp = zapp
    }

    constructor(zapp: Zapp, isMyApp: Boolean) {
        this.zapp = zapp
        this.isInMyAppList = isMyApp
    }

    @JvmName("setTypeAsEmpty")
    fun setTypeAsEmpty() {
        type = AppListItem.TYPE_EMPTY
    }

    override val item: Zapp
        get() = zapp

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(zapp, flags)
        dest.writeByte(if (isInMyAppList) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "App{" +
                "zapp=" + zapp +
                ", inMyAppList=" + isInMyAppList +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<App> = object : Parcelable.Creator<App> {
            override fun createFromParcel(parcel: Parcel): App {
                return App(parcel)
            }

            override fun newArray(size: Int): Array<App?> {
                return arrayOfNulls(size)
            }
        }
    }
}
