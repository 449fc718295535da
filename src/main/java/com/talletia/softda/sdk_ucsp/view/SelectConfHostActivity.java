/*
 * Builds a list of the meeting's connected members, leaving out the logged-in user and any entry
 * without a URI, and shows their names in a plain ListView. Choosing a row transfers the chair to
 * that member's URI, sets RESULT_OK and finishes. The back button finishes without setting a
 * result.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the member the host role goes to: the members now in the meeting but the user; a tap hands
 * the role over and closes the screen.
 */
public class SelectConfHostActivity extends UcsActivity
{
    /**
     * Filled in the same order as the shown names, so a list position indexes the matching member.
     */
    private final List<ConfMember> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_conf_host);
        findViewById(R.id.tv_select_host_back).setOnClickListener(v -> finish());
        String me = LoginUtil.getLoginUserId();
        List<String> names = new ArrayList<>();
        List<ConfMember> connected = UcspManager.getInstance().getConnectedMemberList();
        if (connected != null)
        {
            for (ConfMember member : connected)
            {
                // Skips null entries, members without a URI, and the user's own URI, so the user
                // cannot pick themselves.
                if (member == null || TextUtils.isEmpty(member.getUserUri()) || member.getUserUri().equals(me))
                {
                    continue;
                }
                members.add(member);
                // A member without a name is shown by its URI.
                names.add(TextUtils.isEmpty(member.getName()) ? member.getUserUri() : member.getName());
            }
        }
        ListView list = findViewById(R.id.lv_select_host);
        // The empty view shows when no other member is connected.
        list.setEmptyView(findViewById(R.id.tv_select_host_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            UcspManager.getInstance().transferConferenceChairman(members.get(position).getUserUri());
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}
