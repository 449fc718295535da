/*
 * Tests the next-approver chooser on its own, with an intent shaped like the one the to-do detail
 * sends. The intent holds a single-or-multiple flag, a slot index and the offered people, and
 * sometimes those already chosen. In single mode, a tap finishes the screen with the tapped
 * person. In multiple mode, taps tick people, the right title button counts them, and confirming
 * returns the ticked list. Each result carries back the slot index that the chooser was started
 * with.
 */
package cn.com.talletia.approval;

import cn.com.talletia.account.SignedIn;
import org.junit.Rule;
import static cn.com.talletia.approval.ApprovalTestSupport.row;
import static cn.com.talletia.approval.ApprovalTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.approval.entity.NextApprover;
import cn.com.talletia.approval.ui.activity.ApproverNextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The next-approver chooser, started as the to-do detail starts it. */
@RunWith(RobolectricTestRunner.class)
public class ApproverNextActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Builds an offered person from a display name and a number; nothing else is set.
     */
    private static NextApprover person(String name, String no) {
        NextApprover p = new NextApprover();
        p.setLabelTitle(name);
        p.setLabelValue(no);
        return p;
    }

    private static ApproverNextActivity open(boolean single, ArrayList<NextApprover> chosen) {
        // Each start offers the same two people, in this order, with slot index 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApproverNextActivity.class)
                .putExtra("isSingle", single)
                .putExtra("index", 2)
                .putExtra("chosen_datas", new ArrayList<>(Arrays.asList(person("Zhao Liu", "10004"), person("Qian Qi", "10005"))));
        // The already-chosen list is added only when one is given, so null starts the chooser with
        // none chosen.
        if (chosen != null) {
            intent.putExtra("has_select_datas", chosen);
        }
        return Robolectric.buildActivity(ApproverNextActivity.class, intent).setup().get();
    }

    @Test
    public void singleChoiceReturnsThePersonTappedForItsSlot() {
        ApproverNextActivity chooser = open(true, null);
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // The tvName view shows the person's number, not the name.
        assertEquals("10005", text(row(list, 1), R.id.tvName));

        // The second offered person is tapped.
        row(list, 1).performClick();

        // In single mode, a tap ends the screen without any confirm.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        // The slot index comes back unchanged; -1 here would mean it was missing.
        assertEquals(2, result.getIntExtra("index", -1));
        assertEquals("Qian Qi", ((NextApprover) result.getSerializableExtra("NextApprover")).getLabelTitle());
    }

    @Test
    public void multipleChoiceListsTheChosenFirstAndCountsThem() {
        ArrayList<NextApprover> chosen = new ArrayList<>(Arrays.asList(person("Qian Qi", "10005")));
        // The chosen copy is marked selected before it is passed in.
        chosen.get(0).setSelected(true);
        ApproverNextActivity chooser = open(false, chosen);
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // The already-chosen person is listed first, although that person was offered second.
        assertEquals("10005", text(row(list, 0), R.id.tvName));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivSelect).getVisibility());
        // The confirm title shows the count of chosen people, one at the start.
        assertEquals("OK(1)", text(chooser.getWindow().getDecorView(), R.id.tvRight));

        // Row 1 now holds the other person, who is ticked, and the count rises to two.
        row(list, 1).performClick();

        assertEquals("OK(2)", text(chooser.getWindow().getDecorView(), R.id.tvRight));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void multipleChoiceOpenedWithNoneChosenReturnsTheTickedOnConfirm() {
        ApproverNextActivity chooser = open(false, null);
        RecyclerView list = chooser.findViewById(R.id.recyclerView);

        row(list, 1).performClick();
        // Confirming is done with the right title button.
        chooser.findViewById(R.id.tvRight).performClick();

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(2, result.getIntExtra("index", -1));
        // Multiple mode returns the ticked people under the same extra name that offered them.
        ArrayList<?> returned = (ArrayList<?>) result.getSerializableExtra("chosen_datas");
        assertEquals(1, returned.size());
        // Only the tapped person is returned, since none were chosen at the start.
        assertEquals("Qian Qi", ((NextApprover) returned.get(0)).getLabelTitle());
    }
}
