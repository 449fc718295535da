/*
 * Binds a list of Zapp items to app cells that show a name, an icon, a pending-count badge,
 * download progress and an overlay for native apps that cannot run embedded. The item type passed
 * to the constructor fixes which layout every cell inflates. Download and count updates scan the
 * list for the matching item, change it in place, and notify only that position with a string
 * payload. The payload bind then redraws just the progress views or just the badge, without
 * reloading the icon. A full bind chooses between the fixed "more" entry and a normal app cell,
 * and updateTodoCount rewrites every count before rebinding the whole list.
 */
package cn.com.talletia.app.work.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo;
import cn.com.talletia.app.work.domain.model.TodoCountInfo;
import cn.com.talletia.app.work.domain.model.Zapp;
import cn.com.talletia.app.work.domain.model.ZappType;
import cn.com.talletia.app.work.ui.ImgLoader;
import cn.com.talletia.app.work.util.WorkLogger;
import cn.com.talletia.zui.widgets.progress.ProgressFanView;

import java.util.List;

public class MyAppsAdapter extends BaseRecyclerViewAdapter<Zapp, MyAppsAdapter.ViewHolder> {
    /**
     * Payload tokens passed to notifyItemChanged and matched in the payload bind; DOWNLOAD_STATUS
     * redraws only the progress views, MSG_COUNT only the badge.
     */
    private static final String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
    private static final String MSG_COUNT = "MSG_COUNT";
    private static final String TAG = "MyAppsAdapter";
    private Context context;
    /**
     * One listener shared by every bound cell; the tapped item can be read back from the view's
     * tag, which holds its Zapp.
     */
    private View.OnClickListener listener;
    /**
     * Fixed at construction; OLD inflates the workbench service layout, anything else the v2
     * layout.
     */
    private EnumMyAppItemType itemType;

    public MyAppsAdapter(Context context, EnumMyAppItemType itemType) {
        super(context);
        this.context = context;
        this.itemType = itemType;
    }

    /**
     * 更新App下载进度视图
     */
    public synchronized void updateItemProgress(String packageName, float percent) {
        // Linear scan by package name; the break means only the first matching item is updated,
        // and packageName must be non-null because equals is called on it.
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i);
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

