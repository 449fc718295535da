/*
 * Lets one list show several item layouts by handing each item to an
 * ItemTypeReacyclerAdapterManager that is built from this adapter in the constructor. Sub-adapters
 * are added to it through addSubItemTypeAdapter. The manager maps the item at a position to a view
 * type, then creates the holder for that type with the inherited inflater, and the holder binds
 * the item itself.
 */
package cn.com.talletia.app.base.adapter.combines;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.talletia.app.base.adapter.AppAsyncDiffRecyclerAdapter;

/**
 * 添加多类型布局复用的支持
 */
public abstract class CombinationAsyncDiffRecyclerAdapter<T>  extends AppAsyncDiffRecyclerAdapter<T, IItemTypeRecyclerAdapter.AppViewHolder> {
    private ItemTypeReacyclerAdapterManager mSubadapterManager;

    public CombinationAsyncDiffRecyclerAdapter(Context context) {
        super(context);
        mSubadapterManager = ItemTypeReacyclerAdapterManager.of(this);
    }

    public CombinationAsyncDiffRecyclerAdapter addSubItemTypeAdapter(IItemTypeRecyclerAdapter subItemTypeAdapter) {
        mSubadapterManager.addSubItemTypeAdapter(subItemTypeAdapter);
        return this;
    }

    @Override
    public IItemTypeRecyclerAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mSubadapterManager.onCreateViewHolder(getInflater(), parent, viewType);
    }

    @Override
    protected void onBindViewHolder(IItemTypeRecyclerAdapter.AppViewHolder holder, int position, T item) {
        // The holder is given getItem(position) rather than the item argument, so it binds
        // whatever the parent returns for that position.
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mSubadapterManager.getItemType(getItem(position));
    }
}
