/*
 * Turns a list of home entries into fixed-size square icon tiles for a grid, each showing the
 * entry's image and using its text as the accessibility description.
 */
package com.talletia.softda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talletia.softda.email.uibean.MainActivityContent;

import java.util.List;

/**
 * The tiles of the home grid: one icon per entry.
 */
public class MainChooseAdapter extends BaseAdapter
{
    private final Context context;
    private final List<MainActivityContent> items;

    public MainChooseAdapter(Context context, List<MainActivityContent> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public MainActivityContent getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the entry's content id, not its position, so ids stay with their entries.
        return items.get(position).getContentId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled view only when it is already an ImageView.
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converts 72 density-independent pixels to pixels; at density 2.0 each tile is 144 px
        // square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        MainActivityContent item = getItem(position);
        icon.setImageResource(item.getImageSourceId());
        icon.setContentDescription(item.getContentText());
        return icon;
    }
}
