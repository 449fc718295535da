package cn.com.talletia.router.space

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The space module's service: opens a space or one of its pages. */
interface SpaceInterface : IProvider {
    fun openWiKiUri(context: Context, spaceId: String, contentId: String, source: EnumWikiSource)
    fun openSpaceDetail(context: Context, spaceId: String)
}
