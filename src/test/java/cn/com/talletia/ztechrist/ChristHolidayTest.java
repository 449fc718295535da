package cn.com.talletia.ztechrist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChristHolidayTest {

    private static final String TOPICS = "[{\"id\":\"t1\",\"name\":\"Holiday\",\"start\":\"0\",\"end\":\"99999999999999\","
            + "\"data\":{\"openParam\":{\"msg_type\":1}}}]";

    @After
    public void tearDown() {
        if (ChristHolidayApplication.getInstance() != null) {
            ChristHolidayApplication.getInstance().onDestroy();
        }
    }

    @Test
    public void holidayScreenOpensTopic() {
        final String[] opened = new String[1];
        ChristHolidayApplication app = ChristHolidayApplication.getHolidayApplication(RuntimeEnvironment.getApplication());
        app.iOpenUrlInterface = url -> opened[0] = url;
        app.setUserNo("u1");
        List<TopicEntity> topics = new Gson().fromJson(TOPICS, new TypeToken<List<TopicEntity>>() { }.getType());
        ChristMainActivity.actionStart(RuntimeEnvironment.getApplication(), topics);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChristMainActivity activity = Robolectric.buildActivity(ChristMainActivity.class, started).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView item = (TextView) root.getChildAt(0);
        assertEquals("Holiday", item.getText().toString());
        item.performClick();
        assertEquals("{\"src_param\":{\"msg_type\":1.0}}", opened[0]);
    }

    @Test
    public void holidayWindowIsHalfOpenAndRejectsBadInput() {
        ChristHolidayApplication app = ChristHolidayApplication.getHolidayApplication(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertTrue(app.isHolidayBegin(String.valueOf(now - 1000), String.valueOf(now + 100000)));
        assertFalse(app.isHolidayBegin("0", String.valueOf(now - 1)));
        assertFalse(app.isHolidayBegin("x", "y"));
        assertFalse(app.isHolidayBegin("", "1"));
        assertEquals("WVdJPQ==", ChristHolidayApplication.getBase64("ab"));
        assertEquals("", ChristHolidayApplication.getBase64(null));
    }
}
