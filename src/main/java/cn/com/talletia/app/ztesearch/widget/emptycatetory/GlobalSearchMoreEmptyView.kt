/*
 * Category grid for the further global search categories, filled with every GlobalMoreCatetory
 * enum value; tapping content, document, news or support writes the tap to the debug log, records
 * a tracking event and opens the matching search screen with an empty query.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.util.Log

import cn.com.talletia.app.ztesearch.bean.category.GlobalMoreCatetory
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory
import cn.com.talletia.app.ztesearch.bean.category.ITEM_CONTENT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_DOCUMENT
import cn.com.talletia.app.ztesearch.bean.category.ITEM_NEWS
import cn.com.talletia.app.ztesearch.bean.category.ITEM_SUPPORT
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.addAll
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity
import cn.com.talletia.app.ztesearch.view.news.NewsSearchActivity
import cn.com.talletia.app.ztesearch.view.support.SupportSearchActivity

/**
 *<pre>
 *  desc : 全局搜索默认视图
 *</pre>
 */
class GlobalSearchMoreEmptyView  @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        SearchEmptyView<GlobalMoreCatetory>(context,attrs,defStyle) {

    override fun setCategory() {
        val catetorys=GlobalMoreCatetory.values()
        val categorys=ArrayList<GlobalSearchAllCategory>()
        if(catetorys!=null){
            categorys.addAll(catetorys)
            // Same unchecked cast as in the other global grids: the list is declared for
            // GlobalSearchAllCategory, but its elements all come from GlobalMoreCatetory.values().
            mAdapter.setNewData(categorys as MutableList<GlobalMoreCatetory>)
        }


    }

    override fun onCategoryClick(category: GlobalMoreCatetory) {
        // Every tap, including one with no matching branch, is written to the debug log under the
        // tag Test.
        Log.d("Test","onCategoryClick--->$category")
        // Content records WEBPAGE and news records ESHARE; any other itemId is only logged and
        // otherwise ignored.
        when(category.itemId){
            ITEM_CONTENT->{
                SearchTrackManager.searchFromCateory(ItemType.WEBPAGE)
                ContentSearchActivity.actionStart(context,"")
            }
            ITEM_DOCUMENT->{
                SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                DocumentSearchActivity.actionStart(context,"")
            }
            ITEM_NEWS->{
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
