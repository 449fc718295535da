/*
 * Binds App entries to icon-only cells. onCreateViewHolder inflates one layout, and
 * onBindViewHolder chooses between a fixed "more" icon and a remotely loaded icon. The "more" icon
 * is used for the entry whose sysCode is CODE_MORE. Every bound root view carries its App as tag
 * and shares one click listener. A listener set later reaches only rows bound after that call.
 */
package cn.com.talletia.app.work.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.ui.model.App
import cn.com.talletia.app.work.util.WorkLogger

/**
 * mini app 列表适配器
 */
class MiniAppsAdapter(context: Context) : BaseRecyclerViewAdapter<App, MiniAppsAdapter.ViewHolder>(context) {

    /**
     * The constructor context is kept so the inner holder can use it for inflation and image
     * loading.
     */
    private var ctx = context
    private var listener: View.OnClickListener ?= null
    fun setItemOnClickListener(listener: View.OnClickListener?) {
        this.listener = listener
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = list[position]
        // A null entry is logged as a warning and then aborts binding with
        // IllegalArgumentException.
        if (app == null) {
            WorkLogger.w("MiniApp","Bind view, but app is null.")
            throw IllegalArgumentException(Unit.toString())
        } else {
            // The constant is on the left, so a null sysCode fails the match and gets a normal
            // icon.
            if ("CODE_MORE" == app.item.sysCode) {
                holder.bindAsMore(app)
            } else {
                holder.initView(app)
            }

            // The tag lets the shared listener find out which App the clicked view belongs to.
            holder.rootView.tag = app
            holder.rootView.setOnClickListener(listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.work_item_mini_app, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val miniAppIcon: ImageView = rootView.findViewById(R.id.workMiniAppIcon)
        var rootView = rootView

        fun initView(app: App) {
            rootView.tag = app
            rootView.setOnClickListener(listener)
            // The same default drawable is used as placeholder and error image, so an empty or
            // failed URL still shows a generic icon.
            GlideUtil.loadCommonImage(ctx, app.item.iconUrl, miniAppIcon, R.drawable.work_icon_app_default, R.drawable.work_icon_app_default)
        }

        /**
         * The argument is ignored, and the cell always shows the fixed all-apps drawable.
         */
        fun bindAsMore(app: App) {
            miniAppIcon.setImageResource(R.drawable.work_icenter_icon_all_app)
        }

    }
}
