/*
 * Shows a swipe-through intro on first launch and then routes the user to the main screen or the
 * login screen. onCreate reads the "app_first_run" preference. When it is set to anything but "1",
 * onCreate goes straight to enterLoginActivity without inflating the intro. Otherwise the slide
 * listener swaps the image for pages 0–2 and shows the enter button on page 3, and that button
 * calls the same method. enterLoginActivity writes "0" to the preference, so later launches skip
 * the intro, and it finishes this activity on both of its branches.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.w.song.widget.scroll.SlidePageView;
import cn.w.song.widget.scroll.SlidePageView.OnPageViewChangedListener;

import com.talletia.egroup.util.LogUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.login.MoaAccountManager;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.util.UcsLog;

public class LeadActivity extends UcsActivity  {

	ImageView pageImage;
	ImageButton enterButton;
	private SlidePageView slidePageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.f("LeadActivity", "---------------LeadActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        needCheck=false;
        // Runs before the first-run check, so the service is initialised on both paths.
        MainService.init();

		// An absent key defaults to "1", so a fresh install counts as a first run. A stored "0"
		// takes this branch.
		if (!ConfigXmlManager.getInstance(LeadActivity.this).getString("app_first_run",
				"1").equals("1")) {
			UcsLog.info("LeadActivity",
                    "app is not first run, finish myself, enter Login Activity.");
			enterLoginActivity();
			// Returning here leaves the layout uninflated, so the view fields stay null on this
			// path.
			return;
		}

		setContentView(R.layout.activity_lead);
		pageImage = (ImageView) this.findViewById(R.id.pageImage);
		enterButton = (ImageButton) this.findViewById(R.id.enterButton);

		enterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				enterLoginActivity();
			}
		});

		slidePageView = (SlidePageView) this.findViewById(R.id.slidePageView);
		slidePageView.setOnPageViewChangedListener(new OnPageViewChangedListener() {

			@Override
			public void OnPageViewChanged(int position, View pageView) {
				// Pages 0, 1 and 2 each show their slide with the button hidden. Page 3 hides the
				// image and shows the button, and any other position changes nothing.
				switch (position) {
				case 0:
					pageImage.setImageResource(R.drawable.slide1);
					enterButton.setVisibility(View.GONE);
					pageImage.setVisibility(View.VISIBLE);
					break;
				case 1:
					pageImage.setImageResource(R.drawable.slide2);
					enterButton.setVisibility(View.GONE);
					pageImage.setVisibility(View.VISIBLE);
					break;
				case 2:
					pageImage.setImageResource(R.drawable.slide3);
					enterButton.setVisibility(View.GONE);
					pageImage.setVisibility(View.VISIBLE);
					break;
				case 3:
					pageImage.setVisibility(View.GONE);
					enterButton.setVisibility(View.VISIBLE);
					enterButton.setBackgroundResource(R.drawable.moabutton);
					break;
				default:
					break;
				}

			}
		});
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void enterLoginActivity() {
        LogUtil.d("LeadActivity","[enterLoginActivity]");
        // Written before branching, so whichever screen follows, the next launch takes the early
        // exit in onCreate.
        ConfigXmlManager.getInstance(this).putString("app_first_run", "0");

        //需要判断当前是否登录过，是的话，则不重走登录流程，直接进入主UI
        if(MoaAccountManager.isFitAutoLogin2()){
            // A login is started only from state -1. Setting the state to 0 first means a repeat
            // call will not start a second watcher or login.
            if(NetWorkConstant.loginState==-1){
                UcsLog.info("LeadActivity", "LeadActivity evoke auto login server ");
                MainService.loginStopped=false;
                NetWorkConstant.loginState=0;
                WatchHandler.getInstance().startWatch();
                WatchHandler.getInstance().autoSingleThreadLogin();
            }
            GestureImpl.setIsPass(true);
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // Tells MainActivity which screen launched it.
            intent.putExtra("jumpFromActivity", "LeadActivity");
            startActivity(intent);
            finish();
        }else{
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.info("LeadActivity", "---------------LeadActivity onDestroy---------------");
    }

}
