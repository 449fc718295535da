/*
 * Binds a list of workbench to-do items to RecyclerView rows, in either a detail style or a digest
 * style chosen by one flag shared by every row. onBindViewHolder reads the item by position and
 * calls bindView. bindView sets the localized title and the alarm icon, then calls either
 * showDetailStyle (extras, up to three action buttons or the PC-only tip, and the source name) or
 * showDigestStyle, which hides the bottom and extra areas. Clicks on a row and on its buttons go
 * to one shared ReceiveItemClickListener. The synchronized mutators edit the list from getList()
 * in place and send the narrowest matching notify call, while changeStyle rebinds every row.
 */
package cn.com.talletia.app.work.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.config.DataConstant;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.EnumWorkbenchFromSystem;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ExtraBean;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo;
import cn.com.talletia.app.work.ui.widget.WorkTodoButton;
import cn.com.talletia.app.work.ui.widget.WorkTodoExtraView;
import cn.com.talletia.app.work.util.LangUtil;

import java.util.List;

/**
 * 待办，升级了UI后的适配器
 */
public class TodoAdapterV2 extends BaseRecyclerViewAdapter<WorkbenchToDoInfo, TodoAdapterV2.ViewHolder> {

    /**
     * Receives row and button clicks. Row clicks are wired only when this is non-null at bind
     * time, while button clicks read it when pressed.
     */
    private ReceiveItemClickListener listener;
    /**
     * 默认加载详情代办
     */
    private boolean isDetailStyle = true;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 最多显示3个按钮
     */
    private static final int MAX_BUTTOM_COUNT = 3;

    /**
     * Keeps the context for creating extra views and reading the mail button strings.
     */
    public TodoAdapterV2(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Replaces any earlier listener. Button handlers read the field when pressed, so they use the
     * new listener without a rebind.
     */
    public void setItemOnClickListener(ReceiveItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, because RecyclerView adds the view
        // itself. viewType is ignored because there is a single row layout.
        View inflaterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_work_todo, parent, false);
        return new ViewHolder(inflaterView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is read by position at bind time and captured by the click lambda below. A
        // click therefore reports this item object, and only the position is read again when the
        // row is clicked.
        WorkbenchToDoInfo info = getList().get(position);
        bindView(holder, info);
        // 设置布局响应单击事件
        if(listener != null){
            // Attached only if a listener is already set when the row is bound, so set it before
            // items are bound. The position passed is the holder's adapter position at click time.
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
                if(TextUtils.isEmpty(title.getEn())){
                    holder.tvSourceTitle.setText(title.getZh());
                }else {
                    holder.tvSourceTitle.setText(title.getEn());
                }
            }
        } else {
            // Clearing the text keeps a recycled holder from showing the previous item's title.
            holder.tvSourceTitle.setText(null);
        }
        // 消息提醒
        holder.ivAlarm.setVisibility(info.showAlarm() ? View.VISIBLE :  View.GONE);
        // changeStyle flips this flag and rebinds every row, so all visible rows follow the same
        // style.
        if(isDetailStyle){
            showDetailStyle(holder, info);
        }else {
            showDigestStyle(holder);
        }

    }

    /**
     * Digest rows show only the title and the alarm icon. The bottom area and extras are hidden
     * through their enclosing layouts, and their contents are left as they were.
     */
    private void showDigestStyle(ViewHolder holder){
        holder.bottomActionsLayout.setVisibility(View.GONE);
        holder.extraContainerLayout.setVisibility(View.GONE);
    }

