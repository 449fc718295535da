/*
 * Stand-in for the data binding library's DataBindingUtil (androidx.databinding:databinding-runtime,
 * not on Maven Central): inflates a layout and builds its binding through the layout-to-binding
 * table (DataBinderMapperImpl).
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapperImpl sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /** Inflates [layoutId]; the binding is of the inflated root (or of the child added to [parent]). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(bindingComponent, view, layoutId);
    }

    /** The binding already set on [root], if any. */
    public static <T extends ViewDataBinding> T getBinding(View root) {
        return ViewDataBinding.getBinding(root);
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        return existing != null ? existing : sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
