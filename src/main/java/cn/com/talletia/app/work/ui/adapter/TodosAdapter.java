/*
 * Binds workbench to-do items to RecyclerView rows using the work_item_workbench_todo layout, in
 * either a detail style or a digest style chosen by one shared flag. onBindViewHolder reads the
 * item by position and calls bindView for the localized title and alarm icon. bindView then calls
 * either showDetailStyle (extras, action buttons or the PC-only tip, and the source name) or
 * showDigestStyle. Buttons are shown as IconButton children, each with a label and an icon,
 * limited only by the number of child views. Row and button clicks go to one
 * ReceiveItemClickListener, and the synchronized mutators edit getList() in place with matching
 * notify calls.
 */
package cn.com.talletia.app.work.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.config.DataConstant;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ExtraBean;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo;
import cn.com.talletia.app.work.ui.ImgLoader;
import cn.com.talletia.app.work.ui.widget.IconButton;
import cn.com.talletia.app.work.ui.widget.WorkbenchExtraView;
import cn.com.talletia.app.work.util.LangUtil;

import java.util.List;

public class TodosAdapter extends BaseRecyclerViewAdapter<WorkbenchToDoInfo, TodosAdapter.ViewHolder> {

    /**
     * Row clicks are wired only if this is set when a row is bound, whereas button handlers read
     * it when pressed.
     */
    private ReceiveItemClickListener listener;
    /**
     * Starts in detail style. It is shared by every row and changed only through changeStyle.
     */
    private boolean isDetailStyle = true;
    private Context mContext;

