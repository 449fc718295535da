/*
 * Shows the participant list of the current conference, with keyword search, a host-only edit mode
 * for removing checked members, mute-all, host transfer, invite and share buttons.
 * refreshMemberListData allows at most one list build per 500 ms, builds the list off the main
 * thread through UcspManager.getConfMemberItemList, and posts a ConfDataLoadFinishedEvent; the
 * ConfDataLoadFinishedEvent handler applies it to the adapter on the main thread and then re-syncs
 * the bottom bar through checkMute. Edit mode, mute and host state live in UcspManager, where edit
 * status 1 means edit mode. EventBus registration happens in init (from onCreateView) and must be
 * undone in onDestroyView, while member polling runs from onResume to onPause. Member state events
 * refresh the list either at once or after a 3 second delay that merges bursts.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.adapter.ConfMemberItemAdapterNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfDataLoadFinishedEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.SelectConfHostActivity;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.widget.Listener.FastClickListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议成员列表
 */
public class GroupConfMemberListFragmentNew extends BaseFragment implements TextWatcher
{
    public static final String TAG = "GroupConfMemberListFragmentNew";

    /**
     * Minimum gap in milliseconds between two list builds in refreshMemberListData; a call inside
     * this window is postponed to the end of the window, not dropped.
     */
    private static final long HALF_OF_ONE_SECOND_TIME = 500;

    private TextView tvRightAddMember;

    private TextView tvShareMeeting;

    private TextView tvNoResult;

    private TextView tvLeft;
    private TextView tvRemoveCancel;
    private TextView tvRemoveAll;

    private TextView tvSearchCancel;
    private TextView tvMiddle;
    private LinearLayout rlField;
    private RelativeLayout rlRemoveMember;
    private RecyclerView lvMemberList;
    private EditText etMemberSearch;
    private RelativeLayout rlSearch;

    private TextView tvTitle;
    private ImageView ivMemberSearch;
    private ImageView ivMemberEdit;
    private ImageView ivSearchClear;

    private ConfMemberItemAdapterNew mGroupmemberAdapter;

    private View mainView;
    private UcspManager manager;
    /**
     * Time the last list build was queued. It starts at 0, so the first call always passes the 500
     * ms check.
     */
    private long lastRefreshMemberTime;
    /**
     * Trimmed text of the search field, read by refreshMemberListData. It stays null until the
     * first non-empty edit.
     */
    private String searchKeyword;
    /**
     * True while the search bar is open; it hides the edit icon and is the only case in which the
     * no-result label can appear.
     */
    private boolean isSearchOpen;
    /**
     * True only when this fragment started member polling. onResume uses it to avoid starting
     * polling twice, and onDestroyView uses it to stop only what was started.
     */
    private boolean isStartLoopGetMember;
    private String groupUri;
    /**
     * Copied from UcspManager in initConfInfo; checkMute and checkMemberEdit use it to show the
     * host-only controls.
     */
    private boolean isSponsor;
    /**
     * Delay in milliseconds (3000) for refreshes requested with delay=true by member state events.
     */
    final int MEMBER_REFRESH_DURATION = 3 * 1000;
    /**
     * True while a delayed refresh is queued, so further delayed requests are ignored until it
     * runs. For example, three MEMBER_STATE_REFRESH events within 3 seconds produce one rebuild.
     */
    boolean memberRefreshing;
    /**
     * The delayed refresh and the throttle retry both post memberRefreshRunnable here, so one
     * removeCallbacks call cancels either.
     */
    private android.os.Handler handler = new android.os.Handler();
    /**
     * Set by invite actions and by ADD_MEMBER events so that the next member state event refreshes
     * at once instead of after 3 seconds. refreshMemberListData resets it.
     */
    private boolean refreshRightNow = false;
    /**
     * Kept in one field so that removeCallbacks can find and cancel every posting of it.
     */
    private Runnable memberRefreshRunnable = () -> {
        refreshMemberListData();
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        // Must be assigned before init(), because initConfInfo reads this field.
        manager = UcspManager.getInstance();
        mainView = inflater.inflate(R.layout.layout_conf_member_list_new, container, false);
        // init registers this fragment with EventBus, so every onCreateView must be matched by the
        // unregister in onDestroyView.
        init();
        ConfLog.i(TAG, " onCreateView group uri[" + groupUri + "]isSponsor[" + isSponsor + "]");
        return mainView;
    }

