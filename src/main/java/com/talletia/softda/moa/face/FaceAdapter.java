/*
 * Lays out one page of faces for a grid. Each item becomes a square TextView, reused when the list
 * hands one back, that shows either the face's characters or, for an item with a picture id such
 * as the delete key, that picture as its background.
 */
package com.talletia.softda.moa.face;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One page of the face panel: each face shows its characters; the delete key shows its picture.
 */
public class FaceAdapter extends BaseAdapter
{
    private final Context context;
    private final List<ChatEmoji> faces;

    public FaceAdapter(Context context, List<ChatEmoji> faces)
    {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount()
    {
        return faces.size();
    }

    @Override
    public Object getItem(int position)
    {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Each cell is 40 dp square, turned into pixels by the screen density; at density 2.0 this
        // gives 80 x 80 pixels.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(22);
        ChatEmoji emoji = faces.get(position);
        // A nonzero id is a drawable; the text is cleared because a reused view may still hold a
        // face's characters.
        if (emoji.getId() != 0)
        {
            view.setText("");
            view.setBackgroundResource(emoji.getId());
        }
        else
        {
            // Background 0 removes a picture left over from a reused view.
            view.setBackgroundResource(0);
            view.setText(emoji.getCharacter());
        }
        return view;
    }
}
