/*
 * Lets the user pick one of three language codes ("0" default, "1" Chinese, "2" English) and save
 * it to preferences under "language". onCreate loads the check icon, then initViews wires the
 * radio listeners, then initData checks the row for the stored code. Every checked row passes
 * through onCheckedChanged, which moves the icon and records the code through
 * checkLanguageConsistency. The save button is greyed out while the choice equals the stored code.
 * Saving notifies MainService only on a real change and reopens MainActivity with a refresh flag.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

public class SysSettingLanguageActivity extends UcsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private Button saveButton;

    private RadioButton defaultRadio;

    private RadioButton chineseRadio;

    private RadioButton englishRadio;

    private Context context;

    /**
     * One Drawable instance shared by the three rows; each handler sets it on the chosen row and
     * clears the other two, so only one row shows it.
     */
    private Drawable checkedIcon;

    // Stored language value: "0" default, "1" Chinese, "2" English
    private String savedLanguage;

    /**
     * Code of the last checked row and the value onClick saves; stays null if the stored code
     * matched no row and the user picks nothing.
     */
    private String selectedLanguage;

    private String chinese = "\u7b80\u4f53\u4e2d\u6587";

    private String english = "English";

    private void initViews()
    {
        defaultRadio = (RadioButton) findViewById(R.id.language_radio_default);
        chineseRadio = (RadioButton) findViewById(R.id.language_radio_chinese);
        englishRadio = (RadioButton) findViewById(R.id.language_radio_english);

        saveButton = (Button) findViewById(R.id.submit);
        defaultRadio.setOnCheckedChangeListener(this);
        chineseRadio.setOnCheckedChangeListener(this);
        englishRadio.setOnCheckedChangeListener(this);

        // Falls back to the built-in labels if either label is empty.
        if (SystemUtil.isEmpty(chinese) || SystemUtil.isEmpty(english))
        {
            chinese = "\u7b80\u4f53\u4e2d\u6587";
            english = "English";
        }

        chineseRadio.setText(chinese);
        englishRadio.setText(english);
    }

    // Disables the save button when the selection equals the stored language
    private void checkLanguageConsistency(String paramString)
    {
        // The selection is recorded before the empty checks, so a choice is kept even when the
        // stored code is missing; in that case the button state is left as it was.
        selectedLanguage = paramString;
        UcsLog.info("SysSettingLanguageActivity", "---checklanconsistency selectedLang----" + selectedLanguage);
        if (SystemUtil.isEmpty(savedLanguage) || SystemUtil.isEmpty(paramString))
            return;

        // Example: stored "1", user checks English, "2" differs, so the button becomes clickable
        // with the pressed colour; checking Chinese again makes it unclickable.
        if (paramString.equals(savedLanguage))
        {
            saveButton.setClickable(false);
            ColorStateList localColorStateList2 = getBaseContext().getResources().getColorStateList(R.color.btn_text_disable_color);
            if (localColorStateList2 != null)
                saveButton.setTextColor(localColorStateList2);
        }
        else
        {
            saveButton.setClickable(true);
            ColorStateList localColorStateList1 = getBaseContext().getResources().getColorStateList(R.color.btn_text_press_color);
            if (localColorStateList1 != null)
                saveButton.setTextColor(localColorStateList1);
        }
    }

    private void initData()
    {
        clearRadioChecks();

        // Read before any row is checked, because setChecked(true) below fires onCheckedChanged,
        // which compares against this value. With stored "1", the Chinese row fires
        // checkLanguageConsistency("1"), which matches, so the screen opens with save disabled.
        savedLanguage = PreferenceUtil.getString("language", "0");

        if ("0".equals(savedLanguage))
        {
            defaultRadio.setChecked(true);
            defaultRadio.setCompoundDrawables(null, null, checkedIcon, null);
            chineseRadio.setCompoundDrawables(null, null, null, null);
            englishRadio.setCompoundDrawables(null, null, null, null);
        }
        else if ("1".equals(savedLanguage))
        {
            chineseRadio.setChecked(true);
            defaultRadio.setCompoundDrawables(null, null, null, null);
            chineseRadio.setCompoundDrawables(null, null, checkedIcon, null);
            englishRadio.setCompoundDrawables(null, null, null, null);
        }
        else if ("2".equals(savedLanguage))
        {
            englishRadio.setChecked(true);
            defaultRadio.setCompoundDrawables(null, null, null, null);
            chineseRadio.setCompoundDrawables(null, null, null, null);
            englishRadio.setCompoundDrawables(null, null, checkedIcon, null);
        }
        else
        {
            // An unknown code such as "3" leaves every row unchecked and selectedLanguage null, so
            // pressing save shows the "select a language" toast and closes.
            UcsLog.error("SysSettingLanguageActivity", "--------initdata--------" + savedLanguage);
        }
    }

    private void clearRadioChecks()
    {
        englishRadio.setChecked(false);
        chineseRadio.setChecked(false);
        defaultRadio.setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecks, including those caused by clearRadioChecks, are ignored, so only the newly
        // checked row is handled.
        if (!isChecked)
            return;

        // Unchecking all three, then re-checking the clicked one, leaves exactly that row checked.
        clearRadioChecks();

        switch (buttonView.getId())
        {
        case R.id.language_radio_default:
            checkLanguageConsistency("0");
            defaultRadio.setChecked(true);
            englishRadio.setCompoundDrawables(null, null, null, null);
            chineseRadio.setCompoundDrawables(null, null, null, null);
            defaultRadio.setCompoundDrawables(null, null, checkedIcon, null);
            break;

        case R.id.language_radio_chinese:
            checkLanguageConsistency("1");
            chineseRadio.setChecked(true);
            chineseRadio.setCompoundDrawables(null, null, checkedIcon, null);
            englishRadio.setCompoundDrawables(null, null, null, null);
            defaultRadio.setCompoundDrawables(null, null, null, null);
            break;

        case R.id.language_radio_english:
            checkLanguageConsistency("2");
            englishRadio.setChecked(true);
            englishRadio.setCompoundDrawables(null, null, checkedIcon, null);
            chineseRadio.setCompoundDrawables(null, null, null, null);
            defaultRadio.setCompoundDrawables(null, null, null, null);
            break;

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back:
            finish();
            break;
        case R.id.submit:
            // With nothing selected the screen closes without writing anything.
            if (SystemUtil.isEmpty(selectedLanguage))
            {
                Toast.makeText(context, R.string.please_selet_language, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            try
            {
                UcsLog.info("SysSettingLanguageActivity", "save language settings selectedLang[" + selectedLanguage + "]");
                PreferenceUtil.putString("language", selectedLanguage);

                UcsLog.info("SysSettingLanguageActivity", "save language settings success");

                // Compared with the code loaded in initData, so saving the same code again does
                // not trigger the service callback.
                if (!selectedLanguage.equals(savedLanguage))
                    MainService.onLanguageChanged();

                Intent localIntent = new Intent(context, MainActivity.class);
                localIntent.putExtra("REFRESH", true);
                startActivity(localIntent);
                finish();
            }
            catch (Exception localException)
            {
                // On failure the error is logged and the activity stays open, so the user can
                // retry.
                localException.printStackTrace();
                UcsLog.error("SysSettingLanguageActivity", "save language settings exception");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SysSettingLanguageActivity", "---------------SysSettingLanguageActivity onCreate---------------");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_setting_language);

        context = this;
        // Loaded before initViews and initData, since the check handlers they trigger need the
        // icon.
        checkedIcon = getResources().getDrawable(R.drawable.btn_status);
        // setCompoundDrawables draws a drawable only within its bounds, so without this the check
        // icon would not appear.
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());

        initViews();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("SysSettingLanguageActivity", "---------------SysSettingLanguageActivity onDestroy---------------");
    }
}
