/*
 * Follows a booked meeting notice in a chat to the meeting detail screen and then to its QR code
 * screen, using Robolectric's record of started intents in place of real navigation. A plain
 * Activity supplies the context for a row view that carries the message as its tag, and
 * ChatItemOnClickListener's click starts the detail screen. That screen is then built from the
 * very intent that was started, so its labels are read from the same extras.
 */
package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnClickListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.account.SignedIn;

/** A conference notice in a chat opens the meeting's details, and from there its QR code. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void aBookedMeetingNoticeOpensItsDetailsAndItsQrCode()
    {
        // A plain host activity whose started intents the shadow records.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ConfMsgContent content = new ConfMsgContent();
        content.setConfMsgType(2);
        content.setConfId("conf-1");
        content.setConfName("Weekly sync");
        // The id and the number set here are what the QR intent must carry at the end.
        content.setConfNum("900100");
        ImMessage message = new ImMessage();
        message.confMsgContent = content;
        message.confStatus = 1;
        View row = new View(chat);
        row.setId(R.id.rl_reserved_conf);
        // The listener picks its action from the view's id and reads the message from its tag.
        row.setTag(message);
        ChatItemOnClickListener listener = new ChatItemOnClickListener("chat", () -> true);
        listener.setChatUri("sip:20002@example.test");
        listener.setChatName("Alice");

        listener.onClick(row);

        // getNextStartedActivity() takes the intent the click started from the shadow's queue of
        // started intents.
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, detailIntent).setup().get();
        assertEquals("Weekly sync", ((TextView) detail.findViewById(R.id.tv_detail_conf_name)).getText().toString());
        // The number label is the detail-number string followed directly by the number.
        assertEquals(detail.getString(R.string.conf_detail_number) + "900100",
                ((TextView) detail.findViewById(R.id.tv_detail_conf_number)).getText().toString());

        detail.findViewById(R.id.tv_detail_qr_code).performClick();

        Intent qr = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeetingQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR screen gets the conference id under key_conf_id and the conference number, not a
        // URI, under key_conf_uri.
        assertEquals("conf-1", qr.getStringExtra("key_conf_id"));
        assertEquals("900100", qr.getStringExtra("key_conf_uri"));
    }
}
