/*
 * Lists the app categories, holding each one's label as a string resource id.
 */
package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context

import cn.com.talletia.app.ztesearch.R

enum class AppCatetory(private val resId: Int) : Category {
    SERVICE(R.string.category_app);

    companion object {
        /**
         * Resolves each entry's label in values() declaration order, so the list index matches
         * ordinal.
         */
        fun getCateoryNameList(context: Context) :List<String>  {
            val list: MutableList<String> = mutableListOf()
            val catetorys = AppCatetory.values()
            for (catetory in catetorys) {
                val string = context.getString(catetory.resId)
                list.add(string)
            }

            return list
        }

        /**
         * Index 0 gives SERVICE, and any other value throws IllegalArgumentException with no
         * message; context is not read.
         */
        fun getCateoryByText(text: Int,context: Context) : AppCatetory {
            return when(text) {
                0 -> SERVICE
                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
    }
}