    /**
     * Restarts polling if it is not running, sets every label string again, picks the title from
     * whether the remove bar is showing, then requests a refresh. The null checks cover views that
     * are not yet bound.
     */
    @Override
    public void onResume() {
        ConfLog.d(TAG, "onResume");
        if (!isStartLoopGetMember) {
            loopGetMember();
        }
        if(tvLeft != null){
            if (UcspManager.getInstance().isHadMute()) {
                tvLeft.setText(R.string.ucsp_cancel_all_mute);
            } else {
                tvLeft.setText(R.string.ucsp_mute_all);
            }
        }
        if(tvMiddle != null){
            tvMiddle.setText(R.string.ucsp_transfer_host);
        }
        if(tvRightAddMember != null){
            tvRightAddMember.setText(R.string.conf_meeting_invite_participants);
        }
        if(tvShareMeeting != null){
            tvShareMeeting.setText(R.string.conf_send_to_chat);
        }
        if(tvNoResult != null){
            tvNoResult.setText(R.string.ucsp_search_no_result);
        }
        if(tvRemoveCancel != null){
            tvRemoveCancel.setText(R.string.cancel);
        }
        if(tvRemoveAll != null){
            tvRemoveAll.setText(R.string.ucsp_remove_members);
        }
        // Title follows the remove bar: the participants title when the bar is gone, the
        // delete-member title otherwise, so a page resumed in edit mode keeps its edit title.
        if(tvTitle != null && rlRemoveMember != null){
            if(rlRemoveMember.getVisibility() == View.GONE){
                tvTitle.setText(R.string.ucsp_participants);
            }
            else{
                tvTitle.setText(R.string.ucsp_delete_member);
            }
        }
        if(tvSearchCancel != null){
            tvSearchCancel.setText(R.string.cancel);
        }
        // If init's refresh ran less than 500 ms ago, this call is postponed by the throttle
        // instead of building twice.
        refreshMemberListData();
        super.onResume();
    }

    @Override
    public void onPause() {
        ConfLog.d(TAG, "onPause");
        // In SVC meetings stopLoopGetMember does nothing and the flag stays set.
        stopLoopGetMember();
        super.onPause();
    }

    /**
     * 数据初始化
     */
    private void init() {
        // EventBus throws if the same subscriber is registered twice, so init must run once per
        // view lifetime.
        EventBus.getDefault().register(this);
        rlField = (LinearLayout) mainView.findViewById(R.id.llv_bottom_btn_field);
        tvLeft = mainView.findViewById(R.id.tv_left);

        tvRightAddMember = mainView.findViewById(R.id.tv_member_list_add);
        tvMiddle = mainView.findViewById(R.id.tv_middle);
        lvMemberList = mainView.findViewById(R.id.lv_member_list);

        tvShareMeeting = mainView.findViewById(R.id.tv_share_meeting);

        rlRemoveMember = mainView.findViewById(R.id.rl_remove_member);
        tvRemoveCancel = mainView.findViewById(R.id.tv_remove_cancel);
        tvRemoveAll = mainView.findViewById(R.id.tv_remove);
        tvTitle = mainView.findViewById(R.id.tv_member);
        ivMemberSearch = mainView.findViewById(R.id.img_member_search);
        ivMemberEdit = mainView.findViewById(R.id.img_edit_top);
        rlSearch = mainView.findViewById(R.id.rl_search);
        etMemberSearch = mainView.findViewById(R.id.et_conf_member_search);
        // The fragment is its own text watcher; every edit of the search field ends in
        // afterTextChanged.
        etMemberSearch.addTextChangedListener(this);
        ivSearchClear = mainView.findViewById(R.id.img_search_clear);
        tvSearchCancel = mainView.findViewById(R.id.tv_search_cancel);
        tvNoResult = mainView.findViewById(R.id.tv_no_result);

        // The adapter receives the same click dispatcher, so row views such as the header, more,
        // check, invite and select-all buttons are routed by view id into onClickListener.
        mGroupmemberAdapter = new ConfMemberItemAdapterNew(getActivity(), lvMemberList,onClickListener);

        // This local variable shadows the UcspManager field of the same name; the field is not
        // touched here.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        lvMemberList.setLayoutManager(manager);
        lvMemberList.setAdapter(mGroupmemberAdapter);
        // initConfInfo must run before the refresh because it sets isSponsor, which checkMute and
        // the later data event depend on.
        initConfInfo();
        handleClick();
        refreshMemberListData();
    }

