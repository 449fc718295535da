/*
 * Feeds an AbsListView from a list, reusing row views through a holder kept in each view's tag.
 * getView asks the subclass for a holder the first time a view is made, builds its layout, wires
 * events once and tags it; every call then binds the current item through initViewData. Mutators
 * change the shared list under the adapter's lock and notify afterwards, and updateView rebinds
 * one visible row without a full refresh.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import cn.com.talletia.lib.log.LogTools;

import java.util.Arrays;
import java.util.List;

/**
 * ListView适配器
 */
public abstract class BaseAppAdapter<Item> extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    private Context context;
    private List<Item> data;
    private LayoutInflater inflater;
    /**
     * Used only for logging and for mapping data positions to visible children; when null,
     * updateView(int) does nothing.
     */
    public AbsListView mListView;

    public BaseAppAdapter(Context context, List<Item> data, AbsListView container) {
        this.context = context;
        this.data = data;
        this.mListView = container;
        this.inflater = LayoutInflater.from(context);
    }


    public BaseAppAdapter(Context context, Item[] data, AbsListView container) {
        // Arrays.asList gives a fixed-size list backed by the array, so remove, removeAll and
        // addData throw UnsupportedOperationException for an adapter built this way.
        this(context, Arrays.asList(data), container);
    }

    public AbsListView getContainer() {
        return mListView;
    }


    @Override
    public int getCount() {
        return (data != null ? data.size() : 0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Item getItem(int i) {
        return data.get(i);
    }


    public Context getContext() {
        return context;
    }

    public List<Item> getData() {
        return data;
    }


    public void remove(int index) {
        synchronized (this) {
            data.remove(index);
            if (mListView != null) {
                // The first visible position only feeds the log line below.
                int first = mListView.getFirstVisiblePosition();
                LogTools.i("adapter", "移除了" + index + ",first=" + first);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        synchronized (this) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    public void setData(List<Item> data) {
        LogTools.i(TAG, "setData()");
        // The caller's list is kept, not copied, so later changes to it show after the next
        // notify.
        this.data = data;
        this.notifyDataSetChanged();
    }


    public void addData(List<Item> list) {
        synchronized (this) {
            data.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void addData(Item model) {
        synchronized (this) {
            data.add(model);
        }
        this.notifyDataSetChanged();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getResourceColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 根据数据项键值更新view
     *
     * @param position 数据项键值
     */
    public void updateView(int position) {
        if (mListView != null) {
            // Converts a data position to a child index: position 12 with first visible 10 gives
            // child 2; rows above the screen give a negative index and rows below give no child,
            // and both are skipped.
            int first = position - mListView.getFirstVisiblePosition();
            View view = null;
            if (first >= 0 && (view = mListView.getChildAt(first)) != null) {
                updateView(view, position);
            }
        }
    }

    /**
     * 根据控件更新模型数据
     *
     * @param view     控件
     * @param position 在数据列表中的位置，需要和view绑定
     */
    public void updateView(View view, int position) {
        if (view == null) return;
        // The tag is the holder that getView attached, so this works only on views produced by
        // this adapter.
        BaseAppViewHolder holder = (BaseAppViewHolder) view.getTag();
        holder.initViewData(view, position, getItem(position));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item date = getItem(position);
        BaseAppViewHolder holder = null;
        if (convertView == null) {
            holder = createAppViewHolder();
            convertView = holder.initLayoutView();
            // Events are wired only when a view is first made, with that first item's position and
            // data, and are not rewired when the view is recycled for another row.
            holder.initViewEvents(position, date);
            convertView.setTag(holder);
        } else {
            holder = (BaseAppViewHolder) convertView.getTag();
        }
        holder.initViewData(convertView, position, date);
        return convertView;
    }

    /**
     * 创建数据ViewHolder 容器，实现刷新等操作
     *
     * @return
     */
    protected abstract BaseAppViewHolder<Item> createAppViewHolder();


    /**
     * Non-static, so each holder belongs to an adapter instance and can call its getters such as
     * getInflater() and getContext(); Data is bounded by the adapter's Item type.
     */
    public abstract class BaseAppViewHolder<Data extends Item> {
        public View itemView;

        public BaseAppViewHolder() {
        }

        public BaseAppViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * 初始化布局view
         *
         * @return
         */
        public abstract View initLayoutView();

        /**
         * 初始化控件事件监听等
         *
         * @param position 位置
         * @param data     泛型数据
         */
        public abstract void initViewEvents(int position, Data data);

        /**
         * 绑定数据到控件view
         *
         * @param view     布局view
         * @param position 位置
         * @param data     泛型数据
         */
        public abstract void initViewData(View view, int position, Data data);
    }
}
