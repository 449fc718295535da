/*
 * Shows a meeting's details, passed in as Intent extras, requests the meeting's QR code from the
 * conference service, and lets the user send an image of the details card to chosen chat contacts.
 * onCreate reads the extras, fills the views, starts the QR request and registers for EventBus
 * events. The QR result comes back as a GetConfQrCodeEvent; its file is decrypted on a worker
 * thread and shown on the main thread through the Handler. Tapping send opens a contact chooser
 * tagged "ConfQrCode", and the matching ChoseResultEvent renders rlMeetingInfo to a bitmap, sends
 * it and records a share trace. The decrypted file path is written by the worker, read on the main
 * thread and deleted in onDestroy.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.GetConfQrCodeEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every reply (QR code, contact choice, meeting details) arrives as an EventBus event on the main
 * thread, so this screen only works while it is registered, from the end of onCreate until
 * onDestroy.
 */
public class MeetingQrCodeActivity extends UcsActivity implements View.OnClickListener {

    private static final String TAG = "MeetingQrCodeActivity";
    private TextView tvSendToChat;
    private Context mContext;
    /**
     * Filled once from Intent extras in initIntent; any extra the caller omits stays null.
     */
    private String callId, confId, confUri, confName, confInitiator, confDate, confStartTime,
            confTimeInterval, confEndTime, confDateMore;
    private ImageView ivBack, ivMeetingQrCode;
    private TextView tvMeetingTitle, tvMeetingInitiator, tvMeetingDate,
            tvDetailStartTime, tvDetailTimeInterval, tvDetailEndTime, tvDetailDateMore;
    private ConfCallBriefInfo callBriefInfo;
    private RelativeLayout rlMeetingInfo;
    private Dialog moreForwardDialog;
    /**
     * Set on a ThreadUtil worker thread in the QR event handler, then read on the main thread to
     * load the image and in onDestroy to delete the file.
     */
    private String decryptFilePath;
    /**
     * Created on the main thread with no Looper argument, so it runs posted work on the main
     * looper; the worker uses it to get back to the views.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_qr_code);
        mContext = this;
        // Must run before initWidget and initData, which read the fields it fills.
        initIntent();
        ConfLog.d(TAG, "onCreate callId:" + callId + " confId:" + confId + " confUri:" + confUri);
        initWidget();
        initData();
        handler = new Handler();
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        callId = intent.getStringExtra("key_call_id");
        confId = intent.getStringExtra("key_conf_id");
        confUri = intent.getStringExtra("key_conf_uri");
        confName = intent.getStringExtra("key_conf_name");
        confInitiator = intent.getStringExtra("key_conf_initiator");
        confDate = intent.getStringExtra("key_conf_date");
        confStartTime = intent.getStringExtra("key_conf_start_time");
        confTimeInterval = intent.getStringExtra("key_conf_time_interval");
        confEndTime = intent.getStringExtra("key_conf_end_time");
        confDateMore = intent.getStringExtra("key_conf_date_more");
    }

    /**
     * Shows a progress indicator that stays until a GetConfQrCodeEvent or a type-4
     * CallConfManageNotifyEvent stops it. The request itself takes the raw callId, confUri and
     * confId.
     */
    private void initData() {
        //通过请求接口获取会议二维码
        showDealingProgress();
        CallConferenceBook callConferenceBook = new CallConferenceBook();
        callConferenceBook.callID = callId;
        callConferenceBook.confID = confId;
        callConferenceBook.confUri = confUri;
        try {
            UcspManager.getInstance().getMeetingQrCode(callId, confUri, confId);
        } catch (SdkException e) {
            stopDealingProgress();
            // A code of 0 marks a local SDK failure, so the toast reads like the failure text
            // followed by "[0]".
            showFailedToast(0);
            e.printStackTrace();
        }
    }

