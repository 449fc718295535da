/*
 * Opens space pages by looking up the service registered at the space route through ARouter,
 * logging which class the lookup returned, and then calling that service. The navigator holds no
 * state, so its calls need no particular order.
 */
package cn.com.talletia.app.work.navigate

import android.content.Context
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 文档模块跳转处理
 */
class SpaceNavigator {

    /**
     * The defaults, commentId "0" and an empty creator id and name, are passed unchanged to
     * wikiComment.
     */
    fun commentPage(context: Context, spaceId: String, contentId:String, commentId: String = "0",
                    commentCreateId: String = "", commentCreateName: String = "") {
        ARouter.getInstance()
                .build("/cn_com_talletia_space/spaceService")
                .navigation().also {
                    // Logs the returned service's simple class name, or "null" when the lookup
                    // found nothing, before the cast, so a failed lookup is still recorded.
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${it?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                    (it as SpaceInterface).wikiComment(context, spaceId,contentId, commentId, commentCreateId, commentCreateName)
                }
    }

    /**
     * Always tags the opened content with the workbench source, which commentPage does not pass.
     */
    fun openSpacePage(context: Context, spaceId: String, contentId: String) {
        ARouter.getInstance()
                .build("/cn_com_talletia_space/spaceService")
                .navigation().also {
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${it?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                    (it as SpaceInterface).openWiKiUri(context, spaceId, contentId, EnumWikiSource.SOURCE_WORKBENCH)
                }
    }
}
