/*
 * Links a month-pager calendar to an event list and a pull-to-refresh layout inside the summary
 * fragment. Picking a day in the calendar collapses it to week mode and scrolls the list to that
 * day's first title row. Pulling down or up on the list pages the calendar to the previous or next
 * month. initViews must run first, since it creates the views, adapters and scroller that the
 * other methods dereference. Every list scroll is posted with a delay and tagged with an id in
 * scrollListId, so only the latest request still matching the container's selected day is carried
 * out.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets.EventClassicsFooter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets.EventClassicsHeader;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnSelectDateListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CalendarViewMonthAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CustomDetailDayView;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.MonthPagerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class EventSummaryMonthPagerComponent {
    private final String TAG = "MonthPagerComponent";

    private MonthPagerView mCalMonthView;
    private CalendarViewMonthAdapter mCalMonthAdapter;
    public RecyclerView mCalEventListView;
    protected CalendarEventAdapter mCalEventListAdapter;
    private RecyclerViewScroller mRecyclerViewScroller;
    private SmartRefreshLayout mRefreshLayout;
    private IEventSummaryListContract.Presenter mPresenter;
    private Context mContext;
    private EventSummaryListFragment mContainer;

    /**
     * Shared by every list row. A tap goes to the presenter. A right click first calls showCenter
     * on the row, then stops for MEETING_RICH events or rows whose tag string is empty; any other
     * event opens the container's delete confirmation.
     */
    protected CalendarEventAdapter.ItemClick itemClickListener = new CalendarEventAdapter.ItemClick() {
        @Override
        public void onClick(View view, IEvent event) {
            getPresenter().onClickListItem(getContext(), event);
        }

        @Override
        public void onRightClick(ListItemView view, IEvent event) {
            // This runs before both early returns, so every right click calls showCenter, even
            // when no dialog follows.
            view.showCenter();
            if (EventType.MEETING_RICH.toString().equals(event.getType())) {
                return;
            }
            if (TextUtils.isEmpty(view.getTag().toString())) {
                return;
            }
            mContainer.showDeleteSureDialog(view, event);
        }
    } ;

    /**
     * The context is read from the fragment once, here, and every view and adapter this component
     * creates later uses it.
     */
    public EventSummaryMonthPagerComponent(EventSummaryListFragment container, IEventSummaryListContract.Presenter presenter) {
        mContainer = container;
        mPresenter = presenter;
        mContext = container.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public IEventSummaryListContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Order matters: the scroller wraps mCalEventListView, which initEventListView assigns, so it
     * must be built after that call.
     */
    void initViews(View contentView) {
        initCalMonthView(contentView);
        initEventListView(contentView);
        mRecyclerViewScroller = new RecyclerViewScroller(mCalEventListView, new LinearLayoutManager(getContext()), mContainer);
        String[] weekTexts = getContext().getResources().getStringArray(R.array.array_week);
        EventSummaryListUtil.initWeekDateTitleView((LinearLayout) ViewHelper.findById(contentView, R.id.days), weekTexts);
        initListPullChangeView(contentView);
    }

    private void initEventListView(View contentView) {
        mCalEventListView = (RecyclerView) ViewHelper.findById(contentView, R.id.all_event_list);
        mCalEventListAdapter = new CalendarEventAdapter(mContext);
        mCalEventListAdapter.setListView(mCalEventListView);

        // The account's role decides how the adapter is filled with item types. It also receives
        // the child-visibility listener, the click listener and the invite-answer callback.
        mContainer.getCalendarAccount().getRole().getListItemTypeAdapter(mCalEventListAdapter, new ListItemView.ItemChildChangedListener(){
            /**
             * 隐藏除自身item外的其他的图标
             */
            @Override
            public void onShowChild(int msgId, ListItemView view) {
                // Only MSG_SHOW_CHILD with a non-null tag acts; the row's tag string is the key
                // used to spare that row.
                if (view.getTag()!=null && msgId == ListItemView.MSG_SHOW_CHILD) {
                    ListItemView.hiddenRightAndLeftViewWithOut(mCalEventListView, view.getTag().toString());
                }
            }
        }, itemClickListener, (accept, msgId, emailAddress) -> {
            // Only accepting shows progress before the presenter call; refusing goes straight to
            // the presenter.
            if (accept) {
                mContainer.showProgress();
                getPresenter().receiveInvite(msgId, emailAddress);
            } else {
                getPresenter().refuseInvite(msgId, emailAddress);
            }
        });
        mCalEventListView.setHasFixedSize(true);
        mCalEventListView.setAdapter(mCalEventListAdapter);
    }

    private void initCalMonthView(View contentView) {
        mCalMonthView = (MonthPagerView) ViewHelper.findById(contentView, R.id.calendar_view);

        // Handles day taps and requests from the calendar to move to another month.
        OnSelectDateListener listener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // Any tap collapses a full month grid to the top-week layout first.
                if (!mCalMonthView.isTopWeek()) {
                    mCalMonthView.toggle2TopWeek(true);
                }
                mContainer.setSelectDay(date);
                mContainer.setFocusDate(date);
                // Compares the tapped day with the month the presenter reports as visible. A
                // different month pages the calendar in that direction, and the list is not
                // scrolled here. A day in the same month updates the top time and scrolls the list
                // right away.
                boolean hasMonthChange = CalUtils.checkHasMonthChanged(getPresenter().getCurrMonthVisibleDate(), date);
                LogTools.d(TAG, "onSelectDate: %s == %s, %s", date, getPresenter().getCurrMonthVisibleDate(),
                        hasMonthChange);
                if (hasMonthChange) {
                    // For example, tapping a leading cell from the month before the visible one is
                    // before the visible date, so the pager goes back one page.
                    if (date.before(getPresenter().getCurrMonthVisibleDate())) {
                        mCalMonthView.toPreviousPage();
                    } else {
                        mCalMonthView.toNextPage();
                    }
                } else {
                    mContainer.setTopTime(date);
                    scrollListToDate();
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                mCalMonthView.selectOtherMonth(offset);
            }
        };

        CustomDetailDayView dayView = new CustomDetailDayView(getContext());
        mCalMonthAdapter = new CalendarViewMonthAdapter(getContext(), listener, dayView);
        // Reacts to layout changes, month boundaries and page creation reported by the month
        // adapter.
        mCalMonthAdapter.setOnCalendarTypeChangedListener(new CalendarViewMonthAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType calendarType) {
                // When the list has rows, only its last row is rebound, and then a scroll to the
                // selected day is requested.
                int i = mCalEventListAdapter.getItemCount();
                LogTools.d(TAG, "onCalendarTypeChanged: " + calendarType + " == " + mContainer.getSelectDay() + " == " + i);
                if (i > 0) {
                    mCalEventListAdapter.notifyItemChanged(i -1);
                }
                scrollListToDate();
            }

            @Override
            public void onCalendarMonthDate(CalendarDate date, CalendarDate start, CalendarDate end) {
                LogTools.d(TAG, "MonthSync-onCalendarMonthDate: " + date);
                getPresenter().onCalendarMonthDate(date, start, end);
            }

            @Override
            public void onInstantiateItem(CalendarDate date) {
                LogTools.d(TAG, "MonthSync-onInstantiateItem: " + date);
                // The month sync starts after a 1200 ms sleep on the container's async path. An
                // interrupt only prints the stack trace, and the sync still runs for the whole
                // month, from its start date to its end date.
                mContainer.postAsync(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getPresenter().onSyncMonthData(false, date, CalUtils.getMonthStartDate(date),
                                CalUtils.getMonthEndDate(date));
                    }
                });
            }

            @Override
            public void onScrollPageToSelectDate(CalendarDate selectDate, boolean smoothScroll) {
                mContainer.setSelectDay(selectDate);
                mContainer.setTopTime(selectDate);
                // After a smooth page change the list is not scrolled here; only an instant page
                // change scrolls it at once.
                if (!smoothScroll) {
                    scrollListToDate();
                }
            }
        });
        mCalMonthAdapter.attachMonthView(mCalMonthView);

        // 初始化选中日
        mContainer.setTopTime(mContainer.getSelectDate());
    }

    /**
     * Skipped when initViews never ran; otherwise the calendar leaves top-week mode with false
     * passed to the toggle.
     */
    public void onStop() {
        if (mCalMonthView != null && mCalMonthAdapter != null) {
            mCalMonthView.toggle2TopWeek(false);
        }
    }

    public void refreshEventById(String id, IEvent event) {
        mCalEventListAdapter.refreshEventById(id, event);
    }

    /**
     * The shared header and footer texts are assigned before the custom header and footer are
     * created and attached.
     */
    private void initListPullChangeView(View contentView) {
        mRefreshLayout = (SmartRefreshLayout) ViewHelper.findById(contentView, R.id.id_srl_layout_refresh);
        // Pulling up still works when a short month does not fill the screen, and reaching the
        // bottom does not page forward by itself.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setFooterHeight(60);
        mRefreshLayout.setHeaderHeight(60);
        initialRefreshHeaderAndFooter(getContext());
        EventClassicsHeader header = new EventClassicsHeader(getContext());
        mRefreshLayout.setRefreshHeader(header);
        EventClassicsFooter footer = new EventClassicsFooter(getContext());
        mRefreshLayout.setRefreshFooter(footer);

        // 下拉切换到上个月
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The target is the last day of the month before the visible one. It becomes the
                // selected day and is saved before paging. finishRefresh is called on both
                // branches, so the header always closes, at the latest after the 1000 ms delay.
                CalendarDate date = getPresenter().getCurrMonthVisibleDate().lastMonthEnd();
                getPresenter().setSelectDay(date);
                // 记录日期
                CalendarViewMonthAdapter.saveSelectedDate(date);
                // 上个月数据已加载完成则立即翻页，否则延迟后再翻页
                if (CalDataLoader.isLoadedCompleted(mContainer.getCalendarAccount(),
                        CalUtils.getMonthKey(date))) {
                    mCalMonthView.toPreviousPage();
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalMonthView.toPreviousPage();
                            mRefreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
            }

        });

        // 上拉切换到下个月
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Mirrors the pull-down handler: the target is the first day of the month after
                // the visible one, and finishLoadMore closes the footer on both branches.
                CalendarDate date = getPresenter().getCurrMonthVisibleDate().nextMonthStart();
                getPresenter().setSelectDay(date);
                // 记录日期
                CalendarViewMonthAdapter.saveSelectedDate(date);
                // 下个月数据已加载完成则立即翻页，否则延迟后再翻页
                if (CalDataLoader.isLoadedCompleted(mContainer.getCalendarAccount(),
                        CalUtils.getMonthKey(date))) {
                    mCalMonthView.toNextPage();
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalMonthView.toNextPage();
                            mRefreshLayout.finishLoadMore();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * These are static fields on the library classes, so the texts change for every ClassicsHeader
     * and ClassicsFooter in the process, not only this layout. The finish and failure texts are
     * empty, and the header's update time uses the MM-dd HH:mm pattern.
     */
    void initialRefreshHeaderAndFooter(Context mContext) {
        // 刷新控件header文字 Header
        ClassicsHeader.REFRESH_HEADER_PULLING = mContext.getString(R.string.calendar_pull_down_previous_event);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = mContext.getString(R.string.calendar_pull_loading);
        ClassicsHeader.REFRESH_HEADER_LOADING = mContext.getString(R.string.calendar_pull_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = mContext.getString(R.string.calendar_pull_down_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_FAILED = "";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "MM-dd HH:mm";

        // 刷新控件footer文字 footer
        ClassicsFooter.REFRESH_FOOTER_PULLING = mContext.getString(R.string.calendar_pull_up_next_event);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = mContext.getString(R.string.calendar_pull_up_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = mContext.getString(R.string.calendar_pull_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = mContext.getString(R.string.calendar_pull_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = mContext.getString(R.string.list_load_no_more);
    }

    /**
     * Despite its name, this moves the month calendar adapter to the date; the event list is not
     * touched.
     */
    public void scrollListToDate(CalendarDate date) {
        mCalMonthAdapter.scrollToDate(date);
    }

    /**
     * The calendar redraw is posted to the month view's queue, while the list scroll is requested
     * at once and itself runs 100 ms later.
     */
    public void refreshCalendar() {
        mCalMonthView.post(new Runnable() {
            @Override
            public void run() {
                mCalMonthAdapter.notifyDataChanged();
            }
        });
        scrollListToDate();
    }

    /**
     * Uses the container's selected day string, which PostScrollToRunnable later appends "
     * 00:00:00" to.
     */
    void scrollListToDate() {
        scrollListToDate(mContainer.getSelectDay());
    }

    /**
     * Holds the id of the newest scroll request. Each request overwrites it with the current time
     * in milliseconds, so runnables still waiting from older requests see a different id and stop.
     */
    AtomicLong scrollListId = new AtomicLong();

    /**
     * The 100 ms delay lets later selections replace this request before it runs.
     */
    private void scrollListToDate(String date) {
        scrollListId.set(System.currentTimeMillis());
        mContainer.postDelayed(new PostScrollToRunnable(date, scrollListId.get()), 100);
    }

    /**
     * Works on a copy of the adapter's current data, so the search reads one fixed list.
     */
    private int getFirstDatePositionBy(String date) {
        List<IEvent> listData = new ArrayList<>(mCalEventListAdapter.getData());
        return getFirstDatePositionBy(listData, date);
    }

    /**
     * A pending list scroll that remembers the day and request id it was created for.
     */
    class PostScrollToRunnable implements Runnable {
        public long id;
        String date;

        public PostScrollToRunnable(String date, long id) {
            this.id = id;
            this.date = date;
            LogTools.d(TAG, "PostScrollToRunnable post: %s, id: %d", date, id);
        }

        @Override
         public void run() {
            // Any fling or drag in progress is stopped first, even when this request then turns
            // out to be stale.
            if (mRecyclerViewScroller.mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                mRecyclerViewScroller.mRecyclerView.stopScroll();
            }
            // Stale when the selected day has changed since posting or a newer request has
            // overwritten scrollListId.
            if (!date.equals(mContainer.getSelectDay()) || scrollListId.get() != id) {
                LogTools.v(TAG, "PostScrollToRunnable 已过期: %s : %s, %d, %d",
                        mContainer.getSelectDay(), date, scrollListId.get(), id);
                return;
            }
            // The position is computed now, but the scroll is posted again to the list's queue.
            // The id is checked a second time because a newer request can arrive in between.
            int firstLocationDate = getFirstDatePositionBy(date + " 00:00:00");
            mRecyclerViewScroller.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollListId.get() != id) {
                        LogTools.w(TAG, "PostScrollToRunnable 已过期: %d, %d", scrollListId.get(), id);
                        return;
                    }
                    mRecyclerViewScroller.scrollToPosition(firstLocationDate);
                }
            });
        }
    }

    public void queueIdle() {
    }

    /**
     * Converts the app-time string to server time. It returns 0 for an empty list, otherwise the
     * first TitleEvent in the searched range that passes isTimeBeforeOrEquals. If none passes, it
     * returns the last TitleEvent that failed, or the starting find value when the range holds no
     * titles.
     */
    private int getFirstDatePositionBy(List<IEvent> listData, String date) {

        String serverTime = TimeZoneUtil.getApp2ServerTime(date);

        if (listData.isEmpty()) {
            return 0;
        }
        int start = 0, end = listData.size(), find = 0;
        // 列表较长时先用中间项缩小查找范围
        if (end > 50) {
            int center = (end + 1) / 2;
            IEvent event = listData.get(center);
            if (!isTimeBeforeOrEquals(serverTime, event)) {
                start = center;
                find = center;
            } else if (event instanceof TitleEvent && serverTime.equals(event.getOrderTimeValue())) {
                start = center;
                end = center;
                find = center;
            } else {
                end = center;
            }
        }
        LogTools.d(TAG, "RecyclerViewScroller getFirstDatePositionBy: (%d, %d) == %s", start, end, serverTime);
        // Non-title rows are ignored. A failing title moves find forward, and the first passing
        // title ends the search.
        for (int i = start; i < end; i++) {
            if (listData.get(i) instanceof TitleEvent) {
                if (isTimeBeforeOrEquals(serverTime, listData.get(i))) {
                    find = i;
                    break;
                } else {
                    find = i;
                }
            }
        }
        LogTools.i(TAG, "RecyclerViewScroller getFirstDatePositionBy: %s == %s: %d",
                listData.get(find).getOrderTimeValue(), serverTime, find);
        return find;
    }

    /**
     * True when the strings match exactly or DateFormatUtil.compareDate returns true for
     * serverTime against the event's order time value.
     */
    private boolean isTimeBeforeOrEquals(String serverTime, IEvent listData) {
        String oderValue = listData.getOrderTimeValue();
        return serverTime.equals(oderValue)
                || DateFormatUtil.compareDate(serverTime, oderValue);
    }

    /**
     * Replaces the list as given, without the first-fill positioning done in setListEventData.
     */
    public void setListEventDataForce(List<IEvent> events) {
        mCalEventListAdapter.submitList(events);
    }

    public void setListEventData(List<IEvent> events, Runnable runnable) {
        // An empty result clears the adapter and returns without running the runnable.
        if (events.isEmpty()) {
            mCalEventListAdapter.clear();
            return;
        }

        // Only on the first fill of an empty adapter, the list is submitted in two steps. For
        // example, with 200 events and the selected day's title at 80, rows 80 to 199 are shown
        // first, and that commit's callback then submits all 200 with the caller's runnable. A
        // position of 0 submits the full list once.
        if (mCalEventListAdapter.isEmpty()) {
            int firstDatePositionBy = getFirstDatePositionBy(events, getPresenter().getSelectDay() + " 00:00:00");
            LogTools.d(TAG, "firstDatePositionBy: " + firstDatePositionBy + " = " + events.size());
            if (firstDatePositionBy != 0) {
                mCalEventListAdapter.submitList(
                        events.subList(firstDatePositionBy, events.size()), new Runnable() {
                    @Override
                    public void run() {
                        mCalEventListAdapter.submitList(events, runnable);
                    }
                });
                return;
            }
        }
        mCalEventListAdapter.submitList(events, runnable);
    }

    /**
     * Only the listener field is cleared here; views, adapters and the presenter are left as they
     * are.
     */
    public void onDestroy() {
        itemClickListener = null;
    }
}
