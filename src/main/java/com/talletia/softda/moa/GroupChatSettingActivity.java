/*
 * Shows a group's name, member count and member names from DataCacheService, with one button to
 * leave the group or, for the owner, to delete it. A main-thread handler is registered with the IM
 * callback layer under TAG from onCreate to onDestroy. It reloads the view when that layer reports
 * this group's info and closes the screen when it reports a successful quit. The quit request goes
 * out through ImUiInterface and its answer arrives only through that handler, so the screen stays
 * open until then.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a group chat (the "DialogueURI" extra): the group's name and members as the IM
 * layer reported them, and leaving the group (its owner deletes it).
 */
public class GroupChatSettingActivity extends UcsActivity
{
    private static final String TAG = "GroupChatSettingActivity";

    /** The open screen, so the screens that change the chat can close it. */
    public static GroupChatSettingActivity mInstance;

    private String groupUri;
    private GroupInfo groupInfo;
    private final List<String> memberNames = new ArrayList<String>();
    private ArrayAdapter<String> memberAdapter;

    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Messages for other groups are ignored; groupUri is never null here because onCreate
            // stores it through String.valueOf.
            if (msg.what == ImUiCallbackInterfaceImpl.MSG_GOT_ONE_PUBLIC_GROUP && groupUri.equals(msg.obj))
            {
                showGroup();
            }
            else if (msg.what == ImUiCallbackInterfaceImpl.MSG_QUIT_PUBLIC_GROUP
                    && groupUri.equals(msg.getData().getString("uri")))
            {
                if (msg.arg1 == ImUiCallbackInterfaceImpl.RESULT_OK)
                {
                    finish();
                }
                else
                {
                    // A failed quit keeps the screen open and shows the result code from arg1 in
                    // the notice.
                    Toast.makeText(GroupChatSettingActivity.this,
                            getString(R.string.group_setting_quit_failed, msg.arg1), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_setting);
        mInstance = this;
        // String.valueOf turns a missing extra into the text "null" instead of a null reference,
        // so the equals calls in the handler cannot throw.
        groupUri = String.valueOf(getIntent().getStringExtra("DialogueURI"));
        memberAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, memberNames);
        ((ListView) findViewById(R.id.group_setting_members)).setAdapter(memberAdapter);
        findViewById(R.id.group_setting_quit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                quitGroup();
            }
        });
        // Registered before the first showGroup, so a group info report that arrives after the
        // cache read still reloads the screen.
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        showGroup();
    }

    private boolean isOwner()
    {
        // Owner means the account part of the group's owner URI equals the number logged in now;
        // with no group info nobody counts as owner.
        return groupInfo != null && SystemUtil.getAccountFromUri(groupInfo.getOwnerUri())
                .equals(MainService.getCurrentNumber());
    }

    private void showGroup()
    {
        groupInfo = DataCacheService.getGroupInfo(groupUri);
        memberNames.clear();
        List<GroupMemberInfo> members = DataCacheService.getPublicGroupMemberInfo(groupUri);
        if (members != null)
        {
            for (GroupMemberInfo member : members)
            {
                // Falls back to the member's URI when it has no display name, so every member gets
                // a readable row.
                memberNames.add(SystemUtil.isEmpty(member.displayName) ? member.userUri : member.displayName);
            }
        }
        memberAdapter.notifyDataSetChanged();
        String name = groupInfo == null ? groupUri : groupInfo.getGroupName(groupUri);
        ((TextView) findViewById(R.id.group_setting_name)).setText(name + "  "
                + getString(R.string.chat_group_member_count, memberNames.size()));
        Button quit = findViewById(R.id.group_setting_quit);
        quit.setText(isOwner() ? R.string.group_setting_delete : R.string.group_setting_leave);
        // Disabling the button while group info is missing keeps quitGroup from reaching the leave
        // branch, which needs groupInfo for the group name.
        quit.setEnabled(groupInfo != null);
    }

    /** The owner deletes the group, a member leaves it; the answer comes as MSG_QUIT_PUBLIC_GROUP. */
    private void quitGroup()
    {
        if (isOwner())
        {
            ImUiInterface.deletePublicGroup(groupUri);
        }
        else
        {
            ImUiInterface.leavePublicGroup(groupInfo.getGroupName(), groupUri);
        }
    }

    @Override
    protected void onDestroy()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        if (mInstance == this)
        {
            mInstance = null;
        }
        super.onDestroy();
    }
}
