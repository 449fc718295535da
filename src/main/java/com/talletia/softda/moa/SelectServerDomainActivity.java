/*
 * Lets the user pick a login server domain from a spinner and saves the choice. The entries are a
 * default label followed by each server's Chinese or English name, chosen by
 * PreferenceUtil.isChineseLanguage. Spinner position p maps to domain index p - 1, so position 0
 * means index -1. Saving a changed index stores it in LoginServerInfoTool and, depending on
 * whether a real domain was picked and on the login retry count, starts an automatic login through
 * WatchHandler. Text on this screen ignores the system font scale.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.SimgleServerInfoBean;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.UcsLog;

import java.util.List;

public class SelectServerDomainActivity extends Activity implements View.OnClickListener
{
	private Button cancelButton;
	private Spinner domainSpinner;
	private Button saveButton;
	
	/**
	 * Element 0 is the default label; the remaining elements are server names in list order.
	 */
	private String[] domainNames;
	
	/**
	 * Index in server-list terms, where -1 means the default entry. The spinner listener keeps it
	 * in step with the selected position.
	 */
	Integer selectedIndex;
	private ArrayAdapter<String> domainAdapter;
	
	/**
	 * Must run after setContentView because it looks up views in that layout; both title buttons
	 * are routed to onClick.
	 */
	private void bindViews()
	{
		cancelButton = (Button)findViewById(R.id.imgBt_title_cancel);
		domainSpinner = (Spinner)findViewById(R.id.spn_selectserverdomain);
		saveButton = (Button)findViewById(R.id.imgBt_title_save);
		
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	private void init()
	{
		initDomainSpinner2();
	}
	
	private void initDomainSpinner2()
    {
        UcsLog.info("SelectServerDomainActivity", "Enter into initDomainSpinner()... ");
            
        selectedIndex = LoginServerInfoTool.getInstance().getSelectedDomainIndex();
                
        List<SimgleServerInfoBean> serverList = LoginServerInfoTool.getInstance().getServerList();
                
        // Only logged: the method carries on, and a null or empty list leaves just the default
        // label.
        if (null == serverList || 0 >= serverList.size())
        {
            UcsLog.error("SelectServerDomainActivity", "Because serverList is empty, so return.");
        }
        
        String domainStr = getString(2131165821);
        if (null != serverList)
        {
            if(PreferenceUtil.isChineseLanguage())
            {
                
                for (SimgleServerInfoBean serverInfo : serverList)
                {
                    // Each name is appended after a "|" separator, and the split below turns each
                    // segment back into one entry. For example, the label plus servers A and B
                    // gives three entries.
                    domainStr += "|" + serverInfo.getChineseName();
                }
            }
            else
            {
                for (SimgleServerInfoBean serverInfo : serverList)
                {
                    domainStr += "|" + serverInfo.getEnglishName();
                }
            }
        }
                    
        String[] domainArr = domainStr.split("\\|");
            
        // An index whose position (index + 1) is at or past the array length is reset to 0, which
        // selects position 1, the first server, or to -1 (the default entry) when there is no server.
        if(selectedIndex + 1 >= domainArr.length)
        {
            selectedIndex = domainArr.length > 1 ? 0 : -1;
        }
        
        UcsLog.info("SelectServerDomainActivity", "domainStr=" + domainStr + ", selectedIndex=" + selectedIndex);
        
        this.setDomainNames(domainArr);        
        domainAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, domainNames);
        domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        domainSpinner.setAdapter(domainAdapter);
                
        // The position is index + 1. For example, stored index 1 with two servers selects position
        // 2, the second server, and index -1 selects the default label.
        domainSpinner.setSelection(selectedIndex + 1, true);
        domainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                UcsLog.info("SelectServerDomainActivity",
                        "Enter into onItemSelected(parent=" + parent + ", view=" + view + ", position=" + position + ", id=" + id + ")... ");
                // position 0 is the default domain entry
                selectedIndex = position - 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                UcsLog.info("SelectServerDomainActivity", "Enter into onItemSelected(parent=" + parent + ")... ");
            }
                    
        });
                                
    }
	
	public void setDomainNames(String[] domainNames)
	{
		this.domainNames = domainNames;
	}
    /**
     * Save acts only when the index differs from the stored one; cancel just closes the screen.
     */
    @Override
    public void onClick(View v)
    {
    	if (v == null)
    	{
    		return;
    	}
    	
    	UcsLog.info("SelectServerDomainActivity", "Enter into onClick(view.getId()=" + v.getId());
    	 switch (v.getId())
    	 {
         case R.id.imgBt_title_save:
             //保存选择的域名
             UcsLog.info("SelectServerDomainActivity", "SelectServerDomainActivity case R.id.btn_save:"
                     + " new selectedIndex=" + selectedIndex + ","
                     + "old selectedDomainIndex=" + LoginServerInfoTool.getInstance().getSelectedDomainIndex() + ","
                     + " MainService.isMessageDealedByLoginActivity=" + MainService.isMessageDealedByLoginActivity);
             
             //如果没变 则不用刷新域名
             if(this.selectedIndex != LoginServerInfoTool.getInstance().getSelectedDomainIndex()){
                 // Stores the new index, including -1 when the default entry is chosen.
                 LoginServerInfoTool.getInstance().setSelectedDomainIndex2(this.selectedIndex);
                 // When a real domain is chosen and the login screen is not handling messages, an
                 // automatic login starts at once with refresh login turned off. If the retry
                 // count has reached the maximum it is lowered by one first, for example 3 of 3
                 // becomes 2.
                 if(this.selectedIndex >= 0 && (MainService.isMessageDealedByLoginActivity == false))
                 {
                     UcsLog.info("SelectServerDomainActivity", "SelectServerDomainActivity set isUseRefreshLogin to false and exec autoSingleThreadLogin.");
                     MainService.isUseRefreshLogin = false;
                     if(MainService.loginRetryCount >= MainService.maxLoginRetryCount)
                     {
                    	 MainService.loginRetryCount--;
                     }
                     WatchHandler.getInstance().autoSingleThreadLogin();
                 }
                 else if(MainService.loginRetryCount >= MainService.maxLoginRetryCount)
                 {
                	 // Reached when the default entry is chosen or the login screen is handling
                	 // messages. The automatic login then runs only when the retry count has hit
                	 // the maximum, after lowering the count by one.
                	 MainService.loginRetryCount--;
                	 
                	 WatchHandler.getInstance().autoSingleThreadLogin();
                 }
             }
             
         	// The toast shows and the screen closes whether or not anything changed.
         	Toast.makeText(this, getString(2131165826), Toast.LENGTH_SHORT).show();

             finish();
             break;
         case R.id.imgBt_title_cancel:
        	 finish();
             break;
		default:
			break;
    	 }
    }
	
	
	/**
	 * Writes fontScale 1 into the resources' configuration on every call, so the system font size
	 * setting does not change this screen's text size.
	 */
	@Override
	public Resources getResources()
	{
		Resources res = super.getResources();
		Configuration config=new Configuration();

		config.fontScale = 1;

		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903241);
		// getResources here already returns the resources with the font scale pinned.
		SystemStatusBarColorManager.setStatusBarColor(SelectServerDomainActivity.this, getResources().getColor(2131296547));
		bindViews();
		
		// Runs after bindViews because the spinner must be bound before its adapter is set.
		init();
	}
}