    /**
     * 显示详情的 UI 的代办
     * @param holder  ViewHolder
     * @param info   代办服务
     */
    private void showDetailStyle(ViewHolder holder, WorkbenchToDoInfo info) {
        // Both areas are made visible first and the extras area is hidden again if it is empty.
        // This way a holder recycled from digest style, or from an item with extras, ends in the
        // right state.
        holder.bottomActionsLayout.setVisibility(View.VISIBLE);
        holder.extraContainerLayout.setVisibility(View.VISIBLE);
        List<ExtraBean> extraList = info.getExtras();
        if(extraList != null && extraList.size() > 0){
            fillExtras(holder, extraList);
        }else {
            holder.extraContainerLayout.setVisibility(View.GONE);
        }

        // isHandle decides between the action buttons and the PC-only tip, and exactly one of the
        // two is visible after this branch.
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
            // The source label uses name in Chinese and nameEn otherwise, with no fallback, unlike
            // the title. When fromSystem is null, the label is not touched.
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

        // showDetailStyle calls this only when isHandle is true, so hasBtns is what decides this
        // exit. The scroll offset is set on every return path, so a recycled row never keeps its
        // old offset.
        if(!info.isHandle() || !info.hasBtns()) {
            holder.buttonContainer.setVisibility(View.GONE);
            // scrollTo is given the value of getMaxScrollAmount as the x offset.
            // HorizontalScrollView clamps it to the content width, so a button row narrower than
            // the view stays at 0.
            holder.buttonScroll.scrollTo(holder.buttonScroll.getMaxScrollAmount(), 0);
            return;
        }
        holder.buttonContainer.setVisibility(View.VISIBLE);

        List<WorkbenchToDoInfo.ButtonBean> buttonList = info.getBottom();
        // Every child is hidden before any is shown again. Otherwise a row that had three buttons
        // and now has one would keep two stale buttons.
        hideAllButton(holder);

        int containerLen = holder.buttonContainer.getChildCount();
        if(buttonList == null || buttonList.isEmpty()){
            holder.buttonScroll.scrollTo(holder.buttonScroll.getMaxScrollAmount(), 0);
            return;
        }
        final int btnLen = buttonList.size();

        // 最多显示3个按钮
        int showBtnCount;
        // Caps the shown buttons: 5 buttons give showBtnCount 3, and 2 buttons give 2.
        if(btnLen <= MAX_BUTTOM_COUNT){
            showBtnCount = btnLen;
        }else {
            showBtnCount = MAX_BUTTOM_COUNT;
        }

        // The loop stops at the smaller of the capped count and the number of child views. For
        // example, 3 buttons with 2 children show 2, and since no child reaches index
        // showBtnCount-1, none gets the main colours.
        for(int i = 0; i < showBtnCount && i < containerLen; i++){
            View btnView = holder.buttonContainer.getChildAt(i);
            // Tags the view with its index in the button list.
            btnView.setTag(i);
            // 改变按钮背景色,最后一个按钮显示成主要色，其他按钮都显示为次要色
            if(btnView instanceof WorkTodoButton){
                WorkTodoButton button = (WorkTodoButton) btnView;
                // The last shown button gets the main colours and the others get the secondary
                // ones. With 3 shown, index 2 is main and indices 0 and 1 are secondary.
                if(i == showBtnCount -1 ){
                    button.setBackgroundColor(ContextCompat.getColor(getContext() , R.color.work_todo_main_btn_bg));
                    button.setTextColor(ContextCompat.getColor(getContext() , R.color.work_todo_main_text_color));
                }else {
                    button.setBackgroundColor(ContextCompat.getColor(getContext() , R.color.work_todo_other_btn_bg));
                    button.setTextColor(ContextCompat.getColor(getContext() , R.color.work_todo_other_text_color));
                }

            }
            WorkbenchToDoInfo.ButtonBean button = buttonList.get(i);
            // setButtonInfo must run before setButtonEvent. It is what makes a WorkTodoButton
            // child visible, and setButtonEvent attaches a handler only to visible views, so other
            // child types stay hidden and get a null handler.
            setButtonInfo(btnView, button, info);
            setButtonEvent(btnView, button, info);
        }
        holder.buttonScroll.scrollTo(holder.buttonScroll.getMaxScrollAmount(), 0);
    }

