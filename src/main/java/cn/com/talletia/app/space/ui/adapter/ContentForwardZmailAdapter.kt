/*
 * Binds search results for forwarding content into a list with two sections, contacts and groups,
 * each made of a header row, item rows and a "more" row. The init block maps every view type to a
 * layout, and both sections share the title, entry and expand layouts. convert then dispatches on
 * the view type to one of four binders. Header and more rows show only the item's des text.
 * Contact and group rows read contactInfo or groupInfo and choose English or Chinese names by
 * Languages.isEnglish().
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView

import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.ContentForwardSearchItem
import cn.com.talletia.framework.data.utils.Languages

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ContentForwardZmailAdapter constructor(data: MutableList<ContentForwardSearchItem>?) :
    BaseMultiItemQuickAdapter<ContentForwardSearchItem, BaseViewHolder>(data) {

    init {
        // Contact section: header, item, more
        addItemType(ContentForwardSearchItem.CONTACT_HEADER, R.layout.item_search_title)
        // Contact and group entries share one layout, so both binders must fill the same text1,
        // text2 and election_icon ids.
        addItemType(ContentForwardSearchItem.CONTACT_ITEM, R.layout.election_item_election_search)
        addItemType(ContentForwardSearchItem.CONTACT_MORE, R.layout.item_search_spread)


        // Group section: header, item, more
        addItemType(ContentForwardSearchItem.GROUP_HEADER, R.layout.item_search_title)
        addItemType(ContentForwardSearchItem.GROUP_ITEM, R.layout.election_item_election_search)
        addItemType(ContentForwardSearchItem.GROUP_MORE, R.layout.item_search_spread)
    }

    override fun convert(helper: BaseViewHolder, item: ContentForwardSearchItem) {
        // Headers and "more" rows of both sections go to the same two binders because they share
        // layouts and only show des.
        when (helper.itemViewType) {
            ContentForwardSearchItem.CONTACT_HEADER -> {
                convertHeader(helper, item.des)
            }
            ContentForwardSearchItem.CONTACT_ITEM -> {
                convertContact(helper, item)
            }
            ContentForwardSearchItem.CONTACT_MORE -> {
                convertMore(helper, item.des)
            }

            ContentForwardSearchItem.GROUP_HEADER -> {
                convertHeader(helper, item.des)
            }
            ContentForwardSearchItem.GROUP_ITEM -> {
                convertGroup(helper, item)
            }
            ContentForwardSearchItem.GROUP_MORE -> {
                convertMore(helper, item.des)
            }
        }
    }

    private fun convertContact(helper: BaseViewHolder, item: ContentForwardSearchItem) {
        helper.run {
            // When contactInfo is null the row is left unbound, because every setter sits inside
            // this let.
            item.contactInfo?.let {
                val name = if (Languages.isEnglish()) {
                    it.nameEn
                } else {
                    // The non-English label joins name and employeeShortId with no separator; for
                    // example name "Li" with id "123" shows "Li123".
                    it.name + it.employeeShortId
                }
                setText(R.id.text1, name)
                setText(R.id.text2, it.displayDeptName)
                // A null headIcon is turned into an empty URL, so loadCircleImage is always handed
                // a non-null string.
                val url = it.headIcon ?: ""
                GlideUtil.loadCircleImage(
                    context,
                    url,
                    this.getView(R.id.election_icon)
                )
            }
        }
    }

    private fun convertGroup(helper: BaseViewHolder, item: ContentForwardSearchItem) {
        helper.run {
            item.groupInfo?.let {
                val name = if (Languages.isEnglish()) {
                    it.enName
                } else {
                    it.chName
                }
                setText(R.id.text1, name)
                setText(R.id.text2, context.getString(R.string.content_zmail_group))
                // Group rows load no remote image: the icon is a fixed drawable and the second
                // line is a fixed localized label.
                getView<ImageView>(R.id.election_icon).setImageResource(R.drawable.space_icon_public_group)
            }
        }
    }

    private fun convertMore(helper: BaseViewHolder, desc: String?) {
        helper.setText(R.id.tv_des, desc)
    }

    private fun convertHeader(helper: BaseViewHolder, desc: String?) {
        helper.setText(R.id.tv_category, desc)
    }
}
