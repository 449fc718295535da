package cn.com.talletia.app.ztesearch.bean

/** Number of members of one space. */
class SpaceMemberCountInfo(var spaceId: String? = null, var count: String? = null)
