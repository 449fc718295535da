package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo
import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData

/** Reply of the member count call: one count per asked space. */
class SpaceMemberCountResponse(var bo: List<SpaceMemberCountInfo>? = null) : AppReturnData()
