/*
 * Shows one account's calendar as a month pager with an event list, and routes user actions to a
 * presenter that is built lazily in getPresenter and attached in initViews to a model chosen by
 * whether the UI account is the main one. The presenter answers through the contract view methods
 * (reloadDatas, refreshEventById, setEventFilterType and others), which hand the data to
 * EventSummaryMonthPagerComponent. Top-bar work goes to EventSummaryTopBarComponent. Sync results
 * arrive as CalendarSyncDataEvent and are filtered by account, visible month and a 100 ms repeat
 * window before being acted on. Popup windows are created on first use and dismissed on pause and
 * on view destruction, and the floating add button lives in the activity's decor view until
 * onDestroyView removes it.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.widget.DialogHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.fragment.EventBaseFragment;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.ui.access.AccessOtherActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSearchActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.RefuseInviteDialog;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarCreatePopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarFilterPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarMoreNewPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarMorePopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarSystemTypeScreenPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSelectDateChange;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreatePresenter;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every popup menu item (each popup is built with this fragment
 * as its listener) and as the view side of the summary list contract.
 */
public class EventSummaryListFragment extends EventBaseFragment implements View.OnClickListener, IEventSummaryListContract.View {

    /**
     * Also used as the log tag for all logging here; getPresenter logs under the same literal
     * string.
     */
    public final String TAG = "CalendarController";
    /**用于设置全选或者全不选的标识*/
    boolean setAllCheckOrNot = false;
    /**记录当前选择的查询的时间*/
    CalendarDate mFocusDate;
    /**最近一次事件的时间戳*/
    long lastEventTime = 0L;
    /**最近一次事件的code*/
    int lastEventCode = 0;

    /**
     * Found in initTopBar; it is the anchor for the new-item popup, so setEventRoleName and that
     * popup need initTopBar to have run.
     */
    TextView calendarEventRoleName;
    /**
     * Created in findViews; it owns the list adapter whose data _scrollMonthViewTo searches.
     */
    EventSummaryMonthPagerComponent mMonthPagerComponent;

    public TextView mTipTextView;

    public  ZMailTopBar mTopBar;
    /**
     * Shown by reloadDatas when the list is empty and hidden otherwise.
     */
    View mEmptyView;
    /**
     * The popups are created on first show and set back to null in onDestroyView, so a later show
     * builds a fresh one.
     */
    public CalendarCreatePopupWindow mPopCreate;
    public CalendarMorePopupWindow mPopMore;
    public CalendarMoreNewPopupWindow mPopMoreNew;
    public CalendarSystemTypeScreenPopupWindow mPopScreen;
    public CalendarFilterPopupWindow mPopFilter;
    /**
     * Kept so onDestroyView can detach the button from the decor view, which this fragment's view
     * hierarchy does not own.
     */
    private View mFlowButton;

    /**
     * Created lazily by getPresenter; instance() forces creation before the fragment is attached.
     */
    protected IEventSummaryListContract.Presenter presenter;

    /**
     * 返回view.
     *
     * @param inflater           params
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    protected final View createView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {

        // With a null root the inflated view is not attached here, and its root layout_ attributes
        // have no parent to resolve against.
        return inflater.inflate(R.layout.fragment_summary_list, null);

    }

    /**
     * 功能描述：初始化View
     */
    @Override
    protected void findViews() {
        // getView() is only non-null after createView's view is in place, so these lookups depend
        // on that order.
        mTopBar = ViewHelper.findById(getView(), R.id.topbar_calendar);
        mEmptyView = ViewHelper.findById(getView(), R.id.tv_calendar_no_info);
        // Passing getPresenter() here may create the presenter before initViews attaches it to a
        // model.
        mMonthPagerComponent = new EventSummaryMonthPagerComponent(this, getPresenter());
    }

    // ------------------------------------新建日程弹出按钮--------------------------------------------//

