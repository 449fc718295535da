/*
 * Shows Zapp entries in one of two cell layouts, chosen by itemType. Each cell shows a name, an
 * icon with a tinted background, a badge count, download progress and an install overlay. Callers
 * change the list entries in place through the synchronized update methods, which then request a
 * rebind. Download changes pass the DOWNLOAD_STATUS payload so only the progress views refresh.
 * Count changes rebind the whole row or the whole list. Clicks go to one shared listener, which
 * finds the Zapp through the root view tag.
 */
package cn.com.talletia.app.work.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.app.work.ui.ImgLoader
import cn.com.talletia.app.work.ui.adapter.MyAppsAdapter.EnumMyAppItemType
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.zui.widgets.progress.ProgressFanView

/**
 * 由于RecyclerView列表Item项内容是增量更新机制，如果要更新某一个Item的内容（如角标），还需要实现
 * onBindViewHolder(@NonNull holder: Holder, position: Int, payloads: MutableList<Any>)
 * 方法，否则，调用notifyItemChanged无效。
 */
class RecommendAppsListAdapter(context: Context, private val itemType: EnumMyAppItemType) : BaseRecyclerViewAdapter<Zapp, RecommendAppsListAdapter.Holder>(context) {

    companion object {
        /**
         * Payload marker for a partial rebind that touches only the progress views.
         */
        private const val DOWNLOAD_STATUS = "DOWNLOAD_STATUS"
    }

