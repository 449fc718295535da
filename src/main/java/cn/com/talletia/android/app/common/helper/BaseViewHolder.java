package cn.com.talletia.android.app.common.helper;

import android.util.SparseArray;
import android.view.View;

/**
 * A list row's views, found once and kept in the row's tag.
 */
public class BaseViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    protected final View itemView;

    /** For a holder whose subclass keeps its views in its own fields. */
    public BaseViewHolder() {
        this(null);
    }

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
