/*
 * Binds inbox list rows for a workbench screen: each row shows the sender's avatar and name, a
 * localized title, content, optional reply text with tappable mentions, extra fields, a date, an
 * operation label, and either action buttons or a tip that the item is handled elsewhere.
 * onBindViewHolder fills the views through bindView, which hands off to showButtons, fillExtras
 * and initAtMessageContent. It then wires clicks to the two optional listeners. The listeners are
 * read when a row is bound or clicked, so set them before rows are shown. The paddings and context
 * are fixed in the constructor and shared by all rows.
 */
package cn.com.talletia.app.work.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ExtraBean;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo;
import cn.com.talletia.app.work.ui.ImgLoader;
import cn.com.talletia.app.work.ui.widget.IconButton;
import cn.com.talletia.app.work.ui.widget.WorkbenchExtraView;
import cn.com.talletia.app.work.util.LangUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 工作台-收件箱列表adapter <br>
 */
public class WorkbenchReceiveRvAdapter extends BaseRecyclerViewAdapter<WorkBenchReceiveInfo, WorkbenchReceiveRvAdapter.ViewHolder> {

    /**
     * Source of resources, colors and image loading for every row; it is the context given to the
     * constructor.
     */
    private Context mContext;
    /**
     * Starts true and is flipped only by changeStyle.
     */
    private boolean isShowDetail = true;
    /**
     * Receives row, reply and button clicks; if it is null, bind attaches no row or reply click
     * handlers.
     */
    private ReceiveItemClickListener listener;
    /**
     * Receives an employee id from a tap on the header or on a mention inside the reply text.
     */
    private OnNameCardClickListener onNameCardClickListener;
    /**
     * Left and right padding of the quoted source block when a reply is present, read from the
     * vertical-padding dimension.
     */
    private int padding20;
    /**
     * Top and bottom padding of the quoted source block when a reply is present.
     */
    private int padding10;

    /**
     * Pixel sizes are resolved once here, so later bindings need no resource lookups for padding.
     */
    public WorkbenchReceiveRvAdapter(Context sContext) {
        super(sContext);
        mContext = sContext;
        padding20  = mContext.getResources().getDimensionPixelSize(R.dimen.noti_vertical_padding);
        padding10  = mContext.getResources().getDimensionPixelSize(R.dimen.noti_horizontal_padding);
    }


