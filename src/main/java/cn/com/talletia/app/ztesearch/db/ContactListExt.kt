package cn.com.talletia.app.ztesearch.db

import cn.com.talletia.app.ztesearch.bean.ContactInfo

/** Writes these contacts to the local contact store (see [insertOrUpdate]); nulls are skipped. */
fun List<ContactInfo?>?.insertOrUpdate() {
    insertOrUpdate(this?.filterNotNull())
}
