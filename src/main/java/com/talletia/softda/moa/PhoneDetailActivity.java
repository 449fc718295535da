/*
 * Shows one phone contact, received as the serializable "PhoneDetail" extra, and offers call, SMS
 * invite, chat and enlarged-avatar actions. When the extra is missing or its phone is empty, the
 * fields keep their layout defaults and the call, SMS and avatar actions do nothing. The chat
 * action depends on status 2 instead, both for showing the button and inside its click branch. The
 * avatar is looked up by SystemUtil.getRealPhone of the phone, and the same value is passed to
 * BigHeaderActivity as its "Uri".
 */
package com.talletia.softda.moa;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

/**
 * 介绍：显示短信好友详细信息页面
 */
public class PhoneDetailActivity extends UcsActivity implements View.OnClickListener {
    private Button backButton;
    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private Button callButton;
    private Button smsButton; /* 短信邀请好友 */
    private PhoneContact contact;
    private Button chatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.info("PhoneDetailActivity", "---------------PhoneDetailActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info);

        // A cast or deserialisation failure is logged and leaves contact null, which every later
        // guard handles.
        try {
            contact = (PhoneContact) getIntent().getSerializableExtra("PhoneDetail");
        } catch (Exception e) {
            UcsLog.error("PhoneDetailActivity", "get mPhoneDetail exception");
            e.printStackTrace();
        }

        backButton = (Button) findViewById(R.id.imagebtn_closebtn);
        avatarView = (ImageView) findViewById(R.id.img_contact_detail_reddiceicon);
        nameView = (TextView) findViewById(R.id.tv_contact_detail_nickname);
        phoneView = (TextView) findViewById(R.id.tv_detail_contact_number);
        callButton = (Button) findViewById(R.id.btn_call_phone_number);
        smsButton = (Button) findViewById(R.id.btn_add_friend);
        chatButton = (Button) findViewById(R.id.btn_chat_friend);
        backButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        if (contact != null && !SystemUtil.isEmpty(contact.phone)) {
            Bitmap headBitmap = DataCacheService
                    .getHeadBitmap(SystemUtil.getRealPhone(contact.phone));
            avatarView.setImageBitmap(headBitmap);
            nameView.setText(contact.name);
            phoneView.setText(contact.phone);
            // Chat is offered only for status 2. The click handler checks the same value again.
            if (contact.status == 2) {
                chatButton.setVisibility(View.VISIBLE);
            } else {
                chatButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.info("PhoneDetailActivity", "---------------PhoneDetailActivity onDestroy---------------");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_closebtn:
                finish();
                break;
            case R.id.btn_call_phone_number:
                if (contact != null && !SystemUtil.isEmpty(contact.phone)) {
                    Intent intentCall = new Intent();
                    // ACTION_CALL places the call directly instead of opening the dialer, so the
                    // app needs the CALL_PHONE permission.
                    intentCall.setAction(Intent.ACTION_CALL);
                    intentCall.setData(Uri.parse("tel:" + contact.phone));
                    startActivity(intentCall);
                }
                break;
            case R.id.btn_add_friend:
                if (contact != null && !SystemUtil.isEmpty(contact.phone)) {
                    // The smsto: scheme opens a messaging app addressed to this number. If no app
                    // handles it, the failure is only logged.
                    Uri uri = Uri.parse("smsto:" + contact.phone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        UcsLog.error("PhoneDetailActivity", "no activity handles smsto: " + e.getMessage());
                    }
                }
                break;
            case R.id.btn_chat_friend:
                if (contact != null && contact.status == 2) {
                    Intent intent = new Intent(this, ChattingActivity.class);
                    intent.putExtra("DialogueURI", contact.uri);
                    // single chat
                    intent.putExtra("ChatType", 0);
                    startActivity(intent);
                }
                break;
            case R.id.img_contact_detail_reddiceicon:
                if (contact != null && !SystemUtil.isEmpty(contact.phone)) {
                    Intent intent = new Intent(this, BigHeaderActivity.class);
                    // Uses the same normalised phone as the avatar lookup in onCreate, so the
                    // enlarged image matches the small one.
                    String realPhone = SystemUtil.getRealPhone(contact.phone);
                    intent.putExtra("Uri", realPhone);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
