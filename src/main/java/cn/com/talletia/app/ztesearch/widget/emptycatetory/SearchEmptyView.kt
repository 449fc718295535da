/*
 * Base for the category grids: inflates a label and a three-column RecyclerView into this
 * FrameLayout, binds one CategoryAdapter, lets the subclass fill it through setCategory and turns
 * item taps into onCategoryClick calls with the tapped item.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.CategoryAdapter
import cn.com.talletia.app.ztesearch.bean.category.Category

/**
 *<pre>
 *  desc : 搜索视图的默认视图
 *</pre>
 */
abstract class SearchEmptyView<T : Category>  @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        FrameLayout(context, attrs, defStyle), CategoryView<T> {

     protected lateinit var mRvcategory: RecyclerView
     protected lateinit var mTvLable:TextView
     /**
      * Declared above the init block, so the adapter already exists when setCategory runs during
      * construction.
      */
     protected var mAdapter:CategoryAdapter<T> = CategoryAdapter()
     protected var mContext:Context? = null

     init {
        mContext=context
        init()
    }

    private fun init(){
        val layoutInflater= LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.layout_search_empty_tag, this, true);
        mTvLable= findViewById<TextView>(R.id.tv_search_label)
        mRvcategory=findViewById<RecyclerView>(R.id.categoryView)
        mRvcategory.layoutManager= GridLayoutManager(mContext,3)
        mRvcategory.adapter=mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_search_label)

        // Runs inside the base constructor, so subclass overrides execute before the subclass's
        // own property initializers have run.
        setCategory()
        // The tapped position is turned back into its item through the adapter, so clicks always
        // reflect the adapter's current data.
        mAdapter.setOnItemClickListener { _, _, position ->
            onCategoryClick(mAdapter.getItem(position))
        }
    }
}
