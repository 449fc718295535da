package com.talletia.softda.moa;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.util.SystemUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks members of a group (the "groupUri" extra). To name one in a message it shows which group.
 * For a conference ("ConfSelect": "create_conf" calls the chosen members, "add_member_in_conf"
 * adds them to the running conference) it lists the group's members as the IM layer reported them,
 * less those in the conference already ("conference_member_list"), and hands the chosen ones to the
 * conference manager: ChoseResultEvent 106 with the ConfSelect as its data.
 */
public class SelectGroupMemberActivity extends UcsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final String groupUri = getIntent().getStringExtra("groupUri");
        final String confSelect = getIntent().getStringExtra("ConfSelect");
        if (confSelect == null)
        {
            setContentView(R.layout.moa_simple_screen);
            ((TextView) findViewById(R.id.simple_screen_text)).setText(groupUri == null ? "" : groupUri);
            return;
        }
        setContentView(R.layout.select_group_member);
        final List<String> uris = new ArrayList<String>();
        final List<String> names = new ArrayList<String>();
        List<String> inConference = getIntent().getStringArrayListExtra("conference_member_list");
        List<GroupMemberInfo> members = DataCacheService.getPublicGroupMemberInfo(groupUri);
        for (GroupMemberInfo member : members == null ? new ArrayList<GroupMemberInfo>() : members)
        {
            if (inConference == null || !inConference.contains(member.userUri))
            {
                uris.add(member.userUri);
                names.add(SystemUtil.isEmpty(member.displayName) ? member.userUri : member.displayName);
            }
        }
        final ListView list = findViewById(R.id.select_member_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.select_member_confirm).setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<String>();
            Map<String, String> chosenNames = new HashMap<String, String>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < uris.size(); i++)
            {
                if (checked.get(i))
                {
                    chosen.add(uris.get(i));
                    chosenNames.put(uris.get(i), names.get(i));
                }
            }
            EventBus.getDefault().post(new ChoseResultEvent(groupUri, 106, confSelect, chosen, chosenNames));
            finish();
        });
    }
}
