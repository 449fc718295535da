/*
 * Shows the conference's enabled members in a list and gives the sponsor the group controls: mute
 * all or unmute all, an edit mode to check and remove members, and per-row call and mute buttons.
 * onCreateView runs init, which registers for EventBus, reads the role, call type and media type
 * from UcspManager, builds the adapter over memberItemList and sets which controls are visible,
 * and then runs the first refreshMemberListData. The memberOperateState field is shared by the
 * refresh, the item clicks, the shared click listener and cancelEdit, and the tvLeft/tvRight
 * labels and colours follow it. Conference state events arrive on the main thread and either
 * reload the list or rebuild the controls after a chairman transfer.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.adapter.ConfMemberItemAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupConfMemberListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "GroupConfMemberListFragment";

    private View mainView;
    /**
     * Read from UcspManager in init; only logged afterwards.
     */
    private String groupUri;
    /**
     * Snapshot of the role taken in init and refreshed only when a chairman transfer event
     * arrives; the row click handlers ask UcspManager directly instead.
     */
    private boolean isSponsor;

    private TextView tvLeft;
    private TextView tvRight;

    private ImageButton btnAddMemberLandscape;

    private TextView tvOnlineMembersCount;
    private ConfMemberItemAdapter mGroupmemberAdapter;
    /**
     * Handed to the adapter at construction. Its contents are replaced in place under its own
     * lock, and onItemClick reads it by position under the same lock.
     */
    private final List<ConfMember> memberItemList = new ArrayList<>();

    private static final int OPERATE_STATE_NO_MUTE = 0;        //没有静音可操作（全部mute）
    private static final int OPERATE_STATE_PARTIAL_MUTE = 1;   //有静音可操作（取消全部mute）
    private static final int OPERATE_STATE_EDIT = 2;           //编辑状态（取消和删除）

    /**
     * State machine behind the two header buttons. In NO_MUTE tvLeft mutes everyone, in
     * PARTIAL_MUTE it unmutes everyone, and in EDIT tvLeft cancels while tvRight deletes the
     * checked members. Outside EDIT, each refresh picks between the first two from
     * UcspManager.isHadMute().
     */
    private int memberOperateState = OPERATE_STATE_NO_MUTE;

    private UcspManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must be set before init, which reads the group URI, role and media and call types from
        // it.
        manager = UcspManager.getInstance();
        mainView = inflater.inflate(R.layout.layout_conf_member_list, container, false);

        // Runs before the refresh because the refresh writes to tvOnlineMembersCount and the
        // adapter, which init creates.
        init();
        refreshMemberListData();

        ConfLog.i(TAG, " onCreateView group uri[" + groupUri + "]isSponsor[" +
            isSponsor + "]");
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // Paired with the unregister in onDestroyView, so each recreated view registers again
        // after the previous one let go.
        EventBus.getDefault().register(this);

        groupUri = manager.getCurrentGroupUri();
        isSponsor = manager.isSponsor();

        tvLeft = mainView.findViewById(R.id.tv_left);
        tvRight = mainView.findViewById(R.id.tv_right);

        ListView mListView = mainView.findViewById(R.id.lv_member_list);
        tvOnlineMembersCount = mainView.findViewById(R.id.tv_online_members_count);
        // Placeholder of 0 until refreshMemberListData writes the real size.
        tvOnlineMembersCount.setText(String.format(getString(R.string.talking), 0));

        btnAddMemberLandscape = mainView.findViewById(R.id.btn_add_member_landscape);

        LinearLayout llvLoudspeakerTitle = mainView.findViewById(R.id.llv_group_audio_member_list_title);
        RelativeLayout llvVideoMemberTitle = mainView.findViewById(R.id.llv_group_video_member_list_title);

        // The same listener serves the header buttons and the adapter. Its ib_call and ib_mute
        // branches expect the ConfMember in the clicked view's tag.
        mGroupmemberAdapter = new ConfMemberItemAdapter(getActivity(), memberItemList, onClickListener);
        // Media type 1 switches the adapter to layout style 1; every other type keeps the
        // adapter's default style.
        if (manager.getCurrentMediaType() == 1) {
            mGroupmemberAdapter.setLayoutStyle(1);
        }
        mListView.setAdapter(mGroupmemberAdapter);
        mListView.setOnItemClickListener(this);

        //控制显示
        if (isSponsor) {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            int currentType = UcspManager.getInstance().getCurrentCallType();

            // For the sponsor, the landscape add button is hidden only for call type 5.
            if (currentType == 5) {
                btnAddMemberLandscape.setVisibility(View.GONE);
            } else {
                btnAddMemberLandscape.setVisibility(View.VISIBLE);
            }

            // Starts outside edit mode with no checked members. The refresh that follows init may
            // move the state to PARTIAL_MUTE if someone is already muted.
            memberOperateState = OPERATE_STATE_NO_MUTE;
            mGroupmemberAdapter.setEditStatus(2);
            tvLeft.setText(R.string.ucsp_mute_all);
            tvRight.setText(R.string.ucsp_delete_member);
            tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color_313b40));
            mGroupmemberAdapter.clearCheckedMembers();
        } else {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            int currentType = UcspManager.getInstance().getCurrentCallType();

            //只有这两种呼叫类型显示添加成员
            if (currentType == 2 || currentType == 7) {
                btnAddMemberLandscape.setVisibility(View.VISIBLE);
            }else{
                btnAddMemberLandscape.setVisibility(View.GONE);
            }
            mGroupmemberAdapter.setEditStatus(0);
        }

        //设置横屏显示的标题
        if (manager.getCurrentMediaType() == 2) {
            llvLoudspeakerTitle.setVisibility(View.GONE);
            llvVideoMemberTitle.setVisibility(View.VISIBLE);
        } else {
            llvLoudspeakerTitle.setVisibility(View.VISIBLE);
            llvVideoMemberTitle.setVisibility(View.GONE);
        }

        handleClick();
    }

    @MainThread
    private synchronized void refreshMemberListData() {
        List<ConfMember> enabledMemberList = UcspManager.getInstance().getEnabledMemberList();
        ConfLog.d(TAG, "initMemberListData enabledMemberList:" + enabledMemberList);
        tvOnlineMembersCount.setText(String.format(getString(R.string.talking), enabledMemberList.size()));

        // The copy is made before taking the list lock, so the manager's list is not held while
        // memberItemList is rewritten.
        List<ConfMember> sortList = new ArrayList<>();
        sortList.addAll(enabledMemberList);

        synchronized (memberItemList) {
            memberItemList.clear();
            memberItemList.addAll(sortList);
        }

        mGroupmemberAdapter.notifyDataSetChanged();

        //更新操作状态并设置文案
        if (memberOperateState != OPERATE_STATE_EDIT) {
            //前提不在编辑状态
            if (UcspManager.getInstance().isHadMute()) {
                memberOperateState = OPERATE_STATE_PARTIAL_MUTE;
                tvLeft.setText(R.string.ucsp_cancel_all_mute);
            } else {
                memberOperateState = OPERATE_STATE_NO_MUTE;
                tvLeft.setText(R.string.ucsp_mute_all);
            }
        } else {
            //编辑状态
            ConcurrentHashMap<String, ConfMember> lists = mGroupmemberAdapter.getCheckedMembers();
            if (lists.isEmpty()) {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.forward_forbidden));
            } else {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.conf_FF3B30));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        synchronized (memberItemList) {
            // The position is used as an index into memberItemList, so the adapter's rows must
            // stay in the same order as the list.
            ConfMember member = memberItemList.get(position);
            // Sponsor rows can never be checked. Outside EDIT a tap changes no selection; the
            // adapter is still notified.
            if (memberOperateState == OPERATE_STATE_EDIT && !member.isSponsor()) {
                ConfMember currentMember = memberItemList.get(position);
                mGroupmemberAdapter.checkedConfMember(currentMember);
            }
        }

        mGroupmemberAdapter.notifyDataSetChanged();

        // Recolours the delete button from the updated selection, as refreshMemberListData does.
        if (memberOperateState == OPERATE_STATE_EDIT) {
            ConcurrentHashMap<String, ConfMember> lists = mGroupmemberAdapter.getCheckedMembers();
            if (lists.isEmpty()) {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.forward_forbidden));
            } else {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.conf_FF3B30));
            }
        }
    }

    /**
     * Leaves edit mode. It restores the buttons for the current role, resets the adapter to edit
     * status 2 (sponsor) or 0, recomputes the mute state from isHadMute and restores the delete
     * label and neutral colour before reloading. The delete and cancel paths clear the checked
     * members before calling it.
     */
    private void cancelEdit() {
        if (isSponsor) {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }
        mGroupmemberAdapter.setEditStatus(isSponsor ? 2 : 0);
        mGroupmemberAdapter.notifyDataSetChanged();
        if (UcspManager.getInstance().isHadMute()) {
            memberOperateState = OPERATE_STATE_PARTIAL_MUTE;
            tvLeft.setText(R.string.ucsp_cancel_all_mute);
        } else {
            memberOperateState = OPERATE_STATE_NO_MUTE;
            tvLeft.setText(R.string.ucsp_mute_all);
        }
        tvRight.setText(R.string.ucsp_delete_member);
        tvRight.setTextColor(ContextCompat.getColor(tvRight.getContext(), R.color.font_color_313b40));
        refreshMemberListData();
    }

    private void handleClick() {
        // These buttons only post ConfClickEvents for EventBus subscribers to act on.
        mainView.findViewById(R.id.img_member_list_back).setOnClickListener(view -> EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_ON_BACK_PROCESS)));
        mainView.findViewById(R.id.img_member_list_add).setOnClickListener(view -> EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_ON_ADD_MEMBER)));
        btnAddMemberLandscape.setOnClickListener(view -> EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_ON_ADD_MEMBER)));

        tvLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id: ib_call and ib_mute come from rows, tv_left and tv_right from
            // the header.
            int viewId = v.getId();
            if (viewId == R.id.ib_call) {
                ConfMember confMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick call ConfMemberItem:" + confMember);
                // Ignored when the row carries no member, when the current user is not the sponsor
                // as UcspManager reports it now, or when the row is the sponsor.
                if (confMember == null) {
                    return;
                }

                if (!UcspManager.getInstance().isSponsor()) {
                    return;
                }

                if (confMember.isSponsor()) {
                    return;
                }

                int memberState = confMember.getStatus();
                // Statuses 0 to 3 end the member (flag false) and post REMOVE. Any other status
                // re-invites by user URI and posts INVITE. For example, status 3 removes and
                // status 4 invites.
                if (memberState == 3 ||
                    memberState == 0 ||
                    memberState == 1 ||
                    memberState == 2) {
                    UcspManager.getInstance().endMember(confMember, false);
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_REMOVE_MEMBER));
                } else {
                    UcspManager.getInstance().addMember(confMember.getUserUri());
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_INVITE_MEMBER));
                }
            } else if (viewId == R.id.ib_mute) {
                ConfMember confMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick mute ConfMemberItem:" + confMember);

                if (confMember == null) {
                    return;
                }

                if (!UcspManager.getInstance().isSponsor()) {
                    return;
                }

                if (confMember.isSponsor()) {
                    return;
                }

                // The event posted next is chosen from isMute as it reads after muteMember
                // returns.
                UcspManager.getInstance().muteMember(confMember);

                if (confMember.isMute()) {
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_UN_MUTE_MEMBER));
                } else {
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_MUTE_MEMBER));
                }
            } else if (viewId == R.id.tv_right) {
                // The first tap switches to edit mode with adapter edit status 1. Delete starts in
                // the forbidden colour until a member is checked.
                if (memberOperateState == OPERATE_STATE_NO_MUTE || memberOperateState == OPERATE_STATE_PARTIAL_MUTE) {
                    mGroupmemberAdapter.setEditStatus(1);
                    mGroupmemberAdapter.notifyDataSetChanged();
                    memberOperateState = OPERATE_STATE_EDIT;
                    tvLeft.setText(R.string.cancel);
                    tvRight.setText(R.string.delete);
                    tvRight.setTextColor(ContextCompat.getColor(tvRight.getContext(), R.color.forward_forbidden));
                } else if (memberOperateState == OPERATE_STATE_EDIT) {
                    //编辑状态的删除
                    ConcurrentHashMap<String, ConfMember> checkedMembers = mGroupmemberAdapter.getCheckedMembers();
                    // With nothing checked the tap does nothing and the fragment stays in edit
                    // mode.
                    if (checkedMembers == null || checkedMembers.isEmpty()) {
                        return;
                    }

                    // Every checked member is ended with the flag true. A single REMOVE event is
                    // posted for the whole batch after edit mode is left.
                    for (ConfMember conf : checkedMembers.values()) {
                        UcspManager.getInstance().endMember(conf, true);
                    }

                    mGroupmemberAdapter.clearCheckedMembers();
                    cancelEdit();
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_REMOVE_MEMBER));
                }
            } else if (viewId == R.id.tv_left) {
                if (memberOperateState == OPERATE_STATE_NO_MUTE) {
                    //执行全员静音
                    UcspManager.getInstance().muteAll(true);
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_MUTE_ALL));
                } else if (memberOperateState == OPERATE_STATE_PARTIAL_MUTE) {
                    //执行取消全员静音
                    UcspManager.getInstance().muteAll(false);
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_UN_MUTE_ALL));
                } else if (memberOperateState == OPERATE_STATE_EDIT) {
                    //取消编辑状态
                    mGroupmemberAdapter.clearCheckedMembers();
                    cancelEdit();
                }
            }
        }
    };

    /**
     * Delivered on the main thread, which refreshMemberListData needs because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);
        switch (event.getConfState()) {
            case UcspConstant.MEMBER_STATE_REFRESH:
            case UcspConstant.MEMBER_STATE_CONNECTED:
                refreshMemberListData();
                break;
            // After a chairman transfer the cached role is re-read, and in a conference the header
            // controls are rebuilt for the new role.
            case UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL:
                isSponsor = UcspManager.getInstance().isSponsor();
                if (UcspManager.getInstance().isConference()) {
                    cancelEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