    public TodosAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Replaces any earlier listener, and bound buttons pick up the new one without a rebind.
     */
    public void setItemOnClickListener(ReceiveItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses this one layout, inflated without attaching
        // it so that RecyclerView can add it.
        View inflaterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_workbench_todo, parent, false);
        return new ViewHolder(inflaterView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item captured here is what a row click reports, while the position is read again
        // when the row is clicked.
        WorkbenchToDoInfo info = getList().get(position);
        bindView(holder, info);
        // 设置布局响应单击事件
        if(listener != null){
            // Attached only if a listener is already set when the row is bound. The position
            // passed is the holder's current adapter position at click time.
            holder.contentLayout.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(currentPosition, info, false);
                }
            });
        }
    }

    private void bindView(ViewHolder holder, WorkbenchToDoInfo info) {
        WorkbenchToDoInfo.TitleBean title = info.getTitle();
        if(title != null){
            // 多语言，标题显示
            if(LangUtil.Companion.isChinese()){
                holder.tvSourceTitle.setText(title.getZh());
            } else {
                // Non-Chinese locales show en and fall back to zh when en is null or empty.
                if(TextUtils.isEmpty(title.getEn())){
                    holder.tvSourceTitle.setText(title.getZh());
                }else {
                    holder.tvSourceTitle.setText(title.getEn());
                }
            }
        } else {
            // A null title clears the text so a recycled row does not show the old one.
            holder.tvSourceTitle.setText(null);
        }
        // 消息提醒
        holder.ivAlarm.setVisibility(info.showAlarm() ? View.VISIBLE :  View.GONE);
        // Every row follows the same flag, since changeStyle rebinds the whole list.
        if(isDetailStyle){
            showDetailStyle(holder, info);
        }else {
            showDigestStyle(holder);
        }

    }

    /**
     * Only the title and the alarm icon stay visible, and the hidden children keep their old
     * contents.
     */
    private void showDigestStyle(ViewHolder holder){
        holder.bottomActionsLayout.setVisibility(View.GONE);
        holder.extraContainerLayout.setVisibility(View.GONE);
    }

    private void showDetailStyle(ViewHolder holder, WorkbenchToDoInfo info) {
        // Shown first and then hidden when there are no extras, so recycled holders always end in
        // the right state.
        holder.bottomActionsLayout.setVisibility(View.VISIBLE);
        holder.extraContainerLayout.setVisibility(View.VISIBLE);
        List<ExtraBean> extraList = info.getExtras();
        if(extraList != null && extraList.size() > 0){
            fillExtras(holder, extraList);
        }else {
            holder.extraContainerLayout.setVisibility(View.GONE);
        }

        // Exactly one of the button container and the PC-only tip is visible after this branch.
        if(info.isHandle()){
            holder.pcOnlyTip.setVisibility(View.GONE);
            holder.buttonContainer.setVisibility(View.VISIBLE);
            // 设置按钮内容
            showButtons(holder, info);
        } else {
            holder.buttonContainer.setVisibility(View.GONE);
            holder.pcOnlyTip.setVisibility(View.VISIBLE);
        }
        // 待办统一更改来源为： > name
        if(null != info.getFromSystem()){
            // Uses name in Chinese and nameEn otherwise, with no fallback. A null fromSystem
            // leaves the label as it was.
            if(LangUtil.Companion.isChinese()){
                holder.sourceNameLabel.setText(info.getFromSystem().getName());
            }else {
                holder.sourceNameLabel.setText(info.getFromSystem().getNameEn());
            }
        }
    }

    /**
     * 显示底层的操作按钮
     */
    private void showButtons(ViewHolder holder, WorkbenchToDoInfo info){

        // The caller has already checked isHandle, so hasBtns is what decides this return.
        if(!info.isHandle() || !info.hasBtns()) {
            holder.buttonContainer.setVisibility(View.GONE);
            return;
        }
        holder.buttonContainer.setVisibility(View.VISIBLE);

        List<WorkbenchToDoInfo.ButtonBean> buttonList = info.getBottom();
        // Hides every child first, so a row whose item now has fewer buttons shows no stale ones.
        hideAllButton(holder);

        int containerLen = holder.buttonContainer.getChildCount();
        if(buttonList == null || buttonList.isEmpty()){
            return;
        }
        final int btnLen = buttonList.size();

        // There is no fixed cap and no recolouring. For example, 4 buttons with 3 child views show
        // the first 3, and 2 buttons with 3 child views show 2 and leave the third hidden.
        for(int i = 0; i < btnLen && i < containerLen; i++){
            View btnView = holder.buttonContainer.getChildAt(i);
            btnView.setTag(i);
            WorkbenchToDoInfo.ButtonBean button = buttonList.get(i);
            // setButtonInfo must run before setButtonEvent, because it makes an IconButton child
            // visible and only visible children get a click handler. Other child types stay hidden
            // and get a null handler.
            setButtonInfo(btnView, button, info);
            setButtonEvent(btnView, button, info);
        }
    }

    private void setButtonInfo(View btnView, WorkbenchToDoInfo.ButtonBean button, WorkbenchToDoInfo info){
        if(btnView instanceof IconButton){
            IconButton iconButton = (IconButton) btnView;
            iconButton.setVisibility(View.VISIBLE);
            iconButton.setActivated(true);
            /*
            邮箱待办特殊处理
            待办： 标记已办    已办：标记待办
             */
            // 邮箱系统状态： 0 待办， 1 标记已办
            if(info.getFromSystem() != null && info.getFromSystem().getType() == EnumWorkbenchFromSystem.zMail){
                // For mail items the label depends on status alone: 0 shows the mark-done string,
                // and any other value shows the mark-to-do string.
                if(info.getStatus() == 0){
                    iconButton.setText(mContext.getString(R.string.work_todo_mark_done));
                }else {
                    iconButton.setText(mContext.getString(R.string.work_mark_todo));
                }
            }else if (LangUtil.Companion.isChinese()) {
                iconButton.setText(button.getName());
            }
            else {
                iconButton.setText(button.getNameEn());
            }

            /*按钮图标*/
            ImageView buttonIcon = iconButton.getIconView();
            // The icon view is made visible whether or not the button has an icon.
            buttonIcon.setVisibility(View.VISIBLE);
            // ImgLoader loads a non-null icon and is passed work_icon_acceptance as its drawable
            // argument. A null icon clears the image so a recycled button does not keep the
            // previous item's icon.
            if(button.getIcon() != null){
                ImgLoader.Companion.loadIcon(mContext, button.getIcon(), buttonIcon, R.drawable.work_icon_acceptance);
            } else {
                buttonIcon.setImageDrawable(null);
            }
        }
    }
    /**
     * 设置按钮的事件
     */
    private void setButtonEvent(View btnView, WorkbenchToDoInfo.ButtonBean button, WorkbenchToDoInfo info){
        // Relies on the visibility left by hideAllButton and setButtonInfo.
        if(btnView.getVisibility() == View.VISIBLE){
            btnView.setOnClickListener(v -> {
                if(listener != null && button != null){
                    listener.onItemButtonClick(info , button);
                }
            });
        }else {
            btnView.setOnClickListener(null);
        }
    }


    private void hideAllButton(ViewHolder holder) {
        for (int i = 0; i < holder.buttonContainer.getChildCount(); i++) {
            holder.buttonContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void fillExtras(ViewHolder holder, List<ExtraBean> extraList){
        // Removes the previous item's extras before adding new ones, because holders are reused.
        holder.extraContainerLayout.removeAllViews();
        holder.extraContainerLayout.setVisibility(View.VISIBLE);
        for (ExtraBean extraBean: extraList){
            WorkbenchExtraView extraView = new WorkbenchExtraView(mContext, extraBean.getDisplayName(), extraBean.getContent());
            holder.extraContainerLayout.addView(extraView);
        }
    }
    /**
     * 显示模式切换
     */
    public void changeStyle() {
        // Flipping the flag changes every row's layout, so the whole list is rebound.
        isDetailStyle = !isDetailStyle;
        notifyDataSetChanged();
    }

    /**
     * 显示模式切换
     */
    public void changeStyle(boolean isDetailStyle) {
        this.isDetailStyle = isDetailStyle;
        notifyDataSetChanged();
    }

    /**
     * 代办列表此时的显示的状态，详情或摘要
     * @return true 为详情，false为摘要
     */
    public boolean getItemStyle(){
        return this.isDetailStyle;
    }


    /**
     * Only the first item with a button whose taskId param matches is removed. No match leaves the
     * list unchanged.
     */
    public synchronized void removeTaskItem(String taskId) {
        int src = -1;
        outer:
        for (int i = 0; i < getList().size(); i++) {
            WorkbenchToDoInfo workbenchToDoInfo = getList().get(i);
            if(workbenchToDoInfo.getBottom() != null && !workbenchToDoInfo.getBottom().isEmpty()) {
                for (WorkbenchToDoInfo.ButtonBean item : workbenchToDoInfo.getBottom()) {
                    if (TextUtils.equals(taskId, (CharSequence) item.getParams().get("taskId"))) {
                        src = i;
                        break outer;
                    }
                }
            }
        }
        if (src != -1) {
            getList().remove(src);
            notifyItemRemoved(src);
        }
    }

    /**
     * Overwrites the stored item's fields in place, keeping the same object. Returns true only for
     * a change from TYPE_TODO to TYPE_DONE; with repeated ids, the last match sets the result and
     * is the only row notified.
     */
    public synchronized boolean update(WorkbenchToDoInfo item) {
        int index = -1;
        boolean isDeal = false;
        for (int i = 0; i < getList().size(); i++) {
            WorkbenchToDoInfo workbenchToDoInfo = getList().get(i);
            if (TextUtils.equals(workbenchToDoInfo.getId(), item.getId())) {
                index = i;
                isDeal = workbenchToDoInfo.getStatus() == DataConstant.TYPE_TODO
                        && item.getStatus() == DataConstant.TYPE_DONE;
                workbenchToDoInfo.setTitle(item.getTitle());
                workbenchToDoInfo.setCreateTime(item.getCreateTime());
                workbenchToDoInfo.setContent(item.getContent());
                workbenchToDoInfo.setView(item.getView());
                workbenchToDoInfo.setFromRecord(item.getFromRecord());
                workbenchToDoInfo.setBottom(item.getBottom());
                workbenchToDoInfo.setFromSystem(item.getFromSystem());
                workbenchToDoInfo.setFromSpace(item.getFromSpace());
                workbenchToDoInfo.setExtras(item.getExtras());
                // 友情提示： 这里要将状态更新，否则无法更新状态
                workbenchToDoInfo.setStatus(item.getStatus());
            }
        }
        if (index != -1) {
            notifyItemChanged(index);
        }
        return isDeal;
    }

    /**
     * Removes at most one item (the last one with this id) and returns whether it was TYPE_TODO.
     * Returns false when the id is absent.
     */
    public synchronized boolean removeById(String todoId) {
        int src = -1;
        boolean isDeal = false;
        for (int i = 0; i < getList().size(); i++) {
            WorkbenchToDoInfo workbenchToDoInfo = getList().get(i);
            if (TextUtils.equals(workbenchToDoInfo.getId(), todoId)) {
                isDeal = workbenchToDoInfo.getStatus() == DataConstant.TYPE_TODO;
                src = i;
            }
        }
        if (src != -1) {
            getList().remove(src);
            notifyItemRemoved(src);
        }
        return isDeal;
    }

    public synchronized void updateZmailTodoStatus(String todoId, int status) {
        int index = -1;
        for (int i = 0; i < getList().size(); i++) {
            WorkbenchToDoInfo workbenchToDoInfo = getList().get(i);
            if (todoId.equals(workbenchToDoInfo.getId())) {
                index = i;
                workbenchToDoInfo.setStatus(status);
            }
        }
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * The insertion start is read before appending; for example, 8 items plus 2 new ones notify
     * range (8, 2). A null or empty list is ignored.
     */
    public synchronized void addAll(List<WorkbenchToDoInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            int start = getItemCount();
            int count = infoList.size();
            getList().addAll(infoList);
            notifyItemRangeInserted(start, count);
        }
    }

    /**
     * onItemClick always gets false for isGetButton from this adapter. onItemButtonClick gets the
     * item and the button that was pressed.
     */
    public interface ReceiveItemClickListener {
        void onItemClick(int position, WorkbenchToDoInfo item, boolean isGetButton);
        void onItemButtonClick(WorkbenchToDoInfo item, WorkbenchToDoInfo.ButtonBean button);
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused by every later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSourceTitle;
        /**
         * 来源布局， 来源文案，选择来源布局后就可进入这个来源
         */
        TextView  sourceNameLabel;
        /**
         * 更新时候的红点
         */
        View redDot;
        ImageView ivAlarm;
        LinearLayout buttonContainer;
        LinearLayout extraContainerLayout;
        /**
         * 待办的主布局
         */
        View contentLayout;

        /**
         * 底部布局
         */
        View bottomActionsLayout;

        /**
         * Pc端的提示语
         */
        View pcOnlyTip;
        ViewHolder(View itemView) {
            super(itemView);
            tvSourceTitle = itemView.findViewById(R.id.item_workbench_content_title);
            sourceNameLabel = itemView.findViewById(R.id.source_name_label);
            redDot = itemView.findViewById(R.id.item_workbench_header_status_dot);
            ivAlarm = itemView.findViewById(R.id.ivTodoAlarm);
            contentLayout = itemView.findViewById(R.id.content_layout);
            bottomActionsLayout = itemView.findViewById(R.id.bottom_actions_layout);
            buttonContainer = itemView.findViewById(R.id.bottom_btns);
            pcOnlyTip = itemView.findViewById(R.id.pc_only_tip);
            extraContainerLayout = itemView.findViewById(R.id.extra_container);
            // 额外信息容器本身设置为不可点击
            extraContainerLayout.setClickable(false);

        }
    }

}
