/*
 * LinearLayout subclass with no behavior of its own; the overloaded constructors let it be built
 * from code or inflated from XML.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 *<pre>
 *  desc : 空分类视图
 *</pre>
 */
class CategoryEmptyView
@kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle)
