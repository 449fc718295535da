/*
 * Pairs a RecyclerView row view with the Context given by its adapter, so row code can reach
 * resources without going through itemView.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row that knows its context.
 */
public class AppRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set once by the constructor; subclasses read it directly, others through getContext().
     */
    protected final Context mContext;

    public AppRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
