package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * Picks the group chat a message is forwarded to (the "MessageContent" extra): shows the message.
 */
public class SelectGroupChatActivity extends UcsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_simple_screen);
        String text = getIntent().getStringExtra("MessageContent");
        ((TextView) findViewById(R.id.simple_screen_text)).setText(text == null ? "" : text);
    }
}
