/*
 * Adapts two lists to DiffUtil.Callback so subclasses compare items by value instead of by index.
 * A null list counts as size 0, and the index-based callbacks fetch the elements at the given
 * positions from the old and new list and pass the pair to the typed abstract comparisons.
 */
package cn.com.talletia.app.base.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * 分析对比的新 列表 和旧列表
 */
public abstract class AppDiffCallBack<T> extends DiffUtil.Callback {
    private List<T> mOldDatas, mNewDatas;

    public AppDiffCallBack(List<T> mOldDatas, List<T> mNewDatas) {
        this.mOldDatas = mOldDatas;
        this.mNewDatas = mNewDatas;
    }

    //Old数据集size
    @Override
    public int getOldListSize() {
        return (mOldDatas != null ? mOldDatas.size() : 0);
    }

    //New数据集size
    @Override
    public int getNewListSize() {
        return (mNewDatas != null ? mNewDatas.size() : 0);
    }


    /**
     * 判断对象是否一致
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only asks for indices below the reported sizes, so a null list, whose size is
        // 0, is never read here.
        return areItemsTheSame(mOldDatas.get(oldItemPosition), mNewDatas.get(newItemPosition));
    }

    /**
     * 当areItemsTheSame(int, int)方法返回为true的时候，该方法被调用
     * 一般用于判断内容是否相同
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(mOldDatas.get(oldItemPosition), mNewDatas.get(newItemPosition));
    }

    /**
     * 根据实际情况对对象比较
     */
    public abstract boolean areItemsTheSame(T oldDatas, T mNewDatas);

    public abstract boolean areContentsTheSame(T oldDatas, T mNewDatas);
}
