/*
 * Hosts a RecyclerView of member items through ConfMemberItemAdapterNew. It forwards selection,
 * data, search and refresh calls from its host to that adapter. The click listener given to the
 * constructor serves both the adapter and the invite-all button, and the disconnect flag decides
 * whether setData shows the invite bar. Until onCreateView builds the adapter, every forwarding
 * method does nothing, and the two getters return false or null.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.adapter.ConfMemberItemAdapterNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GroupMemberRecyclerViewFragment extends Fragment {

    private View fragmentMainView;

    private RecyclerView memberListRecyclerView;

    private RelativeLayout inviteFayout;

    private View.OnClickListener onClickListener;

    private ConfMemberItemAdapterNew mGroupmemberAdapter;

    private TextView inviteAllButton;

    /**
     * Read only in setData, where it gates the invite bar.
     */
    private boolean isDisconnectInterface;

    /**
     * For the framework's re-creation (rotation, process restore). The listener and the mode are
     * not kept: taps do nothing and the invite-all bar stays hidden.
     */
    public GroupMemberRecyclerViewFragment() {
    }

    /**
     * Keeps the host's listener and mode; the no-argument constructor leaves the listener null and
     * the mode false.
     */
    public GroupMemberRecyclerViewFragment(View.OnClickListener onClickListener, boolean isDisconnectInterface) {
        this.onClickListener = onClickListener;
        this.isDisconnectInterface = isDisconnectInterface;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentMainView = inflater.inflate(R.layout.layout_conf_member_recylerview_fragment, container, false);
        initView();
        return fragmentMainView;
    }

    public void initView() {
        memberListRecyclerView = fragmentMainView.findViewById(R.id.member_list);
        // The adapter receives the host's listener, which is null when the framework re-created
        // the fragment.
        mGroupmemberAdapter = new ConfMemberItemAdapterNew(getActivity(), memberListRecyclerView, onClickListener);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        memberListRecyclerView.setLayoutManager(manager);
        memberListRecyclerView.setAdapter(mGroupmemberAdapter);

        inviteFayout = fragmentMainView.findViewById(R.id.invite_layout);
        inviteAllButton = fragmentMainView.findViewById(R.id.tv_invite_all);
        // The invite-all button shares the same listener that was handed to the adapter.
        inviteAllButton.setOnClickListener(onClickListener);
    }

    public void checkedConfMember(ConfMember confMember) {
        if(mGroupmemberAdapter != null){
            mGroupmemberAdapter.checkedConfMember(confMember);
        }
    }

    /**
     * Returns the adapter's result, or false before the view exists.
     */
    public synchronized boolean checkedOrUnCheckedAllMembers() {
        if(mGroupmemberAdapter != null){
            return mGroupmemberAdapter.checkedOrUnCheckedAllMembers();
        }
        return false;
    }

    /**
     * Returns null before the view exists, so callers must check for it.
     */
    public ConcurrentHashMap<String, ConfMember> getCheckedMembers() {
        if(mGroupmemberAdapter != null){
            return mGroupmemberAdapter.getCheckedMembers();
        }
        return null;
    }

    public void clearCheckedMembers() {
        if(mGroupmemberAdapter != null){
            mGroupmemberAdapter.clearCheckedMembers();
        }
    }

    /**
     * Shows the invite bar only in disconnect mode with at least one item. For example, disconnect
     * mode with 0 items hides it, and so does any non-empty list when the mode is off.
     */
    public synchronized void setData(List<ConfMemberItem> memberItems) {
        if (mGroupmemberAdapter != null) {
            mGroupmemberAdapter.setData(memberItems);
            if (isDisconnectInterface && memberItems.size() > 0) {
                inviteFayout.setVisibility(View.VISIBLE);
                inviteAllButton.setVisibility(View.VISIBLE);
            } else {
                inviteFayout.setVisibility(View.GONE);
                inviteAllButton.setVisibility(View.GONE);
            }
        }
    }

    public void setSearchStr(String searchStr) {
        if(mGroupmemberAdapter != null) {
            mGroupmemberAdapter.setSearchStr(searchStr);
        }
    }

    final public void notifyDataSetChanged(){
        if(mGroupmemberAdapter != null) {
            mGroupmemberAdapter.notifyDataSetChanged();
        }
    }
}
