/*
 * Lists the members of one private IM group so the user can add them as friends one at a time or
 * in a batch. onCreate reads the group from the "IMGroup" intent extra, registers a handler with
 * ImUiCallbackInterfaceImpl, binds the views and then requests the member list. The reply reaches
 * handleMemberResult through that handler, which builds, filters, sorts and displays the
 * CompanyContact list. Single adds go through addFriend, which records the user in the MainService
 * collections before calling the add interface; the handler then processes the result. The batch
 * button passes the still-addable MOA members on to AddFriendListBatchDetailActivity.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.IMGroupMemberAdapter;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.CompanyContact$MobileInfo;
import com.talletia.softda.ocx.FireGotIMPrivateGroupMemberResult;
import com.talletia.softda.ocx.IMPrivateGroup;
import com.talletia.softda.ocx.IMPrivateGroupMember;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 批量加好友第二层页面
 */
public class AddFriendListDetailsActivity extends UcsActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener
{
    private Button backButton;// 返回
    private TextView groupNameText;// 组名
    /**
     * Package-private so the handler can disable the button after an add succeeds.
     */
    Button batchAddButton;// 批量添加按钮
    
    private RelativeLayout emptyLayout;// 为空提示页
    private ProgressBar loadingProgress;// 空数据时加载中
    private TextView emptyText;// 空数据时描述文本框
    private ListView memberListView;// 成员列表
    private IMPrivateGroup groupInfo;// 组信息
    
    private Handler memberHandler; // 群成员及加好友消息处理
    // 组成员列表
    IMGroupMemberAdapter memberAdapter;
    ProgressDialog progressDialog;
    /**
     * The same list object is handed to the adapter and is cleared and refilled in place, never
     * replaced. The handler also removes entries from it directly.
     */
    ArrayList<CompanyContact> memberList = new ArrayList<CompanyContact>();
    
    /**
     * 初始化控件
     */
    private void initWidget()
    {
        UcsLog.info("AddFriendListDetailsActivity",
            "---------------AddFriendListDetailsActivity initWidget----start-----------");
        backButton = (Button)findViewById(R.id.title_backBtnLayout_back);
        groupNameText = (TextView)findViewById(R.id.group_name_text);
        batchAddButton = (Button)findViewById(R.id.batch_add_button);
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        loadingProgress = (ProgressBar)findViewById(R.id.common_loadingbar);
        emptyText = (TextView)findViewById(R.id.common_loading_emptytit);
        memberListView = (ListView)findViewById(R.id.lv_group_members);
        
        // This activity handles clicks on both buttons and list item clicks itself, dispatching on
        // view id in onClick.
        backButton.setOnClickListener(this);
        batchAddButton.setOnClickListener(this);
        memberListView.setOnItemClickListener(this);
    }
    
