/*
 * Shows the text passed in the "msg" extra on the shared simple screen layout; a missing extra
 * shows as an empty text rather than failing.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * Shows a chat message's text full screen (the "msg" extra).
 */
public class FullscreenMessageActivity extends UcsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_simple_screen);
        String text = getIntent().getStringExtra("msg");
        ((TextView) findViewById(R.id.simple_screen_text)).setText(text == null ? "" : text);
    }
}
