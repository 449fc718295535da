package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @description 树形列表适配器: the data list holds the tree already flattened (each node followed by
 * its shown children). A row is indented by its level times {@link #itemLeftSpace()} dp, and its
 * layout is picked from {@link #onBindLayout()} by {@link #getViewType(int)}.
 */
public abstract class EasyTreeRecyclerAdapter<T> extends RecyclerView.Adapter<EasyHolder> {

    /** A node of the tree: its depth, 0 for a root. */
    public interface TreeItem {
        int getLevel();
    }

    protected Context mContext;
    protected List<T> mData;
    private EasyAdapterOnClickListener mEasyAdapterOnClickListener;

    public EasyTreeRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mData = list;
    }

    protected abstract int[] onBindLayout();

    protected abstract EasyHolder bindHolder(View root, EasyItemType type);

    /** Index into {@link #onBindLayout()} for the row at position. */
    protected int getViewType(int position) {
        return 0;
    }

    /** Columns a row of the given type spans in a grid; 1 in a plain list. */
    protected int setGridLayoutItemRows(int type) {
        return 1;
    }

    /** Indent of one tree level, in dp. */
    protected float itemLeftSpace() {
        return 20.0F;
    }

    public EasyAdapterOnClickListener getEasyAdapterOnClickListener() {
        return mEasyAdapterOnClickListener;
    }

    public void setEasyAdapterOnClickListener(EasyAdapterOnClickListener listener) {
        mEasyAdapterOnClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @NonNull
    @Override
    public EasyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(onBindLayout()[viewType], parent, false);
        return bindHolder(view, EasyItemType.BODY);
    }

    @Override
    public void onBindViewHolder(@NonNull EasyHolder holder, int position) {
        Object item = mData.get(position);
        int level = item instanceof TreeItem ? ((TreeItem) item).getLevel() : 0;
        View v = holder.itemView;
        v.setPadding((int) (level * EasyDensityUtil.dp2px(itemLeftSpace())), v.getPaddingTop(),
                v.getPaddingRight(), v.getPaddingBottom());
        holder.bind(getItemViewType(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
