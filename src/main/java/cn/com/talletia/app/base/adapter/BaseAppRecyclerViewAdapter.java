package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.adapter.interfaces.OnItemChangedListener;
import cn.com.talletia.lib.log.LogTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView的Adapter基类。基类提供了：
 * <ul>
 * <li>依附的外层容器的{@link RecyclerView}实例；</li>
 * <li>带有{@link android.content.Context}的构造函数；</li>
 * <li>提供了{@link RecyclerView.ViewHolder}的<strong>Item类型</strong>；</li>
 * <li>提供了{@link RecyclerView.ViewHolder}的<strong>点击事件处理</strong>；</li>
 * <li>针对{@link #add(Object)},{@link #addAll(Collection)},{@link #clear()},
 * {@link #remove(Object)}等针对数据源{@link #mDataSource}变化的带有{@link #notifyItemInserted(int)},
 * {@link #notifyItemRemoved(int)},{@link #notifyItemChanged(int)}等完整联动通知的方法。</li>
 * <li>针对数据状态，提供了{@link #isEmpty()}方法。</li>
 * </ul>
 * 不建议：直接使用{@link RecyclerView}提供的{@link #notifyItemInserted(int)},
 * {@link #notifyItemRemoved(int)},{@link #notifyItemChanged(int)}等单独操作数据源{@link #mDataSource}方法或
 * {@link java.util.Iterator}方式修改为数据源{@link #mDataSource}。RecyclerView不会根据{@link RecyclerView#getAdapter()}
 * 关联的{@link RecyclerView.Adapter}的{@link #getItemCount()}变化而做响应的增/删/改通知，除非在
 * {@link RecyclerView}处放置{@link androidx.recyclerview.widget.RecyclerView.AdapterDataObserver}观察者。
 *
 * @param <T>  被显示数据类型
 * @param <VH> ViewHolder类型
 */
public abstract class BaseAppRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements OnItemChangedListener{
    /**
     * The tag comes from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * This and TYPE_FOOTER are the only two view types this class returns; a subclass that adds
     * its own types should pick other values.
     */
    public final static int TYPE_ITEM=2455;

    public final static int TYPE_FOOTER=2456;

    /**
     * This field is public and is set to null by release(); clear() scrolls it only when it is
     * non-null.
     */
    public RecyclerView mRecyclerView;

    private Context context;

    private LayoutInflater inflater;

    /** Item点击事件监听器。 */
    private OnRecyclerViewItemClickListener<VH> mOnItemClickListener;

    /** Item长按事件监听器。 */
    private OnRecyclerViewItemLongClickListener<VH> mOnItemLongClickListener;

    /** Item数据源集合。 */
    private ArrayList<T> mDataSource = new ArrayList<T>();

    /**
     * Item开始处的偏移量，默认为0。
     */
    private int startOffset =0;

    /**
     * Item结尾处的偏移量（加载更多的footer），默认为1，数据不为空时
     * {@link #getItemCount()}=getCount()+{@link #getItemOffset()}。
     */
    private int loadMoreCountOffset = 1;

    /**
     * 类的构造方法。
     *
     * @param context        上下文。
     * @param mRecyclerView  要使用adapter的{@link RecyclerView}。
     * @param inflater       视图加载器。
     * @param collection     数据源
     */
    public BaseAppRecyclerViewAdapter(Context context, LayoutInflater inflater, @Nullable Collection<T> collection,
                                      RecyclerView mRecyclerView){
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        this.inflater = inflater;
        // Fields are assigned before this check, and a null collection still throws even though
        // the parameter is marked @Nullable.
        if (collection==null){
            throw  new IllegalArgumentException("don't pass null in");
        }
        // Elements are copied into the adapter's own list, so later changes to the passed
        // collection do not reach the adapter.
        mDataSource.addAll(collection);
    }

    /**
     * This drops the data without notifying the view. Afterwards getContext() and getInflater()
     * return null, so inflate() and getResourceColor() can no longer be used.
     */
    public void release(){
        internalClear();
        mOnItemClickListener=null;
        mOnItemLongClickListener=null;
        mRecyclerView = null;
        inflater = null;
        context = null;
    }

    public BaseAppRecyclerViewAdapter(Context context, @Nullable Collection<T> collection, RecyclerView mRecyclerView){
        this(context, LayoutInflater.from(context), collection,mRecyclerView);
    }

    public BaseAppRecyclerViewAdapter(Context context, @Nullable T[] array, RecyclerView mRecyclerView){
        // The array is only wrapped here; the main constructor copies its elements.
        this(context, Arrays.asList(array),mRecyclerView);
    }


    /**
     * 返回要使用adapter的{@link RecyclerView}。
     *
     * @return 返回要使用adapter的{@link RecyclerView}。
     */
    public RecyclerView getContainer() {
        return mRecyclerView;
    }

    /**
     * 返回创建Adapter时候传入的{@link Context}。
     *
     * @return 上下文Context
     */
    public Context getContext(){
        return context;
    }


    /**
     * 返回{@link LayoutInflater}。
     *
     * @return 返回{@link LayoutInflater}。
     */
    public LayoutInflater getInflater(){
        return inflater;
    }

    /**
     * inflate给定的自定义视图ID，返回相关联的{@link View}。
     * 这种写法有助于减少代码行数，相当于：
     * {@link LayoutInflater#from(Context)}.inflate(view, container, false);
     *
     * @param container parent
     * @param view      自定义视图ID
     * @return 返回{@link View}实例。
     */
    public View inflate(ViewGroup container, int view){
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        return getInflater().inflate(view, container, false);
    }

    /**
     * 获取资源文件中的颜色。
     *
     * @param color 颜色为R文件的ID.
     * @return 颜色值of硬编码时候的0xAARRGGBB。
     */
    public int getResourceColor(int color){
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * 返回Item数据源。
     *
     * @return Item数据源列表。
     */
    public synchronized List<T> getData(){
        // This returns the live list, so changes made through it bypass every notify call.
        return mDataSource;
    }

    /**
     * 替换原数据。
     *
     * @param list 列表
     */
    public synchronized void setData(List<T> list){
        // clear() scrolls to the top and sends a full refresh before addAll() reports the range
        // insert.
        this.clear();
        addAll(list);
    }


    /**
     * 判断数据源{@link #getData()}是否可以视为空。
     *
     * @return if return true 可以看作空，否则不为空。
     */
    public boolean isEmpty(){
        return getData() == null || getData().isEmpty();
    }

    /**
     * 返回Item的个数。
     *
     * @return Item的个数。
     */
    public int getCount(){
        return getData()!=null?getData().size():0;
    }

    /**
     * 返回Item的个数，{@link RecyclerView}需要知道的Item个数总量不仅仅只是{@link #getCount()}，
     * 也包含了{@link #getItemOffset()}。
     *
     * @return Item的个数。
     */
    @Override
    public final int getItemCount() {
        int count=getCount();
        // An empty list reports 0, so the footer is never shown alone. With 5 items and load-more
        // on, the count is 6; with load-more off, it is 5.
        return count>0?count+getItemOffset():0;
    }

    /**
     * 返回Item开始处的偏移量。
     *
     * @return 返回Item开始处的偏移量。
     *
     */
    public int getItemStartOffset(){
        // There is no setter, so this always returns 0.
        return startOffset;
    }

    /**
     * 返回Item结尾处的偏移量。
     *
     * @return 返回Item结尾处的偏移量。
     */
    public int getItemOffset(){
        return loadMoreCountOffset;
    }

    /**
     * 设置是否加载更多
     * @param loadMoreCountOffset true 激活 false 去除
     */
    public void setLoadMoreEnabled(boolean loadMoreCountOffset) {
        // This maps true to 1 and false to 0. It sends no notification, so the caller must refresh
        // the list.
        this.loadMoreCountOffset = loadMoreCountOffset?1:0;
    }

    /**
     * 设置是否显示headView
     *
     */
    public void setHeaderView(boolean isShowed ){
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is a footer, and only while load-more is on. With 5 items the
        // count is 6, and position 5 gives 5+1==6, so it is TYPE_FOOTER; positions 0 to 4 are
        // TYPE_ITEM.
        return getItemOffset()==1&&position+getItemOffset()==getItemCount()?
                TYPE_FOOTER:TYPE_ITEM;
    }

    /**
     * 返回{@link RecyclerView.ViewHolder#getItemId()}。一般不会用到。
     *
     * @param position 位置。
     * @return id
     */
    @Override
    public long getItemId(int position){
        // The id equals the position, so it changes whenever items move.
        return position;
    }

    /**
     * 根据Position返回相关联的Item数据。
     *
     * @param position 位置
     * @return 如果下标不在合理范围内则返回为null，否则返回数据源相关联的实例。
     */
    @Nullable
    public T getItem(int position){
        // This returns null for the footer position (equal to getCount()) and for any index out of
        // range.
        return position >= 0 && position < getCount() ? mDataSource.get(position):null;
    }

    /**
     * Listeners are set again on every bind. Subclasses that override this must call super to keep
     * click dispatch.
     */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (holder.itemView != null) {

            // 单独处理事件监听的绑定。
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects the current
                    // layout rather than the position at bind time.
                    dispatchOnItemClick(v, holder, holder.getLayoutPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dispatchOnItemLongClick(v, holder, holder.getLayoutPosition());
                    // The long press is not consumed, so the view's click listener can also run
                    // when the finger lifts.
                    return false;
                }
            });
        }
    }


    /**
     * 转发点击事件。
     *
     * @param view     {@link View}实例。
     * @param position Item布局视图。
     */
    protected void dispatchOnItemClick(View view, VH holder, int position){
        if(mOnItemClickListener != null){
            // The view type is recomputed for the clicked position, so listeners can tell a footer
            // click (TYPE_FOOTER) from an item click.
            mOnItemClickListener.onItemClick(view, position, getItemViewType(position), holder);
        }
    }

    /**
     * 转发长按事件。
     *
     * @param view     {@link View}实例。
     * @param position Item布局视图。
     */
    protected void dispatchOnItemLongClick(View view, VH holder, int position){
        if(mOnItemLongClickListener != null){
            mOnItemLongClickListener.onItemLongClick(view, position, getItemViewType(position), holder);
        }
    }

    /**
     * 返回给定数据表示对应的下标。
     *
     * @param object 数据
     * @return 下标
     */
    public int indexOf(T object){
        // Lookup uses equals() and returns the first match, or -1.
        return mDataSource.indexOf(object);
    }

    /**
     * 数据源网其结尾处添加一条Item。完整的联动通知范例，可参考Adapter类注释。
     *
     * @param item Item数据。
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemInserted(int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> add(@NonNull T item){
        mDataSource.add(item);
        // Notify the added item.
        int insertPos = getCount();
        if (insertPos > 0) {
            insertPos--;
            if (insertPos == 0 && getItemOffset() > 0) {
                notifyItemRangeInserted(insertPos, 1 + getItemOffset());
            } else {
                notifyItemInserted(insertPos);
            }
        }
        return this;
    }

    /**
     * 数据源下标Index处替换为新的Item数据。完整的联动通知范例，可参考Adapter类注释。
     *
     * @param index Item下标。
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemChanged(int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> set(int index, @NonNull T item){
        // An invalid index throws from the list before any notification is sent.
        mDataSource.set(index, item);
        notifyItemChanged(index);
        return this;
    }

    /**
     * 将给定的数组集合添加至类范型实例对象中。完整的联动通知范例，可参考Adapter类注释。
     *
     * @param array Item视图或视图加载器。
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemRangeInserted(int, int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> addAll(@NonNull T[] array){
        return addAll(Arrays.asList(array));
    }

    /**
     * 将给定的{@link Collection}集合添加至数据源{@link #getData()}中。完整的联动通知范例，可参考Adapter类注释。
     *
     * @param collection Item视图或视图加载器。
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemRangeInserted(int, int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> addAll(@NonNull Collection<T> collection){
        // A null or empty input returns without notifying.
        if (collection == null || collection.isEmpty()) {
            return this;
        }
        // The start is computed before the add. With 5 items plus the footer the count is 6, so
        // start is 5, the footer's position. An empty list has a count of 0, so start becomes
        // getItemStartOffset().
        int start = getItemCount();
        int footer = 0;
        if (start > getItemStartOffset()) {
            start -= getItemOffset();
        } else {
            start = getItemStartOffset();
            // An empty list shows no footer, so the footer comes in with the items.
            footer = getItemOffset();
        }
        // The size is taken before the copy so that the range matches the number of inserted
        // elements.
        int size = collection.size();
        mDataSource.addAll(collection);
        notifyItemRangeInserted(start,size + footer);
        return this;
    }

    /**
     * 将Item数据插入到数据源的下标Index中。完整的联动通知范例，可参考Adapter类注释。
     *
     * @param index Item下标。
     * @param item  Item视图或视图加载器。
     * @return Adapter实例自身。
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemInserted(int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> add(int index, @NonNull T item){
        // An index greater than the size throws before any notification is sent.
        mDataSource.add(index, item);
        notifyItemInserted(index);
        return this;
    }

    /**
     * 移除{@link #getData()}下标Index处的Item数据。
     *
     * @param index Item下标。
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemRemoved(int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> remove(int index){
        mDataSource.remove(index);
        // Removing the first item refreshes the whole list instead of reporting a single removal.
        if (index==0){
            notifyDataSetChanged();
        }else if (index>0){
            notifyItemRemoved(index);
        }
        return this;
    }

    /**
     * 移除给定的Item数据。完整的联动通知范例，可参考Adapter类注释。
     *
     * @param object Item数据。
     * @return Adapter实例自身。数据不在数据源中时不进行联动通知。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyItemRemoved(int)
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> remove(@NonNull T object) {
        // The index is looked up before removal. A missing object gives -1, so no notification is
        // sent. With duplicates, only the first occurrence is removed, and that matches the index
        // found here.
        int index = mDataSource.indexOf(object);
        mDataSource.remove(object);
        LogTools.d("TEST", "remove(" + index + ")," + object);
        if (index==0){
            notifyDataSetChanged();
        }else if (index>0){
            notifyItemRemoved(index);
        }
        return this;
    }

    /**
     * 移除给定的所有Item数据。该方法只负责移除数据源，若配置了{@link RecyclerView}
     * 则不会执行{@link RecyclerView#scrollToPosition(int)}动作请自行处理。完整的
     * 联动通知范例，可参考Adapter类注释。
     *
     * @param collection Item数据集合。
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView.Adapter#notifyDataSetChanged()
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> removeAll(@NonNull Collection<T> collection) {
        if (collection != null) {
            // Each element is removed and notified separately; elements not in the data are
            // skipped.
            for (T child : collection) {
                remove(child);
            }
        }
        return this;
    }

    /**
     * 清空所有数据源数据。配置了mRecyclerView时该方法会执行{@link RecyclerView#scrollToPosition(int)}
     * 动作，适用于根据条件刷新整个列表的操作。
     *
     * @return Adapter实例自身。
     *
     * @see #getData()
     * @see #getCount()
     * @see #getItemStartOffset()
     * @see #getItemOffset()
     * @see RecyclerView#getAdapter()
     * @see RecyclerView#scrollToPosition(int)
     * @see RecyclerView.Adapter#notifyDataSetChanged()
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> clear() {
        LogTools.v("TEST", mRecyclerView + " clear ");
        // The scroll happens while the old items are still present; the list is then emptied and
        // redrawn in full.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        internalClear();
        notifyDataSetChanged();
        return this;
    }


    /**
     * Called when an item has been dismissed by a swipe.
     * <p>
     * This callback will be invoked by the recyclerView only on swiping
     * ({@link androidx.recyclerview.widget.ItemTouchHelper#LEFT} or
     * {@link androidx.recyclerview.widget.ItemTouchHelper#RIGHT}).
     * <p>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemRemoved(int)} after adjusting the underlying data
     * to reflect this removal.
     *
     * @param position The position of the item dismissed.
     * @see RecyclerView.Adapter#notifyItemRemoved(int)
     * @see RecyclerView.Adapter#notifyItemChanged(int)
     */
    @Override
    public void onItemDismiss(int position) {
        // The swiped adapter position is used directly as the data index.
        remove(position);
    }

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemMoved(int, int)} after
     * adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     * @see RecyclerView.Adapter#notifyItemMoved(int, int)
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift each item between the two positions by one place. Moving from 1 to
        // 4 in [a,b,c,d,e] gives [a,c,d,e,b]. Equal positions do no swaps but still notify, and a
        // position outside the data (such as the footer) throws.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDataSource, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDataSource, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    /**
     * 将当前的Item数据集合清空。
     */
    protected void internalClear(){
        // This clears the data without notifying; callers send the notification themselves.
        mDataSource.clear();
    }



    /**
     * 返回{@link OnRecyclerViewItemClickListener}实例。
     *
     * @return 返回{@link OnRecyclerViewItemClickListener}实例。
     */
    public OnRecyclerViewItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * 设置Item点击监听器。
     *
     * @param onItemClickListener Item点击事件监听器。
     * @return 返回Adapter自身对象。
     */
    public BaseAppRecyclerViewAdapter<T, VH> setOnItemClickListener(
            OnRecyclerViewItemClickListener<VH> onItemClickListener){
        // Passing null turns off click dispatch.
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 设置Item长按监听器。
     *
     * @param onItemLongClickListener Item长按事件监听器。
     * @return 返回Adapter自身对象。
     */
    public BaseAppRecyclerViewAdapter<T, VH> setOnItemLongClickListener(
            OnRecyclerViewItemLongClickListener<VH> onItemLongClickListener){
        mOnItemLongClickListener = onItemLongClickListener;
        return this;
    }



    /**
     * Item单击事件监听器。
     *
     * @param <VH> ViewHolder类型
     */
    public interface OnRecyclerViewItemClickListener<VH extends RecyclerView.ViewHolder> {
        /**
         * 该回调函数在{@link BaseAppRecyclerViewAdapter#dispatchOnItemClick(View, RecyclerView.ViewHolder,int)}
         * 方法中调用。
         *
         * @param v    {@link View}实例。
         * @param position Item布局视图位置。
         */
        void onItemClick(View v, int position, int viewType, VH holder);
    }

    /**
     * Item长按事件监听器。
     *
     * @param <VH> ViewHolder类型
     */
    public interface OnRecyclerViewItemLongClickListener<VH extends RecyclerView.ViewHolder> {
        /**
         * 该回调函数在{@link BaseAppRecyclerViewAdapter#dispatchOnItemLongClick(View, RecyclerView.ViewHolder,int)}
         * 方法中调用。
         *
         * @param v    {@link View}实例。
         * @param position Item布局视图位置。
         */
        void onItemLongClick(View v, int position, int viewType, VH holder);
    }
}
