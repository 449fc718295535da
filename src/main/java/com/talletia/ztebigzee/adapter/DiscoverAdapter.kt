/*
 * Binds discover items whose item type picks one of four layouts. Three of the layouts share
 * convertContent, which fills whichever title, meta, text and picture views that layout has.
 * SECOND_LIST fills a nested three-column grid with the menu's first six sub categories. A click
 * in that grid starts DiscoverSubMenuActivity with the whole menu, the clicked index and the menu
 * name. The menu given to the constructor is used only for that grid.
 */
package com.talletia.ztebigzee.adapter

import android.content.Intent
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.bean.DiscoverContent
import com.talletia.ztebigzee.bean.DiscoverItem
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.bean.IMG_CONTENT
import com.talletia.ztebigzee.bean.IMG_MORE
import com.talletia.ztebigzee.bean.NO_CONTENT
import com.talletia.ztebigzee.bean.SECOND_LIST
import com.talletia.ztebigzee.utils.DISCOVER_NAME
import com.talletia.ztebigzee.utils.DISCOVER_POSITION
import com.talletia.ztebigzee.utils.DISCOVER_SECOND
import com.talletia.ztebigzee.utils.StringUtils
import com.talletia.ztebigzee.view.submenu.DiscoverSubMenuActivity

/**
 * The recommended contents of one discover menu ([mMenu]): a content with its text and first
 * picture (IMG_CONTENT), a title with up to two pictures (NO_CONTENT) or three (IMG_MORE), and the
 * menu's sub categories as a grid (SECOND_LIST), whose cells open DiscoverSubMenuActivity.
 */
class DiscoverAdapter(private val mMenu: DiscoverMenu?) :
    BaseMultiItemQuickAdapter<DiscoverItem, BaseViewHolder>(), LoadMoreModule {

    init {
        addItemType(IMG_CONTENT, R.layout.item_discover_img_content)
        addItemType(NO_CONTENT, R.layout.item_discover_no_content)
        addItemType(IMG_MORE, R.layout.item_discover_img_more)
        addItemType(SECOND_LIST, R.layout.item_discover_second_list)
    }

    override fun convert(helper: BaseViewHolder, item: DiscoverItem) {
        when (helper.itemViewType) {
            // Content layouts bind nothing when an item has no discoverContent.
            SECOND_LIST -> convertSecondList(helper)
            else -> item.discoverContent?.let { convertContent(helper, it) }
        }
    }

    private fun convertContent(helper: BaseViewHolder, content: DiscoverContent) {
        helper.setText(R.id.mTitle, content.getTitleSpan(ContextCompat.getColor(context, R.color.big_zee_highlight)))
        helper.setText(R.id.mSpaceName, content.spaceName ?: "")
        helper.setText(R.id.mUpdateTime, StringUtils.dateToStamp(context, content.updateTime) ?: "")
        // A missing read count is shown as 0.
        helper.setText(R.id.mReadCount, context.getString(R.string.big_zee_read_count, content.readCount ?: 0))
        // getViewOrNull is used because not every content layout has the text view or all three
        // image views; views a layout lacks are skipped.
        helper.getViewOrNull<android.widget.TextView>(R.id.mContent)?.text = StringUtils.replaceHtmlText(content.content ?: "")
        val urls = content.pictureUrls ?: emptyList()
        val images = intArrayOf(R.id.mImage1, R.id.mImage2, R.id.mImage3)
        // Slot i shows the i-th URL if there is one and is hidden otherwise: with two URLs in a
        // three-picture layout, the third image is GONE. URLs past the third are not shown.
        // Visibility is set both ways because a recycled holder may keep an earlier item's state.
        for (i in images.indices) {
            val image = helper.getViewOrNull<ImageView>(images[i]) ?: continue
            if (i < urls.size) {
                image.visibility = android.view.View.VISIBLE
                GlideUtils.loadImage(context, urls[i], image)
            } else {
                image.visibility = android.view.View.GONE
            }
        }
    }

    private fun convertSecondList(helper: BaseViewHolder) {
        val recyclerView = helper.getView<RecyclerView>(R.id.mSecondList)
        val subMenus = mMenu?.subCategories ?: emptyList()
        // take(6) keeps at most six sub categories, two rows of the three-column grid; a new
        // adapter is made on every bind.
        val adapter = DiscoverSecondListAdapter(R.layout.item_discover_second, subMenus.take(6))
        // position indexes the first six sub categories, which is also the index in subCategories,
        // since take keeps the order.
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, DiscoverSubMenuActivity::class.java)
            intent.putExtra(DISCOVER_SECOND, mMenu)
            intent.putExtra(DISCOVER_POSITION, position)
            intent.putExtra(DISCOVER_NAME, mMenu?.name)
            context.startActivity(intent)
        }
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
    }
}