    /**
     * 添加好友
     * 
     * @param friend
     */
    void addFriend(CompanyContact friend)
    {
        UcsLog.info("AddFriendListDetailsActivity", "[addFriend] friend=" + friend);
        // There are three outcomes. A URI already in imUserMap counts as an existing friend and
        // the user's own URI is refused; each of these shows a toast. Only the remaining case
        // shows a progress dialog and sends a request.
        if (MainService.imUserMap.containsKey(friend.getUri()))
        {
            Toast.makeText(this, this.getString(2131166714), Toast.LENGTH_SHORT).show();
        }
        else if (friend.getUri().equals(MainService.getCurrentUserUri()))
        {
            Toast.makeText(this, this.getString(2131166715), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // A new dialog is created for each request and replaces the previous reference. The
            // handler dismisses it when the result arrives.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getString(2131166427));
            progressDialog.setCancelable(true);
            progressDialog.show();
            
            ImUser imUser = new ImUser();
            imUser.uri = friend.getUri();
            imUser.displayName = friend.getName();
            imUser.realName = friend.getName();
            
            // The pinyin is upper-cased the same way NameCompare builds its sort keys.
            imUser.pinyinName = HanziToPinyin.getInstance().toPinyin(imUser.realName);
            if (imUser.pinyinName != null && imUser.pinyinName.length() > 0)
            {
                imUser.pinyinName = imUser.pinyinName.toUpperCase();
            }
            
            // The user is recorded before the server replies. From this point the addable filters
            // treat the contact as a friend, and a second addFriend call for the same URI hits the
            // "already in map" toast.
            MainService.imUserMap.put(friend.getUri(), imUser);
            UcsLog.info("AddFriendListDetailsActivity", "[addFriend1000] MainService.ImUserUriList.add");
            if (!MainService.imUserUriList.contains(friend.getUri()))
            {
                MainService.imUserUriList.add(friend.getUri());
            }
            
            // 调接口加好友
            ImUiInterface.addOneAddressList(friend.getUri(), friend.getFullName(), "");
        }
    }
    
    /**
     * 处理群成员返回消息
     * 
     * @param data
     */
    void handleMemberResult(FireGotIMPrivateGroupMemberResult data)
    {
        UcsLog.info("AddFriendListDetailsActivity", "[handleIMResult] IMPrivateGroupMemberList=" + data.toString());
        // The list is replaced only for RESULT_OK with a non-empty member array. Any other reply,
        // including an empty group, switches to the empty page.
        if (data.iResult == ImUiCallbackInterfaceImpl.RESULT_OK && data.MemberInfoArray != null && data.MemberInfoArray.length > 0)
        {
            emptyLayout.setVisibility(View.GONE);
            memberListView.setVisibility(View.VISIBLE);
            memberList.clear();
            for (IMPrivateGroupMember item : data.MemberInfoArray)
            {
                // Members already in imUserUriList are skipped, so the list holds only
                // non-friends.
                if (item == null || MainService.imUserUriList.contains(item.cURI))
                {
                    continue;
                }
                CompanyContact theMember = new CompanyContact();
                theMember.setUri(item.cURI);
                theMember.setName(item.cName);
                // 如果全拼为空则由姓名生成
                if (!SystemUtil.isEmpty(item.cFullSpelling))
                {
                    theMember.setFullSpelling(item.cFullSpelling);
                }
                else
                {
                    theMember.setFullSpelling(HanziToPinyinUtil.toPinyin(item.cName));
                }
                
                CompanyContact$MobileInfo mobile = new CompanyContact$MobileInfo(theMember);
                // MobileInfo is attached only when a non-empty number came back. Otherwise the
                // contact has no mobile info set.
                if (item.cMobile != null && !"".equals(item.cMobile))
                {
                    mobile.mobile = item.cMobile;
                    theMember.setMobileInfo(mobile);
                }
                theMember.setUsedMOA(item.bMOA);
                memberList.add(theMember);
            }
            // 排序
            Collections.sort(memberList, AddFriendListDetailsActivity$NameCompare.getInstance());
            // The first result creates the adapter and gives it memberHandler. Later results reuse
            // the existing adapter and refresh it.
            if (memberAdapter == null)
            {
                memberAdapter = new IMGroupMemberAdapter(this, memberList, memberHandler);
                memberListView.setAdapter(memberAdapter);
            }
            else
            {
                memberAdapter.setMembers(memberList);
                memberAdapter.notifyDataSetChanged();
            }
            
            // 判断如果没有可添加好友的成员禁用批量添加好友按钮
            ArrayList<CompanyContact> tempMemberList = new ArrayList<CompanyContact>();
            for (CompanyContact item : memberList)
            {
                // Friends were already skipped above, so here this only checks isUsedMOA. For
                // example, if every member has bMOA false, all of them are listed but the batch
                // button is disabled.
                if (item.isUsedMOA() && !MainService.imUserUriList.contains(item.getUri()))
                {
                    tempMemberList.add(item);
                }
            }
            if (tempMemberList.size() == 0)
            {
                
                batchAddButton.setBackgroundResource(2130837566);
                batchAddButton.setEnabled(false);
            }
        }
        else
        {
            // 为空显示提示页
            batchAddButton.setBackgroundResource(2130837566);
            batchAddButton.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            emptyText.setText(2131165995);
            memberListView.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 显示组信息
     */
    private void showGroupInfo()
    {
        if (groupInfo != null)
        {
            groupNameText.setText(groupInfo.cGroupName);
            // The empty layout, with its loading bar, stays visible until handleMemberResult
            // receives the member list.
            emptyLayout.setVisibility(View.VISIBLE);
            memberListView.setVisibility(View.GONE);
            // 获取群成员列表
            ImUiInterface.getPrivateGroupMember(groupInfo.cGroupIdentifier);
            
        }
        else
        {
            // 为空显示提示页
            emptyLayout.setVisibility(View.VISIBLE);
            
            loadingProgress.setVisibility(View.GONE);
            emptyText.setText(2131165995);
            memberListView.setVisibility(View.GONE);
        }
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        
            case R.id.title_backBtnLayout_back:
                finish();
                break;
            case R.id.batch_add_button:
                Intent detailIntent;
                // Addable members are recomputed at click time, so anyone added individually since
                // the list loaded is left out. The ArrayList is passed as a Serializable under
                // "memberList".
                ArrayList<CompanyContact> tempMemberList = new ArrayList<CompanyContact>();
                for (CompanyContact item : memberList)
                {
                    if (item.isUsedMOA() && !MainService.imUserUriList.contains(item.getUri()))
                    {
                        tempMemberList.add(item);
                    }
                }
                Bundle mBundle = new Bundle();
                detailIntent = new Intent(this, AddFriendListBatchDetailActivity.class);
                mBundle.putSerializable("memberList", tempMemberList);
                detailIntent.putExtras(mBundle);
                startActivity(detailIntent);
                break;
            default:
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("AddFriendListDetailsActivity", "---------------AddFriendListDetailsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(2130903325);
        
        // This can be null if the extra is missing; showGroupInfo then shows the empty page
        // without sending a request.
        groupInfo = (IMPrivateGroup)this.getIntent().getSerializableExtra("IMGroup");
        if (groupInfo != null)
        {
            UcsLog.info("AddFriendListDetailsActivity", "---------------AddFriendListDetailsActivity onCreate---"
                + "mGroupInfo[" + groupInfo.toString() + "]------------");
        }
        else
        {
            UcsLog.info("AddFriendListDetailsActivity", "---------------AddFriendListDetailsActivity onCreate---"
                + "mGroupInfo is null----------");
        }
        // The handler is created and registered before showGroupInfo sends the member request, so
        // the reply already has a registered receiver.
        memberHandler = new AddFriendListDetailsActivity$GetIMGroupMembersHandler(this);
        
        // 注册所有消息处理
        ImUiCallbackInterfaceImpl.registerHandler("AddFriendListDetailsActivity", memberHandler);
        initWidget();

        // 显示组信息
        showGroupInfo();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("AddFriendListDetailsActivity", "---------------AddFriendListDetailsActivity onDestroy---------------");
        // Unregisters with the same key that onCreate used to register the handler.
        ImUiCallbackInterfaceImpl.unregisterHandler("AddFriendListDetailsActivity");
        if (progressDialog != null)
        {
            // Dismissing here stops a showing dialog from outliving its activity window.
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        UcsLog.info("AddFriendListDetailsActivity", "onItemClick START.....CompanyDetailActivity1001");
        UcsLog.info("AddFriendListDetailsActivity", "onItemClick START.....CompanyDetailActivity1001 isUsedMOA["
            + memberList.get(position).isUsedMOA() + "]");
        // position is used directly as an index into memberList, which relies on the adapter
        // showing memberList in the same order.
        Intent imGroupIntent = new Intent(this, CompanyDetailActivity.class);
        imGroupIntent.putExtra("Uri", memberList.get(position).getUri());
        // The flag is sent as the string "0" or "1", not as a boolean. It defaults to "0" and is
        // overwritten for MOA users.
        imGroupIntent.putExtra("isUsedMOA", "0");
        if (memberList.get(position).isUsedMOA())
        {
            imGroupIntent.putExtra("isUsedMOA", "1");
        }
        startActivity(imGroupIntent);
    }
    
}
