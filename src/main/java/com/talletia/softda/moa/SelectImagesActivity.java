package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * Picks the pictures to send in a chat: shows the chat type it picks for ("chatType").
 */
public class SelectImagesActivity extends UcsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_simple_screen);
        String text = String.valueOf(getIntent().getIntExtra("chatType", 0));
        ((TextView) findViewById(R.id.simple_screen_text)).setText(text == null ? "" : text);
    }
}
