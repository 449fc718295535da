package com.talletia.softda.moa.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one cell of the app grid (its icon and its name), kept in the cell's tag.
 */
public class AppsGridViewItemModel
{
    private ImageView imageView;

    private TextView textView;

    public ImageView getImageView()
    {
        return imageView;
    }

    public void setImageView(ImageView imageView)
    {
        this.imageView = imageView;
    }

    public TextView getTextView()
    {
        return textView;
    }

    public void setTextView(TextView textView)
    {
        this.textView = textView;
    }
}
