/*
 * Caches one list row. get either takes the holder stored in a reused row's tag or inflates the
 * layout and tags the new row with a new holder. getView looks each child up once by id and keeps
 * it in a sparse array for later calls. The setters return the holder so calls can be chained.
 */
package com.talletia.softda.moa.imageutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The views of one row of a CommonAdapter: the row is inflated once and its views looked up once.
 */
public class ViewHolder
{
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
    {
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get recognise this row when the list hands it back.
        this.convertView.setTag(this);
    }

    /** The holder of a reused row, or a new row's. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        if (convertView != null && convertView.getTag() instanceof ViewHolder)
        {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // A reused row now shows another item, so its position is updated.
            holder.position = position;
            return holder;
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    public View getConvertView()
    {
        return convertView;
    }

    public int getPosition()
    {
        return position;
    }

    public View getView(int viewId)
    {
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId)
    {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    /** Shows the picture of a local file. */
    public ViewHolder setImageByUrl(int viewId, String path)
    {
        if (path != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, which takes about one sixteenth of the
            // memory of the full picture.
            options.inSampleSize = 4;
            ((ImageView) getView(viewId)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        return this;
    }
}
