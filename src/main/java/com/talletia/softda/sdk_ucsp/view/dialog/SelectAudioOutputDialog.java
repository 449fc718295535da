/*
 * Builds a picker of audio output routes with four rows, each row paired with a divider line and a
 * check icon. The constructor shows the dialog straight away and only then binds the views, so
 * callers configure it after construction: label the bluetooth row, choose between the hearing and
 * headset rows, set which check icons appear and attach row click handlers. Only the cancel button
 * is handled inside the class, by dismissing the dialog.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;

public class SelectAudioOutputDialog extends Dialog{
    private Context mContext;

    private TextView tvBluetooth,tvHearing,tvHeadset,tvSpeakerOpen,btnCancel;
    private RelativeLayout rlBluetooth,rlHearing,rlHeadset,rlSpeakerOpen;
    private ImageView ivCheckBluetooth,ivCheckHearing,ivCheckHeadset,ivCheckSpeakerOpen;// 耳机/手机模式/扬声器模式/蓝牙
    TextView tvTitle,line,line1,line2,line3;




    public SelectAudioOutputDialog(Context context){
        super(context, R.style.exit_dialog);
        mContext = context;
        setContentView(R.layout.dialog_list_audio_output);
        Window window = this.getWindow();
        window.setContentView(R.layout.dialog_list_audio_output);
        // show() runs before initViews, so the dialog is already on screen when the rows are
        // looked up and when any caller's setters run; findViewById resolves against the content
        // set above.
        this.show();
        if (window != null) {
            // Only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        initViews();
    }

    /**
     * Must complete before any public setter runs, since every setter dereferences the fields
     * assigned here.
     */
    private void initViews(){
        tvBluetooth = findViewById(R.id.tv_bluetooth);
        ivCheckBluetooth = findViewById(R.id.iv_check_bluetooth);
        rlBluetooth = findViewById(R.id.rl_bluetooth);
        tvHearing = findViewById(R.id.tv_hearing);
        ivCheckHearing = findViewById(R.id.iv_check_hearing);
        rlHearing = findViewById(R.id.rl_hearing);
        tvHeadset = findViewById(R.id.tv_headset);
        ivCheckHeadset = findViewById(R.id.iv_check_headset);
        rlHeadset = findViewById(R.id.rl_headset);
        tvSpeakerOpen = findViewById(R.id.tv_speaker_open);
        ivCheckSpeakerOpen = findViewById(R.id.iv_check_speaker_open);
        rlSpeakerOpen = findViewById(R.id.rl_speaker_open);

        line = findViewById(R.id.line);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> dismiss());
        tvTitle = findViewById(R.id.menu_title_tip);
        
        // Default state: bluetooth and speaker rows shown, title and its divider hidden; the
        // hearing and headset rows keep the layout's own visibility until showHearingOrHeadset is
        // called.
        setBluetoothMenuVisible(true);
        setSpeakerOnMenuVisible(true);
        setTitleVisible(false);
    }

    public void setBluetoothText(String text){
        tvBluetooth.setText(text);
    }

    /**
     * Exactly one of the two rows is shown: true shows the headset row and hides the hearing row,
     * false does the reverse.
     */
    public void showHearingOrHeadset(boolean isHeadset){
        setHeadsetMenuVisible(isHeadset);
        setHearingMenuVisible(!isHeadset);
    }

    /**
     * Each flag sets its own icon independently, so the dialog does not limit how many checks
     * show; passing a single true gives one marked route.
     */
    public void showCheck(boolean showBluetoothCheck,boolean showHearingCheck,boolean showHeadsetCheck,boolean showSpeakerOpenCheck){
        setCheckBluetoothVisible(showBluetoothCheck);
        setCheckHearingVisible(showHearingCheck);
        setCheckHeadsetVisible(showHeadsetCheck);
        setCheckSpeakerOpenVisible(showSpeakerOpenCheck);
    }

    /**
     * Listeners go on the row containers, so a tap anywhere in the row fires them, not only a tap
     * on the label.
     */
    public void setBluetoothClickListener(View.OnClickListener bluetoothClickListener) {
        rlBluetooth.setOnClickListener(bluetoothClickListener);
    }

    public void setHearingClickListener(View.OnClickListener hearingClickListener) {
        rlHearing.setOnClickListener(hearingClickListener);
    }

    public void setHeadsetClickListener(View.OnClickListener headsetClickListener){
        rlHeadset.setOnClickListener(headsetClickListener);
    }

    public void setSpeakerOpenClickListener(View.OnClickListener speakerOpenClickListener) {
        rlSpeakerOpen.setOnClickListener(speakerOpenClickListener);
    }

    /**
     * Each visibility helper toggles its view together with a divider; line1 is shared by the
     * bluetooth and hearing helpers, so its visibility follows whichever of them was called last.
     */
    private void setTitleVisible(boolean visible){
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBluetoothMenuVisible(boolean visible){
        rlBluetooth.setVisibility(visible ? View.VISIBLE : View.GONE);
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setHearingMenuVisible(boolean visible){
        rlHearing.setVisibility(visible ? View.VISIBLE : View.GONE);
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setHeadsetMenuVisible(boolean visible){
        rlHeadset.setVisibility(visible ? View.VISIBLE : View.GONE);
        line2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSpeakerOnMenuVisible(boolean visible){
        rlSpeakerOpen.setVisibility(visible ? View.VISIBLE : View.GONE);
        line3.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCheckBluetoothVisible(boolean visible){
        ivCheckBluetooth.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCheckHearingVisible(boolean visible){
        ivCheckHearing.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCheckHeadsetVisible(boolean visible){
        ivCheckHeadset.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCheckSpeakerOpenVisible(boolean visible){
        ivCheckSpeakerOpen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