    /**
     * Each row takes whatever value this has when it is bound, so it should be set before data
     * arrives.
     */
    var listener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Both layouts must contain every id looked up in Holder's init, because binding
        // dereferences them with !!.
        if (itemType == EnumMyAppItemType.OLD) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.work_item_workbench_service, parent, false)
            return Holder(contentView)
        } else {
            val contentView = LayoutInflater.from(context).inflate(R.layout.work_item_recommend_app, parent, false)
            return Holder(contentView)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val zapp = list[position]
        holder.initView(zapp)
        holder.rootView.tag = zapp
        holder.rootView.setOnClickListener(listener)

    }

    /**
     * With no payload this does a full bind. If the first payload is DOWNLOAD_STATUS, only the
     * progress views update and the icon is not reloaded. Any other payload changes nothing.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val status = payloads[0]
            if (status is String && DOWNLOAD_STATUS == status) {
                val zapp = list[position]
                holder.updateDownloadProgress(zapp)
            }
        }
    }

    /**
     * Rebinds without a payload, so the whole row refreshes. A matching entry that already holds
     * the count is skipped, and the search goes on to later entries with the same sysCode.
     */
    @Synchronized
    fun refreshTodoCount(sysCode: String, count: Int) {
        val brokerCount = list.size
        for (i in 0 until brokerCount) {
            val zapp = list[i]
            val code = zapp.sysCode
            if (TextUtils.equals(sysCode, code) && zapp.msgCount != count) {
                zapp.msgCount = count
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Entries match by packageName, and only the first match changes. For example, a progress of
     * 0.4 sets isDownloading and stores 0.4 before the partial rebind.
     */
    @Synchronized
    fun updateItemProgress(id: String, progress: Float) {
        val brokerCount = list.size
        for (i in 0 until brokerCount) {
            val zapp = list[i]
            if (id == zapp.packageName) {
                zapp.isDownloading = true
                zapp.downloadingPercent = progress
                notifyItemChanged(i, DOWNLOAD_STATUS)
                break
            }
        }
    }

    /**
     * Only the flag is cleared; downloadingPercent keeps its last value but stays hidden while not
     * downloading.
     */
    @Synchronized
    fun updateItemSuccess(id: String) {
        val brokerCount = list.size
        for (i in 0 until brokerCount) {
            val zapp = list[i]
            if (id == zapp.packageName) {
                zapp.isDownloading = false
                notifyItemChanged(i, DOWNLOAD_STATUS)
                break
            }
        }
    }

    /**
     * At the view level this does the same as success: both hide the progress views.
     */
    @Synchronized
    fun updateItemFailure(id: String) {
        val brokerCount = list.size
        for (i in 0 until brokerCount) {
            val zapp = list[i]
            if (id == zapp.packageName) {
                zapp.isDownloading = false
                notifyItemChanged(i, DOWNLOAD_STATUS)
                break
            }
        }
    }

    /**
     * Returns the first entry whose sysCode equals the fixed code below. Returns null for an empty
     * list or when nothing matches.
     */
    @Synchronized
    fun findZmail(): Zapp? {

        if (list.isEmpty()) {

            return null
        }


        for (zapp in list) {
            val zappCode = zapp.sysCode
            if (TextUtils.equals("200173", zappCode)) {
                return zapp
            }
        }

        return null
    }
    /**
     * A null or empty superscript list returns early, leaving counts untouched. Otherwise every
     * entry is reset to 0 and gets the number of each matching superscript, so the last match
     * wins. Example: entries A and B with superscripts [A:3] give A=3 and B=0.
     */
    @Synchronized
    fun updateTodoCount(info: AppTodoCountInfo) {

        if ( info.appSupercript == null || info.appSupercript.isEmpty()) {

            return
        }

        for (zapp in list) {
            zapp.msgCount = 0;
            val supercriptList = info.appSupercript
            for (supercript in supercriptList) {
                if (TextUtils.equals(supercript.sysCode, zapp.sysCode)) {
                    zapp.msgCount = supercript.number
                    WorkLogger.d("RecommendAppAdapter", "setMsgCount " + zapp.chName + "," + supercript.number)
                }
            }
        }


        // A full refresh is needed because any row may have changed, including resets to zero.
        notifyDataSetChanged()
    }

    inner class Holder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val tv_name: TextView?
        private val iv_icon: ImageView?
        private val tvCount: TextView?
        private val progressBgView: View?
        private val progressFanView: ProgressFanView?
        private val overlayImg: View?
        private val workRecommendBgView: View?
        var rootView: View
        /**
         * Captured once, so a recycled holder whose background was tinted can go back to the
         * layout's original background when a row has no iconUrl.
         */
        private val defaultBackground = rootView.background
        fun initView(app: Zapp) {
            val tp = tvCount?.paint
            tp?.typeface = Typeface.DEFAULT_BOLD
            rootView.tag = app
            rootView.setOnClickListener(listener)
            tv_name!!.text = app.displayName
            if (TextUtils.isEmpty(app.iconUrl)) {
                iv_icon!!.setImageResource(R.drawable.work_icon_app_default)
                rootView.background = defaultBackground
            } else {
                // The color int passed to the lambda tints a rounded-rectangle drawable with
                // SRC_ATOP, and that drawable becomes the cell background.
                ImgLoader.loadIconPalette(context,app.iconUrl ,iv_icon!!, R.drawable.work_icon_app_default, Color.RED) {

                    val drawable = ContextCompat.getDrawable(rootView.context,  R.drawable.work_shape_round_rectangle)
                    drawable?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
                    // 0.1*255 = 25.5 truncates to 25, giving a faint backdrop.
                    drawable?.alpha = (0.1*255).toInt()
                    rootView.background = drawable
                }

            }
            updateCount(app)
            updateDownloadProgress(app)
            // The overlay shows only for native apps that are not supported as embedded apps.
            if (ZappType.NATIVE_APP == app.type && !app.isSupportedEmbeddedApp) {
                overlayImg!!.visibility = View.VISIBLE
            } else {
                overlayImg!!.visibility = View.GONE
            }
        }

        fun updateCount(app: Zapp) {
            if (app.msgCount > 0) {
                tvCount!!.visibility = View.VISIBLE

                //显示角标的数字超过99，就显示99+
                if (app.msgCount > 99) {
                    tvCount!!.text = "99+"
                } else {
                    tvCount!!.text = app.msgCount.toString()
                }
            } else {
                // A count of zero or less hides the badge; INVISIBLE keeps its space, so the cell
                // layout does not shift.
                tvCount!!.visibility = View.INVISIBLE
            }
        }

        fun updateDownloadProgress(app: Zapp) {

            // While downloading, the background and the fan both show the current percent;
            // otherwise both are removed from layout.
            if (app.isDownloading) {
                progressBgView!!.visibility = View.VISIBLE
                progressFanView!!.visibility = View.VISIBLE

                progressFanView!!.setProgress(app.downloadingPercent)
            } else {
                progressBgView!!.visibility = View.GONE
                progressFanView!!.visibility = View.GONE

            }

        }


        /**
         * Runs after the property initializers above, so defaultBackground reads the constructor
         * parameter, not the property. A missing id leaves a null that later throws at a !! use.
         */
        init {
            tv_name = rootView.findViewById(R.id.itemName)
            iv_icon = rootView.findViewById(R.id.itemIcon)
            tvCount = rootView.findViewById(R.id.itemCount)
            progressBgView = rootView.findViewById(R.id.progressBgView);
            progressFanView = rootView.findViewById(R.id.downloadProgress);
            overlayImg = rootView.findViewById<View>(R.id.installableOverlayImg)
            workRecommendBgView = rootView.findViewById(R.id.workRecommendBgView);
            this.rootView = rootView
        }
    }
}
