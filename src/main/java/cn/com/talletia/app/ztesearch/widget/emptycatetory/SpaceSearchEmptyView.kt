/*
 * Specialises SearchEmptyView for SpaceCategory to offer contact, content and document searches
 * scoped to one space. The constructor restyles the inherited label. setCategory fills the
 * inherited adapter with every SpaceCategory value. A tap records a tracking event, then opens the
 * matching search screen with the stored space id, so setSpaceId must be called before any tap.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.SpaceCategory
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTACT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTENT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_DOCUMENT
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.contact.ContactSearchActivity
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity

/**
 * 空间空类别View
 */
class SpaceSearchEmptyView @JvmOverloads constructor(context: Context,
                    attrs: AttributeSet? = null,
                    defStyle: Int = 0):
                    SearchEmptyView<SpaceCategory>(context, attrs, defStyle){

    /**
     * This is lateinit: reading it in onCategoryClick before setSpaceId has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSpaceId: String

    init {
        mTvLable.text = context.getText(R.string.search_in_space)
        mTvLable.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        mTvLable.textSize = 18f

        // The left inset is a sixth of the screen width minus what DisplayUtil.dp2px returns for
        // 18. For example, on a 1080-wide screen where that call returns 54, the result is 1080/6
        // - 54 = 126.
        val screenWidth = DisplayUtil.getScreenWidth(context)
        val padding =  DisplayUtil.dp2px(context, 18f)
        mTvLable.setPadding(screenWidth/6 - padding, 0, 0, 0)
    }

    fun setSpaceId(spaceId: String){
        mSpaceId = spaceId
    }

    override fun setCategory() {
        // The values are copied into a new mutable list because setNewData is given a MutableList.
        SpaceCategory.values()?.let {
            val list = mutableListOf<SpaceCategory>()
            list.addAll(it)
            mAdapter.setNewData(list)
        }
    }

    override fun onCategoryClick(category: SpaceCategory) {
        // An itemId that matches none of the three constants falls through the when without
        // tracking or navigation.
        when (category.itemId) {
            ITEM_CONTACT -> {
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                ContactSearchActivity.actionStart(context, "", mSpaceId)
            }
            ITEM_CONTENT -> {
                SearchTrackManager.searchFromCateory(ItemType.CONTENT)
                ContentSearchActivity.actionStart(context, "", mSpaceId)
            }
            ITEM_DOCUMENT -> {
                SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                DocumentSearchActivity.actionStart(context, "", mSpaceId)
            }
        }
    }
}
