/*
 * Base type for chat list entries: subclasses build a row View and fill it from a PubAccMsg
 * through a ChattingItemHolder, using msgType and sourceType, which are fixed at construction.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;

public abstract class ChattingItem
{
    protected int msgType;

    protected int sourceType;
    
    public ChattingItem(int msgType, int sourceType)
    {
        this.msgType = msgType;
        this.sourceType = sourceType;
    }
    
    public abstract View getView(LayoutInflater inflater, View convertView);
    
    public abstract void bindViewData(ChattingItemHolder holder, int position, ChattingUI ui , PubAccMsg pubAccMsg, boolean isLast);

    /**
     * Sets the tag first, then attaches the click listener read from ui at call time, so a click
     * can be traced back to its tag object.
     */
    protected static void setViewTag(ChattingUI ui, View view, Object tag){
        view.setTag(tag);
        view.setOnClickListener(ui.c.b);
    }
    
}
