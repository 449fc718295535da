package cn.com.talletia.app.ztesearch.widget.emptycatetory

/** An empty search screen offering category shortcuts: which ones it lists, and what a tap opens. */
interface CategoryView<T> {
    fun setCategory()

    fun onCategoryClick(category: T)
}