    public void setItemOnClickListener(ReceiveItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnNameCardClickListener(OnNameCardClickListener onNameCardClickListener) {
        this.onNameCardClickListener = onNameCardClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_workbench_receive, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills the row, then attaches click handlers that capture this bind's position and item, so a
     * click reports the data the row was last bound with.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkBenchReceiveInfo itemInfo = getList().get(position);
        bindView(holder, itemInfo, position);
        // The header handler is always set and checks the name-card listener only at click time.
        holder.layoutHead.setOnClickListener(v -> {
            if (onNameCardClickListener != null) {
                onNameCardClickListener.OnClick(itemInfo.getCreateEmpId());
            }
        });
        // Message and reply taps share one callback; the boolean tells them apart (false for the
        // message body, true for the reply text).
        if (listener != null) {
            holder.layoutMsg.setOnClickListener(v -> {
                listener.onItemClick(position, itemInfo, false);
            });
            holder.tvReplys.setOnClickListener(v -> {
                listener.onItemClick(position, itemInfo, true);
            });
        }
    }

    /**
     * Sets every view on each bind, including resets to empty or GONE, so a recycled holder shows
     * nothing left over from an earlier item.
     */
    private void bindView(ViewHolder holder, WorkBenchReceiveInfo itemInfo, int position) {
        ImgLoader.Companion.loadCircleAvatar(mContext, holder.imgHead, itemInfo.getCreateEmpHeadIcon(),
                R.drawable.icon_head);
        holder.tvName.setText(itemInfo.getDisplayCreateEmpNameId());
        WorkBenchReceiveInfo.TitleBean title = itemInfo.getTitle();
        if (title != null) {
            String en = title.getEn();
            String zh = title.getZh();
            String titleString;
            // The Chinese title is used in a Chinese locale, and also as the fallback when the
            // English title is empty.
            if (LangUtil.Companion.isChinese() || TextUtils.isEmpty(en)) {
                titleString = zh;
            } else {
                titleString = en;
            }
            holder.tvSourceTitle.setText(titleString);
        } else {
            holder.tvSourceTitle.setText("");
        }
        String content = itemInfo.getContent();
        holder.tvSourceContent.setText(content);
        // Empty or null content collapses the content view rather than leaving a blank line.
        holder.tvSourceContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        String replyString = "";
        WorkBenchReceiveInfo.ReplyBean replys = itemInfo.getReplys();
        if (replys != null) {
            replyString = replys.getContent();
        }
        // Called before the layout check below; it shows or hides the reply view depending on
        // whether the reply text is empty.
        initAtMessageContent(replyString, holder.tvReplys);
        // With a reply, the original content is drawn as a tinted, padded quote block; without one
        // it blends in with no background or padding.
        if(TextUtils.isEmpty(replyString)){
            holder.layoutSource.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            holder.layoutSource.setPadding(0, 0, 0, 0);
        }else{
            holder.layoutSource.setBackgroundColor(mContext.getResources().getColor(R.color.workbench_atme_content_bg));
            holder.layoutSource.setPadding(padding20, padding10, padding20, padding10);
        }
        //通知状态圆点
        if (itemInfo.getReadStatus() == 1) {
            holder.imgStatusDot.setVisibility(View.VISIBLE);
        } else {
            holder.imgStatusDot.setVisibility(View.GONE);
        }
        // Content gets 5 lines when there is no reply, and 3 when a reply takes space in the row.
        if (TextUtils.isEmpty(replyString)) {
            holder.tvSourceContent.setMaxLines(5);
        } else {
            holder.tvSourceContent.setMaxLines(3);
        }

        // A null or empty extras list hides the extras container; otherwise fillExtras rebuilds
        // it.
        List<ExtraBean> extras = itemInfo.getExtras();
        if (extras != null && extras.size() > 0) {
            fillExtras(holder, extras);
        } else {
            holder.summaryExtendContainer.setVisibility(View.GONE);
        }
        // A null or non-positive creation time clears the date text.
        if (itemInfo.getCreateTime() != null && itemInfo.getCreateTime() > 0) {
            holder.tvDate.setText(itemInfo.getCreateTimeFormat());
        } else {
            holder.tvDate.setText("");
        }
        // The operation label is cleared and hidden when no explanation is attached.
        WorkBenchReceiveInfo.OperateExplainBean operateExplains = itemInfo.getOperateExplains();
        if (operateExplains != null) {
            holder.tvOperate.setVisibility(View.VISIBLE);
            holder.tvOperate.setText(operateExplains.getLocalOperateName());
        } else {
            holder.tvOperate.setText("");
            holder.tvOperate.setVisibility(View.GONE);
        }
        showButtons(holder, itemInfo);
    }

    /**
     * Items the client handles show buttons and hide the tip; otherwise the buttons are hidden and
     * the tip is shown only when isPcHandle is true.
     */
    private void showButtons(ViewHolder holder, WorkBenchReceiveInfo itemInfo) {
        if (itemInfo.isHandle()) { //需要客户端处理
            holder.tvPcTip.setVisibility(View.GONE);
            holder.buttonContainer.setVisibility(itemInfo.hasBtns() ? View.VISIBLE : View.GONE);
            //隐藏所有按钮，重新显示
            List<WorkBenchReceiveInfo.ButtonBean> btns = itemInfo.getBtns();
            // Every child is hidden first, so buttons from a recycled row vanish unless this item
            // supplies them again.
            hideAllButton(holder);
            int childCount = holder.buttonContainer.getChildCount();
            if (btns != null && !btns.isEmpty()) {
                int btnCount = btns.size();
                for (int i = 0; i < btnCount; i++) {
                    // Buttons beyond the number of children in the layout are skipped. For
                    // example, 4 buttons and 3 children show only the first 3.
                    if (i < childCount) {
                        View child = holder.buttonContainer.getChildAt(i);
                        child.setTag(i);
                        setButtonInfo(child, btns.get(i), itemInfo);
                        // Labels and icon come from the list entry, while the click payload comes
                        // from getButton(i).
                        setButtonEvent(child, itemInfo.getButton(i), itemInfo);
                    }
                }
            } else if (itemInfo.getButton() != null) {
                // 没有按钮列表时，显示单个按钮
                WorkBenchReceiveInfo.ButtonBean button = itemInfo.getButton();
                // With no button list, a single button goes into the first child slot.
                View child = holder.buttonContainer.getChildAt(0);
                child.setTag(0);
                setButtonInfo(child, button, itemInfo);
                setButtonEvent(child, button, itemInfo);
            }
        } else {
            //需要pc 处理
            holder.buttonContainer.setVisibility(View.GONE);
            // The tip is deactivated each time it is shown here.
            holder.tvPcTip.setVisibility(itemInfo.isPcHandle() ? View.VISIBLE : View.GONE);
            holder.tvPcTip.setActivated(false);
        }
    }

    /**
     * Only IconButton children are filled and made visible; any other child stays hidden after
     * hideAllButton.
     */
    private void setButtonInfo(View child, WorkBenchReceiveInfo.ButtonBean button, WorkBenchReceiveInfo itemInfo) {
        if (child instanceof IconButton) {
            IconButton button1 = (IconButton) child;
            button1.setVisibility(View.VISIBLE);
            button1.setActivated(true);
            button1.setText(button.getLocalName());
            ImageView iconView = button1.getIconView();
            iconView.setVisibility(View.VISIBLE);
            // The acceptance icon is the placeholder when the button's icon is missing or fails to
            // load.
            ImgLoader.Companion.loadIcon(mContext, button.getIcon(), iconView, R.drawable.work_icon_acceptance);
        }
    }

    /**
     * Must run after setButtonInfo, because the visibility it sets decides whether a handler is
     * attached; hidden children have their old handler cleared.
     */
    private void setButtonEvent(View child, WorkBenchReceiveInfo.ButtonBean button, WorkBenchReceiveInfo itemInfo) {
        if (child.getVisibility() == View.VISIBLE) {
            child.setOnClickListener(view -> {
                // Both the listener and the button are checked at click time, so a null button
                // makes the tap do nothing.
                if (listener != null && button != null) {
                    listener.onItemButtonClick(itemInfo, button);
                }
            });
        } else {
            child.setOnClickListener(null);
        }
    }

    private void hideAllButton(ViewHolder holder) {
        for (int i = 0; i < holder.buttonContainer.getChildCount(); i++) {
            holder.buttonContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Old extra views are removed first; without this, a recycled row would stack up extras from
     * every item it showed.
     */
    private void fillExtras(ViewHolder holder, List<ExtraBean> extras) {
        holder.summaryExtendContainer.removeAllViews();
        holder.summaryExtendContainer.setVisibility(View.VISIBLE);
        for (ExtraBean extra : extras) {
            // A new view is built per extra on every bind, showing its display name and content.
            WorkbenchExtraView extraView = new WorkbenchExtraView(mContext, extra.getDisplayName(), extra.getContent());
            holder.summaryExtendContainer.addView(extraView);
        }
    }

    /**
     * Callbacks for row taps and action-button taps.
     */
    public interface ReceiveItemClickListener {
        // isReply true 点击了回复内容去查看
        void onItemClick(int position, WorkBenchReceiveInfo info, boolean isReply);

        void onItemButtonClick(WorkBenchReceiveInfo info, WorkBenchReceiveInfo.ButtonBean button);
    }

    /**
     * Callback for opening a person's card. Header taps pass the creator id; mention taps pass the
     * digits of the mention.
     */
    public interface OnNameCardClickListener {
        void OnClick(String workNo);
    }


    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStatusDot;
        ImageView imgHead;
        TextView tvName;
        TextView tvOperate;
        TextView tvDate;
        RelativeLayout layoutHead;
        LinearLayout layoutMsg;
        TextView tvReplys;
        LinearLayout layoutSource;
        TextView tvSourceTitle;
        TextView tvSourceContent;
        LinearLayout summaryExtendContainer;
        LinearLayout buttonContainer;
        TextView tvPcTip;

        public ViewHolder(View view) {
            super(view);
            imgStatusDot =   view.findViewById(R.id.item_workbench_header_status_dot);
            imgHead =   view.findViewById(R.id.item_workbench_header_iv_head);
            tvName =  view.findViewById(R.id.item_workbench_header_tv_name);
            tvOperate =  view.findViewById(R.id.item_workbench_header_tv_operate);
            tvDate =  view.findViewById(R.id.item_workbench_header_tv_date);
            layoutHead = view.findViewById(R.id.item_workbench_head_layout);
            layoutMsg =  view.findViewById(R.id.item_workbench_replay_container);
            tvReplys =  view.findViewById(R.id.item_workbench_content_tv_replay);
            layoutSource =  view.findViewById(R.id.item_workbench_content_container);
            tvSourceTitle = view.findViewById(R.id.item_workbench_content_title);
            tvSourceContent = view.findViewById(R.id.item_workbench_content_info);
            summaryExtendContainer = view.findViewById(R.id.item_workbench_content_extend_container);
            buttonContainer = view.findViewById(R.id.ll_workbench_receive_button_container);
            tvPcTip = view.findViewById(R.id.tv_workbench_receive_pc_tip);
        }
    }

    /**
     * Flips the flag and rebinds every row.
     */
    public void changeStyle() {
        isShowDetail = !isShowDetail;
        notifyDataSetChanged();
    }

    /**
     * Appends to the backing list and notifies only the new range; nothing happens if either list
     * is null or the new list is empty.
     */
    public synchronized void addAll(List<WorkBenchReceiveInfo> list) {
        if (getList() != null && list != null && !list.isEmpty()) {
            // The count is taken before appending, so the range starts at the old end. For
            // example, 10 rows plus 5 new notifies positions 10 to 14.
            int itemCount = getItemCount();
            int size = list.size();
            getList().addAll(list);
            notifyItemRangeInserted(itemCount, size);
        }
    }

    /**
     * 设置@信息点击
     */
    private void initAtMessageContent(String data, TextView textView) {
        // Mentions are wrapped in the six-character literal text backslash-u00A0. Each pair
        // becomes "@" at the start and a space at the end, and the text in between becomes a
        // tappable span.
        if (data != null && !TextUtils.isEmpty(data)) {
            final List<Integer> arrayIndex = new ArrayList<>();
            String text = data;
            int index = 0;
            while (index != -1) {
                // The search is for the escaped text itself, not a no-break space character, so a
                // real U+00A0 in the reply is not treated as a marker.
                int i = text.indexOf("\\u00A0", index);
                if (i != -1) {
                    StringBuilder stringBuilder = new StringBuilder(text);
                    // Six characters are replaced by one, so text after the marker shifts left by
                    // five; indexes are recorded in the updated text.
                    int replace = i + 6;
                    stringBuilder.replace(i, replace, "@");
                    text = stringBuilder.toString();
                    arrayIndex.add(i);
                    // The search restarts from the old position; the first marker is now "@", so
                    // this finds the closing marker. The loop then resumes from there.
                    index = text.indexOf("\\u00A0", index);
                    if (index != -1) {
                        stringBuilder = new StringBuilder(text);
                        replace = index + 6;
                        stringBuilder.replace(index, replace, " ");
                        text = stringBuilder.toString();
                        arrayIndex.add(index);
                    }
                } else {
                    index = -1;
                }
            }
            final String finalText = text;
            SpannableString spannableString = new SpannableString(text);
            // Indexes are used in start/end pairs; an unpaired opening marker at the end gets no
            // span.
            for (int i = 0; i + 1 < arrayIndex.size(); i = i + 2) {
                final int finalI = i;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(Color.RED);
                    }

                    @Override
                    public void onClick(View view) {
                        //根据下标去数组中取值
                        String empNo = finalText.substring(arrayIndex.get(finalI), arrayIndex.get(finalI + 1));
                        // The digits between the pair form the employee number. For example,
                        // "@Wang 1024" yields "1024".
                        Pattern p = Pattern.compile("[^0-9]");
                        Matcher m = p.matcher(empNo);
                        if (onNameCardClickListener != null) {
                            onNameCardClickListener.OnClick(m.replaceAll("").trim());
                        }
                    }
                }, arrayIndex.get(i), arrayIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Tints the same range as the clickable span with the theme's action-text color.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.snackbar_action_text)), arrayIndex.get(i), arrayIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(spannableString);
            // A link movement method is needed for the ClickableSpan to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
