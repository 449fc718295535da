/*
 * Offers three ways to add friends plus a back control. One click handler routes each tap on the
 * four views in add_friends_activity by its id. It either closes the screen or starts the company
 * directory, phone contacts or friend-list picker screen on top of it.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.UcsLog;

/**
 * Ways to find new friends: search the company directory, look through the phone's contacts, or
 * pick members of one's IM groups.
 */
public class AddFriendsActivity extends UcsActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.debug("AddFriendsActivity", "---------------AddFriendsActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends_activity);
        // Registering the activity itself as the listener for all four views is what lets onClick
        // tell them apart by id; a view left out here would do nothing when tapped.
        findViewById(R.id.add_friends_back).setOnClickListener(this);
        findViewById(R.id.add_friends_company).setOnClickListener(this);
        findViewById(R.id.add_friends_phone).setOnClickListener(this);
        findViewById(R.id.add_friends_groups).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add_friends_back:
                finish();
                break;
            case R.id.add_friends_company:
                // The started screens stack above this one, so backing out of them returns here.
                startActivity(new Intent(this, CompanyActivity.class));
                break;
            case R.id.add_friends_phone:
                startActivity(new Intent(this, ContactsActivity.class));
                break;
            case R.id.add_friends_groups:
                startActivity(new Intent(this, AddFriendListActivity.class));
                break;
            default:
                break;
        }
    }
}
