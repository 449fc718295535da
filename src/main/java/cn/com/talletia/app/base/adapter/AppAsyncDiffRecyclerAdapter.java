/*
 * Backs a RecyclerView with an AsyncListDiffer supplied by the subclass, so list diffs are
 * computed off the main thread. Every mutation copies the differ's current list, edits the copy
 * and submits it, because the current list is read-only and resubmitting the same instance does
 * nothing. Item count, lookup and view type all read the differ's current list, with one optional
 * footer slot after the items when load-more is on. Binding attaches click and long-click
 * listeners that report the holder's live layout position and view type. release() empties the
 * data and drops listeners, inflater and context.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.adapter.interfaces.OnItemChangedListener;
import cn.com.talletia.lib.log.LogTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 描述：基于{@link androidx.recyclerview.widget.DiffUtil}实现的{@link RecyclerView.Adapter},实现在RecyclerView显示集合,中使用异步计算简化适配器的监听<br/>
 * 封装逻辑:使用ViewHolder方式，并分离点击和长点击事件<br/>
 * <b>RecyclerView 不使用时必须调用 {@link #release()} 释放资源</b><br/>
 */
public abstract class AppAsyncDiffRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements OnItemChangedListener {
    protected final String TAG = getClass().getSimpleName();
    /**
     * View type for data rows; getItemViewType returns it for every position except the load-more
     * slot.
     */
    public static final int TYPE_ITEM = 0x997;// item
    /**
     * View type for the single trailing load-more slot, returned only while loadMoreCountOffset is
     * 1.
     */
    public static final int TYPE_FOOTER = 0x998;// footer

    /**
     * 列表项开始偏移,复写{@link #setHeaderView(boolean)}进行追加 startOffset = 1 即启用列表头
     */
    private int startOffset = 0;
    /**
     * 加载更多偏移,复写{@link #setLoadMoreEnabled(boolean)}追加启用下一页 loadMoreCountOffset =1 即启用上拉下一页
     */
    private int loadMoreCountOffset = 0;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Built once in the constructor by create(); every count, lookup and mutation goes through it,
     * so it must not be null.
     */
    AsyncListDiffer<T> asyncListDiffer;


    /**
     * 释放资源不使用时调用
     */
    public void release() {
        // Submits an empty list so the differ drops the old items, then clears the references;
        // after this inflate and getResourceColor have no inflater or context to use.
        internalClear();
        mOnItemClickListener = null;
        mOnItemLongClickListener = null;
        inflater = null;
        context = null;
    }

    /**
     * 创建{@link AsyncListDiffer} 异步列表计算
     *
     * @return {@link AsyncListDiffer}
     */
    protected abstract AsyncListDiffer<T> create();

    public AppAsyncDiffRecyclerAdapter(Context context) {
        this(context, LayoutInflater.from(context));
    }

    public AppAsyncDiffRecyclerAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // create() runs inside this constructor, before any field initializers of a subclass have
        // run, so an implementation cannot rely on the subclass's own fields, though context and
        // inflater are already set.
        asyncListDiffer = create();
    }

    public Context getContext() {
        return context;
    }


    /**
     * 获取列表布局加载器
     *
     * @return
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * 布局加载view
     *
     * @param layoutId 布局
     * @param parent   父布局
     * @return
     */
    public View inflate(int layoutId, ViewGroup parent) {
        return getInflater().inflate(layoutId, parent, false);
    }

    /**
     * 获取资源中颜色
     *
     * @param id
     * @return
     */
    public int getResourceColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }


    /**
     * 列表内容是否为空
     *
     * @return 是否为空
     */
    public boolean isEmpty() {
        return asyncListDiffer.getCurrentList().isEmpty();
    }

    /**
     * 获取列表内容数量
     *
     * @return 数量
     */
    public int getCount() {
        return asyncListDiffer.getCurrentList().size();
    }



    /**
     * 提交列表并且计算
     * @param datas
     */
    public void submitList(Collection<T> datas) {
        // A List is handed to the differ as is, so the caller must not change it afterwards; any
        // other collection is copied into a new ArrayList.
        if(datas instanceof List)
            asyncListDiffer.submitList((List<T>) datas);
        else
            asyncListDiffer.submitList(new ArrayList<>(datas));
    }

    /**
     * 提交列表并且计算
     * @param datas
     */
    public void submitList(List<T> datas) {
        asyncListDiffer.submitList(datas);
    }

    /**
     * 支持提交回调的 list 数据
     * @param datas 数据集
     * @param commitCallback 计算完成回调回调
     */
    public void submitList(List<T> datas, final Runnable commitCallback) {
        // The callback runs once the submitted list has become the current one, after the
        // background diff.
        asyncListDiffer.submitList(datas,commitCallback);
    }

    /**
     * 支持提交回调的 list 数据
     * @param datas 数据集
     * @param commitCallback 计算完成回调回调
     */
    public void submitList(Collection<T> datas, final Runnable commitCallback) {
        if(datas instanceof List) {
            asyncListDiffer.submitList((List) datas, commitCallback);
        } else {
            asyncListDiffer.submitList(new ArrayList(datas), commitCallback);
        }
    }


    /**
     * 获取列表项
     *
     * @param position 下标
     * @return 数据
     */
    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, including the load-more slot at index getCount(), give null
        // instead of throwing.
        return position >= 0 && position < getCount() ? asyncListDiffer.getCurrentList().get(position) : null;
    }


    /**
     * 获取数据列表,异步计算更新列表,不支持数据集操作
     *
     * @return 数据列表
     */
    public synchronized List<T> getData() {
        // This is the differ's read-only current list; changes must go through submitList or the
        // remove methods, which copy it first.
        return asyncListDiffer.getCurrentList();
    }

    /**
     * 设置数据,异步计算更新列表
     */
    public synchronized void setData(Collection<T> datas) {
        submitList(datas);
    }

    @Override
    public final int getItemCount() {
        // An empty list gives 0 even with load-more on, so the footer never shows alone; 3 items
        // with offset 1 give 4 slots.
        return getCount() > 0 ? (getCount() + getItemOffset()) : 0;
    }

    /**
     * 获取列表项开始偏移
     *
     * @return 偏移量
     */
    public int getItemStartOffset() {
        return startOffset;
    }

    /**
     * 获取列表项加载更多
     *
     * @return 偏移量
     */
    public int getItemOffset() {
        return loadMoreCountOffset;
    }


    /**
     * 设置获取下一页的偏移
     *
     * @param loadMore 是否启用上拉获取下一页
     */
    public void setLoadMoreEnabled(boolean loadMore) {
        // Only the offset changes; nothing here notifies the RecyclerView that a slot was added or
        // removed.
        loadMoreCountOffset = loadMore ? 1 : 0;
    }

    /**
     * 设置的当前显示的ItemView的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is chosen only when load-more is on and the position is the last slot: with 3
        // items and offset 1, getItemCount is 4, position 3 gives 3 + 1 == 4 and so TYPE_FOOTER,
        // while positions 0 to 2 give TYPE_ITEM.
        return position + getItemOffset() != getItemCount() || getItemOffset() != 1 ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item gets a different id whenever it moves.
        return position;
    }

    @Override
    public final void onBindViewHolder(final VH holder, int position) {
        if (holder.itemView != null) {
            // Listeners are reattached on every bind and read getLayoutPosition at click time, so
            // a click reports where the holder sits now, not where it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(v, holder, holder.getLayoutPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dispatchOnItemLongClick(v, holder, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        // For the load-more slot getItem gives null, so subclasses receive a null item there.
        onBindViewHolder(holder, position, getItem(position));
    }

    protected void onBindViewHolder(VH holder, int position, T item) {

    }

    protected void dispatchOnItemClick(View view, VH holder, int position) {
        if (mOnItemClickListener != null) {
            // The view type is recomputed for the clicked position so a listener can tell the
            // footer from data rows.
            mOnItemClickListener.onItemClick(view, position, getItemViewType(position), holder);
        }
    }

    protected void dispatchOnItemLongClick(View view, VH holder, int position) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(view, position, getItemViewType(position), holder);
        }
    }



    /**
     * 获取指定item的位置
     *
     * @param item 数据
     * @return 项位置
     */
    public int indexOf(T item) {
        return getData().indexOf(item);
    }


    /**
     * 移除某一项
     *
     * @param position 移除的下标
     * @return
     */
    public synchronized AppAsyncDiffRecyclerAdapter<T, VH> remove(int position) {
        // 本地的list，不会受到异步计算的影响
        List<T> datas = new ArrayList<>(getData());
        LogTools.d("TEST", "remove(" + position + ")");
        // A bad index throws here, before anything is submitted; remove(item) for an item not in
        // the list passes -1 from indexOf and throws the same way.
        datas.remove(position);
        // The differ computes and dispatches the removal.
        submitList(datas);
        return this;
    }

    /**
     * @param item
     * @return
     */
    public synchronized AppAsyncDiffRecyclerAdapter<T, VH> remove(@NonNull T item) {
        return remove(indexOf(item));
    }


    public synchronized AppAsyncDiffRecyclerAdapter<T, VH> removeAll(@NonNull Collection<T> datas) {
        if (datas != null) {
            // 本地的list，不会受到异步计算的影响
            List<T> appData = new ArrayList<>(getData());
            LogTools.d("TEST", "removeAll(" + datas + ")");
            // Drops every element equal to any element of datas, duplicates included, in a single
            // submission.
            appData.removeAll(datas);
            submitList(appData);
        }
        return this;
    }

    /**
     * 清空数据项
     *
     * @return
     */
    public synchronized AppAsyncDiffRecyclerAdapter<T, VH> clear() {
        LogTools.v("TEST", " clear ");
        internalClear();
        return this;
    }




    @Override
    public void onItemDismiss(int position) {

        // Dismissal goes through the same copy-and-submit path as remove(int).
        remove(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        List<T> data = new ArrayList<>(getData());
        // The item moves by adjacent swaps, so every item in between shifts by one slot, which the
        // differ reports as a move. For example, moving 1 to 3 turns [a,b,c,d] into
        // [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            // Moving backwards swaps downwards instead: 3 to 1 turns [a,b,c,d] into [a,d,b,c].
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        submitList(data);
        // The move is reported as accepted at once, while the displayed list changes only after
        // the diff completes.
        return true;
    }

    /**
     * 内部使用，清空列表所有数据
     */
    protected void internalClear() {
        submitList(new ArrayList<T>());
    }

    /**
     * Null means clicks are ignored by dispatchOnItemClick.
     */
    private OnRecyclerViewItemClickListener<VH> mOnItemClickListener;

    public OnRecyclerViewItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }



    /**
     * 设置列表点击监听事件
     *
     * @param listener 列表点击监听事件
     * @return
     */
    public AppAsyncDiffRecyclerAdapter<T, VH> setOnItemClickListener(OnRecyclerViewItemClickListener<VH> listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    private OnRecyclerViewItemLongClickListener<VH> mOnItemLongClickListener;

    public AppAsyncDiffRecyclerAdapter<T, VH> setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<VH> listener) {
        this.mOnItemLongClickListener = listener;
        return this;
    }

    /**
     * 设置列表头
     *
     * @param enabled
     */
    public void setHeaderView(boolean enabled) {

    }

    public interface OnRecyclerViewItemClickListener<VH extends RecyclerView.ViewHolder> {
        void onItemClick(View view, int position, int viewType, VH viewHolder);
    }

    public interface OnRecyclerViewItemLongClickListener<VH extends RecyclerView.ViewHolder> {
        void onItemLongClick(View view, int position, int viewType, VH viewHolder);
    }
}
