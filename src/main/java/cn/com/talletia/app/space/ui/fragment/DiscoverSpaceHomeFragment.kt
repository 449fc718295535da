/*
 * Adds to the followed-spaces home list a creation popup anchored to a given view. Its items come
 * from MicroServiceUtil.createSpaceHomeData, and a click is only logged with the item's id and
 * title.
 */
package cn.com.talletia.app.space.ui.fragment

import android.view.View
import android.widget.PopupMenu

import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceLogger

/**
 * 发现页中的空间首页，右上角加号弹出新建菜单
 */
class DiscoverSpaceHomeFragment : SpaceHomeFragment() {

    /**
     * 新建菜单：新建空间、文字、拍照、图片
     */
    fun showPopMenu(view: View) {
        val popup = PopupMenu(view.context, view)
        MicroServiceUtil.createSpaceHomeData(view.context).forEach {
            popup.menu.add(0, it.id!!.toInt(), 0, it.name)
        }
        popup.setOnMenuItemClickListener { item ->
            SpaceLogger.i("DiscoverSpaceHome", "menu ${item.itemId} ${item.title}")
            true
        }
        popup.show()
    }
}
