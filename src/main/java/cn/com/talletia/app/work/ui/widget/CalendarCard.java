/*
 * A calendar card that inflates its own layout, looks up its child views once and then exposes
 * setters the caller uses to fill in the title, date, meeting-count badge, event list, and the
 * empty and "more" sections. Every setter depends on the views found in initView, so they all
 * assume construction has finished. Events go to a single WorkBenchCalendarRvAdapter created
 * during setup. Click handling wraps the caller's listener in a 500 ms fast-click filter and
 * attaches it to the title container and a separate click view.
 */
package cn.com.talletia.app.work.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo;
import cn.com.talletia.app.work.ui.adapter.WorkBenchCalendarRvAdapter;
import cn.com.talletia.framework.data.utils.ClickUtils;

import java.util.List;

public class CalendarCard extends FrameLayout {
    /**
     * Badge text shown in place of the number once the count goes above MAX_COUNT.
     */
    private final String MAX_COUNT_LABEL = "99+";
    private final int MAX_COUNT = 99;

    private RelativeLayout mTitleContainer;
    private TextView mTvTitle;
    private TextView mTvNumberLeft;
    private TextView mTvNumberLabel;
    private TextView mTvNumberRight;
    private TextView mTvDate;
    private RelativeLayout mRlEmpty;
    private RelativeLayout mRlMore;
    private View clickView;

    private WorkBenchCalendarRvAdapter calendarRvAdapter;

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(Context context, AttributeSet inflater) {
        super(context, inflater);
        // Inflating with this as the root attaches the layout's views as children, which is what
        // lets the findViewById calls in initView find them, so this must come first.
        LayoutInflater.from(context).inflate(R.layout.work_card_calendar, this);
        initView();
    }

    private void initView() {
        mTitleContainer = findViewById(R.id.tv_calendar_plugin_top_container);
        mTvTitle = findViewById(R.id.workCalendarTitle);
        mTvNumberLeft = findViewById(R.id.workCalendarNumberLeft);
        mTvNumberLabel = findViewById(R.id.workCalendarNumberLabel);
        mTvNumberRight = findViewById(R.id.workCalendarNumberRight);
        mTvDate = findViewById(R.id.tv_calendar_plugin_current_date);
        RecyclerView rvCalendarList = findViewById(R.id.rv_calendar_list);
        mRlEmpty = findViewById(R.id.rl_calendar_plugin_empty);
        mRlMore = findViewById(R.id.rl_calendar_plugin_more);
        clickView = findViewById(R.id.view_calendar_plugin_click);

        // Default title from resources; setTitle can replace it later.
        mTvTitle.setText(getContext().getString(R.string.work_text_my_calendar));
        calendarRvAdapter = new WorkBenchCalendarRvAdapter(getContext());
        // A vertical linear list; the adapter is kept in a field so setCalendarList can refill it
        // without touching the RecyclerView again.
        rvCalendarList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCalendarList.setAdapter(calendarRvAdapter);

        initEvent();
    }

    private void initEvent() {


    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setDate(CharSequence date) {
        mTvDate.setText(date);
    }

    /**
     * 会议数量
     *
     * @param count
     */
    public void setCount(int count) {
        String labelFormat = getContext().getString(R.string.work_text_my_calendar);
        // Zero hides all three badge views, and the other branches show them again. For example,
        // 150 shows "99+" and 7 shows "7". A negative count is neither zero nor above 99, so it
        // falls to the last branch and is shown as written, e.g. "-3".
        if (count == 0) {
            mTvNumberLeft.setVisibility(View.GONE);
            mTvNumberLabel.setVisibility(View.GONE);
            mTvNumberRight.setVisibility(View.GONE);
        } else if (count > MAX_COUNT) {
            mTvNumberLabel.setText(MAX_COUNT_LABEL);
            mTvNumberLeft.setVisibility(View.VISIBLE);
            mTvNumberLabel.setVisibility(View.VISIBLE);
            mTvNumberRight.setVisibility(View.VISIBLE);
        } else {
            mTvNumberLabel.setText(String.valueOf(count));
            mTvNumberLeft.setVisibility(View.VISIBLE);
            mTvNumberLabel.setVisibility(View.VISIBLE);
            mTvNumberRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 事件
     *
     * @param data 事件列表
     */
    public void setCalendarList(List<CalendarInfo> data) {
        // Only replaces the adapter's contents; the empty view is not toggled here, so callers
        // pair this with showEmpty.
        calendarRvAdapter.updateAll(data);
    }

    public void showEmpty(boolean isShow) {
        mRlEmpty.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showMoreView(boolean isVisible) {
        mRlMore.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        View.OnClickListener onClickListener = view -> {
            if (!ClickUtils.INSTANCE.isFastClick(500L)) {
                l.onClick(view);
            }
        };
        mTitleContainer.setOnClickListener(onClickListener);
        clickView.setOnClickListener(onClickListener);
    }

}
