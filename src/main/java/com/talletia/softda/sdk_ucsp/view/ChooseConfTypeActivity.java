/*
 * Dialog-style screen for starting an audio or video call with the chat room passed in its intent.
 * onCreate reads the room uri and chat type, shows each option only when the current roster allows
 * it, and labels the options for group or one-to-one use. confOnClick turns the choice into a
 * media type, 1 for audio or 2 for video, hands it to UcspManager and closes the screen.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.PreferenceUtil;

public class ChooseConfTypeActivity extends PermissionDialogActivity
{
    
    private static final String TAG = "ChooseConfTypeActivity";
    
    private LinearLayout layoutMainBg;
    private LinearLayout llvConfVideo;
    private LinearLayout llvConfAudio;
    private TextView tvConfAudio;
    private TextView tvConfVideo;
    private String chatRoomUri;
    private int isOpenMic;
    private int isOpenCamera;
    /**
     * 1 selects the group conference labels; 0, the default when the extra is absent, selects
     * one-to-one labels and turns on the permission check in confOnClick.
     */
    private int chatType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_conf_type);
        
        layoutMainBg = (LinearLayout)findViewById(R.id.layout_main_bg);
        llvConfVideo = (LinearLayout)findViewById(R.id.llv_conf_video);
        llvConfAudio = (LinearLayout)findViewById(R.id.llv_conf_audio);
        tvConfAudio = (TextView)findViewById(R.id.tv_conf_audio);
        tvConfVideo = (TextView)findViewById(R.id.tv_conf_video);
        layoutMainBg.setBackground(new ColorDrawable(Color.parseColor("#9c000000")));
        
        if (getIntent() != null)
        {
            chatRoomUri = getIntent().getStringExtra("key_chat_room_uri");
            chatType = getIntent().getIntExtra("key_chat_type", 0);
        }
        
        isOpenMic = PreferenceUtil.getInt("join_meeting_auto_open_mic_new", 0);
        isOpenCamera = PreferenceUtil.getInt("join_meeting_auto_open_CAMERA_new", 0);
        
        Roster myRoster = PsModuleDatacache.getCurrentRoster();
        // With no current roster, neither option is made visible here.
        if (myRoster != null)
        {
            if (myRoster.isHasMobileCall())
            {
                llvConfVideo.setVisibility(View.VISIBLE);
            }
            
            if (myRoster.isHasAudioCall())
                llvConfAudio.setVisibility(View.VISIBLE);
        }
        
        if (chatType == 1)
        {
            tvConfAudio.setText(R.string.ucsp_group_conf);
            tvConfVideo.setText(R.string.ucsp_group_conf_video);
        } else {
            tvConfAudio.setText(R.string.start_audio_call);
            tvConfVideo.setText(R.string.start_video_call);
        }
    }
    
    public void confOnClick(View v)
    {
        // Without a room uri there is nothing to call, so any click just closes the dialog.
        boolean notAsk = !TextUtils.isEmpty(chatRoomUri);
        
        if (((v.getId() == R.id.llv_conf_video) || (v.getId() == R.id.llv_conf_audio)) && notAsk)
        {
            int netType = 1;
            if (v.getId() == R.id.llv_conf_video)
                netType = 2;
            
            // Only one-to-one chats check permissions; a failed check returns without closing, so
            // the user stays on this screen.
            if (chatType == 0 && !checkConfPermissions(netType))
            {
                return;
            }
            
            // Group rooms go to member selection first; any other uri starts a single call
            // directly.
            if (GroupModuleNameUtil.isMoaGroup(chatRoomUri))
            {
                UcspManager.getInstance().chooseGroupCallMember(ChooseConfTypeActivity.this, netType, chatRoomUri);
            }
            else
            {
                UcspManager.getInstance().createSingleCall(netType, chatRoomUri);
            }

            // Control also falls through to onBackPressed below, so a successful choice runs both
            // finish and the back handling.
            finish();
        }
        
        onBackPressed();
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Enter animation 0 and a fade-out exit replace the default transition each time the
        // dialog closes.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
