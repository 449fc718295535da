/*
 * Category grid for the global all-results search: the items shown come from getCateogryConfig for
 * a source value, and tapping one records a category-search tracking event and opens that
 * category's search screen with an empty query. setSource stores the source and reloads the grid,
 * so the items follow the last source given. The first load happens inside the base constructor,
 * before this class's own fields are set up.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory
import cn.com.talletia.app.ztesearch.bean.category.getCateogryConfig
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CHAT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTACT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTENT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_DOCUMENT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_GROUP
import cn.com.talletia.app.ztesearch.bean.category.ITEM_NEWS
import cn.com.talletia.app.ztesearch.bean.category.ITEM_PUBACC
import cn.com.talletia.app.ztesearch.bean.category.ITEM_SERVICE
import cn.com.talletia.app.ztesearch.bean.category.ITEM_SPACE
import cn.com.talletia.app.ztesearch.bean.category.ITEM_SUPPORT
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.addAll
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgSearchActivity
import cn.com.talletia.app.ztesearch.view.contact.ContactSearchActivity
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity
import cn.com.talletia.app.ztesearch.view.group.GroupChatMessageActivity
import cn.com.talletia.app.ztesearch.view.news.NewsSearchActivity
import cn.com.talletia.app.ztesearch.view.pubacc.PubaccSearchActivity
import cn.com.talletia.app.ztesearch.view.service.ServiceSearchActivity
import cn.com.talletia.app.ztesearch.view.space.SpaceSearchActivity
import cn.com.talletia.app.ztesearch.view.support.SupportSearchActivity

/**
 *<pre>
 *  desc : 全局All分类的空视图
 *</pre>
 */
class GlobalSearchAllEmptyView  @kotlin.jvm.JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0):
        SearchEmptyView<GlobalSearchAllCategory>(context,attr,defStyle) {

    /**
     * The base constructor calls setCategory before this initializer runs, so that first call
     * reads the JVM default 0 rather than -1; the -1 holds from then until setSource is called.
     */
    private var  mSource:Int=-1
    /**
     * Setting a source reloads the grid at once; calling it twice with the same value rebuilds the
     * same list again.
     */
    fun setSource(source:Int){
        mSource=source
        setCategory()
    }

    override fun setCategory() {
        val catetorys= getCateogryConfig(mSource)
        // If no configuration exists for the source, the adapter keeps whatever items it already
        // shows.
        if(catetorys!=null){
            // A new list is built on each call and passed to the adapter, rather than handing over
            // the config object itself.
            val categorys= ArrayList<GlobalSearchAllCategory>()
            // 结果未被使用，分类总是全部加入
            AppConfigApiUtils.isModuleAvailable("message")
            categorys.addAll(catetorys)

            mAdapter.setNewData(categorys)
        }


    }

    override fun onCategoryClick(category: GlobalSearchAllCategory) {
        // Each branch records the tracking event first and then opens the screen, always with an
        // empty query; an itemId without a branch does nothing. Tracking types do not always match
        // the item's name: pubacc records OFFICAL, content records WEBPAGE and news records
        // ESHARE.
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
            ITEM_PUBACC->{    SearchTrackManager.searchFromCateory(ItemType.OFFICAL)
                PubaccSearchActivity.actionStart(context,"")
            }
            ITEM_SERVICE->{
                SearchTrackManager.searchFromCateory(ItemType.SERVICE)
                ServiceSearchActivity.actionStart(context,"")
            }
            ITEM_SPACE->{
                SearchTrackManager.searchFromCateory(ItemType.SPACE)
                SpaceSearchActivity.actionStart(context,"")
            }
            ITEM_CONTENT->{
                SearchTrackManager.searchFromCateory(ItemType.WEBPAGE)
                ContentSearchActivity.actionStart(context,"")
            }
            ITEM_DOCUMENT->{
                SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                DocumentSearchActivity.actionStart(context,"")
            }
            ITEM_NEWS->{
                // Unlike GlobalSearchEmptyView, news is opened here without the extra true
                // argument.
                SearchTrackManager.searchFromCateory(ItemType.ESHARE)
                NewsSearchActivity.actionStart(context,"")
            }

            ITEM_SUPPORT->{
                SearchTrackManager.searchFromCateory(ItemType.SUPPORT)
                SupportSearchActivity.actionStart(context,"")
            }
        }
    }
}
