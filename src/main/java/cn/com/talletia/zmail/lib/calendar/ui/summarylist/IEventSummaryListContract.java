/*
 * Splits the month list into a View that draws and reports, a Presenter that takes the user's
 * actions and holds the selected dates, and a Model that reads kept events and handles deletes and
 * syncs. attach wires a presenter to a view and, in its two-argument form, also to a given model.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/** The month list: its screen, its presenter and the model that reads the kept events. */
public interface IEventSummaryListContract {

    interface View extends IAccountInject {
        Context getContext();

        boolean isForground();

        void showProgress();

        void hideProgress();

        void showToast(int resId);

        void showToastLocation(int location, int resId);

        void showLoadingProgress();

        void hideNoEventView();

        List<String> getFilterTypes();

        void setEventFilterType(int type);

        void setAllCheckOrNot(boolean setAllCheckOrNot);

        void refreshCalendar();

        void refreshEventById(String eid);

        void showRefuseDialog();

        void reloadDatas(List<IEvent> datas);

        void initDatas(List<IEvent> datas);

        void dumpToDate(CalendarDate date);

        void onCacheCleanEnd();
    }

    interface Presenter {
        void attach(View view);

        void attach(View view, Model model);

        Context getContext();

        void onViewInit();

        void onViewEventVisible();

        void initData(Intent intent);

        int getEventFilterCode();

        void queueIdle();

        void checkToChangeMonthViewData(CalendarDate monthDate);

        void baseDelete(Context context, IEvent event, String itemId);

        String getSelectDay();

        CalendarDate getSelectDate();

        void setSelectDay(CalendarDate selectDate);

        void getMonthData(boolean needSyncCloudData);

        /**
         * CalendarSystemTypeScreenPopupWindow calls this with the tags of the checked kinds after
         * dismissing itself; the list may be empty.
         */
        void onSure(List<String> filterTypes);

        void onFilterEventChanged(int filterTipe);

        void removeContactForJoinList(int position);

        void fetchDataWithCurrMonth();

        void refreshCalendarData();

        void onClickListItem(Context context, IEvent data);

        void onClickRefresh(Context context);

        void onSyncMonthData(boolean needSyncCloudData, CalendarDate monthDate, CalendarDate startCalendarDate,
                             CalendarDate endCalendarDate);

        void onCalendarMonthDate(CalendarDate calMonthDate, CalendarDate monthBeginDate, CalendarDate monthEndDate);

        CalendarDate getCurrMonthVisibleDate();

        void receiveInvite(String eid, String updateTime);

        void refuseInvite(String eid, String updateTime);

        void onClickInviteRefuseSure(String inviteRefuseString);

        void onDestroy();
    }

    /**
     * In EventSummaryModel, fetchViewDataWith does not call the presenter directly: it posts a
     * CalendarSelectDateChange marked reloaded, built from the account's read-only event cache.
     */
    interface Model {
        /** Reads the kept events of [fetchObject]'s range and hands the list rows to the presenter. */
        void fetchViewDataWith(EventSummaryFetchObject fetchObject);

        /**
         * EventSummaryModel answers both deletes at once with a failed ResponseInfo and never
         * reaches a server.
         */
        void deleteEvent(T_CAL_EventInfo event, ICalendarOperateCallBack callBack);

        void deleteTakeup(String itemId, IDelTakeupCallBack callBack);

        void releaseAccountCache();

        /**
         * EventSummaryModel commits unsent events through ICalendarCommitManager;
         * EventSummaryAdminModel makes this a no-op, so nothing on another user's calendar is sent
         * from the list.
         */
        void postSyncData(SyncFlag syncFlag);

        void deleteSystemCalendar(String eid);
    }
}
