/*
 * Base list adapter. Every position inflates the one row layout from onBindLayout and wraps it in
 * a subclass holder typed BODY. Binding hands the view type and position to the holder's bind. The
 * data list is held by reference, so a caller that changes it must still notify the adapter.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @description 列表适配器基类: one row layout ({@link #onBindLayout()}) per data item; the holder comes
 * from {@link #bindHolder(View, EasyItemType)}.
 */
public abstract class EasyRecyclerAdapter<T> extends RecyclerView.Adapter<EasyHolder> {

    protected Context mContext;
    protected List<T> mData;
    private EasyAdapterOnClickListener mEasyAdapterOnClickListener;

    public EasyRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mData = list;
    }

    protected abstract int onBindLayout();

    protected abstract EasyHolder bindHolder(View itemView, EasyItemType easyViewHolderType);

    public EasyAdapterOnClickListener getEasyAdapterOnClickListener() {
        return mEasyAdapterOnClickListener;
    }

    public void setEasyAdapterOnClickListener(EasyAdapterOnClickListener listener) {
        mEasyAdapterOnClickListener = listener;
    }

    @NonNull
    @Override
    public EasyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the RecyclerView, and the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(onBindLayout(), parent, false);
        return bindHolder(view, EasyItemType.BODY);
    }

    @Override
    public void onBindViewHolder(@NonNull EasyHolder holder, int position) {
        holder.bind(getItemViewType(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}
