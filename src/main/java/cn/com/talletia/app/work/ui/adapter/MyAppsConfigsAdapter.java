/*
 * Binds App wrappers, each holding a Zapp, for the screen where the user configures their apps. An
 * edit mode shows a minus action icon on each cell and enables long-press drag reordering. Two
 * ItemTouchHelpers are built: one allows no movement, the other reorders the list as items are
 * dragged. The draggable one is attached when the adapter joins a RecyclerView, and
 * setCanDrawLayout switches between the two. Download updates follow the same find-then-notify
 * payload path as MyAppsAdapter. An empty list can be given a single TYPE_EMPTY placeholder at
 * position 0, which removeEmptyIcon takes out again.
 */
package cn.com.talletia.app.work.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo;
import cn.com.talletia.app.work.domain.model.TodoCountInfo;
import cn.com.talletia.app.work.domain.model.Zapp;
import cn.com.talletia.app.work.domain.model.ZappType;
import cn.com.talletia.app.work.ui.ImgLoader;
import cn.com.talletia.app.work.ui.model.App;
import cn.com.talletia.app.work.ui.model.AppListItem;
import cn.com.talletia.zui.widgets.progress.ProgressFanView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAppsConfigsAdapter extends BaseRecyclerViewAdapter<App, MyAppsConfigsAdapter.ViewHolder> {
    private static final String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
    /**
     * Read by the drag helper's isLongPressDragEnabled and by initView to decide whether the
     * action icon shows.
     */
    private boolean isInEditingModel = false;
    private MyAppsAdapter.EnumMyAppItemType itemType;

    /**
     * Returns no movement flags, so it neither drags nor swipes; it is attached only by
     * setCanDrawLayout(false).
     */
    public ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    });

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when the base list is null.
        return null != getList() ? getList().size() : 0;
    }

    /**
     * The reordering helper. Its onMove edits the adapter's own list, so the order the user drags
     * to is the order getList() returns afterwards.
     */
    public ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager l = recyclerView.getLayoutManager();
            int dragFlags = 0;
            // In a grid, items can be dragged in all four directions; any other layout manager
            // allows only vertical drags.
            if (l instanceof GridLayoutManager) {
                //设置了可以上下左右拖动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                //设置了可以上下拖动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // Swiping is disabled; onSwiped is therefore never reached and does nothing.
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Adjacent swaps move one item and shift those between. For example, in [A,B,C,D]
            // moving from 0 to 2 gives swap(0,1) → [B,A,C,D], then swap(1,2) → [B,C,A,D], the same
            // as removing A and inserting it at 2.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i ++) {
                    Collections.swap(getList(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i --) {
                    Collections.swap(getList(), i, i - 1);
                }
            }
            // Must match the list change above so RecyclerView animates the move without
            // rebinding; returning true lets the drag go on from the new position.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Checked at each long press, so changing edit mode takes effect without reattaching
            // the helper.
            return isInEditingModel;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

    });

    private View.OnClickListener listener;

    public MyAppsConfigsAdapter(Context context, MyAppsAdapter.EnumMyAppItemType itemType) {
        super(context);
        this.itemType = itemType;
    }

    /**
     * 更新App下载进度视图
     */
    public synchronized void updateItemProgress(String packageName, float percent) {
        // Same matching as MyAppsAdapter, but through App.getItem(), so each App must wrap a
        // non-null Zapp.
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i).getItem();
            if (packageName.equals(zapp.getPackageName())) {
                //找到对应数据,更新对应数据
                zapp.setDownloading(true);
                zapp.setDownloadingPercent(percent);

                //刷新对应Item的视图
                notifyItemChanged(i, DOWNLOAD_STATUS);
                break;
            }
        }
    }

    public void updateItemSuccess(String packageName) {
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i).getItem();
            if (packageName.equals(zapp.getPackageName())) {
                //找到对应数据,更新对应数据
                zapp.setDownloading(false);

                //刷新对应Item的视图
                notifyItemChanged(i, DOWNLOAD_STATUS);
                break;
            }
        }
    }

    public void updateItemFailure(String packageName) {
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i).getItem();
            if (packageName.equals(zapp.getPackageName())) {
                //找到对应数据,更新对应数据
                zapp.setDownloading(false);

                //刷新对应Item的视图
                notifyItemChanged(i, DOWNLOAD_STATUS);
                break;
            }
        }
    }

    /**
     * 空态图添加
     */
    public synchronized void showEmptyStyleIfNoApps() {
        // The placeholder wraps a fresh Zapp and is marked TYPE_EMPTY. Calling this again adds
        // nothing, because the list is no longer empty.
        ArrayList<App> dataList = getList();
        if (dataList.isEmpty()) {
            App placeHolder = new App(new Zapp());
            placeHolder.setTypeAsEmpty();
            dataList.add(placeHolder);
            notifyItemInserted(0);
        }
    }

    /**
     * 空态图移除
     */
    public synchronized void removeEmptyIcon() {
        ArrayList<App> dataList = getList();
        if (dataList.isEmpty()) {
            return;
        }

        // 类型2为空态占位项
        if (dataList.get(0).getType() == AppListItem.TYPE_EMPTY) {
            dataList.remove(0);
            notifyItemRemoved(0);
        }
    }

    public boolean isInEditingModel() {
        return isInEditingModel;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 修改应用编辑模式
     */
    public synchronized void setInEditingModel(boolean inEditingModel) {
        // Every cell's action icon depends on this flag, so all cells are rebound; an empty list
        // skips the notify.
        this.isInEditingModel = inEditingModel;
        if (!getList().isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MyAppsAdapter.EnumMyAppItemType.OLD == itemType) {
            return new ViewHolder(getInflater().inflate(R.layout.work_item_workbench_config, parent, false));
        } else {
            return new ViewHolder(getInflater().inflate(R.layout.work_item_all_app, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            //局部刷新不存在Payload,直接进行全量刷新
            onBindViewHolder(holder, position);
        } else {
            // 进来这里表示局部刷新
            Object payloadInfo = payloads.get(0);
            if (payloadInfo instanceof String) {
                if (DOWNLOAD_STATUS.equals((String) payloadInfo)) {
                    holder.updateDownloadProgress(getList().get(position).getItem());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.initView(getList().get(position));
    }

    /**
     * 根据Id删除对应应用
     */
    public synchronized void removeById(String id) {
        // A null id or an empty list does nothing. The scan runs to the end without breaking, so
        // if several entries share the id, only the last one is removed.
        if (getList().isEmpty() || null == id) {
            return;
        }

        int targetIndex = -1;
        for (int i = 0; i < getList().size(); i++) {
            if (id.equals(getList().get(i).getItem().getServerId())) {
                targetIndex = i;
            }
        }

        if (targetIndex != -1) {
            getList().remove(targetIndex);
            notifyItemRemoved(targetIndex);
        }
    }

    /**
     * 更新应用待办数
     */
    public synchronized void updateTodoCount(AppTodoCountInfo appTodoCountInfo) {
        // Counts are not reset first: an app missing from the update keeps its old count. Each
        // entry sets the count on every App with the same sysCode, and a later entry with the same
        // code overwrites an earlier one.
        if (appTodoCountInfo.getAppSupercript() == null || appTodoCountInfo.getAppSupercript().isEmpty()) {
            return;
        }

        for (TodoCountInfo todoCountInfo : appTodoCountInfo.getAppSupercript()) {
            for (App entity : getList()) {
                //判断业务代码类型是否相同
                if (TextUtils.equals(entity.getItem().getSysCode(), todoCountInfo.getSysCode())) {
                    entity.getItem().setMsgCount(todoCountInfo.getNumber());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The draggable helper is attached by default; whether a drag starts still depends on edit
        // mode.
        super.onAttachedToRecyclerView(recyclerView);
        // 与RecyclerView关联   itemTouchHelper触发onMove方法
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * true attaches the draggable helper and false the one that allows no movement. false also
     * detaches the draggable helper.
     */
    public void setCanDrawLayout(boolean isCan, RecyclerView recyclerView) {
        if (isCan) {
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            // Passing null detaches the draggable helper from its RecyclerView before the still
            // helper is attached.
            itemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * 设置Item点击监听
     */
    public void setItemOnClickListener(View.OnClickListener listener) {
        // Sets the same field as setListener; it applies to cells bound after the call.
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        ImageView itemIcon;
        TextView itemName;
        View progressBgView;
        ProgressFanView progressFanView;
        ImageView actionIcon;
        View overlayImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            itemIcon = rootView.findViewById(R.id.icon);
            itemName = rootView.findViewById(R.id.itemName);
            progressBgView = rootView.findViewById(R.id.progressBgView);
            progressFanView = rootView.findViewById(R.id.downloadProgress);
            actionIcon = rootView.findViewById(R.id.actionIcon);
            overlayImg = rootView.findViewById(R.id.installableOverlayImg);
        }

        void initView(App application) {
            // The tag is the App wrapper, not the Zapp, so click handlers read an App back from
            // the view.
            rootView.setTag(application);
            rootView.setOnClickListener(listener);

            itemName.setText(application.getItem().getDisplayName());
            // 配置编辑按钮，都为减号
            actionIcon.setBackgroundResource(R.drawable.work_app_config_minus);
            // Set before the type check so the placeholder branch below can override it; INVISIBLE
            // keeps the icon's layout space when not editing.
            actionIcon.setVisibility(isInEditingModel ? View.VISIBLE : View.INVISIBLE);
            // 类型2为空态占位项
            if (application.getType() == AppListItem.TYPE_EMPTY) {
                itemIcon.setImageResource(R.drawable.work_icon_no_service_config);
                actionIcon.setVisibility(View.GONE);
            } else {
                // Logo
                ImgLoader.Companion.loadIcon(getContext(),
                        application.getItem().getIconUrl(),
                        itemIcon,
                        R.drawable.work_icon_app_default);
            }

            // Always called so a recycled holder drops any progress shown for a previous item.
            updateDownloadProgress(application.getItem());
            // 是原生的但是又不支持嵌入模式的应用
            if (application.getType() == AppListItem.TYPE_APP && application.getItem().getType() == ZappType.NATIVE_APP && (!application.getItem().isSupportedEmbeddedApp())) {
                overlayImg.setVisibility(View.VISIBLE);
            } else {
                overlayImg.setVisibility(View.GONE);
            }
        }

        /**
         * Driven only by the Zapp's downloading flag and percent, and shared by the full bind and
         * the DOWNLOAD_STATUS payload bind.
         */
        public void updateDownloadProgress(Zapp zapp) {
            //下载进度（有能会是重用的ViewHolder，要支持Reset）
            if (zapp.isDownloading()) {
                progressBgView.setVisibility(View.VISIBLE);
                progressFanView.setVisibility(View.VISIBLE);
                progressFanView.setProgress(zapp.getDownloadingPercent());
            } else {
                progressBgView.setVisibility(View.GONE);
                progressFanView.setVisibility(View.GONE);
            }
        }
    }
}
