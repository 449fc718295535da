/*
 * Shows general settings: the current language, the current font size, and a checkbox-style toggle
 * for joining the improvement plan. Tapping a language or font-size row opens that sub-screen for
 * a result, and onActivityResult refreshes only the matching label when the sub-screen reports a
 * change. The toggle flips MainService.joinImprovementPlan, swaps the right-hand icon and stores
 * "1" or "0" through ConfigXmlManager.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

public class SysSettingGeneralActivity extends UcsActivity implements android.view.View.OnClickListener
{

    /**
     * Maps the stored language code to a label: "0" (the default when unset) shows the automatic
     * label, "1" and "2" show fixed names. Any other value is only logged, and the previous label
     * stays.
     */
    private void updateLanguageText()
    {
        String language = PreferenceUtil.getString("language", "0");
        if ("0".equals(language))
            languageValue.setText(R.string.contact_lang_automatic);
        else if ("1".equals(language))
            languageValue.setText("\u7B80\u4F53\u4E2D\u6587");
        else if ("2".equals(language))
            languageValue.setText("English");
        else
            UcsLog.d("SysSettingGeneralActivity", "-----langSetting error language-------" + language);
    }

    /**
     * Font sizes are stored per account in the "moa_common_file" preferences, under "FontSize"
     * followed by the formatted login account.
     */
    private void updateFontSizeText()
    {
        String loginAccount = MainService.getLoginAccount();
        String settings_time_preference = "FontSize" + SystemUtil.formatAccount(loginAccount);
        // When no value is stored, the default "1" applies, so a new account shows the small-font
        // label.
        String fontSize = PreferenceUtil.getFileString(MainService.appContext, "moa_common_file", MODE_PRIVATE, settings_time_preference, "1");
        UcsLog.info("SysSettingGeneralActivity", "SysSettingGeneralActivity setFontSize fontSizeKey=" + settings_time_preference + " initFontSize =" + fontSize);
        // Codes "0" to "4" run from extra small to extra big; other values are only logged, and
        // the label is left unchanged.
        if ("0".equals(fontSize))
            fontSizeValue.setText(R.string.font_extra_small);
        else if ("1".equals(fontSize))
            fontSizeValue.setText(R.string.font_small);
        else if ("2".equals(fontSize))
            fontSizeValue.setText(R.string.font_normal);
        else if ("3".equals(fontSize))
            fontSizeValue.setText(R.string.font_big);
        else if ("4".equals(fontSize))
            fontSizeValue.setText(R.string.font_extra_big);
        else
        {
            UcsLog.d("SysSettingGeneralActivity", "-----setFontSize error initFontSize-------" + fontSize);
        }
    }

    /**
     * Request code 1 is the language screen and 2 is the font-size screen; any other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UcsLog.info("SysSettingGeneralActivity", String.format("onActivityResult requestCode[%d] resultCode[%d]", requestCode, resultCode));
        UcsLog.info("SysSettingGeneralActivity", "data=========>" + data);

        switch (requestCode)
        {
            case 1:
                // The language label is refreshed only when the sub-screen returns 120101.
                if (resultCode == 120101)
                {
                    updateLanguageText();
                }
                break;

            case 2:
                if (resultCode == SysSettingFontSizeActivity.RESULT_FONT_SIZE_CHANGED)
                {
                    updateFontSizeText();
                }

                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.view_header_back_btn:
                finish();
                break;

            // The font-size row opens its screen with request code 2, which onActivityResult pairs
            // with the font-size refresh.
            case R.id.settings_fontsize_item:
                Intent language = new Intent();
                language.setClass(SysSettingGeneralActivity.this, SysSettingFontSizeActivity.class);
                startActivityForResult(language, 2);
                break;

            case R.id.settings_language_item:
                Intent fontSize = new Intent();
                fontSize.setClass(SysSettingGeneralActivity.this, SysSettingLanguageActivity.class);
                startActivityForResult(fontSize, 1);
                break;

            case R.id.settings_about:
                // Records that the user has made a choice about the plan, whichever way the toggle
                // goes.
                PreferenceUtil.putBoolean("hasSetUserJoinExperience", true);
                // Flips the in-memory flag and the icon together, and writes the new state as "1"
                // or "0" so that it persists.
                if (MainService.joinImprovementPlan)
                {
                    MainService.joinImprovementPlan = false;
                    improvementButton.setCompoundDrawables(null, null, uncheckedIcon, null);
                    ConfigXmlManager.getInstance(MainService.appContext).setValue("join_improvement_plan", "0");
                }
                else
                {
                    MainService.joinImprovementPlan = true;
                    improvementButton.setCompoundDrawables(null, null, checkedIcon, null);
                    ConfigXmlManager.getInstance(MainService.appContext).setValue("join_improvement_plan", "1");
                }
                break;
        }
    }

    /**
     * Loads both checkbox icons once and sets the toggle icon from the current flag. It then fills
     * both value labels from stored preferences.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SysSettingGeneralActivity", "---------------SysSettingGeneralActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_setting_general);
        languageValue = (TextView)findViewById(R.id.settings_language_value);
        languageItem = (RelativeLayout)findViewById(R.id.settings_language_item);
        fontSizeValue = (TextView)findViewById(R.id.settings_fontsize_value);
        fontSizeItem = (RelativeLayout)findViewById(R.id.settings_fontsize_item);
        improvementButton = (Button)findViewById(R.id.settings_about);
        checkedIcon = getResources().getDrawable(R.drawable.ucs_common_checkbox_selected);
        uncheckedIcon = getResources().getDrawable(R.drawable.ucs_common_checkbox_normal);

        // setCompoundDrawables draws a drawable using its own bounds, so both icons are sized to
        // their intrinsic width and height before they are used.
        if (uncheckedIcon != null)
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicHeight());
        if (checkedIcon != null)
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
        if (MainService.joinImprovementPlan)
        {
            improvementButton.setCompoundDrawables(null, null, checkedIcon, null);
        }
        else
        {
            improvementButton.setCompoundDrawables(null, null, uncheckedIcon, null);
        }

        languageItem.setOnClickListener(this);
        fontSizeItem.setOnClickListener(this);
        improvementButton.setOnClickListener(this);
        updateLanguageText();
        updateFontSizeText();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("SysSettingGeneralActivity", "---------------SysSettingGeneralActivity onDestroy---------------");
    }

    private RelativeLayout languageItem;
    private TextView languageValue;
    private RelativeLayout fontSizeItem;
    private TextView fontSizeValue;
    private Button improvementButton;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
}
