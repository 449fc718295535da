/*
 * Presenter for a calendar screen that shows one month with a list of event summaries. It tracks
 * today, the selected day and the visible month range. It builds fetch objects from that range,
 * the view's filter types and a filter code, and passes them to the model; it also asks
 * CalDataLoader to load the month. It deletes events and takeups off the main thread and handles
 * accepting or refusing invites through an InviteController. EventBus subscribers react to list
 * data, account changes, date or time-zone changes and edits to calendar events. attach must run
 * before any other call, and the invite methods work only after queueIdle has created the
 * controller.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView.IInviteView;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.InviteController;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarAccountCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSelectDateChange;
import cn.com.talletia.zmail.lib.calendar.ui.event.DateTimeChangeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.TimeZoneChangeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailPresenter;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventSummaryListPresenter extends BaseCalendarAccountCommonPresenter<IEventSummaryListContract.View>
        implements IInviteView, IEventSummaryListContract.Presenter {
    /**
     * Set in attach; every fetch, delete, cache release and sync request below goes through it.
     */
    private IEventSummaryListContract.Model mModel;

    private CalendarDate mCurrentDay;//当前日期
    private CalendarDate mSelectDay;
    /**
     * First and last visible dates bound every fetch; while the first is null, refreshCalendarData
     * and fetchDataWithCurrMonth return without doing anything.
     */
    private CalendarDate mFirstVisibleDate;
    private CalendarDate mLastVisibleDate;
    /**
     * Month the view is showing; its month key selects what CalDataLoader loads, and
     * checkToChangeMonthViewData compares against it.
     */
    private CalendarDate mCurrMonthVisibleDate;

    /**
     * Null until queueIdle calls initController.
     */
    protected InviteController inviteController;
    /**
     * Saved by refuseInvite so that onClickInviteRefuseSure can send it with the refusal reason.
     */
    private String lastUpdateTime;
    /**
     * Id of the invite last accepted or refused; inviteRequestResult reads it to refresh or
     * broadcast that event.
     */
    private String eid;
    private String transId;
    private String lastMonthKey;
    /**
     * Put into every EventSummaryFetchObject; initData and onFilterEventChanged can replace the
     * default.
     */
    private int eventFilterCode = EventSummaryModel.FILTER_ALL;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter;
     * onSyncMonthData clears its queue before a fresh month load.
     */
    Handler mSyncMonthTaskHandler = new Handler();
    private String userNo;

    @Override
    public void attach(IEventSummaryListContract.View view) {
        // Default wiring: a new EventSummaryModel bound to the current calendar account.
        this.attach(view, new EventSummaryModel(getCalendarAccount()));
    }

    @Override
    public void attach(IEventSummaryListContract.View view, IEventSummaryListContract.Model model) {
        // super.attach stores the view as presenterView before the model is set, so later calls
        // can reach both.
        super.attach(view);
        this.mModel = model;
    }

    @Override
    public Context getContext() {
        // Works only after attach, because it delegates to the attached view.
        return this.presenterView.getContext();
    }

    private void initController() {
        // This presenter implements IInviteView and is handed to the controller as its view.
        inviteController = new InviteController(getCurrMailAccount(), this);
    }

    @Override
    public void onViewInit() {
        // Tracking is sent only for a main role that is not a visitor.
        if (!getRole().isVisitor()) {
            if (getRole().isMain()) {
                CalendarViewTracker.viewInit(transId, getRole());
            }
        }
    }

    @Override
    public void onViewEventVisible() {
        if (!getRole().isVisitor()) {
            if (getRole().isMain()) {
                CalendarViewTracker.eventVisible(transId, getRole());
            }
        }
    }


    @Override
    public void initData(Intent intent) {

        //判断日程过滤类型
        if (getRole().isMain() && getRole().isVip()) {
            eventFilterCode = EventSummaryModel.FILTER_HANDLED;
        } else {
            eventFilterCode = EventSummaryModel.FILTER_ALL;
        }
        if(getCurrMailAccount()!=null && getCurrMailAccount().getUserInfo()!=null){
            userNo=getCurrMailAccount().getUserInfo().getUserNO();
        }
        // The trace id taken from the intent is reused by the view-init and event-visible tracking
        // calls.
        transId = AppTracker.injectTransId(intent);

        // Overwrites the value read from the mail account above, so userNo ends up equal to
        // mainAccountNo.
        userNo = mainAccountNo;

        // One CalendarDate object serves as both today and the selected day.
        CalendarDate today = new CalendarDate();
        setCurrentDay(today);
        setSelectDay(today);

        // On the first call the stored range is still null, so the equality check in
        // onCalendarMonthDate fails, the month bounds are stored and a refresh starts.
        this.onCalendarMonthDate(today, CalUtils.getMonthStartDate(today), CalUtils.getMonthEndDate(today));
    }

    @Override
    public int getEventFilterCode() {
        return eventFilterCode;
    }

    /**
     * After the idle work in super, the method sends view-init tracking, schedules the auth-member
     * sync and then creates the invite controller.
     */
    @Override
    public void queueIdle() {
        super.queueIdle();
        onViewInit();
        //延后5s 同步授权信息
        if (getRole().isMain()) {
            // For the main role, the auth-member data is loaded 5000 ms later on the main thread.
            postDelayedMainThread(new Runnable() {
                @Override
                public void run() {
                    CalAuthMemberProvider.initAccountData(getCalendarAccount());
                }
            }, 5000);
        }
        initController();
    }

    @Override
    public void checkToChangeMonthViewData(CalendarDate monthDate) {
        LogTools.w(TAG, "MonthSync-checkToSyncMonthData: %s , %s ==> %s ", monthDate, lastMonthKey, mCurrMonthVisibleDate);
        // Only the month key changes here; mCurrMonthVisibleDate itself is updated later by
        // onCalendarMonthDate.
        if (CalUtils.checkHasMonthChanged(mCurrMonthVisibleDate, monthDate)) {
            lastMonthKey = CalUtils.getMonthKey(monthDate);
            CalendarDate startCalendarDate = CalUtils.getMonthStartDate(monthDate);
            CalendarDate endCalendarDate = CalUtils.getMonthEndDate(monthDate);
            LogTools.i(TAG, "MonthSync-checkToSyncMonthData==》: %s , %s ==> %s ", monthDate, startCalendarDate, endCalendarDate);
            // Asks for cloud data, so onSyncMonthData either starts a load or reads from the
            // model, depending on whether the month is already loaded.
            onSyncMonthData(true, monthDate, startCalendarDate, endCalendarDate);
        }
    }

    @Override
    public void baseDelete(final Context context, final IEvent event, final String itemId) {
        LogTools.w(TAG, "baseDelete: " + itemId + " = " + event.getClass().getSimpleName() + " == " + JsonUtil.toJson(event));
        // The network check and the progress indicator run on the calling thread; only the delete
        // request itself moves to a background thread.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onNetWorkFailed();
            return;
        }
        presenterView.showProgress();
        postAsync(new Runnable() {
            @Override
            public void run() {
                // The delete path is chosen by runtime type: full events go as they are, a
                // SimpleEventInfo is converted with toViewModel first, and a takeup is deleted by
                // itemId alone. Any other type sends no request.
                if (event instanceof T_CAL_EventInfo) {
                    mModel.deleteEvent((T_CAL_EventInfo) event, new ICalendarOperateCallBack() {
                        @Override
                        public void callback(ResponseInfo respResult) {
                            handleDelResponse(itemId, respResult);
                        }
                    });
                } else if (event instanceof SimpleEventInfo) {
                    mModel.deleteEvent(((SimpleEventInfo) event).toViewModel(), new ICalendarOperateCallBack() {
                        @Override
                        public void callback(ResponseInfo respResult) {
                            handleDelResponse(itemId, respResult);
                        }
                    });
                } else if (event instanceof T_CAL_Takeup) {
                    mModel.deleteTakeup(itemId, new IDelTakeupCallBack() {
                        @Override
                        public void callback(ResponseInfo respResult) {
                            handleDelResponse(itemId, respResult);
                        }
                    });
                }
            }
        });
    }

    void onNetWorkFailed() {
        // Posts the toast to the main thread, so this method can be called from any thread.
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.showToast(R.string.connect_server_fail);
            }
        });
    }

    /**
     * Runs on whatever thread the model uses to call back. respResult must not be null. The
     * progress indicator is hidden whether the delete succeeds or fails.
     */
    void handleDelResponse(final String itemId, ResponseInfo respResult) {
        if (respResult.isSuccess()) {
            // Before the list is reloaded, the shared delete callback built for this account and
            // itemId receives the same response.
            CalendarUtil.getDeleteEventCallBack(getCalendarAccount(), itemId).callback(respResult);
            LogTools.d(TAG, "执行删除(" + itemId + ")成功： ");
            refreshCalendarData();      // 在删除事件成功后需要刷新列表数据
        } else {
            LogTools.d(TAG, "执行删除(" + itemId + ")失败： ");
            MyToast.show(getContext(), R.string.auth_member_del_fail);
        }
        presenterView.hideProgress();
    }

    //=======================================时间管理===========================
    public CalendarDate getCurrentDate() {
        return this.mCurrentDay;
    }

    /**
     * Creates the date on first use, so the string it returns is never null.
     */
    public String getCurrentDay() {
        if (this.mCurrentDay == null) {
            this.mCurrentDay = new CalendarDate();
        }
        return this.mCurrentDay.toString();
    }

    public void setCurrentDay(CalendarDate now) {
        LogTools.d(TAG, "setCurrentDay: " + now);
        this.mCurrentDay = now;
    }

    @Override
    public String getSelectDay() {
        if (this.mSelectDay == null) {
            this.mSelectDay = new CalendarDate();
        }
        return mSelectDay.toString();
    }

    @Override
    public CalendarDate getSelectDate() {
        return this.mSelectDay;
    }

    @Override
    public void setSelectDay(CalendarDate selectDate) {
        LogTools.i(TAG, "setSelectDay: %s => %s", this.mSelectDay, selectDate);
        // A null date leaves the previous selection in place and writes a warning log with the
        // current selected and current days.
        if (selectDate != null) {
            this.mSelectDay = selectDate;
        } else {
            LogUtils.writeSystemWarnLogs(new LogInfo.Builder().logDesc("设置选中日期为空!")
                    .logStr("Select: " + getSelectDay() + " ,Today: " + getCurrentDay()).build());
        }

    }

    @Override
    public void getMonthData(boolean needSyncCloudData) {
        // The empty view is hidden and the loading indicator shown before the reload; if no
        // visible range is set yet, the reload does nothing.
        presenterView.hideNoEventView();
        presenterView.showLoadingProgress();
        this.refreshCalendarData();
        LogTools.trackW(15, TAG, "MonthSync-getMonthData(" + needSyncCloudData + ")");
    }

    @Override
    public void onSure(List<String> filterTypes) {
        // The list is not stored here; the fetch reads its filter types from
        // presenterView.getFilterTypes().
        if (filterTypes == null) {
            return;
        }
        presenterView.hideNoEventView();
        presenterView.showLoadingProgress();
        LogTools.i(TAG, "onFIlterTipe() ");
        postAsync(new Runnable() {
            @Override
            public void run() {
                if (getCurrentDay() == null) {
                    setCurrentDay(new CalendarDate());
                }

                refreshCalendarData();
            }
        });
    }

    @Override
    public void onFilterEventChanged(int filterTipe) {
        // Choosing the filter that is already active returns early, so no reload is triggered.
        if (eventFilterCode == filterTipe) {
            return;
        }
        // The field must change before the async refresh runs, because refreshCalendarData copies
        // it into the fetch object.
        eventFilterCode = filterTipe;
        presenterView.setEventFilterType(filterTipe);
        presenterView.refreshCalendar();
        presenterView.hideNoEventView();
        presenterView.showLoadingProgress();
        LogTools.i(TAG, "onFIlterTipe(%d) ", filterTipe);
        postAsync(new Runnable() {
            @Override
            public void run() {
                if (getCurrentDay() == null) {
                    setCurrentDay(new CalendarDate());
                }

                refreshCalendarData();
            }
        });
    }

    @Override
    public void removeContactForJoinList(int position) {

    }


    @Override
    public void fetchDataWithCurrMonth() {
        if (mFirstVisibleDate == null) {
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                // The range covers whole days from the first visible date at 00:00:00 to the last
                // visible date at 23:59:59. For example, a 35-day month grid gives one inclusive
                // range over all 35 days.
                String str = String.valueOf(mFirstVisibleDate) + " 00:00:00";
                String ed = String.valueOf(mLastVisibleDate) + " 23:59:59";
                EventSummaryFetchObject fetchObject = EventSummaryFetchObject.create(getCurrentDay(),
                        presenterView.getFilterTypes(),eventFilterCode)
                        .accountKey(getRole().getAccountNo()).startDateTime(str).endDateTime(ed);
                LogTools.i(TAG, "MonthSync-fetchDataWithCurrMonth(%s -- %s): %s", str, ed, accountKey);
                // Unlike refreshCalendarData, this only reads through the model and does not ask
                // CalDataLoader to load the month.
                mModel.fetchViewDataWith(fetchObject);
            }
        });
    }

    @Override
    public void refreshCalendarData() {
        if (mFirstVisibleDate == null) {
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                String str = String.valueOf(mFirstVisibleDate) + " 00:00:00";
                String ed = String.valueOf(mLastVisibleDate) + " 23:59:59";

                EventSummaryFetchObject fetchObject = EventSummaryFetchObject.create(getCurrentDay(),
                        presenterView.getFilterTypes(),eventFilterCode)
                        .accountKey(getRole().getAccountNo()).startDateTime(str).endDateTime(ed);
                LogTools.i(TAG, "MonthSync-refreshCalendarData(%s -- %s): %s", str, ed, accountKey);
                // Data already held locally is shown first, and then CalDataLoader is asked to
                // load the same range for the current month key.
                mModel.fetchViewDataWith(fetchObject);
                String month = CalUtils.getMonthKey(mCurrMonthVisibleDate);//当前月同步
                CalDataLoader.load(getCalendarAccount(), month, str, ed);
            }
        });
    }

    @Override
    public void onClickListItem(Context context, IEvent data) {
        // Plain events open the event detail screen and takeups open the takeup screen; any other
        // type is ignored.
        if (data instanceof SimpleEventInfo) {//普通日程
            SimpleEventInfo simpleEventInfo = (SimpleEventInfo) data;
            EventDetailPresenter.startActivity(context, simpleEventInfo,
                    EventDetailTracker.enter(simpleEventInfo.getEventTypeEnum(), simpleEventInfo.getBID(), getRole()));
        } else if (data instanceof T_CAL_Takeup) {
            T_CAL_Takeup takeupEventInfo = (T_CAL_Takeup) data;
            TakeUpDetailActivity.startActivity(context, takeupEventInfo,
                    EventDetailTracker.enterTakeUp(takeupEventInfo.getBID(), getRole()));
        }
    }

    @Override
    public void onClickRefresh(Context context) {
        presenterView.showToast(R.string.csa_text_start_synchronization);
        postAsync(new Runnable() {
            @Override
            public void run() {
                // The account cache is released before the month sync, so data is loaded again
                // instead of read from the cache.
                mModel.releaseAccountCache();
                onSyncMonthData(true, mCurrMonthVisibleDate, mFirstVisibleDate, mLastVisibleDate);
                // The extra sync request with the click-refresh flag is posted only when isOnline
                // returns false.
                if (!isOnline()) {
                    mModel.postSyncData(SyncFlag.clickRefresh(getRole()));
                }
            }
        });
    }

    /**
     * The start and end dates must not be null, because their toString values are used at once.
     * Each date is extended to full-day bounds in the same way as in refreshCalendarData.
     */
    @Override
    public void onSyncMonthData(boolean needSyncCloudData, final CalendarDate monthDate, final CalendarDate startCalendarDate, final CalendarDate endCalendarDate) {
        final String month = CalUtils.getMonthKey(monthDate);
        final String st = startCalendarDate.toString() + " 00:00:00";
        final String ed = endCalendarDate.toString() + " 23:59:59";
        if (!needSyncCloudData) {
            LogTools.i(TAG, "MonthSync-onSyncMonthData==》: %s , %s ==> %s ", month, st, ed);
            CalDataLoader.load(getCalendarAccount(), month, st, ed);
            return;
        }
        /**
         * 1. 判断是否有数据
         * A. 没有，启动任务，清除之前的任务
         * B. 有，直接使用数据
         */
        if (!CalDataLoader.isLoadedCompleted(getCalendarAccount(), month)) {
            mSyncMonthTaskHandler.removeCallbacksAndMessages(null);
            LogTools.i(TAG, "MonthSync-onSyncMonthData(withSingle)==》: %s , %s ==> %s ", month, st, ed);
            CalDataLoader.load(getCalendarAccount(), month, st, ed);
        } else {
            EventSummaryFetchObject fetchObject = EventSummaryFetchObject.create(getCurrentDay(),
                    presenterView.getFilterTypes(),eventFilterCode)
                    .accountKey(getRole().getAccountNo()).startDateTime(st).endDateTime(ed);
            mModel.fetchViewDataWith(fetchObject);
        }
    }

    @Override
    public void onCalendarMonthDate(CalendarDate calMonthDate, CalendarDate monthBeginDate, CalendarDate monthEndDate) {
        if (calMonthDate == null || monthBeginDate == null || monthEndDate == null) {
            return;
        }
        // If the month date and both bounds are unchanged, the method returns without a refetch,
        // so the view can report the same month page more than once.
        if (calMonthDate.equals(mCurrMonthVisibleDate) && monthBeginDate.equals(mFirstVisibleDate)
                && monthEndDate.equals(mLastVisibleDate)) {
            return;
        }
        this.mCurrMonthVisibleDate = calMonthDate;
        this.mFirstVisibleDate = monthBeginDate;
        this.mLastVisibleDate = monthEndDate;
        this.refreshCalendarData();
    }

    @Override
    public CalendarDate getCurrMonthVisibleDate() {
        return this.mCurrMonthVisibleDate;
    }

    @Override
    public void receiveInvite(String eid, String updateTime) {
        // Relies on queueIdle having created inviteController; the update time goes straight to
        // the controller and is not stored.
        this.eid = eid;
        inviteController.clickReceiveBtn(eid, updateTime);
    }

    @Override
    public void refuseInvite(String eid, String updateTime) {
        this.eid = eid;
        // Only the refuse dialog flow starts here; the request is sent later by
        // onClickInviteRefuseSure with the reason the user entered.
        this.lastUpdateTime = updateTime;
        inviteController.clickRefuseBtn();
    }

    @Override
    public void onClickInviteRefuseSure(String inviteRefuseString) {
        presenterView.showProgress();
        // Uses eid and lastUpdateTime saved by the latest refuseInvite call.
        inviteController.requestRefuseInvite(eid, lastUpdateTime, inviteRefuseString);
    }

    @Override
    public void showRefuseDialog() {
        presenterView.showRefuseDialog();
    }

    @Override
    public void inviteRequestResult(InviteRequestResultCode requestResultCode) {
        // Returns before hiding the progress indicator when the view is not in the foreground.
        if (!presenterView.isForground()) return;
        presenterView.hideProgress();
        switch (requestResultCode) {
            case RECEIVE_SUCCESS: {
                presenterView.showToastLocation(Gravity.CENTER, R.string.md_receice_invite_message);
                presenterView.refreshEventById(eid);
                // After an accept, only the changed row is refreshed; the modify-invite event
                // carries the result code to other listeners.
                postEvent(CalendarEventChangeCode.modifyInvite(getAccountNo(), eid, requestResultCode.getValue()));
            }
            break;
            case REFUSE_SUCCESS: {
                presenterView.showToastLocation(Gravity.CENTER, R.string.md_refuse_invite_message);
                postEvent(CalendarEventChangeCode.modifyInvite(getAccountNo(), eid, requestResultCode.getValue()));
                // After a refusal, the event is broadcast as changed and its system-calendar entry
                // for eid is removed.
                mModel.deleteSystemCalendar(eid);
            }
            break;
            case INVITE_DELAY:
                presenterView.showToastLocation(Gravity.CENTER, R.string.invitation_expired);
                break;
            case INVITE_CANCEL:
                presenterView.showToastLocation(Gravity.CENTER, R.string.meeting_cancelled);
                break;
            case NET_EXCEPTION:
                presenterView.showToastLocation(Gravity.CENTER, R.string.respones_false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller exists only if queueIdle ran, which is why it is checked for null.
        if (inviteController != null) inviteController.releaseEventBus();
        mSyncMonthTaskHandler.removeCallbacks(null);
        postEvent(new CalendarAccountCodeEvent(getAccountNo()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarSelectDateChange event) {
        // Handles the event only when this presenter's account is the current UI account and
        // matches the account in the event.
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo()) || !getAccountNo().equals(event.accountNo)) {
            return;
        }
        LogTools.i(TAG, "queryMyTakeupListFromLocal 刷新列表数据: %s ,isReloaded: %s", getAccountNo(), event.isReloaded());
        LogTools.d(TAG, "MonthSync-onEvent 刷新列表数据: " + getAccountNo() + " == > " + event.getData().isEmpty());
        // A reload replaces the list contents; a first load fills the list and also sends
        // event-visible tracking.
        if (event.isReloaded()) {
            presenterView.reloadDatas(event.getData());
        } else {
            presenterView.initDatas(event.getData());
            onViewEventVisible();
        }
        presenterView.hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarAccountCodeEvent event) {
        String now = getCurrentDay();
        LogTools.i("EventLoader", "CalendarAccountCodeEvent(%s) 账号改变了: %s => %s", getAccountNo(), now, getSelectDate());
        // Marks this presenter's calendar account as the current UI account. This step runs before
        // the view null check.
        if(getCalendarAccount() != null){
            EMailAccountProvider.currUIAccount(getCalendarAccount());
        }
        if (presenterView == null) {
            return;
        }
        presenterView.refreshCalendar();
        // After redrawing the calendar, the view jumps back to the selected date and not to today.
        presenterView.dumpToDate(getSelectDate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DateTimeChangeEvent event) {
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo())) {
            return;
        }
        // The old day string is captured only so the log line can show the old and new dates.
        String now = getCurrentDay();
        if (presenterView == null) {
            return;
        }
        presenterView.refreshCalendar();
        LogTools.i(TAG, "TimeZone(%s) 日期改变了: %s => %s", getAccountNo(), now, getCurrentDay());
        // Today is reset from the clock so the view jumps to the new current date, and then the
        // month is reloaded.
        this.setCurrentDay(new CalendarDate());
        presenterView.dumpToDate(getCurrentDate());
        getMonthData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneChangeEvent event) {
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo())) {
            return;
        }
        LogTools.i(TAG, "TimeZoneChangeEvent()");
        presenterView.refreshCalendar();
        // Unlike a date change, a time-zone change keeps the selected date and jumps back to it.
        presenterView.dumpToDate(getSelectDate());
        getMonthData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarCodeEvent event) {
        // When this presenter has no account number, events for every account are accepted.
        if (getAccountNo() != null && !getAccountNo().equals(event.getAccountNo()))
            return;
        LogTools.d(TAG, "CalendarCodeEvent()" + event.getCode());
        // Nothing happens unless the event reports that data has changed; the month is then
        // reloaded and the view returns to the selected date.
        if (event.isDataHasChange()) {
            getMonthData(true);
            presenterView.refreshCalendar();
            presenterView.dumpToDate(getSelectDate());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CalendarEventChangeCode event) {
        LogTools.w(TAG, "CalendarEventChangeCode()" + event.code + " == " + getAccountNo() + " , " + event.accountNo
                + " , isCurrUIAccount: " + EMailAccountProvider.isCurrUIAccount(getAccountNo()));
        if (EMailAccountProvider.isCurrUIAccount(getAccountNo()) && getAccountNo().equals(event.accountNo)) {
            //只修改单条日程时仅刷新该条数据，否则刷新整个列表
            if (!TextUtils.isEmpty(event.eventId) && event.isEventModifyWithoutPosition()) {
                presenterView.refreshEventById(event.eventId);
            } else {
                refreshCalendarData();
            }
        }
    }
}
