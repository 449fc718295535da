package cn.com.talletia.app.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items of type T, which it owns.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final ArrayList<T> list = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    /** The shown items; changes to it show after a notify call. */
    public ArrayList<T> getList() {
        return list;
    }

    /** Replaces every item with [items] (none for null) and redraws. */
    public synchronized void updateAll(List<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public synchronized void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** Puts [items] before the first item. */
    public synchronized void appendToHead(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        list.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    /** Adds [item] after the last item. */
    public synchronized void appendToTail(T item) {
        list.add(item);
        notifyItemInserted(list.size() - 1);
    }

    /** Removes the first occurrence of [item], if any. */
    public synchronized void removeItem(T item) {
        int index = list.indexOf(item);
        if (index >= 0) {
            list.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
