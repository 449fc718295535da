/*
 * Base adapter that serves items from a caller-supplied List and leaves filling in each row to
 * subclasses. getView gets a ViewHolder for the row from ViewHolder.get using the fixed layoutId,
 * passes it with the item to bindView, and returns the holder's view.
 */
package com.talletia.softda.moa.imageutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用数据适配器
 * 
 * @param <T>
 */
public abstract class CommonAdapter<T> extends BaseAdapter
{
    /**
     * 手机上下文
     */
    protected Context context;

    /**
     * 布局渲染
     */
    protected LayoutInflater inflater;

    /**
     * 手机适配数据
     */
    protected List<T> items;

    /**
     * 列表项布局资源id
     */
    protected final int layoutId;

    /**
     * 通用适配器
     * 
     * @param context Context
     * @param items List<T>
     * @param layoutId int
     */
    public CommonAdapter(Context context, List<T> items, int layoutId)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The list is stored by reference, so changes the caller makes to it show up in getCount
        // and getItem.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }
    
    private ViewHolder createHolder(int position, View convertView,
            ViewGroup parent)
    {
    	return ViewHolder.get(context, convertView, parent, layoutId,
                position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = createHolder(position, convertView, parent);
        // bindView runs on each call whether or not a convertView was supplied, so subclasses
        // should set every view the row shows.
        bindView(position, holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 通用控件绑定
     * 
     * @param position int
     * @param holder ViewHolder
     * @param item T
     */
    public abstract void bindView(int position, ViewHolder holder, T item);

}
