package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.SignedIn;

/** The call type choice a chat opens: a choice starts the call through the conference manager. */
@RunWith(RobolectricTestRunner.class)
public class ChooseConfTypeActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void noCallYet()
    {
        UcspManager.getInstance().setTempMediaType(0);
    }

    private static ChooseConfTypeActivity open(String chatRoomUri, int chatType)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseConfTypeActivity.class);
        intent.putExtra("key_chat_room_uri", chatRoomUri);
        intent.putExtra("key_chat_type", chatType);
        return Robolectric.buildActivity(ChooseConfTypeActivity.class, intent).setup().get();
    }

    @Test
    public void videoChoiceInAOneToOneChatStartsAVideoCallAndCloses()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        ChooseConfTypeActivity activity = open("sip:20002@example.test", 0);
        assertEquals(activity.getString(R.string.start_video_call),
                ((TextView) activity.findViewById(R.id.tv_conf_video)).getText().toString());

        activity.findViewById(R.id.llv_conf_video).performClick();

        assertEquals(2, UcspManager.getInstance().getTempMediaType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheMicrophonePermissionNoCallStartsAndTheChoiceStaysOpen()
    {
        ChooseConfTypeActivity activity = open("sip:20002@example.test", 0);

        activity.findViewById(R.id.llv_conf_audio).performClick();

        assertEquals(0, UcspManager.getInstance().getTempMediaType());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void groupChatShowsConferenceLabelsAndAnEmptyRoomOnlyCloses()
    {
        ChooseConfTypeActivity activity = open("", 1);
        assertEquals(activity.getString(R.string.ucsp_group_conf),
                ((TextView) activity.findViewById(R.id.tv_conf_audio)).getText().toString());

        activity.findViewById(R.id.llv_conf_audio).performClick();

        assertEquals(0, UcspManager.getInstance().getTempMediaType());
        assertTrue(activity.isFinishing());
    }
}
