/*
 * Stand-in for the table that the data binding compiler generates from the app's layouts
 * (androidx.databinding.DataBinderMapperImpl): which binding class binds which layout. The app has
 * one data-bound layout, the update dialog.
 */
package androidx.databinding;

import android.view.View;

import cn.com.talletia.appupdate.databinding.DialogAppUpdateBindingImpl;

class DataBinderMapperImpl {
    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == cn.com.talletia.appupdate.R.layout.dialog_app_update) {
            if ("layout/dialog_app_update_0".equals(view.getTag())) {
                return new DialogAppUpdateBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_app_update is invalid. Received: " + view.getTag());
        }
        return null;
    }
}