    /**
     * 已经安装App更新视图
     */
    public void updateItemSuccess(String packageName) {
        // Only the downloading flag is cleared; the stored percent stays but is not shown, because
        // the progress views are hidden whenever the flag is false.
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i);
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
     * 下载失败App更新视图
     */
    public void updateItemFailure(String packageName) {
        // Same steps as updateItemSuccess: a failure also just clears the flag, so the cell
        // returns to its non-downloading look.
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i);
            if (packageName.equals(zapp.getPackageName())) {
                //找到对应数据,更新对应数据
                zapp.setDownloading(false);

                //刷新对应Item的视图
                notifyItemChanged(i, DOWNLOAD_STATUS);
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EnumMyAppItemType.OLD == itemType) {
            return new ViewHolder(getInflater().inflate(R.layout.work_item_workbench_service, parent, false));
        } else {
            return new ViewHolder(getInflater().inflate(R.layout.work_item_my_app_v2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Payloads may hold several tokens merged into one bind; each known token is applied and
        // any other value is ignored.
        if (payloads.isEmpty()) {
            //局部刷新不存在Payload,直接进行全量刷新
            onBindViewHolder(holder, position);
        } else {
            // 进来这里表示局部刷新
            // 获取viewHolder需要的Zapp数据
            Zapp zapp = getList().get(position);
            // Every payload merged into this bind is applied in turn.
            for (Object payloadInfo : payloads) {
                if (payloadInfo instanceof String) {
                    if (DOWNLOAD_STATUS.equals((String) payloadInfo)) {
                        holder.updateDownloadProgress(zapp);
                    } else if (MSG_COUNT.equals((String) payloadInfo)) {
                        holder.updateCount(zapp);
                    }
                }
            }

        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Zapp zapp = getList().get(position);

        if (zapp != null) {
            // An item whose sysCode is "CODE_MORE" is the "more" entry: it gets a fixed icon and
            // no progress or overlay instead of the normal app binding.
            if ("CODE_MORE".equals(zapp.getSysCode())) {
                holder.bindAsMore(zapp);
            } else {
                holder.initView(zapp);
            }
            // Set after either branch so the "more" cell is clickable too and carries its Zapp as
            // the tag.
            holder.rootView.setTag(zapp);
            holder.rootView.setOnClickListener(listener);
        }
    }

    /**
     * 设置点击监听
     */
    public void setItemOnClickListener(View.OnClickListener listener) {
        // The listener is read at bind time, so cells already on screen keep the previous one
        // until they are rebound.
        this.listener = listener;
    }


    /**
     * 根据应用系统Code获取对应应用Item，更新角标数值
     */
    public void refreshTodoCount(String sysCode, int todoNum) {
        for (int i = 0; i < getList().size(); i++) {
            Zapp zapp = getList().get(i);

            if (TextUtils.equals(sysCode, zapp.getSysCode()) && zapp.getMsgCount() != todoNum) {
                zapp.setMsgCount(todoNum);
                notifyItemChanged(i, MSG_COUNT);
                break;
            }
        }
    }

    /**
     * An empty or null list returns before anything is reset, so the old badges stay. Otherwise
     * every item is first set to 0, the "more" entry takes the total, and each other item takes
     * the number of the last matching entry. For example, entries A=2 and A=5 leave item A at 5,
     * and an item with no entry shows no badge.
     */
    public synchronized void updateTodoCount(AppTodoCountInfo appTodoCountInfo) {
        List<TodoCountInfo> appSupercript = appTodoCountInfo.getAppSupercript();
        if (appSupercript == null || appSupercript.isEmpty()) {
            return;
        }

        for (Zapp zapp : getList()) {
            //默认设置为0
            zapp.setMsgCount(0);
            if ("CODE_MORE".equals(zapp.getSysCode())) {
                WorkLogger.INSTANCE.d(TAG, "setMsgCount SYSCODE_MORE " + appTodoCountInfo.getTotal());
                zapp.setMsgCount(appTodoCountInfo.getTotal());
                continue;
            }
            for (TodoCountInfo todoCountInfo : appSupercript) {
                //判断业务Code是否相同
                if (TextUtils.equals(todoCountInfo.getSysCode(), zapp.getSysCode())) {
                    zapp.setMsgCount(todoCountInfo.getNumber());
                    WorkLogger.INSTANCE.d(TAG, "setMsgCount " + zapp.getChName() + "," + todoCountInfo.getNumber());
                }
            }
        }
        // A full rebind is used because any item's count may have changed, including resets to 0.
        notifyDataSetChanged();
    }

    /**
     * Chooses between the two layout sets; MyAppsConfigsAdapter uses the same values.
     */
    public enum EnumMyAppItemType {
        OLD, NEW,

    }

    /**
     * Kept as an inner class because binding reads the adapter's listener and context fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView itemName;
        ImageView itemIcon;
        TextView itemCount;
        View progressBgView;
        View overlayImg;
        ProgressFanView progressFanView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            itemName = itemView.findViewById(R.id.itemName);
            itemIcon = itemView.findViewById(R.id.itemIcon);
            itemCount = itemView.findViewById(R.id.itemCount);
            progressBgView = itemView.findViewById(R.id.progressBgView);
            overlayImg = itemView.findViewById(R.id.installableOverlayImg);
            progressFanView = itemView.findViewById(R.id.downloadProgress);

            // The badge text is drawn bold through its Paint.
            itemCount.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        }

        /**
         * Every visual part is set on each bind, because a recycled holder may still show another
         * item's progress, badge or overlay.
         */
        void initView(Zapp zapp) {
            rootView.setTag(zapp);
            rootView.setOnClickListener(listener);
            itemName.setText(zapp.getDisplayName());
            // Logo
            ImgLoader.Companion.loadIcon(getContext(),
                    zapp.getIconUrl(),
                    itemIcon,
                    R.drawable.work_icon_app_default);

            //下载进度（有能会是重用的ViewHolder，要支持Reset）
            if (zapp.isDownloading()) {
                progressBgView.setVisibility(View.VISIBLE);
                progressFanView.setVisibility(View.VISIBLE);
                progressFanView.setProgress(zapp.getDownloadingPercent());
            } else {
                progressBgView.setVisibility(View.GONE);
                progressFanView.setVisibility(View.GONE);
            }

            updateCount(zapp);
            updateDownloadProgress(zapp);
            // The overlay shows only for a NATIVE_APP that does not support embedded mode; all
            // other items hide it.
            if (zapp.getType() == ZappType.NATIVE_APP && (!zapp.isSupportedEmbeddedApp())) {
                overlayImg.setVisibility(View.VISIBLE);
            } else {
                overlayImg.setVisibility(View.GONE);
            }
        }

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

        void updateCount(Zapp zapp) {
            // A count of 1 to 99 is shown as the number, for example 7 gives "7". Above 99 the
            // fixed string resource is shown, so 150 gives work_max_todo_number. At 0 or below the
            // badge is INVISIBLE, which keeps its layout space.
            if (zapp.getMsgCount() > 0) {
                itemCount.setVisibility(View.VISIBLE);
                if (zapp.getMsgCount() > 99) {
                    itemCount.setText(context.getString(R.string.work_max_todo_number));
                } else {
                    itemCount.setText(String.valueOf(zapp.getMsgCount()));
                }

            } else {
                itemCount.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The "more" entry uses a fixed icon and explicitly hides progress and overlay, which a
         * recycled holder may have shown.
         */
        public void bindAsMore(Zapp zapp) {
            updateCount(zapp);
            itemName.setText(zapp.getDisplayName());
            itemIcon.setImageResource(R.drawable.work_icenter_icon_all_app);
            progressBgView.setVisibility(View.GONE);
            progressFanView.setVisibility(View.GONE);
            overlayImg.setVisibility(View.GONE);
        }

        /**
         * Same as bindAsMore but with the task icon.
         */
        public void bindAsTask(Zapp zapp) {
            updateCount(zapp);
            itemName.setText(zapp.getDisplayName());
            itemIcon.setImageResource(R.drawable.work_icenter_icon_task);
            progressBgView.setVisibility(View.GONE);
            progressFanView.setVisibility(View.GONE);
            overlayImg.setVisibility(View.GONE);
        }
    }

}
