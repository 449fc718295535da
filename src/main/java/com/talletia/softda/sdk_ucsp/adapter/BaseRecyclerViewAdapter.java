/*
 * A generic RecyclerView adapter base that keeps a list of data items plus optional header and
 * footer views. When set, the header and footer take the first and last adapter positions.
 * Subclasses create and bind their own holders; this base owns the data, mutates it in
 * synchronized methods, and turns data indexes into adapter positions by adding one when a header
 * is set, so that each change sends a precise notify call. getItemCount and getItemViewType both
 * depend on which of the header and footer are set, and getRealPosition maps a holder back to its
 * data index.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH>
{
    private static final String TAG = "BaseRecyclerViewAdapter";
    /**
     * 第一个item类型
     **/
    public static final int TYPE_HEADER = 0;
    /**
     * 普通item类型
     **/
    public static final int TYPE_NORMAL = 1;
    /**
     * 最后一个item类型
     **/
    public static final int TYPE_FOOTER = 2;

    /**
     * Starts empty rather than null and holds only data items, never the header or footer.
     */
    protected ArrayList<T> mData = new ArrayList<>(0);
    protected Context mContext;
    /**
     * Kept so that add can scroll to the end after inserting.
     */
    protected RecyclerView mRecyclerView;
    private View.OnClickListener mOnClickListener;
    protected View mHeaderView;
    protected View mFooterView;

    public BaseRecyclerViewAdapter(Context context, RecyclerView recycler, View.OnClickListener listener)
    {
        this.mContext = context;
        this.mRecyclerView = recycler;//需要通知刷新 需要这个参数
        this.mOnClickListener = listener;
    }

    public BaseRecyclerViewAdapter(Context context, List<T> inData, RecyclerView recycler, View.OnClickListener listener)
    {
        this.mContext = context;
        this.mRecyclerView = recycler;//需要通知刷新 需要这个参数
        this.mOnClickListener = listener;
        // inData must be non-null, because ArrayList.addAll throws on null.
        mData.addAll(inData);
    }

    /**
     * Empty by default; subclasses override it to bind their own views.
     */
    @Override
    public void onBindViewHolder(VH holder, int position)
    {
    }

    /**
     * Every view given here shares the single listener passed to the constructor, so that listener
     * must tell views apart by itself.
     */
    protected void setViewOnClickListener(View view)
    {
        view.setOnClickListener(mOnClickListener);
    }

    /**
     * Null or empty input clears the list; otherwise the contents are replaced. At most one of the
     * two branches runs for any input, and each ends in a full refresh.
     */
    public synchronized void setData(List<T> data)
    {
        if (data == null || data.isEmpty())
        {
            mData.clear();
            notifyDataSetChanged();
        }
        if (mData != null && data != null && !data.isEmpty())
        {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public synchronized ArrayList<T> getData()
    {
        // Returns the live list, so changes made through it bypass both the lock and the notify
        // calls.
        return mData;
    }

    /**
     * Returns null for an empty list or for a position at or past the data size.
     */
    public synchronized T getItem(int position)
    {
        if (mData != null && !mData.isEmpty() && position < mData.size())
        {
            return mData.get(position);
        }
        return null;
    }

    public synchronized void add(T data)
    {
        if (mData != null)
        {
            mData.add(data);
            // The count includes header and footer. For example, with a header and no footer,
            // going from 2 to 3 items notifies an insert at 1+3-1=3, and the count of 4 then
            // scrolls to position 3. With a footer set, the scroll lands on the footer.
            int size = getItemCount();
            if (size > 0)
            {
                notifyItemInserted((mHeaderView == null ? 0 : 1) + mData.size() - 1);
                mRecyclerView.scrollToPosition(size - 1);
            }
        }
    }

    public synchronized void addAll(List<T> data)
    {
        if (mData != null && data != null && !data.isEmpty())
        {
            // The header slot plus data size is read before adding, so the new range starts right
            // after the old last item. For example, a count of 4 plus 3 new items gives
            // notifyItemRangeInserted(4, 3).
            int itemCount = (mHeaderView == null ? 0 : 1) + mData.size();
            int size = data.size();
            mData.addAll(data);
            notifyItemRangeInserted(itemCount, size);
        }
    }

    /**
     * 将数据集合头插到全局数据集合
     *
     * @param data
     */
    public synchronized void addAll2First(List<T> data)
    {
        if (mData != null && data != null && !data.isEmpty())
        {
            int size = data.size();
            mData.addAll(0, data);
            // Prepended items start right after the header. For example, prepending 2 items with a
            // header set notifies range (1, 2).
            notifyItemRangeInserted(mHeaderView == null ? 0 : 1, size);
        }
    }

    public synchronized void remove(T data)
    {
        if (mData != null && data != null)
        {
            int index = mData.indexOf(data);
            if (index != -1)
            {
                mData.remove(index);
                // The header occupies adapter position 0, so the data index shifts by one to
                // become the adapter position.
                int position = mHeaderView == null ? index : index + 1;
                notifyItemRemoved(position);
                // Items after index have moved up by one and get rebound. For example, removing
                // index 1 of 5 without a header leaves 4 items and notifies range (1, 3).
                if (index != mData.size())
                {//如果移除的是最后一个，忽略
                    notifyItemRangeChanged(position, mData.size() - index);
                }
            }
            else
            {
                Log.e(TAG, "BaseRecyclerViewAdapter--->remove数组溢出。");
            }
        }
    }

    /**
     * Precondition: position must be less than the data size, or ArrayList.remove throws
     * IndexOutOfBoundsException. The same value is sent to notifyItemRemoved as is.
     */
    public synchronized void remove(int position)
    {
        Log.d(TAG,"remove() called with: position = [" + position +"];dataSize=[" + mData.size() + "]");
        if (position >= 0)
        {
            mData.remove(position);
            notifyItemRemoved(position);
        }
        else
        {
            Log.e(TAG, "BaseRecyclerViewAdapter--->remove数组溢出。");
        }
    }

    public synchronized void removeAllData()
    {
        Log.d(TAG,"removeAllData() called");
        if (null != mData)
        {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * This only stores the view and sends no notify, so the list changes only when it is next
     * refreshed. It returns this so calls can be chained.
     */
    public  BaseRecyclerViewAdapter setHeaderView(View headerView)
    {
        mHeaderView = headerView;
        return this;
    }
    public  BaseRecyclerViewAdapter setFooterView(View footerView)
    {
        mFooterView = footerView;
        return this;
    }

    @Override
    public int getItemViewType(int position)
    {
        //既没有头也没有尾
        if ((mHeaderView == null) && (mFooterView == null))
        {
            return TYPE_NORMAL;
        }

        if (mHeaderView != null && mFooterView != null)
        {
            if (position == 0)
            {
                //第一个item应该加载Header
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1)
            {
                //最后一个,应该加载Footer
                return TYPE_FOOTER;
            }
        }
        if (mHeaderView != null && mFooterView == null)
        {
            if (position == 0)
            {
                //第一个item应该加载Header
                return TYPE_HEADER;
            }
        }
        if (mHeaderView == null && mFooterView != null)
        {
            if (position == getItemCount() - 1)
            {
                //最后一个,应该加载Footer
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount()
    {
        // Each of the header and footer that is set adds one slot on top of the data size.
        if (mData == null)
        {
            return 0;
        }
        else if ((mHeaderView == null) && (mFooterView == null))
        {
            return mData.size();
        }
        else if ((mHeaderView != null) && (mFooterView != null))
        {
            return mData.size() + 2;
        }
        else
        {
            return mData.size() + 1;
        }
    }

    /**
     * 不含Header与Footer的数据（mData）大小
     */
    public int getRealItemCount()
    {
        if (mData == null)
        {
            return 0;
        }
        return mData.size();
    }
    /**
     * 因为item加入了header和foot因此需要动态调整position在数据集中的位置。
     * @param holder
     */
    public int getRealPosition(RecyclerView.ViewHolder holder)
    {
        // The layout position is reduced by one when a header is set. For example, layout position
        // 1 maps to data index 0, and the header itself maps to -1.
        int currentPosition = holder.getLayoutPosition();
        return mHeaderView == null ? currentPosition : currentPosition - 1;
    }
}
