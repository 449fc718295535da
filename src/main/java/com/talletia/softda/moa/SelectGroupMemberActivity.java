package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * Picks the member of a group (the "groupUri" extra) to name in a message: shows which group.
 */
public class SelectGroupMemberActivity extends UcsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_simple_screen);
        String text = getIntent().getStringExtra("groupUri");
        ((TextView) findViewById(R.id.simple_screen_text)).setText(text == null ? "" : text);
    }
}
