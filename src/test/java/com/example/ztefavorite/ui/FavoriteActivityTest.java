package com.example.ztefavorite.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ztefavorite.FavoriteServerRule;
import com.example.ztefavorite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.message.MergedFavoriteActivity;
import com.talletia.softda.MainService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    @Rule
    public FavoriteServerRule rule = new FavoriteServerRule();

    @Test
    public void listShowsTheServersFavoritesNewestFirst() throws Exception {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
        FavoriteServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(11, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Onboarding guide", ((TextView) first.findViewById(R.id.tvFavoriteContentTitle)).getText().toString());
    }

    @Test
    public void aMergedFavouriteShowsItsMessages() throws Exception {
        MainService.init(RuntimeEnvironment.getApplication()); // the message service starts its screens from the IM's context
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
        FavoriteServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.llFavoriteMergeOne) != null) list.getChildAt(i).performClick();
        }
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MergedFavoriteActivity merged = Robolectric.buildActivity(MergedFavoriteActivity.class, shown).setup().get();
        ListView rows = (ListView) ((ViewGroup) merged.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getCount());
        assertTrue(rows.getItemAtPosition(0).toString().endsWith("\nKick-off is at 9 tomorrow"));
        assertTrue(rows.getItemAtPosition(1).toString().endsWith("\nRoom 301 is booked"));
    }
}
