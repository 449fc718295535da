package cn.com.talletia.app.ztesearch;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.ztesearch.adapter.GlobalSearchAdapter;
import cn.com.talletia.app.ztesearch.bean.ContactInfo;
import cn.com.talletia.app.ztesearch.bean.ContentInfo;
import cn.com.talletia.app.ztesearch.bean.DocumentInfo;
import cn.com.talletia.app.ztesearch.bean.FixItemInfo;
import cn.com.talletia.app.ztesearch.bean.ItemSortable;
import cn.com.talletia.app.ztesearch.view.global.GlobalSearchActivity;
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText;
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void typingAKeywordListsTheHitsOfEveryCategory() throws Exception {
        SearchTestSupport.server();
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent().putExtra("extra_from", 2)).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        GlobalSearchAdapter adapter = (GlobalSearchAdapter) list.getAdapter();

        ((CustomClearEditText) activity.findViewById(R.id.mCustomEditText)).setText("release");

        assertTrue(SearchTestSupport.waitUntil(() -> count(adapter.getData(), ContentInfo.class) > 0
                && count(adapter.getData(), DocumentInfo.class) > 0));
        List<String> pages = new ArrayList<>();
        List<String> docs = new ArrayList<>();
        List<Integer> headers = new ArrayList<>();
        for (ItemSortable item : adapter.getData()) {
            if (item instanceof ContentInfo) pages.add(((ContentInfo) item).getId());
            if (item instanceof DocumentInfo) docs.add(((DocumentInfo) item).getId());
            if (item instanceof FixItemInfo) headers.add(item.getItemType());
        }
        assertEquals(List.of("page-1", "page-2"), pages);
        assertEquals(List.of("doc-1", "doc-3"), docs);
        assertEquals(0, count(adapter.getData(), ContactInfo.class));
        assertTrue(headers.containsAll(List.of(4, 7)));
    }

    @Test
    public void aKeywordWithNoHitsSaysThatNothingWasFound() throws Exception {
        SearchTestSupport.server();
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent().putExtra("extra_from", 2)).setup().get();
        GlobalSearchAdapter adapter = (GlobalSearchAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();

        ((CustomClearEditText) activity.findViewById(R.id.mCustomEditText)).setText("nothing-holds-this");

        assertTrue(SearchTestSupport.waitUntil(() -> adapter.getEmptyLayout().getChildAt(0) instanceof DataEmptyView));
    }

    static int count(List<?> rows, Class<?> type) {
        int n = 0;
        for (Object o : rows) if (type.isInstance(o)) n++;
        return n;
    }
}
