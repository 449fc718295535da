package com.example.ztefavorite.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ztefavorite.FavoriteServerRule;
import com.example.ztefavorite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
}
