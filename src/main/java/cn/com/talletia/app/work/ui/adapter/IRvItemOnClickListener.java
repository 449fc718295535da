/*
 * Callback for a tap or long press on a list item, given its position and data.
 */
package cn.com.talletia.app.work.ui.adapter;

public interface IRvItemOnClickListener<T> {
    void onItemClickListener(int position, T item);

    void onItemLongClickListener(int position, T item);
}
