/*
 * Default category grid for global search, filled with every GlobalCatetory enum value; tapping a
 * contact, group, chat, public-account or news category records a tracking event and opens that
 * search screen with an empty query. Because the items come only from the enum, the first load
 * during the base constructor needs no state of this class.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet

import cn.com.talletia.app.ztesearch.bean.category.GlobalCatetory
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CHAT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTACT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_GROUP
import cn.com.talletia.app.ztesearch.bean.category.ITEM_NEWS
import cn.com.talletia.app.ztesearch.bean.category.ITEM_PUBACC
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.addAll
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgSearchActivity
import cn.com.talletia.app.ztesearch.view.contact.ContactSearchActivity
import cn.com.talletia.app.ztesearch.view.group.GroupChatMessageActivity
import cn.com.talletia.app.ztesearch.view.news.NewsSearchActivity
import cn.com.talletia.app.ztesearch.view.pubacc.PubaccSearchActivity

/**
 *<pre>
 *  desc : 全局搜索默认视图
 *</pre>
 */
class GlobalSearchEmptyView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        SearchEmptyView<GlobalCatetory>(context,attrs,defStyle) {

    override fun setCategory() {
        val catetorys=GlobalCatetory.values()
        val categorys=ArrayList<GlobalSearchAllCategory>()
        if(catetorys!=null){
            categorys.addAll(catetorys)
            // The list is typed for GlobalSearchAllCategory but handed over as
            // MutableList<GlobalCatetory>; generic types are erased, so this unchecked cast passes
            // at runtime, and every element here comes from GlobalCatetory.values().
            mAdapter.setNewData(categorys as MutableList<GlobalCatetory>)
        }


    }

    override fun onCategoryClick(category: GlobalCatetory) {
        // An itemId with no branch leaves the click without effect.
        when(category.itemId){
            ITEM_CONTACT->{
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                ContactSearchActivity.actionStart(context,"")
            }
            ITEM_GROUP->{
                SearchTrackManager.searchFromCateory(ItemType.GROUP)
                GroupChatMessageActivity.actionStart(context,"")
            }
            ITEM_CHAT->{
                SearchTrackManager.searchFromCateory(ItemType.CHAT)
                ChatMsgSearchActivity.actionStart(context,"")

            }
            ITEM_PUBACC->{
                SearchTrackManager.searchFromCateory(ItemType.OFFICAL)
                PubaccSearchActivity.actionStart(context,"")
            }
            ITEM_NEWS->{
                SearchTrackManager.searchFromCateory(ItemType.ESHARE)
                // News is the only branch in this view that passes a third argument, true, to
                // actionStart.
                NewsSearchActivity.actionStart(context,"",true)
            }
        }
    }
}
