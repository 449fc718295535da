package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * The settings of a group chat (the "DialogueURI" extra): shows which group it is.
 */
public class GroupChatSettingActivity extends UcsActivity
{
    /** The open screen, so the screens that change the chat can close it. */
    public static GroupChatSettingActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_simple_screen);
        mInstance = this;
        String text = getIntent().getStringExtra("DialogueURI");
        ((TextView) findViewById(R.id.simple_screen_text)).setText(text == null ? "" : text);
    }

    @Override
    protected void onDestroy()
    {
        if (mInstance == this)
        {
            mInstance = null;
        }
        super.onDestroy();
    }
}
