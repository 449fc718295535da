/*
 * Lets the user type feedback and hand it to another app. The send button trims the text and
 * refuses an empty one with a short notice. Otherwise it builds a plain-text share intent with the
 * feedback title as subject and opens the system chooser. The back button just closes the screen.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.UcsLog;

/**
 * "Feedback" of the settings: the user writes an opinion and sends it with an app of the
 * device (mail, chat) that takes text.
 */
public class SysFeedbackActivity extends UcsActivity implements View.OnClickListener
{
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_sys_feedback);
        findViewById(R.id.view_header_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.view_header_title)).setText(R.string.sys_feedback_title);
        contentInput = (EditText)findViewById(R.id.sys_feedback_content);
        findViewById(R.id.sys_feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.view_header_back_btn)
        {
            finish();
        }
        else if (id == R.id.sys_feedback_send)
        {
            String content = contentInput.getText().toString().trim();
            // Text of only spaces counts as empty after trim, so it never reaches the chooser.
            if (content.length() == 0)
            {
                Toast.makeText(this, R.string.sys_feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sys_feedback_title));
            send.putExtra(Intent.EXTRA_TEXT, content);
            try
            {
                startActivity(Intent.createChooser(send, getString(R.string.sys_feedback_send)));
                // Closes only once the chooser has started; if starting it throws, the catch logs
                // it and the screen stays open with the typed text kept.
                finish();
            }
            catch (Exception e)
            {
                UcsLog.e("SysFeedbackActivity", "send exception[" + e + "]");
            }
        }
    }
}
