/*
 * Maps the five radio buttons to stored indices 0 to 4 by their place in RADIO_IDS. On open it
 * reads the account's stored index and checks the matching button. Each later choice writes the
 * chosen button's index back as a string and marks the result as changed for the caller.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;

/**
 * "Font size" of the general settings: five sizes, "0" (extra small) to "4" (extra big), kept
 * per account under "FontSize" + account in moa_common_file, where SysSettingGeneralActivity
 * reads it. A choice returns 120102 to it.
 */
public class SysSettingFontSizeActivity extends UcsActivity implements View.OnClickListener
{
    public static final int RESULT_FONT_SIZE_CHANGED = 120102;

    private static final int[] RADIO_IDS = { R.id.font_size_extra_small, R.id.font_size_small,
            R.id.font_size_normal, R.id.font_size_big, R.id.font_size_extra_big };

    private String fontSizeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_setting_fontsize);
        findViewById(R.id.view_header_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.view_header_title)).setText(R.string.sys_setting_font_size);
        fontSizeKey = "FontSize" + SystemUtil.formatAccount(MainService.getLoginAccount());
        // Falls back to "1", the second button, when nothing is stored for this account yet.
        String fontSize = PreferenceUtil.getFileString(MainService.appContext, "moa_common_file", 0, fontSizeKey, "1");
        RadioGroup group = (RadioGroup)findViewById(R.id.font_size_group);
        int index;
        try
        {
            index = Integer.parseInt(fontSize);
        }
        catch (NumberFormatException e)
        {
            // A stored value that is not a number also selects index 1, the same as an unset one.
            index = 1;
        }
        // A number outside 0 to 4, such as "7", leaves every button unchecked instead of indexing
        // past the array.
        if (index >= 0 && index < RADIO_IDS.length)
        {
            group.check(RADIO_IDS[index]);
        }
        // The listener is attached only after the initial check, so showing the stored size
        // neither rewrites it nor sets the result.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                for (int i = 0; i < RADIO_IDS.length; i++)
                {
                    if (RADIO_IDS[i] == checkedId)
                    {
                        PreferenceUtil.putFileString(MainService.appContext, "moa_common_file", 0, fontSizeKey,
                                String.valueOf(i));
                        setResult(RESULT_FONT_SIZE_CHANGED);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.view_header_back_btn)
        {
            finish();
        }
    }
}
