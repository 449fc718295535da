package cn.com.talletia.app.ztesearch.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.COMMON_DB_CONTACT_TABLE_NAME

/**
 * The older SQLite contact table, which the module copies into the local contact store once
 * (see ZTESearchMoudle). A fresh install gets the table empty.
 */
class ContactSqlite : SQLiteOpenHelper(BaseApp.instance, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $COMMON_DB_CONTACT_TABLE_NAME (" +
                COLUMNS.joinToString(", ") { "$it TEXT" } + ")"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val DB_NAME = "local_contact.db"
        const val DB_VERSION = 1
        val COLUMNS = listOf(
            "id", "headIcon", "employeeShortId", "simpleNameSpell", "deptName", "deptNoHr", "signature",
            "deptFullNameEn", "employeeFullId", "nameEn", "deptFullName", "deptNameEn", "dutyEn", "nationality",
            "name", "duty", "nameSpell", "deptNoOld", "email", "mobilePhone", "telPhone", "telInner", "telOut", "fax"
        )
    }
}
