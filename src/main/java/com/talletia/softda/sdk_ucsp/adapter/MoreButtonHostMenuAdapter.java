package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The host's row of the "more" menu (extend the meeting, hand over the host): the same function
 * codes, icons and clicks as the basic row.
 */
public class MoreButtonHostMenuAdapter extends MoreButtonMenuAdapter
{
    public MoreButtonHostMenuAdapter(Context context, ArrayList<Integer> mData)
    {
        super(context, mData);
    }
}
