/*
 * Shows the private IM groups returned by the IM layer and opens a detail screen for the group
 * that is tapped. onCreate registers a handler under the key "AddFriendListActivity", shows the
 * loading layout and sends the list request. The reply comes back through that handler into
 * handleIMResult, which either fills groups and shows the list or shows a failure message. groups
 * is both the list the adapter displays and the list that onItemClick indexes, so the two see the
 * same sorted order. onDestroy removes the handler under the same key.
 */
package com.talletia.softda.moa;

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

import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.adapter.IMGroupAdapter;
import com.talletia.softda.ocx.FireGotIMAllPrivateGroupList;
import com.talletia.softda.ocx.IMPrivateGroup;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddFriendListActivity extends UcsActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private Button backButton;
    
    // 数据请求进度框
    private RelativeLayout emptyLayout;
    
    private ListView groupList;
    
    private ProgressBar progressBar;
    
    private TextView messageText;
    
    /**
     * Backing list handed to the adapter. handleIMResult clears and refills this same instance
     * rather than replacing it.
     */
    private List<IMPrivateGroup> groups = new ArrayList<IMPrivateGroup>();
    
    /** 服务器操作结果处理 */
    private Handler handler;
    
    /**
     * Null until the first successful reply, and every later reply reuses it.
     */
    private IMGroupAdapter adapter;
    
    /** 初始化控件 */
    private void initViews()
    {
        // 返回按钮
        backButton = (Button)findViewById(R.id.back_btn);
        
        // 数据请求进度框
        emptyLayout = (RelativeLayout)findViewById(R.id.loading_data_click);
        
        // 进度条与提示信息
        progressBar =
                (ProgressBar)findViewById(R.id.progressbar);
        messageText = (TextView)findViewById(R.id.progress_message);
        
        // 群列表
        groupList = (ListView)findViewById(R.id.companyListView);
        
        // 返回
        backButton.setOnClickListener(this);
        
        groupList.setOnItemClickListener(this);
        
        // Until a reply arrives, the loading layout is shown and the list is hidden.
        emptyLayout.setVisibility(View.VISIBLE);
        
        groupList.setVisibility(View.GONE);
    }
    
    final void handleIMResult(FireGotIMAllPrivateGroupList ret)
    {
        UcsLog.debug("AddFriendListActivity",
                "[handleIMResult] IMAllGroupList=" + ret.toString());
        // Success needs RESULT_OK and at least one group. A RESULT_OK reply with a null or empty
        // array takes the failure branch and shows R.string.al_check_addr_list_failed.
        if (ret.iResult == ImUiCallbackInterfaceImpl.RESULT_OK && ret.GroupInfoArray != null
                && ret.GroupInfoArray.length > 0)
        {
            emptyLayout.setVisibility(View.GONE);
            
            groupList.setVisibility(View.VISIBLE);
            groups.clear();
            // Sorts the reply's own array in place by the groups' natural ordering before it is
            // copied into groups.
            Arrays.sort(ret.GroupInfoArray);
            groups.addAll(Arrays.asList(ret.GroupInfoArray));
            
            UcsLog.debug("AddFriendListActivity",
                    "[handleIMResult] IMAllGroupList=" + ret.toString());
            if (adapter == null)
            {
                adapter = new IMGroupAdapter(AddFriendListActivity.this, groups);
                groupList.setAdapter(adapter);
            }
            else
            {
                adapter.setGroupList(groups);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            emptyLayout.setVisibility(View.VISIBLE);
            
            // Hides the progress bar so the message text replaces the loading indicator.
            progressBar.setVisibility(View.GONE);
            
            messageText.setText(R.string.al_check_addr_list_failed);
            
            groupList.setVisibility(View.GONE);
        }
    }
    
    private void requestGroupList()
    {
        ImUiInterface.getAllPrivateGroupList();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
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
        
        UcsLog.debug("AddFriendListActivity", "---------------AddFriendListActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_list_activity);
        
        // The handler is registered before the request is sent, and under the key that onDestroy
        // later removes.
        handler = new AddFriendListActivity$GetIMAllGroupHandler(this);
        ImUiCallbackInterfaceImpl.addHandler("AddFriendListActivity", handler);
        
        // Must run before any reply is handled, since handleIMResult uses the views looked up
        // here.
        initViews();
        
        // 请求
        requestGroupList();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.debug("AddFriendListActivity", "---------------AddFriendListActivity onDestroy---------------");
        // Uses the same key as the addHandler call in onCreate.
        ImUiCallbackInterfaceImpl.removeHandler("AddFriendListActivity");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        
        UcsLog.debug("AddFriendListActivity",
                "---------------AddFriendListActivity onItemClick-------arg2[" + position
                        + "]--arg3[" + id + "]------");
        
        Intent intent =
                new Intent(AddFriendListActivity.this,
                        AddFriendListDetailsActivity.class);
        // position indexes groups, the list the adapter was built from, so the extra holds the
        // group that was tapped.
        intent.putExtra("IMGroup", groups.get(position));
        startActivity(intent);
    }
}
