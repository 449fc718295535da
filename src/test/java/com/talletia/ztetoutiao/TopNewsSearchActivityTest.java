/*
 * Tests the news search screen against the local news server, then checks the colour the search
 * adapter leaves on a reused row. The search test types a word, waits for result rows and looks
 * for an expected title and channel name. It then types words that match nothing and waits for the
 * no-result hint. The adapter test binds a read item and then an unread item into the same holder
 * and checks the title colour.
 */
package com.talletia.ztetoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.talletia.ztetoutiao.adapter.CategoryAdapterKt;
import com.talletia.ztetoutiao.adapter.SearchAdapter;
import com.talletia.ztetoutiao.model.NewsItemInfo;
import com.talletia.ztetoutiao.source.http.ImageType;
import com.talletia.ztetoutiao.view.search.TopNewsSearchActivity;

/** The news search screen, as the discover tab's search icon opens it through the top news service. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        // The activity searches through the shared news server, so the server must be running
        // before any test starts.
        NewsTestSupport.server();
    }

    @Test
    public void findsTheNewsThatHoldTheWordAndSaysSoWhenNoneDo() throws Exception {
        TopNewsSearchActivity activity = Robolectric.buildActivity(TopNewsSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.mCustomEditText);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);

        // Only the field's text changes here; no button is clicked, so a change of text alone has
        // to start the search.
        field.setText("report");
        NewsTestSupport.idleUntil(() -> hasRows(list));
        // The rows bind only after layout, so the texts are collected after laying out the list.
        NewsTestSupport.layout(list);
        List<String> shown = NewsTestSupport.texts(list);
        assertTrue(shown.toString(), shown.contains("Annual report"));
        assertTrue(shown.toString(), shown.contains("Company News"));

        field.setText("no such words");
        // Layout runs inside the wait, because the hint appears only after the empty answer
        // arrives.
        NewsTestSupport.idleUntil(() -> {
            NewsTestSupport.layout(list);
            return NewsTestSupport.texts(list).contains(activity.getString(R.string.zte_news_top_news_search_no_result_hint));
        });
    }

    @Test
    public void aReboundRowShowsAnUnreadResultInTheUnreadColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SearchAdapter adapter = new SearchAdapter();
        list.setAdapter(adapter);
        NewsItemInfo read = new NewsItemInfo();
        NewsItemInfo unread = new NewsItemInfo();
        read.setHaveRead(true);
        read.setImageType(ImageType.PIC_NONE);
        unread.setImageType(ImageType.PIC_NONE);
        // The read item is bound first and the unread one second into one holder, so the colour
        // checked is whatever the unread bind leaves.
        adapter.setList(List.of(read, unread));
        BaseViewHolder row = adapter.createViewHolder(list, CategoryAdapterKt.TYPE_HAS_NO_IMAGE);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(activity.getColor(R.color.title_text_color), ((TextView) row.getView(R.id.title)).getCurrentTextColor());
    }

    private static boolean hasRows(RecyclerView list) {
        // This counts the adapter's data rather than the list's children, because no rows exist
        // until the list has been laid out.
        return list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0;
    }
}
