/*
 * Tests that the task attachment list shows a document row with its name and section title. A
 * document the server marks as unable to preview online answers a tap with a toast instead of
 * opening.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskAnnexActivityTest {

    @Test
    public void documentWithoutPreviewSaysSo() {
        // The key field is support_online_view false.
        TaskDocumentModel doc = new Gson().fromJson(
                "{\"id\":\"doc-9\",\"file_name\":\"plan.zip\",\"file_ext_name\":\"zip\",\"support_online_view\":false}",
                TaskDocumentModel.class);
        // Marking the document as first in its group is what makes its row show the tv_title
        // header checked below.
        doc.setFirstIndex(true);
        ArrayList<Object> docs = new ArrayList<>();
        docs.add(doc);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAnnexActivity.class);
        // The ArrayList is passed as a Serializable extra under "data".
        intent.putExtra("data", docs);
        TaskAnnexActivity activity = Robolectric.buildActivity(TaskAnnexActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView);

        // The row is taken straight from the adapter, so the list does not have to be laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("plan.zip", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_title).getVisibility());
        row.performClick();

        // The toast uses a custom view, so its text is read from custom_toast_text rather than
        // through getTextOfLatestToast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text);
        assertEquals(activity.getString(R.string.tips_doc_not_support_preview), toast.getText().toString());
    }
}
