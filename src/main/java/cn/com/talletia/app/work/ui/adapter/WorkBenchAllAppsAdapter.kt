package cn.com.talletia.app.work.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.app.work.ui.model.App
import cn.com.talletia.app.work.ui.model.AppCategory
import cn.com.talletia.app.work.ui.model.AppListItem
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.zui.widgets.progress.ProgressFanView

/**
 * 工作台全部应用列表适配器
 */
class WorkBenchAllAppsAdapter(context: Context,itemType:MyAppsAdapter.EnumMyAppItemType) :
    BaseRecyclerViewAdapter<AppListItem<*>, WorkBenchAllAppsAdapter.ViewHolder>(context) {
    /**
     * OLD selects the workbench config layout for app rows; any other value selects the all-app
     * layout.
     */
    private val itemType:MyAppsAdapter.EnumMyAppItemType = itemType


    //是否在编辑状态
    var isInEditModel = false
        /**
         * Callers change edit mode only through setEditModel, which also redraws the rows that
         * read this flag.
         */
        private set
    /**
     * Attached to each app row's root view on bind, where the row's tag holds its App. It stays
     * null until setItemOnClickListener is called, and rows bound before that keep no listener.
     */
    private var listener: View.OnClickListener? = null

    //设置应用下载进度
    @Synchronized
    fun updateItemProgress(id: String, progress: Float) {
        // Linear scan that skips category headers. The first app whose packageName equals id is
        // updated and the loop returns, so later duplicates are untouched and an unknown id
        // changes nothing.
        for (i in list.indices) {
            val item = list[i]
            if (item.type != AppListItem.TYPE_CATEGORY) {
                val app = (item as App).item
                if (id == app.packageName) {
                    app.isDownloading = true
                    app.downloadingPercent = progress
                    // The payload routes the rebind to the payload overload, which updates only
                    // the progress views instead of reloading the icon and text.
                    notifyItemChanged(i, DOWNLOAD_STATUS)
                    return
                }
            }
        }
    }

    /**
     * Same lookup as updateItemProgress. Clearing isDownloading hides the progress views on the
     * partial rebind, while downloadingPercent keeps its last value.
     */
    fun updateItemSuccess(id: String) {
        for (i in list.indices) {
            val item = list[i]
            if (item.type != AppListItem.TYPE_CATEGORY) {
                val app = (item as App).item
                if (id == app.packageName) {
                    app.isDownloading = false
                    notifyItemChanged(i, DOWNLOAD_STATUS)
                    return
                }
            }
        }
    }

    /**
     * Has the same effect as updateItemSuccess: the row returns to its non-downloading look, and
     * no separate failure state is shown.
     */
    fun updateItemFailure(id: String) {
        for (i in list.indices) {
            val item = list[i]
            if (item.type != AppListItem.TYPE_CATEGORY) {
                val app = (item as App).item
                if (id == app.packageName) {
                    app.isDownloading = false
                    notifyItemChanged(i, DOWNLOAD_STATUS)
                    return
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        val item = list[position]
        // Only the first payload is examined. An empty payload list or a category row falls
        // through to a full bind, while a non-empty payload other than DOWNLOAD_STATUS leaves the
        // row untouched.
        if (payloads.isNotEmpty() && item.type != AppListItem.TYPE_CATEGORY) {
            val obj = payloads[0]
            WorkLogger.d(TAG, "onBindViewHolder obj=$obj")
            if (obj is String && DOWNLOAD_STATUS == obj) {
                // Assumes every non-category item is an App, and that its holder is therefore an
                // AppViewHolder.
                val app = (item as App).item
                (holder as AppViewHolder).updateDownloadProgress(app)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        // Any view type other than TYPE_APP gets a category header holder.
        if (AppListItem.TYPE_APP == viewType) {
            val layoutId = if(itemType== MyAppsAdapter.EnumMyAppItemType.OLD) R.layout.work_item_workbench_config else R.layout.work_item_all_app
            val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            holder = AppViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.work_item_workbech_config_title, parent, false)
            holder = CategoryViewHolder(view)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        return item.type
    }

    /**
     * An item whose type is neither TYPE_APP nor TYPE_CATEGORY is left unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (AppListItem.TYPE_APP == viewType) {
            val app = list[position] as App
            (holder as AppViewHolder).bind(app)
        } else if (viewType == AppListItem.TYPE_CATEGORY) {
            val category = list[position] as AppCategory
            (holder as CategoryViewHolder).bind(category, position)
        }
    }

    @Synchronized
    fun setEditModel(isEditModel: Boolean) {
        isInEditModel = isEditModel
        // The flag is stored even when the list is empty; only the redraw is skipped.
        if (!list.isEmpty()) {
            notifyDataSetChanged()
        }
    }

    //刷新指定item
    @Synchronized
    fun updateStatus(item: AppListItem<*>) {
        // Matches with equals. An item not in the list leaves the view unchanged.
        val indexOf = list.indexOf(item)
        if (indexOf != -1) {
            notifyItemChanged(indexOf)
        }
    }

    /**
     * Matches by serverId instead of package name and does not return early, so every matching
     * entry is flipped back to the plus icon. TextUtils.equals counts two null ids as equal.
     */
    fun setItemToPlus(app: App) {
        for (i in list.indices) {
            val item = list[i]
            if (item.type != AppListItem.TYPE_CATEGORY) {
                val listApp = item as App
                if (TextUtils.equals(listApp.item.serverId, app.item.serverId)) {
                    listApp.isInMyAppList = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    open inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class CategoryViewHolder internal constructor(itemView: View) : ViewHolder(itemView) {
        private var titleText: TextView? = null
        private var topPaddingView: View? = null
        fun bind(category: AppCategory, position: Int) {
            // The first row hides its top padding so the list starts flush, while every later
            // header keeps a gap above it.
            topPaddingView?.visibility = if (position==0) View.GONE else View.VISIBLE
            titleText?.text = category.item.displayName
        }

        init {
            titleText = itemView.findViewById(R.id.titleText)
            topPaddingView = itemView.findViewById(R.id.topPaddingView)
        }
    }

    inner class AppViewHolder internal constructor(private val rootView: View) : ViewHolder(rootView) {
        private var itemName: TextView? = null
        private var itemIcon: ImageView? = null
        private var actionIcon: ImageView? = null
        private var progressBgView: View? = null
        private var progressFanView: ProgressFanView? = null
        private var overlayImg: View? = null
        private var tvCount: TextView? = null
        internal fun bind(app: App) {
            // Shows a minus icon for apps already in my list and a plus icon otherwise. Outside
            // edit mode it is INVISIBLE, so the layout space is kept.
            actionIcon?.setBackgroundResource(if (app.isInMyAppList) R.drawable.work_app_config_minus else R.drawable.work_app_config_plus)
            actionIcon?.visibility = if (isInEditModel) View.VISIBLE else View.INVISIBLE
            itemName?.text = app.getDisplayName()
            itemIcon?.let {
                if (TextUtils.isEmpty(app.item.iconUrl)) {
                    it.setImageResource(R.drawable.work_icon_app_default)
                } else {
                    // An empty URL uses the default icon directly; a failed load falls back to the
                    // same icon.
                    GlideUtils.loadImage(context, app.item.iconUrl, it, GlideOptions.Builder().apply { errorResId(R.drawable.work_icon_app_default) }.build())
                }
            }
            // The listener reads the App from the tag to know which row was clicked.
            rootView.tag = app
            rootView.setOnClickListener(listener)
            updateCount(app.item, isInEditModel)
            updateDownloadProgress(app.item)

            // Marks native apps that cannot be embedded.
            if (app.type == AppListItem.TYPE_APP
                && app.item.type === ZappType.NATIVE_APP
                && !app.item.isSupportedEmbeddedApp
            ) {
                overlayImg?.visibility=View.VISIBLE
            } else {
                overlayImg?.visibility=View.GONE
            }
        }

        fun updateDownloadProgress(app: Zapp) {
            if (app.isDownloading) {
                progressBgView?.visibility=View.VISIBLE
                progressFanView?.visibility=View.VISIBLE

                progressFanView?.setProgress(app.downloadingPercent);
            } else {
                progressBgView?.visibility=View.GONE
                progressFanView?.visibility=View.GONE
            }
        }

        /**
         * A count of 0 or less hides the badge, and edit mode also hides it. Counts above 99 show
         * a fixed string resource instead of the number: 150 shows that string, while 42 shows
         * "42".
         */
        private fun updateCount(app: Zapp, isInEditModel: Boolean) {
            if (app.msgCount > 0) {
                tvCount?.visibility = if (isInEditModel) View.GONE else View.VISIBLE
                if (app.msgCount > 99) {
                    tvCount?.text = context.getString(R.string.work_max_todo_number)
                } else {
                    tvCount?.text = app.msgCount.toString()
                }
            }else{
                tvCount?.visibility = View.GONE
            }
        }

        init {
            itemName = rootView.findViewById(R.id.itemName)
            itemIcon = rootView.findViewById(R.id.icon)
            actionIcon = rootView.findViewById(R.id.actionIcon)
            progressBgView = rootView.findViewById(R.id.progressBgView)
            progressFanView = rootView.findViewById(R.id.downloadProgress)
            overlayImg = rootView.findViewById(R.id.installableOverlayImg)
            tvCount = rootView.findViewById(R.id.workTvAllAppCount)
            // Draws the badge count in bold.
            tvCount?.paint?.typeface = Typeface.DEFAULT_BOLD
        }
    }

    fun setItemOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    //设置列表项TODO数量
    @Synchronized
    fun updateTodoCount(countInfo: AppTodoCountInfo) {
        // An empty list returns without a refresh.
        if (countInfo.appSupercript.isEmpty()) {
            return
        }
        // Each entry is compared with every app by sysCode, and all matching apps get its number.
        // A later entry with the same sysCode overwrites an earlier one, and apps with no entry
        // keep their previous count.
        for (info in countInfo.appSupercript) {
            for (item in list) {
                if (item.type != AppListItem.TYPE_CATEGORY) {
                    // Reads the wrapped model directly, assuming every non-category item wraps a
                    // Zapp.
                    val app = item.item
                        as Zapp
                    if (TextUtils.equals(
                            app.sysCode,
                            info.sysCode
                        )
                    ) {
                        app.msgCount =
                            info.number
                    }
                }
            }
        }
        // A full refresh is used because any row's badge may have changed.
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "AllAppsAdapter"
        private const val DOWNLOAD_STATUS = "DOWNLOAD_STATUS"
    }
}
