/*
 * Builds the home screen as a grid of feature entries and acts on taps by each entry's id.
 * onCreate measures the screen, registers a handler for login callbacks, fills the entry list,
 * binds that list through MainChooseAdapter to the GridView, then attaches the click listener. The
 * adapter and the listener share one list, so grid position N always maps to list element N. The
 * handler is registered under TAG and removed under the same key in onDestroy; a logout-success
 * message routed through it ends in logoutSuccess.
 */
package com.talletia.softda.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.UcsProperty;
import com.talletia.softda.adapter.MainChooseAdapter;
import com.talletia.softda.email.uibean.MainActivityContent;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity{

    private static final String TAG  = "MainActivity";

    /**
     * Ids 1000 to 1012 tag each grid entry through setContentId, and the click listener switches
     * on them, so each value must stay distinct.
     */
    private static final int ITEM_IM = 1000;


    private static final int ITEM_CONTACT = 1001;

    private static final int ITEM_EMAIL = 1002;


    private static final int ITEM_SCHEDULE = 1003;

    private static final int ITEM_CONFERENCE = 1004;

    private static final int ITEM_BULLETIN = 1005;

    private static final int ITEM_DIAL = 1006;

    private static final int ITEM_ISPACE = 1007;

    private static final int ITEM_SM = 1008;

    private static final int ITEM_SETTING = 1009;


    private static final int ITEM_TRAFFIC = 1010;

    private static final int ITEM_ABOUT = 1011;

    private static final int ITEM_ADD = 1012;

    private GridView chooseGridView;

    private Context myContext;
    private Handler handler;
    private MainChooseAdapter chooseGridAdapter;
    private List<MainActivityContent> chooseGridItemList;
    private AdapterView.OnItemClickListener chooseGridItemClickListener;

    /**
     * Shorter and longer screen sides in pixels, whatever the orientation; only the column check
     * in onCreate reads them.
     */
    private int miWidth;
    private int miHeight;

    public MainActivity()
    {
        // Set in the constructor so the adapter and the Toasts can use the activity as a Context,
        // since an Activity is itself one.
        myContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        int iTmpWidth = ((UCSClientApplication)this.getApplication()).getScreenHeight(this);
        int iTmpHeight = ((UCSClientApplication)this.getApplication()).getScreenWidth(this);
        // width is the shorter screen side, height the longer one
        miWidth = iTmpWidth > iTmpHeight ? iTmpHeight : iTmpWidth;
        miHeight = iTmpWidth > iTmpHeight ? iTmpWidth : iTmpHeight;
        UcsLog.i(TAG, "[onCreate] iWidth[" + miWidth + "]; iHeight[" + miHeight + "]");


        // The handler holds the activity only weakly, and the TAG key given here is the one
        // removeHandler gets in onDestroy, so the two calls must stay paired.
        handler = new MainActivityHandler(this);
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, handler);

        // Both init calls must run before the adapter and listener setup below: the adapter takes
        // chooseGridItemList when it is built, and setOnItemClickListener would otherwise receive
        // null.
        initChooseGrid();
        initChooseItemClickListener();

        chooseGridView = (GridView) findViewById(R.id.more_activity_choose_grid);
        chooseGridAdapter = new MainChooseAdapter(myContext, chooseGridItemList);
        chooseGridView.setAdapter(chooseGridAdapter);
        chooseGridView.setOnItemClickListener(chooseGridItemClickListener);
        // Only a screen whose sides are exactly 720 and 1024, in either orientation, gets 4
        // columns. For example, 1024 by 720 becomes width 720 and height 1024 and matches, while
        // 720 by 1280 keeps the layout's own column count.
        if ((miWidth == 720) && (miHeight == 1024))
        {
            chooseGridView.setNumColumns(4);
        }
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UCSLoginCallbackInterfaceImpl.removeHandler(TAG);
    }


    /**
     * Holds the activity only through a WeakReference. A message still queued therefore does not
     * keep a destroyed activity in memory.
     */
    private static class MainActivityHandler extends Handler {
        private static final String TAG = "MainActivityHandler";
        private WeakReference<MainActivity> mActivity;

        public MainActivityHandler(MainActivity activity) {

            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null referent means the activity has been collected, so the message is dropped.
            MainActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            UcsLog.d(TAG,"[MainActivityHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what) {
                case -100: // logout succeeded
                    theActivity.logoutSuccess();
                    break;
                default:

                    break;
            }
        }
    }

    private void initChooseGrid()
    {
        // Entries are added in display order. Schedule and bulletin appear only when their access
        // flag equals exactly 1, and bulletin is gated by the email flag, so the grid holds four
        // to six entries.
        chooseGridItemList = new ArrayList<MainActivityContent>();

        if(UcsProperty.getScheduleAccess()== 1){
        MainActivityContent itemCalendar = new MainActivityContent();
        itemCalendar.setContentId(ITEM_SCHEDULE);
        itemCalendar.setImageSourceId(R.xml.choose_calendar);
        chooseGridItemList.add(itemCalendar);
        }

        if(UcsProperty.getEmailAccess()== 1){
        MainActivityContent itemBulletin = new MainActivityContent();
        itemBulletin.setContentId(ITEM_BULLETIN);
        itemBulletin.setImageSourceId(R.xml.choose_bulletin);
        chooseGridItemList.add(itemBulletin);
        }

        MainActivityContent itemDial = new MainActivityContent();
        itemDial.setContentId(ITEM_DIAL);
        itemDial.setImageSourceId(R.xml.choose_dial);
        chooseGridItemList.add(itemDial);
        MainActivityContent itemSm = new MainActivityContent();
        itemSm.setContentId(ITEM_SM);
        itemSm.setImageSourceId(R.xml.choose_sm);
        chooseGridItemList.add(itemSm);

        MainActivityContent itemSetting = new MainActivityContent();
        itemSetting.setContentId(ITEM_SETTING);
        itemSetting.setImageSourceId(R.xml.choose_setting);
        chooseGridItemList.add(itemSetting);


        MainActivityContent itemAbout = new MainActivityContent();
        itemAbout.setContentId(ITEM_ABOUT);
        itemAbout.setImageSourceId(R.xml.choose_about);
        chooseGridItemList.add(itemAbout);

    }

    private void initChooseItemClickListener()
    {
        chooseGridItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped entry's content
                // id picks the action.
                int itemId = chooseGridItemList.get(position).getContentId();
                Intent intent = new Intent();
                switch (itemId) {
                    case ITEM_DIAL:
                        break;
                    case ITEM_ISPACE:
                        Toast.makeText(myContext  , R.string.not_achieved, Toast.LENGTH_SHORT).show();
                        break;
                    case ITEM_SM:
                        // An smsto: URI with no recipient asks the system for a messaging screen
                        // with no address filled in.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                        try {
                            startActivity(mIntent);
                        } catch (ActivityNotFoundException e) {
                            UcsLog.d(TAG, "[onItemClick] no activity handles smsto: " + e.getMessage());
                        }
                        break;
                    case ITEM_TRAFFIC:
                        Toast.makeText(myContext  , R.string.not_achieved, Toast.LENGTH_SHORT).show();
                        break;
                    case ITEM_ADD:
                        Toast.makeText(myContext  , R.string.not_achieved, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

}
