/*
 * Shows the string form of the intent's data on the shared simple screen layout, so the screen
 * displays where the picture is as text, not the picture itself.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * Shows a picture before it is sent (the intent's data).
 */
public class ShowImageActivity extends UcsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_simple_screen);
        String text = String.valueOf(getIntent().getData());
        ((TextView) findViewById(R.id.simple_screen_text)).setText(text == null ? "" : text);
    }
}
