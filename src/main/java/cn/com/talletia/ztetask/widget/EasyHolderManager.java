package cn.com.talletia.ztetask.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @description Holder基类: binds a row by its {@link EasyItemType} and forwards clicks on the views
 * registered with addOnClickEvent to the adapter's {@link EasyAdapterOnClickListener}.
 */
public abstract class EasyHolderManager extends RecyclerView.ViewHolder {

    private final EasyItemType mType;

    public EasyHolderManager(View itemView, EasyItemType type) {
        super(itemView);
        mType = type;
    }

    protected abstract EasyAdapterOnClickListener bindEasyAdapterOnClickListener();

    protected abstract void onBindData(View itemView, int viewType, int position);

    protected abstract void onBindHeadData(View itemView);

    protected abstract void onBindFootData(View itemView);

    void bind(int viewType, int position) {
        switch (mType) {
            case HEAD:
                onBindHeadData(itemView);
                break;
            case FOOT:
                onBindFootData(itemView);
                break;
            default:
                onBindData(itemView, viewType, position);
                break;
        }
    }

    /**
     * A click (or long click) on v reaches the listener with this row's position.
     */
    protected void addOnClickEvent(View v, final int position) {
        if (v == null) {
            return;
        }
        v.setOnClickListener(view -> {
            EasyAdapterOnClickListener listener = bindEasyAdapterOnClickListener();
            if (listener != null) {
                listener.onClick(view, position);
            }
        });
        v.setOnLongClickListener(view -> {
            EasyAdapterOnClickListener listener = bindEasyAdapterOnClickListener();
            return listener != null && listener.onLongClick(view, position);
        });
    }
}
