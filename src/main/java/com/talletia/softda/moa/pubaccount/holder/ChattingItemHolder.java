package com.talletia.softda.moa.pubaccount.holder;

import android.view.View;
import android.widget.TextView;

/** The views of one message row of a public account's message page. */
public class ChattingItemHolder
{
    public TextView tvTitle;

    public TextView tvTime;

    public ChattingItemHolder(View row)
    {
        tvTitle = (TextView) row.findViewById(android.R.id.text1);
        tvTime = (TextView) row.findViewById(android.R.id.text2);
    }
}
