package com.talletia.softda.moa.pubaccount.activity;

import android.view.View;

import com.talletia.softda.UcsActivity;

/**
 * A screen that lists messages as chat items: c.b is the click listener of the item views (an
 * item view carries its message in its tag).
 */
public abstract class ChattingUI extends UcsActivity
{
    public final Listeners c = new Listeners();

    /** The listeners the chat items register on their views. */
    public static class Listeners
    {
        public View.OnClickListener b;
    }
}
