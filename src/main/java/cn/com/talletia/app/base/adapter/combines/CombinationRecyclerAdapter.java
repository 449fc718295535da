/*
 * Holds a plain list of items and hands each one to an ItemTypeReacyclerAdapterManager bound to
 * this adapter. getItemViewType asks the manager for the item's type, onCreateViewHolder has the
 * manager build a holder for that type with this adapter's inflater, and onBindViewHolder lets the
 * holder bind the item. The setters store the given list itself, and only setData tells the
 * RecyclerView to redraw.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加多类型布局复用的支持
 */
public class CombinationRecyclerAdapter<T> extends RecyclerView.Adapter<IItemTypeRecyclerAdapter.AppViewHolder> {
    private ItemTypeReacyclerAdapterManager mSubadapterManager = ItemTypeReacyclerAdapterManager.of(this);

    /**
     * 数据集合
     */
    private List<T> mDataSet;
    /**视图加载器*/
    protected LayoutInflater inflater;

    public CombinationRecyclerAdapter(Context context) {
        //获取视图加载器
        inflater = LayoutInflater.from(context);
        //初始化数据集合
        mDataSet = new ArrayList<>();
    }


    public CombinationRecyclerAdapter addSubItemTypeAdapter(IItemTypeRecyclerAdapter subItemTypeAdapter) {
        mSubadapterManager.addSubItemTypeAdapter(subItemTypeAdapter);
        return this;
    }

    @Override
    public IItemTypeRecyclerAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mSubadapterManager.onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(IItemTypeRecyclerAdapter.AppViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mSubadapterManager.getItemType(getItem(position));
    }

    /**
     * Positions are not range-checked here; RecyclerView passes 0 to getItemCount()-1, and
     * anything outside makes the list's get throw.
     */
    private Object getItem(int position) {
        return mDataSet.get(position);
    }

    public List<T> getData() {
        return mDataSet;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Swaps in the list without notifying, so the caller must call a notify method before the
     * RecyclerView next lays out.
     */
    public void setDataSetOnly(List<T> dataSet) {
        mDataSet = dataSet;
    }

    public void setData(List<T> dataSet) {
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    public void setDataWithoutNotify(List<T> data) {
        mDataSet = data;
    }

    public boolean isEmpty() {
        return mDataSet==null||mDataSet.isEmpty();
    }
}