    private void initWidget() {
        ivBack = findViewById(R.id.btn_back);

        rlMeetingInfo = findViewById(R.id.rl_meeting_info);
        tvMeetingTitle = findViewById(R.id.tv_meeting_title);
        tvMeetingInitiator = findViewById(R.id.tv_meeting_initiator);
        tvMeetingDate = findViewById(R.id.tv_meeting_date);
        tvDetailStartTime = findViewById(R.id.tv_detail_start_time);
        tvDetailTimeInterval = findViewById(R.id.tv_detail_time_interval);
        tvDetailEndTime = findViewById(R.id.tv_detail_end_time);
        tvDetailDateMore = findViewById(R.id.tv_detail_date_more);
        ivMeetingQrCode = findViewById(R.id.iv_meeting_qr_code);
        tvSendToChat = findViewById(R.id.tv_send_to_chat);

        tvMeetingTitle.setText(confName);
        // String concatenation turns a missing initiator extra into the literal text "null" after
        // the label.
        tvMeetingInitiator.setText(getString(R.string.conf_initiator) + confInitiator);
        tvMeetingDate.setText(confDate);
        tvDetailStartTime.setText(confStartTime);
        tvDetailTimeInterval.setText(confTimeInterval);
        tvDetailEndTime.setText(confEndTime);
        tvDetailDateMore.setText(confDateMore);
        ivBack.setOnClickListener(this);
        tvSendToChat.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销eventBus
        EventBus.getDefault().unregister(this);
        // Dismisses any open dialog before the window goes away.
        if (moreForwardDialog != null) {
            moreForwardDialog.dismiss();
            moreForwardDialog = null;
        }
        // Removes the decrypted copy of the QR image so it does not stay on disk after the screen
        // closes.
        deleteDecryptFilePath();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.tv_send_to_chat) {
            sendMessage();
        }
    }

    /**
     * Builds one placeholder message with a unique id and opens the contact chooser. The
     * "ConfQrCode" tag must match the check in dealEvent(ChoseResultEvent), or the chosen contacts
     * are ignored. The forward map is cleared right after the chooser call.
     */
    public void sendMessage() {
        ImMessage imMessage = new ImMessage();
        imMessage.messageType = 1;
        imMessage.sdkMsgType = 3;
        imMessage.messageId = StringUtils.getUniqueStrId();
        ArrayList<ImMessage> imMessages = new ArrayList<ImMessage>();
        imMessages.add(imMessage);
        MessageHelper.choseContact("ConfQrCode", imMessages);
        MessageHelper.clearForwardMsgMap();
    }

    /**
     * Temporarily restyles the card with the share background and 10dp side margins, captures it
     * as a bitmap, then restores zero margins and the on-screen background. At density 2.0, 10dp
     * becomes 20px, and the int cast drops any fraction. Only the map's keys (contact URIs) are
     * used as recipients.
     */
    private void sendMeetingInfo(Map<String, String> uriNameMap) {
        rlMeetingInfo.setBackground(ContextCompat
                .getDrawable(this, R.drawable.shape_meeting_qr_code_bg));
        DisplayMetrics metrics = rlMeetingInfo.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMeetingInfo.getLayoutParams();
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        rlMeetingInfo.setLayoutParams(params);

        Bitmap viewBitmap = ImageUtils.getViewBitmap(rlMeetingInfo);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlMeetingInfo.getLayoutParams();
        params1.leftMargin = 0;
        params1.rightMargin = 0;
        rlMeetingInfo.setLayoutParams(params1);
        rlMeetingInfo.setBackground(ContextCompat
                .getDrawable(this, R.drawable.ucsp_qr_code_bg));

        // The capture is checked only after the card is restored, so a failed snapshot or missing
        // recipients never leave the share styling on screen.
        if (viewBitmap == null || uriNameMap == null) {
            ConfLog.d(TAG, "sendMeetingInfo bitmap:" + viewBitmap + " uriNameMap:" + uriNameMap);
            ToastUtil.showToast(mContext, R.string.backstage_send_file_fail);
            return;
        }
        List<String> uriList = new ArrayList<String>();
        uriList.addAll(uriNameMap.keySet());
        // A true return shows the sent toast and false shows the send-failure toast.
        boolean success = MessageHelper.sendPngImage("", viewBitmap, uriList, false, false, 0, 0);
        ConfLog.d(TAG, "sendMeetingInfo isSuccess:" + success);
        if (success) {
            ToastUtil.showToast(mContext, R.string.msg_already_send);
        } else {
            ToastUtil.showToast(mContext, R.string.backstage_send_file_fail);
        }

    }


    /**
     * 发送消息联系人选择页面直接选择联系人点击确定发送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ChoseResultEvent choseResultEvent) {
        ConfLog.d(TAG, "dealChoseContactEvent event:" + choseResultEvent);
        // Null events, empty session URIs and any tag other than "ConfQrCode" are dropped, so
        // chooser results meant for other screens do nothing here.
        if (choseResultEvent == null) {
            return;
        }
        String chatType = choseResultEvent.getSessionUri();
        if (TextUtils.isEmpty(chatType)) {
            return;
        }
        if (!chatType.equals("ConfQrCode")) {
            return;
        }
        Map<String, String> uriNames = choseResultEvent.getUriNames();
        sendMeetingInfo(uriNames);
        // The share trace is recorded after the send attempt whatever its outcome, because
        // sendMeetingInfo returns nothing.
        confShareTrace(uriNames);
    }

    //获取会议二维码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(GetConfQrCodeEvent event) {
        ConfLog.d(TAG, "dealEvent event:" + event);
        // Progress is stopped before the null check, so the indicator also clears when a null
        // event arrives.
        stopDealingProgress();
        if (event == null) {
            return;
        }
        final int resultCode = event.getResultCode();
        final String filePath = event.getFilePath();
        // Decryption runs off the main thread for every result code, even failures. The views are
        // then updated only through the main-thread handler.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                decryptFilePath = MoaEnAndDecryptFileUtil.decryptFile(filePath, false);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both 200 and 202 count as success: the image loads without a disk
                            // cache, with a placeholder drawable, and the send button appears. Any
                            // other code, for example 404, shows the failure toast ending in
                            // "[404]".
                            if (resultCode == 200 || resultCode == 202) {
                                ImageCacheUtil.loadImageNoDiskCache(MeetingQrCodeActivity.this,
                                        decryptFilePath, R.drawable.pictures_no, ivMeetingQrCode);
                                tvSendToChat.setVisibility(View.VISIBLE);
                            } else {
                                showFailedToast(resultCode);
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * Appends the numeric code in brackets to the localized failure text so the cause shows to the
     * user.
     */
    private void showFailedToast(int resultCode) {
        ToastUtil.showToast(this, getString(R.string.str_get_qr_code_fail)
                + "[" + resultCode + "]");
    }

    /**
     * Reports the share to the monitor with the meeting URI and name, the current user's Chinese
     * and English names, and the recipient map.
     */
    private void confShareTrace(Map<String, String> uriNames) {
        ConfInfo confInfo = new ConfInfo();
        confInfo.shareType = String.valueOf(2);
        confInfo.confUri = confUri;
        confInfo.confName = confName;
        confInfo.shareNameCN = GroupModuleNameUtil.getCurrentUserChName();
        confInfo.shareNameEN = GroupModuleNameUtil.getEnName(
                MainService.getCurrentAccount());
        MonitorManager.getInstance().confShareTrace(confInfo, uriNames);
    }

    /**
     * 获取会议详情的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);
        CallConfManageNotifyPara callConfManageNotifyPara = event.callConfManageNotifyPara;
        // Only notifications whose aNotifyType is 4 are handled; any other type leaves the
        // progress indicator and the screen unchanged.
        if (event == null || callConfManageNotifyPara == null
                || callConfManageNotifyPara.aNotifyType != 4) {
            return;
        }
        stopDealingProgress();
        if (callConfManageNotifyPara.success && callConfManageNotifyPara.confInfoList != null) {
            // Only the first entry of the returned list is used for the details.
            callBriefInfo = callConfManageNotifyPara.confInfoList.get(0);
            loadData();
        } else {
            ToastUtil.showToast(this, getString(R.string.conf_get_meeting_details_failed, callConfManageNotifyPara.result));
            // A failed detail query shows the result in a toast and closes the screen.
            finish();
        }
    }

    /**
     * Overwrites the intent-supplied duration and end time with server values. The duration is
     * formatted from bookDuration first, so if the GMT end-time parse then throws, the new
     * duration stays and the end time keeps its intent value. An empty endTime also keeps the
     * intent value.
     */
    private void loadData() {
        if (callBriefInfo != null) {
            try {
                tvDetailTimeInterval.setText(TimePickerUtils.getTimeInterval(callBriefInfo.bookDuration));
                if (!TextUtils.isEmpty(callBriefInfo.endTime)) {
                    long endTime = TimeUtil.convertGMTTime(callBriefInfo.endTime);
                    tvDetailEndTime.setText(TimePickerUtils.getHHssFromLong(endTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Subscribes to delay-time notices but takes no action, so they do not change this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(DelayTimeNotifyEvent event) {
    }

    /**
     * Called from onDestroy; decryptFilePath is still null if no QR event was handled before the
     * screen closed.
     */
    private void deleteDecryptFilePath() {
        FileUtil.deleteEditImage(decryptFilePath);
    }

}
