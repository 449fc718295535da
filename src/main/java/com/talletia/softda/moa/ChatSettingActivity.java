package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * The settings of a chat with a user (the "DialogueURI" extra): shows whom the chat is with.
 */
public class ChatSettingActivity extends UcsActivity
{
    /** The open screen, so the screens that change the chat can close it. */
    public static ChatSettingActivity mInstance;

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