    /**
     * 启动轮询查询成员
     */
    private void loopGetMember() {
        // Polling starts only when the manager asks for it and the meeting is not SVC; the flag is
        // set only in that case.
        if (UcspManager.getInstance().isNeedLoopMember() && !UcspManager.getInstance().isSvcMeeting()) {
            isStartLoopGetMember = true;
            UcspManager.getInstance().loopMembersTask();
        }
    }

    /**
     * 停止轮询查询成员
     */
    private void stopLoopGetMember() {
        // Polling is stopped and the flag cleared only outside SVC meetings.
        if (!UcspManager.getInstance().isSvcMeeting()) {
            UcspManager.getInstance().stopLoopMembersTask();
            isStartLoopGetMember = false;
        }
    }

    /**
     * 更新会议数据
     */
    private void initConfInfo() {
        // Also called on conference state events, so host status and the bottom bar follow host
        // transfers.
        groupUri = manager.getCurrentGroupUri();
        isSponsor = manager.isSponsor();
        checkMute();
    }

    /**
     * 检测是否更新成员编辑标识
     */
    private void checkMemberEdit() {
        // The edit icon shows only for the host, and only while search is closed.
        if (!isSearchOpen && isSponsor) {
            ivMemberEdit.setVisibility(View.VISIBLE);
        } else {
            ivMemberEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 检测是否更新静音标识
     */
    private void checkMute() {
        // Recomputes the bottom bar. Share shows only outside group meetings. Invite is hidden
        // only in non-group meetings that need the cloud meeting server. The host gets the
        // mute-all toggle and host transfer, both hidden in non-group cloud meetings. The whole
        // bar is hidden for the host in edit mode. Margins are recomputed at the end because they
        // depend on how many buttons are visible.
        checkMemberEdit();
        // Shown by default; only the host branch below can hide it again.
        rlField.setVisibility(View.VISIBLE);
        if(UcspManager.getInstance().isGroupMeeting()){
            tvShareMeeting.setVisibility(View.GONE);
        }
        else{
            tvShareMeeting.setVisibility(View.VISIBLE);
        }


        if(!UcspManager.getInstance().isGroupMeeting()){
            if(!UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
                tvRightAddMember.setVisibility(View.VISIBLE);
            }
            else{
                tvRightAddMember.setVisibility(View.GONE);
            }
        }
        else{
            tvRightAddMember.setVisibility(View.VISIBLE);
        }

        //主持人，支持静音和转移主持人功能
        if (isSponsor) {
            // setCompoundDrawables draws with the bounds already set on the drawable, so each
            // drawable is given its intrinsic size before use.
            Drawable drawable;
            // The button names the next action: when a mute is in effect it offers to cancel it.
            if (UcspManager.getInstance().isHadMute()) {
                tvLeft.setText(R.string.ucsp_cancel_all_mute);
                drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_voice_open);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                tvLeft.setText(R.string.ucsp_mute_all);
                drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_voice_close);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            tvLeft.setCompoundDrawables(null, drawable, null, null);

            // Edit status 1 is edit mode, in which the remove bar replaces this bar.
            if (UcspManager.getInstance().getEditStatus() == 1) {
                rlField.setVisibility(View.GONE);
            } else {
                rlField.setVisibility(View.VISIBLE);
            }

            tvLeft.setVisibility(View.VISIBLE);
            tvMiddle.setVisibility(View.VISIBLE);
            if(!UcspManager.getInstance().isGroupMeeting() && UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
                tvMiddle.setVisibility(View.GONE);
            }
            if(!UcspManager.getInstance().isGroupMeeting() && UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
                tvLeft.setVisibility(View.GONE);
            }
        } else { //非主持人
            tvLeft.setVisibility(View.GONE);
            tvMiddle.setVisibility(View.GONE);
        }
        // Runs after every visibility change above so that the spacing matches the final button
        // count.
        changViewMargin();
    }

    /**
     * With delay false the list is refreshed at once, still subject to the 500 ms throttle. With
     * delay true one refresh is queued for 3 seconds later unless one is already queued.
     */
    private void putMemberRefreshTask(boolean delay) {
        if(!delay){
            refreshMemberListData();
            return;
        }
        if(memberRefreshing){
            return;
        }
        memberRefreshing = true;
        if (handler != null) {
            handler.postDelayed(memberRefreshRunnable, MEMBER_REFRESH_DURATION);
        }
    }

    /**
     * Clears both pending-refresh flags on entry, even when the call is then postponed, so a new
     * delayed request can queue alongside a throttle retry.
     */
    @MainThread
    private synchronized void refreshMemberListData() {
        memberRefreshing = false;
        refreshRightNow = false;
        ConfLog.d(TAG, "refreshMemberListData  searchKeyword:" + searchKeyword);
        long curTime = System.currentTimeMillis();
        // Throttle example: last build at t=1000, call at t=1200 gives 200 < 500, so any pending
        // runnable is removed and reposted after 300 ms, running near t=1500. This also replaces a
        // pending 3 second delayed refresh with the earlier one.
        if (curTime - lastRefreshMemberTime < HALF_OF_ONE_SECOND_TIME) {
            if (handler != null) {
                handler.removeCallbacks(memberRefreshRunnable);
                handler.postDelayed(memberRefreshRunnable,
                        HALF_OF_ONE_SECOND_TIME - (curTime - lastRefreshMemberTime));
            }
            return;
        }
        // The time is stamped when the build is queued, not when it finishes.
        lastRefreshMemberTime = curTime;
        // The member list is built off the main thread. The keyword is captured when the task is
        // queued. The result comes back as a ConfDataLoadFinishedEvent, which dealEvent applies on
        // the main thread.
        final String keyword = searchKeyword;
        ThreadUtil.executeConfLocalSingle(() -> {
            // Edit status is read inside the task, so it must be set before refreshMemberListData
            // is called for the rows to show or hide checkboxes.
            boolean isEditStatus = UcspManager.getInstance().getEditStatus() == 1;
            List<ConfMemberItem> itemList = UcspManager.getInstance().getConfMemberItemList(
                    keyword, isEditStatus);
            ConfDataLoadFinishedEvent confDataLoadFinishedEvent = new ConfDataLoadFinishedEvent();
            confDataLoadFinishedEvent.setConfMemberItemList(itemList);
            confDataLoadFinishedEvent.setSearchStr(keyword);
            EventBus.getDefault().post(confDataLoadFinishedEvent);
            ConfLog.d(TAG, "refreshMemberListData  end");
        });

    }

    /**
     * 取消编辑状态事件
     */
    private void cancelEdit() {
        // Leaves edit mode: hides the remove bar, restores the title, sets status 0 and rebuilds
        // the rows. The bottom bar comes back when checkMute runs after the resulting data event.
        rlRemoveMember.setVisibility(View.GONE);
        tvTitle.setText(R.string.ucsp_participants);
        UcspManager.getInstance().setEditStatus(0);
        refreshMemberListData();
    }

    /**
     * The remove button is dimmed when the adapter is null or nothing is checked, and bright
     * otherwise. This is visual only; the remove handler checks for an empty selection itself.
     */
    private void updateTvRemoteAllUI() {
        ConfLog.d(TAG, "updateTvRemoteAllUI");
        if (mGroupmemberAdapter == null || mGroupmemberAdapter.getCheckedMembers().size()<=0) {
            tvRemoveAll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_conf_rectangle_light_black_transparent));
            tvRemoveAll.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_26));
        } else {
            tvRemoveAll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_conf_rectangle_light_black));
            tvRemoveAll.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * 绑定点击事件
     */
    private void handleClick() {
        mainView.findViewById(R.id.img_member_list_back).setOnClickListener(onClickListener);

        // onFastClick is left empty, so a click routed there posts nothing.
        tvRightAddMember.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) { //邀请参会人
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_ON_ADD_MEMBER));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        tvShareMeeting.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) { //分享会议
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_SHARE_TO_CHAT));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        ivMemberSearch.setOnClickListener(onClickListener);
        ivSearchClear.setOnClickListener(onClickListener);
        tvSearchCancel.setOnClickListener(onClickListener);
        tvRemoveCancel.setOnClickListener(onClickListener);
        tvRemoveAll.setOnClickListener(onClickListener);
        tvLeft.setOnClickListener(onClickListener);
        ivMemberEdit.setOnClickListener(onClickListener);
        tvMiddle.setOnClickListener(onClickListener);
    }

    /**
     * One dispatcher for the header views and the adapter's row views, chosen by view id. Row
     * views carry their ConfMember in the view tag.
     */
    private final FastClickListener onClickListener = new FastClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.img_member_list_back) { //返回键
                // In edit mode, back leaves edit mode instead of leaving the page.
                if(UcspManager.getInstance().getEditStatus()==1){
                    cancelEdit();
                }
                else{
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_ON_BACK_PROCESS));
                }
            }
            else if (id == R.id.tv_left) { //静音
                // Picks mute or unmute from the manager's current state, then checkMute reads
                // isHadMute again to relabel the button.
                if (manager.isHadMute()) {
                    UcspManager.getInstance().muteAll(false);
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_UN_MUTE_ALL));
                    checkMute();
                } else {
                    UcspManager.getInstance().muteAll(true);
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_MUTE_ALL));
                    checkMute();
                }
            } else if (id == R.id.tv_middle) { //转移主持人
                Intent intent = new Intent(mContext, SelectConfHostActivity.class);
                // Opens host selection with request code 1; the list side of a host change arrives
                // through ConfStateEvent.
                startActivityForResult(intent, 1);
            } else if (id == R.id.img_edit_top) { //编辑模式
                // Entering edit mode: hides the bottom bar, shows the remove bar and sets the
                // remove button's look. Status 1 is set before the refresh so the background build
                // sees edit mode.
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_EDIT_MEMBER));
                rlField.setVisibility(View.GONE);
                rlRemoveMember.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.ucsp_delete_member);
                updateTvRemoteAllUI();
                UcspManager.getInstance().setEditStatus(1);
                refreshMemberListData();
            } else if (id == R.id.iv_header1 || id == R.id.grid_member_calling
                    || id == R.id.grid_member_shield) { //查看人员详情
                // Header views store the member under the R.id.conf_member tag key, unlike the
                // other row views, which use the plain tag. Only members whose attribute is 2 open
                // the detail view; any other value does nothing.
                ConfMember confMember = (ConfMember) v.getTag(R.id.conf_member);
                ConfLog.d(TAG, "onclick header ConfMemberItem:" + confMember);
                if (confMember == null) {
                    return;
                }
                if (confMember.getMemberAttribute() != 2) {
                    return;
                }
                ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_CLICK_OPEN_HEADER);
                confClickEvent.setStrData(confMember.getDisplayMemberID());
                EventBus.getDefault().post(confClickEvent);
            } else if (id == R.id.tv_more) { //更多按钮,弹出对话框
                ConfMember confMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick more ConfMemberItem:" + confMember);
                if (confMember == null) {
                    return;
                }

                showMemberMoreDialog(confMember);
            } else if (id == R.id.iv_check || id == R.id.rl_member_content) {
                // Checking works only in edit mode, and the host's own row can never be selected.
                if(UcspManager.getInstance().getEditStatus()!=1){
                    return;
                }
                ConfMember confMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick iv_check ConfMemberItem:" + confMember);
                if (confMember == null) {
                    return;
                }
                if(confMember.isSponsor()){
                    return;
                }

                mGroupmemberAdapter.checkedConfMember(confMember);
                updateTvRemoteAllUI();
            } else if (id == R.id.tv_invite) {
                ConfMember confMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick tv_invite ConfMemberItem:" + confMember);
                if (confMember == null) {
                    return;
                }
                // Makes the member state event caused by this invite refresh the list at once.
                refreshRightNow = true;
                UcspManager.getInstance().addMember(confMember.getUserUri());
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_INVITE_MEMBER));
            }  else if (id == R.id.tv_invite_all) {
                ConfLog.d(TAG, "onclick tv_invite_all");
                refreshRightNow = true;
                UcspManager.getInstance().callMember("", true);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_INVITE_MEMBER_ALL));
            } else if (id == R.id.cb_select_all) {
                // The select-all toggle is performed inside the log message, and its result is
                // what gets logged, so removing this log line would remove the toggle.
                ConfLog.d(TAG, "onclick tv_select_all isSelectAll："
                        + mGroupmemberAdapter.checkedOrUnCheckedAllMembers());
                updateTvRemoteAllUI();
            } else if (id == R.id.tv_remove_cancel) {
                mGroupmemberAdapter.clearCheckedMembers();
                cancelEdit();
            } else if (id == R.id.tv_remove) {
                // Ends each checked member, then clears the selection and leaves edit mode; an
                // empty or null selection does nothing.
                ConcurrentHashMap<String,ConfMember> deleteMembers = mGroupmemberAdapter.getCheckedMembers();
                if(deleteMembers == null || deleteMembers.isEmpty()){
                    return;
                }
                for(ConfMember confMember:deleteMembers.values()){
                    UcspManager.getInstance().endMember(confMember, true);
                }
                mGroupmemberAdapter.clearCheckedMembers();
                cancelEdit();
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_REMOVE_MEMBER));
            } else if (id == R.id.img_member_search) { //搜索弹出框
                // isSearchOpen is set before checkMemberEdit so that the edit icon is hidden while
                // searching.
                isSearchOpen = true;
                showSoftInput();
                rlSearch.setVisibility(View.VISIBLE);
                ivSearchClear.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                ivMemberSearch.setVisibility(View.GONE);
                checkMemberEdit();
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_SEARCH_MEMBER));
            } else if (id == R.id.img_search_clear) {
                // Setting empty text fires afterTextChanged, which clears the keyword and reloads
                // the full list.
                etMemberSearch.setText("");
                ivSearchClear.setVisibility(View.GONE);
            } else if (id == R.id.tv_search_cancel) { //取消搜索弹出框
                isSearchOpen = false;
                hideSoftInput();
                rlSearch.setVisibility(View.GONE);
                ivSearchClear.setVisibility(View.GONE);
                // Fires afterTextChanged as well; it returns early if no keyword was set,
                // otherwise it reloads the full list.
                etMemberSearch.setText("");
                tvTitle.setVisibility(View.VISIBLE);
                ivMemberSearch.setVisibility(View.VISIBLE);
                // Made visible first, then checkMemberEdit hides it again for non-hosts.
                ivMemberEdit.setVisibility(View.VISIBLE);
                checkMemberEdit();
            }
        }

        @Override
        protected void onFastClick(View v) {
            ConfLog.d(TAG, "onFastClick");
        }
    };

    /**
     * Back presses arrive as events; only edit mode reacts, by leaving edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent event) {
        int editStatus = UcspManager.getInstance().getEditStatus();
        ConfLog.d(TAG, "OnBackPressedEvent event:" + event + " editStatus:" + editStatus);
        if (editStatus == 1) { //编辑模式
            cancelEdit();
        }
    }

    /**
     * 刷新成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfDataLoadFinishedEvent event){

        // Applies a finished build to the adapter together with the keyword it was built for. The
        // no-result label shows only in search mode with a null or empty list. checkMute then
        // re-syncs the bottom bar, which is how the bar returns after leaving edit mode.
        ConfLog.d(TAG, "ConfDataLoadFinishedEvent event:" + event);
        List<ConfMemberItem> confMemberItems = event.getConfMemberItemList();
        if(mGroupmemberAdapter != null){
            mGroupmemberAdapter.setData(confMemberItems);
            mGroupmemberAdapter.setSearchStr(event.getSearchStr());
        }
        if (isSearchOpen && (confMemberItems == null || confMemberItems.size() <= 0)) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
        }
        checkMute();
    }

    /**
     * 刷新成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event){
        // Refresh and connected events re-read conference info, then refresh at once if
        // refreshRightNow is set, or else after the merged 3 second delay. After a successful host
        // transfer edit mode is left when isConference() is true.
        ConfLog.d(TAG, "dealConfStateChange " + event);
        switch (event.getConfState()) {
            case UcspConstant.MEMBER_STATE_REFRESH:
            case UcspConstant.MEMBER_STATE_CONNECTED:
                initConfInfo();
                if(refreshRightNow){
                    putMemberRefreshTask(false);
                }
                else{
                    putMemberRefreshTask(true);
                }
                break;
            case UcspConstant.CALL_BASE_INFO_CHANGED:
                initConfInfo();
                break;
            case UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL:
                initConfInfo();
                if(UcspManager.getInstance().isConference()){
                    cancelEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops polling only if this fragment started it, and removes the pending runnable so
        // nothing refreshes after the views are gone. It resets the shared edit status to 0 so the
        // next open starts in normal mode, then unregisters from EventBus.
        ConfLog.d(TAG, "onDestroyView isStartLoopGetMember:" + isStartLoopGetMember);
        if (isStartLoopGetMember) {
            stopLoopGetMember();
        }
        if (handler != null) {
            handler.removeCallbacks(memberRefreshRunnable);
        }
        super.onDestroyView();
        UcspManager.getInstance().setEditStatus(0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 弹出成员处理对话框
     */
    private void showMemberMoreDialog(final ConfMember member) {
        // The content view is set after show(), replacing the dialog's default layout with the
        // three-item menu.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(true); // 点击屏幕外Dialog消失
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dlg_menu_3_items_center);
        TextView tvItem1 = (TextView) window.findViewById(R.id.tv_item_1);
        // The first item's label reflects the member's mute state at the time the dialog opens.
        if (member.isMute()) {
            tvItem1.setText(R.string.ucsp_unmute);
        } else {
            tvItem1.setText(R.string.sipmute);
        }
        TextView tvItem2 = (TextView) window.findViewById(R.id.tv_item_2);
        tvItem2.setTextColor(ContextCompat.getColor(mContext, R.color.conf_D9211E));
        tvItem2.setText(R.string.ucsp_remove_from_meeting);
        TextView tvItem3 = (TextView) window.findViewById(R.id.tv_item_3);
        tvItem3.setText(R.string.cancel);
        tvItem1.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The event type is chosen from member.isMute() as read after muteMember returns.
                UcspManager.getInstance().muteMember(member);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (member == null) {
                    return;
                }
                if (member.isMute()) {
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_UN_MUTE_MEMBER));
                } else {
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_MUTE_MEMBER));
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        tvItem2.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Removes only this member, then closes the dialog and reports the removal.
                UcspManager.getInstance().endMember(member, true);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_REMOVE_MEMBER));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        tvItem3.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only for text that is not blank, so "  " keeps it hidden.
        if (s != null && s.toString().trim().length() > 0) {
            ivSearchClear.setVisibility(View.VISIBLE);
        } else {
            ivSearchClear.setVisibility(View.GONE);
        }
        String searchStr = s != null ? s.toString() : "";
        searchStr = searchStr == null ? "" : searchStr;
        ConfLog.d(TAG, "afterTextChanged START S[" + searchStr + "]");
        // Skips the refresh when both the new text and the current keyword are empty, for example
        // when search is cancelled without typing.
        if (TextUtils.isEmpty(searchStr)
                && TextUtils.isEmpty(searchKeyword)) {
            ConfLog.d(TAG, "afterTextChanged searchStr&searchKeyword is null");
            return;
        }

        // The keyword is trimmed, so " ab " searches for "ab", and "   " becomes an empty keyword
        // that reloads the full list.
        searchKeyword = searchStr.trim();
        refreshMemberListData();
        // The search click event is posted only for a non-empty keyword.
        if (!TextUtils.isEmpty(searchKeyword)) {
            EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_SEARCH_MEMBER));
        }

    }

    /**
     * The field is made focusable before requestFocus so that the keyboard can attach to it when
     * search opens.
     */
    public void showSoftInput() {
        etMemberSearch.setFocusable(true);
        etMemberSearch.setFocusableInTouchMode(true);
        etMemberSearch.requestFocus();

        InputMethodManager imm = (InputMethodManager) etMemberSearch.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etMemberSearch, 0);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) etMemberSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it hides only the keyboard belonging to this
        // window.
        imm.hideSoftInputFromWindow(etMemberSearch.getWindowToken(), 0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event) {
        // Avatar changes redraw the existing rows without rebuilding the member list.
        if (mGroupmemberAdapter != null) {
            mGroupmemberAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Counts the visible buttons out of the four and picks margins to match. For example, with 2
     * visible each button gets 11dp on the left and the bar gets 19dp left and 30dp right; with 1
     * visible the bar gets 111dp on each side. With 0 visible nothing changes.
     */
    private void changViewMargin() {
        if (rlField == null || tvLeft == null || tvRightAddMember == null || tvShareMeeting == null || tvMiddle == null) {
            return;
        }
        int viewNum = 0;
        if (tvMiddle.getVisibility() == View.VISIBLE) {
            viewNum++;
        }
        if (tvLeft.getVisibility() == View.VISIBLE) {
            viewNum++;
        }
        if (tvRightAddMember.getVisibility() == View.VISIBLE) {
            viewNum++;
        }
        if (tvShareMeeting.getVisibility() == View.VISIBLE) {
            viewNum++;
        }
        if (viewNum == 1) {
            changeFourButtonMargin(DisplayUtil.dip2px(0), DisplayUtil.dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(111), DisplayUtil.dip2px(111),rlField);
        } else if (viewNum == 2) {
            changeFourButtonMargin(DisplayUtil.dip2px(11), DisplayUtil.dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(19), DisplayUtil.dip2px(30),rlField);
        } else if (viewNum == 3) {
            changeFourButtonMargin(DisplayUtil.dip2px(6), DisplayUtil.dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(9), DisplayUtil.dip2px(15),rlField);
        } else if (viewNum == 4) {
            changeFourButtonMargin(DisplayUtil.dip2px(5), DisplayUtil.dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(10), DisplayUtil.dip2px(15),rlField);
        }
    }

    private void changeViewMargin(int left, int right, View view) {
        // Assumes the parent layout gives this view MarginLayoutParams; it writes only the left
        // and right margins.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        margins.leftMargin = left;
        margins.rightMargin = right;
        view.setLayoutParams(margins);
    }

    /**
     * Only visible buttons are updated; hidden ones keep their previous margins until they are
     * shown and this runs again.
     */
    private void changeFourButtonMargin(int left, int right) {
        if (rlField == null || tvLeft == null || tvRightAddMember == null || tvShareMeeting == null || tvMiddle == null) {
            return;
        }
        if (tvMiddle.getVisibility() == View.VISIBLE) {
            changeViewMargin(left, right, tvMiddle);
        }
        if (tvLeft.getVisibility() == View.VISIBLE) {
            changeViewMargin(left, right, tvLeft);
        }
        if (tvRightAddMember.getVisibility() == View.VISIBLE) {
            changeViewMargin(left, right, tvRightAddMember);
        }
        if (tvShareMeeting.getVisibility() == View.VISIBLE) {
            changeViewMargin(left, right, tvShareMeeting);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MeetingMemberEvent event){
        if(event == null){
            return;
        }
        // ADD_MEMBER does not refresh by itself; it marks the next member state event to refresh
        // at once.
        if(event.mType == MeetingMemberEvent.TYPE.ADD_MEMBER){
            refreshRightNow = true;
        }
    }
}