    private void setButtonInfo(View btnView, WorkbenchToDoInfo.ButtonBean button, WorkbenchToDoInfo info){
        if(btnView instanceof WorkTodoButton){
            WorkTodoButton iconButton = (WorkTodoButton) btnView;
            iconButton.setVisibility(View.VISIBLE);
            iconButton.setActivated(true);
            /*
            邮箱待办特殊处理
            待办： 标记已办    已办：标记待办
             */
            // 邮箱系统状态： 0 待办， 1 标记已办
            if(info.getFromSystem() != null && info.getFromSystem().getType() == EnumWorkbenchFromSystem.zMail){
                // For mail items the label ignores the button's own names. Status 0 shows the
                // mark-done string, and any other status shows the mark-to-do string.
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
        }
    }
    /**
     * 设置按钮的事件
     */
    private void setButtonEvent(View btnView, WorkbenchToDoInfo.ButtonBean button, WorkbenchToDoInfo info){
        // The visibility checked here is the state left by hideAllButton and setButtonInfo.
        if(btnView.getVisibility() == View.VISIBLE){
            btnView.setOnClickListener(v -> {
                // The listener is read at click time, not at bind time, and a null button is
                // ignored.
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

    /**
     * 填充额外的 View
     * @param holder  ViewHolder
     * @param extraList  额外的 View 数据
     */
    private void fillExtras(ViewHolder holder, List<ExtraBean> extraList){
        // Old extra views are removed first because holders are recycled, and addView would
        // otherwise append to the previous item's extras.
        holder.extraContainerLayout.removeAllViews();
        holder.extraContainerLayout.setVisibility(View.VISIBLE);
        for (ExtraBean extraBean: extraList){
            // A new view is created for each entry on every bind, carrying that entry's display
            // name and content.
            WorkTodoExtraView extraView = new WorkTodoExtraView(mContext, extraBean.getDisplayName(), extraBean.getContent());
            holder.extraContainerLayout.addView(extraView);
        }
    }
    /**
     * 显示模式切换
     */
    public void changeStyle() {
        // Every row changes layout, so the whole list is rebound rather than single items.
        isDetailStyle = !isDetailStyle;
        notifyDataSetChanged();
    }

    /**
     * 显示模式切换
     */
    public void changeStyle(boolean isDetailStyle) {
        // Rebinds every row even when the value is unchanged.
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
     * Removes only the first item whose buttons carry a taskId param equal to taskId, and does
     * nothing when none match. The param value is cast to CharSequence and compared with
     * TextUtils.equals, which treats two nulls as equal.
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
            // Removal and notifyItemRemoved use the same index, so only that row is animated out.
            getList().remove(src);
            notifyItemRemoved(src);
        }
    }

    /**
     * Copies the incoming fields into the stored object with the same id instead of replacing it,
     * so other references to that object see the new values. Returns true only when the stored
     * status was TYPE_TODO and the new status is TYPE_DONE. With duplicate ids, every match is
     * updated, but only the last index is notified and isDeal reflects the last match.
     */
    public synchronized boolean update(WorkbenchToDoInfo item) {
        int index = -1;
        boolean isDeal = false;
        for (int i = 0; i < getList().size(); i++) {
            WorkbenchToDoInfo workbenchToDoInfo = getList().get(i);
            if (TextUtils.equals(workbenchToDoInfo.getId(), item.getId())) {
                index = i;
                // 状态由 1 变为 2 时返回 true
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
        // An unmatched id changes nothing and the method returns false.
        if (index != -1) {
            notifyItemChanged(index);
        }
        return isDeal;
    }

    /**
     * Removes one item with this id, the last match if ids repeat. Returns true when that item was
     * still TYPE_TODO, and false for an unknown id.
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
     * Appends at the end of the list. The count is read before adding so that it marks the start
     * of the inserted range; for example, 10 items plus 5 new ones notify positions 10 to 14. Null
     * or empty input does nothing.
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
     * onItemClick receives the holder's current position and the bound item, and this adapter
     * always passes false for isGetButton. onItemButtonClick receives the item and the pressed
     * button.
     */
    public interface ReceiveItemClickListener {
        void onItemClick(int position, WorkbenchToDoInfo item, boolean isGetButton);
        void onItemButtonClick(WorkbenchToDoInfo item, WorkbenchToDoInfo.ButtonBean button);
    }

    /**
     * Looks up the row's views once when the row is inflated, so each bind only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSourceTitle;
        /**
         * 来源布局， 来源文案，选择来源布局后就可进入这个来源
         */
        TextView  sourceNameLabel;
        ImageView ivAlarm;
        LinearLayout buttonContainer;
        /**
         * 横向滑动的scrollerView
         */
        HorizontalScrollView buttonScroll;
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
            ivAlarm = itemView.findViewById(R.id.ivTodoAlarm);
            buttonScroll = itemView.findViewById(R.id.workTodoBtnScrollView);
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
