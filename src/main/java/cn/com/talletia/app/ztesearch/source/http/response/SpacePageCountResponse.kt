package cn.com.talletia.app.ztesearch.source.http.response

import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo
import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData

/** Reply of the page count call: one count per asked space. */
class SpacePageCountResponse(var bo: List<SpacePageCountInfo>? = null) : AppReturnData()
