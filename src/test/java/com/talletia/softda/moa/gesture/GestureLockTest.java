/*
 * Drives the gesture lock from start to end: a pattern is drawn on the set-gesture screen and then
 * checked on the lock screen. draw turns cell indices into synthetic touch events on the pad.
 * setUp saves a signed-in user whose gesture lock is on and sets the IM login flag. This happens
 * before any activity is built, because the check screen closes when the session is not signed in.
 * The static fields that setUp changes (GestureImpl.currentUser, the login flag and the current
 * user) are reset in tearDown, so no test sees values left by another.
 */
package com.talletia.softda.moa.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.GestureCheckActivity;
import com.talletia.softda.moa.gesture.ui.SetGestureActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/** The gesture lock: a pattern set on the set-gesture screen is what the check screen lets through. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest
{
    /**
     * The account under which the user is saved, and under which the test later reads the stored
     * gesture from the database.
     */
    private static final String ACCOUNT = "sip:10001@softda.local";

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void setUp()
    {
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        UcsUser user = new UcsUser();
        user.account = ACCOUNT;
        user.password = "Passw0rd!";
        user.isUserGesturePwd = 0; // gesture lock on
        MainService.saveLoginUser(user);
        MainService.setUcsUser(user);
        // GestureImpl.currentUser is static, so it is cleared here and again in tearDown so that
        // no user from an earlier test carries over.
        GestureImpl.currentUser = null;
        // the IM session is signed in (the check screen closes when it is not)
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        MainService.isMessageDealedByLoginActivity = false;
    }

    @After
    public void tearDown()
    {
        GestureImpl.currentUser = null;
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /** Draws through the pad's cells (0..8, row by row). */
    private static void draw(View pad, int... cells)
    {
        // The pad is treated as a 3×3 grid of square cells sized by its shorter side. For a
        // 900×900 pad the step is 300.
        float step = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++)
        {
            // This is the centre of the cell: for cell 5, the column is 5 % 3 = 2 and the row is 5
            // / 3 = 1, which gives x = 2·300 + 150 = 750 and y = 1·300 + 150 = 450.
            float x = (cells[i] % 3) * step + step / 2;
            float y = (cells[i] / 3) * step + step / 2;
            // The first cell opens the stroke with ACTION_DOWN and each later cell extends it with
            // ACTION_MOVE. All events share one timestamp.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the stroke, so the pad judges the pattern drawn so far.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String tip(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPatternDrawnTwiceIsSavedAndThenOpensTheLock()
    {
        // visible() attaches and lays out the window so the pad has a real size. With a width of
        // 0, draw's step would be 0 and every touch would land on one point.
        SetGestureActivity set = Robolectric.buildActivity(SetGestureActivity.class).setup().visible().get();
        View pad = set.findViewById(R.id.locusView);
        assertTrue(pad.getWidth() > 0);

        // Two cells are fewer than the minimum, so only the too-short tip is shown and nothing is
        // kept.
        draw(pad, 0, 1);
        assertEquals(set.getString(R.string.to_short), tip(set, R.id.tipTextView));
        // The first valid pattern (0-1-2-5) is held and the screen asks for it to be drawn again.
        draw(pad, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.common_Verify), tip(set, R.id.tipTextView));
        // A different second pattern fails the confirmation and makes the reset button visible.
        draw(pad, 0, 3, 6, 7);
        assertEquals(set.getString(R.string.draw_gesture_fail), tip(set, R.id.tipTextView));
        assertEquals(View.VISIBLE, set.findViewById(R.id.txtResetButton).getVisibility());
        // Redrawing 0-1-2-5 matches the held pattern, so the screen shows a success toast and
        // finishes.
        draw(pad, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.gesture_set_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The stored gesture is the MD5 of the cell indices joined as digits, so "0125" for the
        // pattern 0-1-2-5.
        assertEquals(Md5Encrypt.md5Encrypt("0125"), DatabaseService.getUser(ACCOUNT).gesturePwd);

        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().visible().get();
        View lock = check.findViewById(R.id.gestrueView);
        draw(lock, 0, 3, 6, 7);
        // A wrong pattern on the lock screen shows the error message formatted with 4 and keeps
        // the lock open.
        assertEquals(String.format(check.getString(R.string.gesture_check_error), 4), tip(check, R.id.status_tv));
        assertFalse(check.isFinishing());
        draw(lock, 0, 1, 2, 5);
        assertEquals(check.getString(R.string.gesture_check_success), tip(check, R.id.status_tv));
        assertTrue(check.isFinishing());
    }

    @Test
    public void withNoPatternSavedTheCheckLeadsToSettingOne()
    {
        // This test saves no gesture, so the check screen starts SetGestureActivity and finishes
        // itself.
        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().get();
        assertEquals(SetGestureActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
