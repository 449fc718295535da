/*
 * HomeTabConfig turns model codes from the app config into home-tab fragments. tabSortList gives
 * each known code a fixed index, which becomes the fragment's index and is what getTabIndex
 * returns. mapToFragment keeps only details whose code is in that list and builds each fragment
 * through its routed service in modelDetailToFragment. getDefaultFragment builds workbench at
 * index 0 and space at index 1 with default details. An unknown code, or a result that is not a
 * HomeSortableFragment, becomes an EmptyFragment with the same index.
 */
package com.talletia.softda.ui

import cn.com.talletia.app.AppConfig
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.discover.ZTEDiscoverInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.work.WorkInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.ui.fragment.EmptyFragment
import com.talletia.softda.util.AppLogger
import me.yokeyword.fragmentation.ISupportFragment
import java.util.SortedMap
import java.util.TreeMap

object HomeTabConfig {

    /**
     * 标签在模型界面列表中的结构
     */
    private val tabSortList = arrayListOf(
        "message",                  // 消息
        "zmail",                    // 邮件
        "addressBook",              // 通讯录
        "workbench",                // 工作台
        "find"                      // 发现
    )

    /**
     * 默认固定存在的tab
     */
    private val defaultSortList = arrayListOf(
        "workbench",                // 工作台
        "space"                     // 空间
    )

    /**
     * 获取默认的标签key:标签标题
     */
    fun getDefaultFragment(): SortedMap<HomeSortableFragment, AppConfig.Detail> {
        // The default tabs use their own indices, 0 and 1, rather than their positions in
        // tabSortList (workbench there is 3).
        val defaultTab = TreeMap<HomeSortableFragment, AppConfig.Detail>()
        val fragWorkbench = modelDetailToFragment("workbench", 0)
        defaultTab[fragWorkbench] = AppConfig.Detail.defaultWorkbench()
        val fragSpace = modelDetailToFragment("space", 1)
        defaultTab[fragSpace] = AppConfig.Detail.defaultSpace()
        return defaultTab
    }

    private fun modelDetailToFragment(modelCode: String, index: Int): HomeSortableFragment {

        AppLogger.i("HomeTabConfig", "[detailToFragment] modelCode: $modelCode, index: $index")

        // Each branch resolves its service through ARouter and casts it, so a missing provider
        // throws at the cast. zmail gets only a placeholder because its tab opens a separate app.
        val fragment: ISupportFragment? = when (modelCode) {
            "message" -> {      // 消息
                val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as IMessageInterface).getMessageMainFragment(index)
            }
            "zmail" ->          // 邮件
                EmptyFragment(index)
            "addressBook" -> {  // 通讯录
                val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as IMessageInterface).getContactMainFragment(index)
            }
            "workbench" -> {    // 工作台
                val service = ARouter.getInstance().build("/cn_com_talletia_work/workService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_work/workService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as WorkInterface).getWorkbenchMainFragment(index)
            }
            "find" -> {         // 发现
                val service = ARouter.getInstance().build("/cn_com_talletia_app_zteDiscover/discoverService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_zteDiscover/discoverService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as ZTEDiscoverInterface).getDiscoverMainFragment(index)
            }
            "mySetting" -> {    // 我的
                val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as SettingInterface).getSettingsFragment(index)
            }
            "space" -> {        // 空间
                val service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as SpaceInterface).getSpaceMainFragment(index)
            }
            else ->             // 未定义
                null
        }

        AppLogger.i("HomeTabConfig", "[detailToFragment] fragment: ${fragment?.javaClass?.simpleName}")

        // 不是 HomeSortableFragment 时用 EmptyFragment 代替
        return (fragment as? HomeSortableFragment) ?: EmptyFragment(index)
    }

    /**
     *配置区转换：外部状态List<Detail> -> 标签与fragment的对应关系
     */
    fun mapToFragment(details: List<AppConfig.Detail>): SortedMap<HomeSortableFragment, AppConfig.Detail> {
        AppLogger.i("HomeTabConfig", "[mapToFragment] details size: " + details.size)

        val resultMap = TreeMap<HomeSortableFragment, AppConfig.Detail>()
        details.forEach {
            // Example: details for workbench, message and space give workbench index 3 and message
            // index 0, and space is skipped; the map's order then follows the fragments'
            // comparison.
            val index = tabSortList.indexOf(it.modelCode)
            if (index < 0) {
                return@forEach
            }

            AppLogger.i("HomeTabConfig", "mapToFragment() put: ${it.modelCode}, ${it.modelName}")
            val fragment = modelDetailToFragment(it.modelCode, index)
            // Each detail gets a new fragment; if two fragments compare as equal, TreeMap keeps
            // the first key and stores the later detail as its value.
            resultMap[fragment] = it
        }
        return resultMap
    }

        /**
         *根据模块编码获取标签索引
         */
        fun getTabIndex(modelCode: String) = tabSortList.indexOf(modelCode)
}
