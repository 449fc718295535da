/*
 * A singleton holding the document, content and support filter definitions for the whole process;
 * each property starts null until something assigns it, so readers must handle null.
 */
package cn.com.talletia.app.ztesearch.utils

import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.SupportFilters

/**
 *
 * Des：保存
 */
object FilterData {


    var mDocumentFilters: DocumentFilters? = null //文档过滤field

    var mContentFilters: ContentsFilters? = null // 内容过滤Field

    var mSupportFilters: SupportFilters? = null // 支持过滤Field


}
