/*
 * Base class for RecyclerView adapters. Rows live in mData, and an optional header sits at
 * position 0 and an optional footer at the last position. getItemCount adds one slot for each view
 * that is set, and getItemViewType maps positions to the three TYPE constants. Each mutator is
 * synchronized on the adapter, changes mData and then sends the matching notify call. Subclasses
 * supply onCreateViewHolder and binding, and getRealPosition turns a layout position into a data
 * index. The header and footer setters send no notify, so set them before data is shown.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.ztetask.utils.TaskLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：recyclerView adapter基类，封装通用的增加，删除数据方法，支持头部等
 */

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private static final String TAG = "BaseRecyclerViewAdapter";

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;  //说明是带有Footer的


    protected Context mContext;
    /**
     * Starts empty. The constructors copy elements into this list instead of adopting the caller's
     * list.
     */
    protected ArrayList<T> mData = new ArrayList<>(0);
    /**
     * Used by add to scroll to the new row, so it must be non-null before add is called.
     */
    protected RecyclerView mRecyclerView; //recyclerview对象


    /**
     * 头部和尾部
     */
    protected View mHeaderView;
    protected View mFooterView;

    public BaseRecyclerViewAdapter( Context mContext, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;
    }

    public BaseRecyclerViewAdapter(Context mContext, List<T> list, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;
        // ArrayList.addAll throws on a null list, so this constructor needs a list, even an empty
        // one.
        this.mData.addAll(list);
    }

    /**
     * 设置数据源
     */
    public synchronized void setData(List<T> datas) {
        // The two branches exclude each other, so exactly one notifyDataSetChanged runs. Null or
        // empty input clears the rows, and any other input replaces them.
        if (datas == null || datas.isEmpty()) {
            mData.clear();
            notifyDataSetChanged();
        }

        if (mData != null && datas != null && !datas.isEmpty()) {
            mData.clear();
            mData.addAll(datas);
            notifyDataSetChanged();
        }
    }


    /**
     * 获取当前adapter数据
     */
    public synchronized ArrayList<T> getData() {
        return mData;
    }

    /**
     * 得到指定数据
     */
    public synchronized T getItem(int position) {
        // Returns null for an empty list or a position at or past the data size.
        if (mData == null || mData.isEmpty() || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * 添加数据
     */
    public synchronized void add(T t) {
        if (mData == null)
            return;
        mData.add(t);
        // The new row's adapter position is one less than this value. Example: 3 rows plus a
        // footer gives a count of 5 before the subtraction, so positionStart is 4 and position 3
        // is notified. With a header and no footer, the count is also 5, positionStart is 5, and
        // position 4 is notified.
        int positionStart = getItemCount() - (mFooterView != null ? 1 : 0);
        if (positionStart > 0) {
            notifyItemInserted(positionStart - 1);
            mRecyclerView.scrollToPosition(positionStart - 1);
        }

    }

    /**
     * 添加多条数据
     */
    public synchronized void addAll(List<T> data) {
        if (mData == null || data == null || data.isEmpty())
            return;
        // The count is read before adding, so it is the first new position. Example: 5 rows with
        // no header or footer and 3 new items notify positions 5 to 7.
        int startIndex = getItemCount();
        int size = data.size();
        mData.addAll(data);
        notifyItemRangeInserted(startIndex, size);//只插入部分数据
    }

    /***
     * 从头部添加多条数据
     */
    public synchronized void addAll2First(List<T> data) {
        if (mData == null || data == null || data.isEmpty())
            return;
        int size = data.size();
        mData.addAll(0, data);

        // Prepended rows take the first size positions after the header, if any, and existing rows shift down by size.
        notifyItemRangeInserted(mHeaderView != null ? 1 : 0, size);

    }


    /**
     * 删除某项数据
     */
    public synchronized void remove(T t) {
        if (mData == null)
            return;
        if (t == null)
            return;
        // indexOf matches by equals and finds only the first equal element.
        int removePosition = mData.indexOf(t);
        if (removePosition != -1) {
            mData.remove(removePosition);
            notifyItemRemoved(removePosition);
            // Later rows shift up by one, so they are rebound to refresh any position-based
            // content. This is skipped when the last row was removed. Example: removing index 1 of
            // 5 rows changes positions 1 to 3.
            if (removePosition != mData.size()) {
                notifyItemRangeChanged(removePosition, mData.size() - removePosition);
            }
        } else {
            TaskLogger.INSTANCE.e(TAG, TAG + "--->remove数组溢出。");
        }


    }

    /**
     * 删除某项数据
     */
    public synchronized void remove(int index) {

        Log.d(TAG, "remove() called with: position = [" + index + "];dataSize=[" + mData.size() + "]");
        // A negative index is only logged. An index at or past the size throws from
        // ArrayList.remove.
        if (index >= 0) {
            mData.remove(index);
            notifyItemRemoved(index);
        } else {
            TaskLogger.INSTANCE.e(TAG, TAG + "--->remove数组溢出。");
        }



    }

    public synchronized void removeAllData(){
        Log.d(TAG, "removeAllData() called");
        if (mData != null){
            mData.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseRecyclerViewAdapter setHeaderView(View headView) {
        this.mHeaderView = headView;
        return this;
    }

    public BaseRecyclerViewAdapter setFooterView(View footView) {
        this.mFooterView = footView;
        return this;
    }


    @Override
    public int getItemViewType(int position) {

        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // Example: with both views set and 3 rows, the count is 5, so position 0 is the header,
        // position 4 is the footer and positions 1 to 3 are normal.
        if (mHeaderView != null && mFooterView != null) {

            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }

        if (mHeaderView != null && mFooterView == null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
        }

        if (mHeaderView == null && mFooterView != null) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }

        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;

        if (mHeaderView == null && mFooterView == null) {
            return mData.size();
        } else if (mHeaderView != null && mFooterView != null) {
            return mData.size() + 2;
        }

        // Reached when exactly one of header or footer is set.
        return mData.size() + 1;

    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    /**
     * 获取去掉头部后的数据位置
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        // Example: with a header set, layout position 3 gives data index 2.
        return mHeaderView != null ? position - 1 : position;
    }
}
