/*
 * Lets the user pick from members received in the launching Intent and sends an add-friend request
 * for each contact picked. onCreate registers a handler under the key
 * "AddFriendListBatchDetailActivity". Then initWidget binds the views, and initData loads the
 * member list and builds the adapter. members and selectedMembers are package-private because the
 * adapter draws from them and the handler removes added contacts from both. selectedMembers is
 * filled from members by row taps or by the select-all area. The add button calls addFriend for
 * each selected contact, and each result comes back through the handler.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

public class AddFriendListBatchDetailActivity extends UcsActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener
{
    /** 返回按钮 */
    private Button backButton;
    
    /** 全选按钮 */
    private Button selectAllButton;
    
    /** 加入按钮 */
    private Button addButton;
    
    /** 群成员列表 */
    ArrayList<CompanyContact> members = new ArrayList<CompanyContact>();
    
    /** 全选区域 */
    private LinearLayout selectAllLayout;
    
    /** 群成员列表控件 */
    private ListView memberListView;
    
    /**
     * Created in onCreate before initData, which hands it to the adapter.
     */
    private Handler handler;
    
    private Intent intent;
    
    /**
     * Package-private so the handler can redraw the list after removing an added contact.
     */
    AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter adapter;
    
    /**
     * Only initData reads it, while it is still 0, so the button first shows a count of zero.
     * updateSelectionState uses selectedMembers.size() instead.
     */
    private int selectedCount = 0;
    
    /** 全选提示文字 */
    private TextView selectAllLabel;
    
    /** 已选中的成员 */
    ArrayList<CompanyContact> selectedMembers = new ArrayList<CompanyContact>();
    
    /**
     * Adds one contact as an IM friend. It skips contacts already known or equal to the current
     * user, otherwise records a new ImUser locally and then asks the IM layer to add the address.
     */
    final void addFriend(CompanyContact friend)
    {
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "[addFriend] friend=" + friend);
        
        // A uri already in imUserMap counts as added. So pressing add twice for one contact sends
        // one request: the first call puts the uri in the map, and the second shows the
        // already-added toast.
        if (MainService.imUserMap.containsKey(friend.getUri()))
        {
            Toast.makeText(this,
                    this.getString(R.string.al_activity_friend_already_added),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        else if (friend.getUri().equals(MainService.getCurrentUserUri()))
        {
            Toast.makeText(this,
                    this.getString(R.string.al_activity_add_friend_self),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            ImUser imuser = new ImUser();
            imuser.uri = friend.getUri();
            imuser.displayName = friend.getName();
            imuser.realName = friend.getName();
            // The pinyin name is upper-cased only when it is non-empty, and a null result stays
            // null.
            imuser.pinyinName =
                    HanziToPinyin.getInstance().getPinyin(imuser.realName);
            
            if (imuser.pinyinName != null && imuser.pinyinName.length() > 0)
                imuser.pinyinName = imuser.pinyinName.toUpperCase();
            
            // 先更新联系人列表
            MainService.imUserMap.put(friend.getUri(), imuser);
            
            UcsLog.debug("AddFriendListBatchDetailActivity",
                    "[addFriend1000] MainService.ImUserUriList.add");
            
            // Keeps the uri list free of duplicates.
            if (!MainService.imUserUriList.contains(friend.getUri()))
                MainService.imUserUriList.add(friend.getUri());
            
            ImUiInterface.addOneAddressList(friend.getUri(), friend.getContactInfo(), "");
            
        }
    }
    
    /**
     * 初始化控件
     */
    private void initWidget()
    {
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "---------------AddFriendListDetailsActivity initWidget----start-----------");
        backButton = (Button)findViewById(R.id.back_btn);
        selectAllButton = (Button)findViewById(R.id.btn_select_all);
        addButton = (Button)findViewById(R.id.btn_add);
        selectAllLayout = (LinearLayout)findViewById(R.id.select_all_layout);
        selectAllLabel = (TextView)findViewById(R.id.select_all_text);
        memberListView = (ListView)findViewById(R.id.grouped_memberlist);
        backButton.setOnClickListener(this);
        
        // The button itself gets no listener; select-all is handled by the click on
        // selectAllLayout.
        selectAllButton.setOnClickListener(null);
        
        selectAllLayout.setOnClickListener(this);
        memberListView.setOnItemClickListener(this);
        
        addButton.setOnClickListener(this);
    }
    
    private void initData()
    {
        intent = getIntent();
        // The adapter is built only after members is replaced, so its constructor sorts the
        // received list. The views from initWidget must already exist here.
        if (intent != null)
        {
            members =
                    (ArrayList<CompanyContact>)intent.getExtras()
                            .getSerializable("memberList");
            
            adapter = new AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter(this, this, handler);
            memberListView.setAdapter(adapter);
        }
        
        String titleStr =
                String.format(getString(R.string.select_group_member_tip_new),
                        selectedCount);
        addButton.setText(titleStr);
    }
    
    /**
     * 修改选择状态
     */
    public void updateSelectionState()
    {
        // Example: with 4 members and 4 selected, the text gets count 4, the icon shows selected
        // and the label uses R.string.select_all. With 0 members the icon stays unselected, so an
        // empty list never looks fully selected.
        String titleStr =
                String.format(getString(R.string.select_group_member_tip_new),
                        selectedMembers.size());
        addButton.setText(titleStr);
        
        if (selectedMembers.size() == members.size() && members.size() != 0)
        {
            selectAllButton
                    .setBackgroundResource(R.drawable.selectbox_selected_blueicon);
            selectAllLabel.setText(getString(R.string.select_all));
        }
        else
        {
            selectAllButton
                    .setBackgroundResource(R.drawable.selectbox_unselected_blueicon);
            selectAllLabel.setText(getString(R.string.select_cancel));
        }
    }
    
    @Override
    public void onClick(View v)
    {
        String titleStr = "";
        switch (v.getId())
        {
            case R.id.btn_add:
                // With nothing selected, a toast is shown and no request is sent. Otherwise each
                // selected contact goes through addFriend, whose checks may show one toast per
                // contact.
                if (selectedMembers == null || selectedMembers.size() == 0)
                {
                    Toast.makeText(this, R.string.select_friend_first, Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    
                    for (CompanyContact c : selectedMembers)
                    {
                        addFriend(c);
                    }
                }
                
                break;
            case R.id.select_all_layout:
                
                // Equal sizes mean everything is selected, or both lists are empty, so the tap
                // clears the selection. Otherwise every member is selected, for example 2 of 5
                // becomes 5 of 5. Both branches set the same button text, icon and label that
                // updateSelectionState would set.
                if (selectedMembers.size() == members.size())
                {
                    selectedMembers.clear();
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                    selectAllButton
                            .setBackgroundResource(R.drawable.selectbox_unselected_blueicon);
                    
                    titleStr =
                            String.format(
                                    getString(R.string.select_group_member_tip_new),
                                    0);
                    addButton.setText(titleStr);
                    
                    selectAllLabel.setText(getString(R.string.select_cancel));
                }
                else
                {
                    selectedMembers.clear();
                    for (CompanyContact c : members)
                    {
                        selectedMembers.add(c);
                    }
                    titleStr =
                            String.format(
                                    getString(R.string.select_group_member_tip_new),
                                    selectedMembers.size());
                    addButton.setText(titleStr);
                    
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                    
                    selectAllButton
                            .setBackgroundResource(R.drawable.selectbox_selected_blueicon);
                    selectAllLabel.setText(getString(R.string.select_all));
                }
                
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "---------------AddFriendListDetailsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_list_batch_detailactivity);
        
        // The handler must exist before initData, which passes it to the adapter. It is registered
        // under the key that onDestroy removes.
        handler = new AddFriendListBatchDetailActivity$GetIMGroupMembersHandler(this);
        ImUiCallbackInterfaceImpl.addHandler("AddFriendListBatchDetailActivity", handler);
        
        // 初始化控件
        initWidget();
        
        // 数据初始化
        initData();
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "---------------AddFriendListDetailsActivity onDestroy---------------");
        // Uses the same key as the addHandler call in onCreate.
        ImUiCallbackInterfaceImpl.removeHandler("AddFriendListBatchDetailActivity");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "onItemClick START.....CompanyDetailActivity1001");
        
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "onItemClick START.....CompanyDetailActivity1001 isUsedMOA["
                        + members.get(position).isUsedMOA() + "]");
        // position indexes members, which the adapter shows in the same order.
        CompanyContact groupMember = members.get(position);
        
        boolean bFound = false;
        
        // Toggles the tapped member. contains and remove compare with equals, so an equal contact
        // that is already selected is taken out, and otherwise the member is added.
        // updateSelectionState then refreshes the count and the select-all state.
        if (selectedMembers.contains(groupMember))
        {
            UcsLog.debug("AddFriendListBatchDetailActivity", "onItemClick contains");
            
            bFound = true;
        }
        
        UcsLog.debug("AddFriendListBatchDetailActivity", "onItemClick bFound=-==>"
                + bFound);
        if (bFound)
        {
            selectedMembers.remove(groupMember);
        }
        else
        {
            selectedMembers.add(groupMember);
        }
        
        updateSelectionState();
        
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