    /**
     * 功能描述：初始化新建事件悬浮按钮
     */
    private void initFlowViewButton(FragmentActivity activity) {

        // The button is added to the activity's decor FrameLayout so it floats over the whole
        // window, placed by absolute margins instead of the fragment layout.
        FrameLayout frameLayout = (FrameLayout)activity.getWindow().getDecorView();
        int screenWidth = ViewsUtil.getScreenWidth(getContext());
        int size = ViewsUtil.dip2px(getContext(), 56);
        int layoutMargin = ViewsUtil.dip2px(getContext(), 30);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        // Pins the button to the bottom-right corner: if the screen is 1080 wide, size is 168 and
        // margin is 90, then leftMargin = 1080 - 168 - 90 = 822, and topMargin is worked out the
        // same way from the screen height.
        layoutParams.leftMargin = screenWidth - size - layoutMargin;
        layoutParams.topMargin = ViewsUtil.getScreenHeight(getContext()) - size - layoutMargin;

        ImageView flowButton = new ImageView(getContext());
        flowButton.setId(android.R.id.button1);
        flowButton.setImageResource(R.drawable.ico_btn_flow_add);
        flowButton.setLayoutParams(layoutParams);
        frameLayout.addView(flowButton);
        mFlowButton = flowButton;
        flowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visitors skip the menu and go straight to meeting creation with the visited
                // role's contact as the only participant; other roles get the new-item popup.
                if(getRole().isVisitorDetail() || getRole().isVisitor()){
                    final EventType type = EventType.MEETING;
                    final String trackId = EventCreateTracker.enter(type, getRole());
                    List<T_ZM_ContactInfo> role = new ArrayList<T_ZM_ContactInfo>();
                    role.add(getRole().getContactInfo());

                    // The account passed on defaults to getMainAccountNo and is replaced by the
                    // main mail account's user number when that account and its user info exist.
                    String currAccount = getMainAccountNo();
                    EMailAccountInfo account = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
                    if (account != null && account.getUserInfo() != null){
                        currAccount = account.getUserInfo().getUserNO();
                    }
                    Intent intent = EventCreatePresenter.getIntent(getActivity(), type,
                            role, getFocusDate(), trackId);
                    // The callback gets this fragment's account number, while the intent is
                    // injected with the main mail account, so the two can differ.
                    EventCreatePresenter.addCallback(intent, new EventVisitorOtherCreateMeetingCallback(getAccountNo()));
                    intent = EMailAccountProvider.inject(intent, currAccount, account);
                    startActivity(intent);
                }else{
                    showOrDismissPopMoreNew(view);
                }
            }
        });
    }

    /**
     * 获得具体日历Presenter
     *
     * @return
     */
    IEventSummaryListContract.Presenter getPresenter() {
        // Every presenter access goes through here, so callers never see a null presenter.
        if (presenter == null) {
            presenter = new EventSummaryListPresenter();
            LogTools.d("CalendarController", "getPresenter() = "+getAccountNo());
        }
        return presenter;
    }

    @Override
    protected void initViews() {
        // Attaches the presenter to EventSummaryModel for the main UI account and to
        // EventSummaryAdminModel otherwise, both on getCalendarAccount(), then feeds it the
        // hosting activity's intent.
        postAsync(new Runnable() {
            @Override
            public void run() {
                if (isMainUiAccount()) {
                    getPresenter().attach(EventSummaryListFragment.this, new EventSummaryModel(getCalendarAccount()));
                }else{
                    getPresenter().attach(EventSummaryListFragment.this, new EventSummaryAdminModel(getCalendarAccount()));
                }
                getPresenter().initData(getActivity().getIntent());
                // topBarComponent.init runs through post, after attach and initData; the component
                // itself is assigned by initTopBar further down in this method.
                post(new Runnable() {
                    @Override
                    public void run() {
                        topBarComponent.init();
                    }
                });
            }
        });
        // showLoadingProgress is an empty override in this class.
        showLoadingProgress();

        initTopBar();
        // Needs a non-null activity, because the button is attached to its window.
        initFlowViewButton(getActivity());
        LogTools.i(TAG, "initViews: %s , %s= %s", isMainUiAccount(), isVisitor(), getRole().getClass().getSimpleName());

        // The month component wires its views after the top bar and the floating button; the base
        // initViews runs last.
        mMonthPagerComponent.initViews(getView());
        super.initViews();
    }

    public void setTopTime(CalendarDate date) {
        // Does nothing while the activity is finishing, for a null date, or when the top bar was
        // not found.
        if (isAppActivityFinish() || date == null || mTopBar == null) {
            return;
        }

        // The title shows the month key of the date, the same key that onEventMainThread compares
        // against sync events.
        String formatterDate = CalUtils.getMonthKey(date);
        LogTools.d(TAG, "setTopTime::--->%s,changeFormat::---> %s", date, formatterDate);

        mTopBar.setViewText(ZMailTopBar.TITLE_LOGO, formatterDate);
    }

    EventSummaryTopBarComponent topBarComponent;

    /**
     * Looks up the role-name and tip views, then builds the top-bar component for the current
     * role, and finally prepares the loading dialog.
     */
    private void initTopBar() {
        // init top bar
        calendarEventRoleName =  ViewHelper.findById(getView(), R.id.calendar_event_role_name);
        mTipTextView =  ViewHelper.findById(getView(), R.id.tv_calendar_event_list_tips);
        topBarComponent = new EventSummaryTopBarComponent(this, mTopBar, getRole());
        initLoadingDialog();
    }

    /**
     * Delegates to the presenter with the fragment's context; it is also the SYNCDATA_HAS_INVALID
     * handler and the last step of onCacheCleanEnd.
     */
    public void onClickRefresh() {
        getPresenter().onClickRefresh(mContext);
    }

    /**
     * Depends on initTopBar having found calendarEventRoleName.
     */
    public void setEventRoleName(String name){
        calendarEventRoleName.setText(name);
    }

    public void visibleTipView(){
        mTipTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the base cache cleanup: the presenter reloads calendar data, an empty date
     * selection for this account is broadcast, and then a refresh is requested.
     */
    @Override
    public void onCacheCleanEnd() {
        //缓存清理完成的回调
        LogTools.d(TAG, "MonthSync-onCacheCleanEnd()");
        super.onCacheCleanEnd();
        getPresenter().refreshCalendarData();
        postEvent(new CalendarSelectDateChange(Collections.emptyList(), getAccountNo(), true));
        onClickRefresh();
    }

    /**************************
     * Fragment状态相关回调*
     *******************************/

    @Override
    public void onStop() {
        super.onStop();
        mMonthPagerComponent.onStop();
    }

    /**
     * topBarComponent exists only after initViews, so this contract call must not come earlier.
     */
    @Override
    public void setEventFilterType(int type) {
        topBarComponent.setFilterType(type);
    }

    /**
     * Items whose ids start with pop_ close all popups before acting, the ll_calendar_create_
     * items start creation without closing any popup, and the cancel row only closes them.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_calendar_search) {
            dismissPop();
            CalendarSearchActivity.startActivity(getActivity());
        } else if (id == R.id.pop_calendar_filter_all) {
            dismissPop();
            getPresenter().onFilterEventChanged(EventSummaryModel.FILTER_ALL);
            CalendarViewTracker.filterAll(getRole());
        } else if (id == R.id.pop_calendar_filter_handled) {
            dismissPop();
            getPresenter().onFilterEventChanged(EventSummaryModel.FILTER_HANDLED);
            CalendarViewTracker.filterHandle(getRole());
        } else if (id == R.id.pop_calendar_filter_unhandle) {
            dismissPop();
            getPresenter().onFilterEventChanged(EventSummaryModel.FILTER_UNHANDLED);
            CalendarViewTracker.filterUnHandle(getRole());
        } else if (id == R.id.pop_calendar_filter) {
            // The filter entry swaps the menu for the system-type screen popup anchored at the top
            // bar.
            dismissPop();
            showOrDismissPopScreen(mTopBar);
        } else if (id == R.id.pop_calendar_new) {
            dismissPop();
            toActivity(EventType.REMINED);
        } else if (id == R.id.pop_meeting_new) {
            dismissPop();
            toActivity(EventType.MEETING);
        } else if (id == R.id.pop_calendar_setting) {
            dismissPop();
            CalendarSetActivity.startCalendarSetting(mContext);
        } else if (id == R.id.pop_calendar_takeup) {
            dismissPop();
            // The tracking id from the take-up entry is passed into the take-up creation screen.
            String trackId = EventCreateTracker.enterTakeUp(getRole());
            TakeUpCreateActivity.startActivity(mContext, getFocusDate(), trackId);
            CalendarViewTracker.enterTakeUp(getRole());
        } else if (id == R.id.ll_calendar_create_remind) {
            toActivity(EventType.REMINED);
        } else if (id == R.id.ll_calendar_create_business) {
            toActivity(EventType.BUSINESS);
        } else if (id == R.id.ll_calendar_create_recept) {
            toActivity(EventType.RECEPT);
        } else if (id == R.id.ll_calendar_create_train) {
            toActivity(EventType.TRAIN);
        } else if (id == R.id.ll_calendar_create_vacation) {
            toActivity(EventType.VACATION);
        } else if (id == R.id.ll_calendar_create_meeting) {
            toActivity(EventType.MEETING);
        } else if (id == R.id.rl_calendar_create_cancle) {
            dismissPop();
        }
    }

    /**
     * 功能描述：显示删除事件的提示框
     */
    public void showDeleteSureDialog(final ListItemView listItemView, final IEvent event) {

        // The default text is for cancelling a calendar item; meetings get one text when this
        // account is the creator and another when it is not, and take-ups get their own text.
        String msg = getString(R.string.dialog_cancle_calendar);
        // T_CAL_EventInfo and SimpleEventInfo follow identical rules; any other IEvent keeps the
        // default message.
        if (event instanceof T_CAL_EventInfo) {
            T_CAL_EventInfo info = (T_CAL_EventInfo) event;
            if (info.isMeeting()) {
                if (info.isCreatorUser(getAccountNo())) {
                    msg = getString(R.string.dialog_cancle_meeting_own);
                } else {
                    msg = getString(R.string.dialog_cancle_meeting);
                }
            }
        } else if (event instanceof SimpleEventInfo) {
            SimpleEventInfo info = (SimpleEventInfo) event;
            if (info.isMeeting()) {
                if (info.isCreatorUser(getAccountNo())) {
                    msg = getString(R.string.dialog_cancle_meeting_own);
                } else {
                    msg = getString(R.string.dialog_cancle_meeting);
                }
            }
        } else if (event instanceof T_CAL_Takeup) {
            msg = getString(R.string.dialog_cancle_takeup);
        }

        DialogHelper.showNormalDialog(getActivity(),
                msg,
                getString(R.string.text_confirm),
                getString(R.string.md_dialog_cancel), new DialogHelper.NormalClickListener() {
                    @Override
                    public void onCancel(View view) {
                        // Both buttons call showCenter on the item view before anything else.
                        listItemView.showCenter();
                    }

                    @Override
                    public void onSure(View view) {
                        listItemView.showCenter();
                        // The item view's tag, as a string, is passed to baseDelete together with
                        // the event, so the tag must be set on every list item.
                        String tag = listItemView.getTag().toString();

                        getPresenter().baseDelete(mContext, event, tag);
                    }
                });
    }

    /**
     * Defers the search through postAsync; the scroll itself is later posted by scrollToEvent.
     */
    public void scrollMonthViewTo(final int firstItem) {
        postAsync(new Runnable() {
            @Override
            public void run() {
                _scrollMonthViewTo(firstItem);
            }
        });
    }

    void _scrollMonthViewTo(int firstItem) {
        // Works on a copy of the adapter data, so later changes to the adapter do not affect the
        // loop indexes.
        List<IEvent> calendars = new ArrayList<>(mMonthPagerComponent.mCalEventListAdapter.getData());
        // An index outside the list, including any index on an empty list, ends the search.
        if (firstItem < 0 || firstItem >= calendars.size()) {
            return;
        }
        int total = calendars.size();
        IEvent result = null;
        // Searches backward from firstItem to 0 first, then forward; with five items, firstItem 2
        // and a match only at 4, indexes 2, 1 and 0 fail and the forward pass picks 4.
        for (int i = firstItem; i >= 0; --i) {
            if (CalUtils.isSameMonthEventTitle(getSelectDate(), calendars.get(i))) {
                result = calendars.get(i);
                break;
            }
        }
        if (result == null) {
            for (int i = firstItem + 1; i < total; ++i) {
                if (CalUtils.isSameMonthEventTitle(getSelectDate(), calendars.get(i))) {
                    result = calendars.get(i);
                    break;
                }
            }
        }
        if (result != null) {
            scrollToEvent(result);
        }
    }

    private void scrollToEvent(IEvent event) {
        if (event == null) {
            return;
        }
        String serverTimeZoneId = TimeZoneUtil.getServerTimeZoneId();
        String appTimeZoneId = TimeZoneUtil.getAppTimeZoneId();
        // The event's order time is converted from the server time zone to the app time zone
        // before it becomes the date shown and selected.
        Calendar calendar = TimeZoneUtil.formatWithTimeZone(serverTimeZoneId, appTimeZoneId, event.getOrderTimeValue());
        final CalendarDate date = new CalendarDate(calendar);
        // The title, the selected day, the list position and the presenter's month check are
        // updated in that order in one posted runnable.
        post(new Runnable() {
            @Override
            public void run() {
                setTopTime(date);
                setSelectDay(date);
                mMonthPagerComponent.scrollListToDate(date);
                getPresenter().checkToChangeMonthViewData(date);
            }
        });
    }

    /**
     * 获得选择的日期
     *
     * @return
     */
    public String getSelectDay() {
        return getPresenter().getSelectDay();
    }

    public void setSelectDay(CalendarDate selectDay) {
        getPresenter().setSelectDay(selectDay);
    }

    /**
     * 获取焦点时间
     *
     * @return
     */
    public String getFocusDate() {
        // When no focus date was set, it defaults to a new CalendarDate and is kept; the string
        // form goes into the creation intents.
        if (mFocusDate == null) {
            mFocusDate = new CalendarDate();
        }
        return mFocusDate.toString();
    }

    public void setFocusDate(CalendarDate focusDate) {
        mFocusDate = focusDate;
    }

    /**
     * 获得选中的日期
     */
    public CalendarDate getSelectDate() {
        return getPresenter().getSelectDate();
    }

    @Override
    public void setAllCheckOrNot(boolean setAllCheckOrNot) {
        // Creates the screen popup if needed so the flag reaches it, and keeps a local copy.
        getPopScreen().setAllCheckOrNot(setAllCheckOrNot);
        this.setAllCheckOrNot = setAllCheckOrNot;
    }

    @Override
    public void hideNoEventView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public List<String> getFilterTypes() {
        // The filter types come from the screen popup, which is built here if it does not exist
        // yet.
        return getPopScreen().getFilterType();
    }

    @Override
    public void dumpToDate(CalendarDate date) {
        // Only the string key of the date is passed on, and getMonthData uses it solely as a null
        // check.
        getMonthData(date.toString(), false);
    }

    @Override
    public void refreshCalendar() {
        LogTools.trackI(16, TAG, "PostScrollToRunnable refreshCalendar: ");
        postAsync(new Runnable() {
            @Override
            public void run() {
                // Without a calendar account nothing is fetched; otherwise the month events are
                // fetched and the month component refreshes in the callback.
                if (getCalendarAccount() == null) {
                    return;
                }
                EventSummaryMonthEventsDelegate.fetchBy(getCalendarAccount(), new Runnable() {
                    @Override
                    public void run() {
                        mMonthPagerComponent.refreshCalendar();
                    }
                });
            }
        });
    }

    @Override
    public void showRefuseDialog() {
        RefuseInviteDialog dialog = new RefuseInviteDialog(mContext);
        dialog.setOnBtnClickListener(new RefuseInviteDialog.OnBtnClickListener() {
            @Override
            public void btnClick(boolean seclect, String etContent) {
                // Only the confirm button (the flag is true) forwards the entered text to the
                // presenter; closing the dialog any other way sends nothing.
                if (seclect) {//触发确认按钮点击
                    getPresenter().onClickInviteRefuseSure(etContent);
                }
            }
        });
        dialog.show();
    }

    public void getMonthData(String dateKey, boolean isRefresh) {
        // A null key skips loading; any other key is not passed on, and the presenter loads with
        // only the refresh flag.
        if (dateKey == null) {
            return;
        }
        getPresenter().getMonthData(isRefresh);
    }

    @Override
    public void refreshEventById(final String eid) {
        post(new Runnable() {
            @Override
            public void run() {
                // The component is given the read-only cached copy of this account's event with
                // that id.
                mMonthPagerComponent.refreshEventById(eid,
                        CalEventMonthProvider.getReadOnlyCacheByEventId(getAccountNo(), eid));
            }
        });
    }

    @Override
    public void reloadDatas(List<IEvent> datas) {
        // A null list is treated as empty, so the empty view appears instead of a crash.
        final List<IEvent> dataList = ObjectUtil.emptyIfNull(datas);
        LogTools.d(TAG, "reloadDatas 刷新列表数据: "+getAccountNo()+" ,"+dataList.isEmpty() +" , "+dataList.size());
        // After the data is set, the callback scrolls the list to the date and then fetches month
        // events before the month component refreshes.
        mMonthPagerComponent.setListEventData(dataList, new Runnable() {
            @Override
            public void run() {
                LogTools.d(TAG, "reloadDatas refreshCalendar: "+getAccountNo());
                mMonthPagerComponent.scrollListToDate();
                postAsync(new Runnable() {
                    @Override
                    public void run() {
                        EventSummaryMonthEventsDelegate.fetchBy(getCalendarAccount(), new Runnable() {
                            @Override
                            public void run() {
                                mMonthPagerComponent.refreshCalendar();
                            }
                        });
                    }
                });
            }
        });
        // The empty view is toggled right away, without waiting for the callback above.
        if (dataList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            hideNoEventView();
        }
    }

    @Override
    public void initDatas(List<IEvent> datas) {
        // Unlike reloadDatas, this passes the list unchanged and does not touch the empty view or
        // refetch month events.
        mMonthPagerComponent.setListEventDataForce(datas);
    }

    /**
     * 日程同步完成时的消息处理
     * <p>
     * 当日程数据有变化时，需要重新查询数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarSyncDataEvent syncEvent) {
        // Without an account number the screen cannot be matched to any sync, so it closes.
        if(getAccountNo() == null){
            LogTools.d(TAG, "同步数据界面finish(), CalendarSyncDataEvent:"+syncEvent.accountKey() +" == "+ getAccountNo() +" ==> "+syncEvent.getCode());
            finish();
            return;
        }

        // Events for another account, or when this account is not the current UI account, are
        // ignored.
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo()) || !getAccountNo().equals(syncEvent.accountKey())) {
            LogTools.d(TAG, "同步数据界面--同步账号数据不一致, CalendarSyncDataEvent:"+syncEvent.accountKey() +" == "+ getAccountNo() +" ==> "+syncEvent.getCode());
            return;
        }
        LogTools.d(TAG, "同步数据界面--同步账号数据一致, CalendarSyncDataEvent:"+syncEvent.accountKey() +" == "+
                getAccountNo() +" ==> "+syncEvent.getCode());
        // An event with a month key is dropped when that key differs from the visible month's key;
        // an empty key applies to any month.
        if (!TextUtils.isEmpty(syncEvent.monthKey())) {
            CalendarDate date = getCurrMonthVisibleDate();
            if (date != null && !syncEvent.monthKey().equals(CalUtils.getMonthKey(date))) {
                LogTools.w(TAG, "CalendarSyncDataEvent 月份不一致(%s == %s)", syncEvent.monthKey(), CalUtils.getMonthKey(date));
                return;
            }
        }
        long currentTime = System.currentTimeMillis();
        long moreTimestamp = Math.abs(lastEventTime - currentTime);
        // Drops a repeat of the last accepted code within 100 ms. If code X is accepted at t=1000,
        // another X at 1050 (50 ms) is dropped, and one at 1150 is accepted because the time is
        // measured from the last accepted event.
        if (lastEventCode == syncEvent.getCode() && moreTimestamp < 100) {
            LogTools.w(TAG, "同步数据界面--同步账号数据一致, CalendarSyncDataEvent:"+syncEvent.accountKey() +" == "+
                    getAccountNo() +", "+lastEventCode+" ==> "+syncEvent.getCode() +" = "+moreTimestamp+"ms");
            return;
        }
        lastEventCode = syncEvent.getCode();
        lastEventTime = currentTime;
        // The top bar is updated and the progress hidden for each accepted event, including codes
        // that no case below handles.
        topBarComponent.onSyncDataEvent(syncEvent);
        hideProgress();
        switch (syncEvent.getCode()) {
            case CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE:
                LogTools.i(TAG, "CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE");

                // A data change reloads the month for the selected day with refresh on.
                getMonthData(getSelectDay(), true);
                break;
            case CalendarSyncDataEvent.SYNCDATA_HAS_INVALID:
                LogTools.i(TAG, "CalendarSyncDataEvent.SYNCDATA_HAS_INVALID");
                onClickRefresh();
                break;
            case CalendarSyncDataEvent.SYNCDATA_FAIL:
                MyToast.show(mContext, R.string.connect_server_fail);
                break;
            case CalendarSyncDataEvent.SYNCDATA_HAS_CACHE:
                LogTools.i(TAG, "CalendarSyncDataEvent.SYNCDATA_HAS_CACHE");
                // Cached data reloads the current month from the presenter and then refetches
                // month events for the calendar.
                getPresenter().fetchDataWithCurrMonth();
                refreshCalendar();
                break;
        }
    }

    private CalendarDate getCurrMonthVisibleDate() {
        return getPresenter().getCurrMonthVisibleDate();
    }

    /**
     * Only shows the popup when it is hidden, anchored at mTopBar; the view argument is not used.
     */
    public void showOrDismissPopCreate(View view) {
        if (mPopCreate == null) {
            mPopCreate = new CalendarCreatePopupWindow(mContext, this);
        }
        if (mPopCreate.isShowing() == false) {
            mPopCreate.showAsDropDown(mTopBar);
        }
    }
    private void showOrDismissPopMoreNew(View view) {
        if (mPopMoreNew == null) {
            mPopMoreNew = new CalendarMoreNewPopupWindow(mContext, this);
            // Role-based menu setup happens once at creation, while the background is set up again
            // on each show.
            mPopMoreNew.initPopViewByRole(getRole());
        }
        if (mPopMoreNew.isShowing() == false) {
            mPopMoreNew.initBgView(getActivity(), getRole());
            // Anchored at the role-name view, not at the button that was clicked.
            mPopMoreNew.showAsDropDown(calendarEventRoleName);
        }
    }

    public void showOrDismissPopMore(View view) {
        if (mPopMore == null) {
            // The main-role flag is read only when the popup is first built.
            mPopMore = new CalendarMorePopupWindow(mContext, getRole().isMain(), this);
        }
        if (mPopMore.isShowing() == false) {
            mPopMore.showAsDropDown(view);
        }
    }

    public void showOrDismissPopFilter(View view) {
        if (mPopFilter == null) {
            mPopFilter = new CalendarFilterPopupWindow(mContext, this);
        }
        if (mPopFilter.isShowing() == false) {
            // Tracking is recorded on each show, and the popup opens with the presenter's current
            // filter code.
            CalendarViewTracker.filterEvent(getRole());
            mPopFilter.showAsDropDown(view, getPresenter().getEventFilterCode());
        }
    }

    public CalendarSystemTypeScreenPopupWindow getPopScreen() {
        if(mPopScreen == null) {
            // Built once with the presenter, which is kept for the popup's lifetime.
            mPopScreen = new CalendarSystemTypeScreenPopupWindow(mContext, getPresenter());
        }
        return mPopScreen ;
    }


    public void showOrDismissPopScreen(ZMailTopBar view) {
        // The getter is called only to make sure mPopScreen exists before it is used.
        getPopScreen();
        if (mPopScreen.isShowing() == false) {
            mPopScreen.showAsDropDown(view);
        }
    }

    /**
     * Null-checks each popup, since any of them may never have been created.
     */
    public void dismissPop() {
        if (mPopCreate != null && mPopCreate.isShowing()) {
            mPopCreate.dismiss();
        }
        if (mPopMore != null && mPopMore.isShowing()) {
            mPopMore.dismiss();
        }
        if (mPopMoreNew != null && mPopMoreNew.isShowing()) {
            mPopMoreNew.dismiss();
        }
        if (mPopScreen != null && mPopScreen.isShowing()) {
            mPopScreen.dismiss();
        }
        if (mPopFilter != null && mPopFilter.isShowing()) {
            mPopFilter.dismiss();
        }
    }

    private void toActivity(EventType type) {
        // A tracking id is made per creation type and passed into the creation screen with the
        // focus date.
        final String trackId = EventCreateTracker.enter(type, getRole());
        EventCreatePresenter.startActivity(mContext, type, getFocusDate(), trackId);
    }

    @Override
    public void showLoadingProgress() {
    }

    @Override
    public void queueIdle() {
        // The base class runs first, then the presenter, then the month component.
        super.queueIdle();
        getPresenter().queueIdle();
        mMonthPagerComponent.queueIdle();
    }


    @Override
    public void onPause() {
        // Closing popups before the base onPause keeps their windows from staying up while the
        // fragment is paused.
        dismissPop();
        super.onPause();
    }

    /**
     * Popups are closed before the presenter and the month component are destroyed; the presenter
     * field is kept, so getPresenter afterwards returns that same instance.
     */
    @Override
    public void onDestroyView() {
        dismissPop();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (mMonthPagerComponent != null) {
            mMonthPagerComponent.onDestroy();
        }
        mPopCreate = null;
        mPopMore = null;
        mPopMoreNew = null;
        mPopScreen = null;
        // The floating button belongs to the decor view, so it must be removed here or it would
        // stay on the activity window.
        if (mFlowButton != null && mFlowButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFlowButton.getParent()).removeView(mFlowButton);
        }
        mFlowButton = null;
        mPopFilter = null;
        super.onDestroyView();
    }

    public static EventSummaryListFragment instance(ICalendarRole role) {
        EventSummaryListFragment fragment = new EventSummaryListFragment();
        // Creates the presenter eagerly, before the fragment has a view.
        fragment.presenter = fragment.getPresenter();
        return fragment;
    }

    public void dump2VisitOtherCalendar(View view) {
        // Records the access, then carries the tracking id on the intent that opens
        // AccessOtherActivity.
        CalendarViewTracker.accessOther(getRole());
        String trackId = VisitOtherTracker.enter(getRole());
        Intent intent = new Intent(getActivity(), AccessOtherActivity.class);
        intent = AppTracker.injectTransId(intent, trackId);
        startActivity(intent);
    }
}
