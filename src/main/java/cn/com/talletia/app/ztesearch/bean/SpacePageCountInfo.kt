package cn.com.talletia.app.ztesearch.bean

/** Number of pages of one space. */
class SpacePageCountInfo(var spaceId: String? = null, var pageCount: String? = null)
