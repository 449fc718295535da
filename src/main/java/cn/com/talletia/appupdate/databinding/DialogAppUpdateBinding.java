/*
 * Abstract binding for the dialog_app_update layout that holds final references to nine dialog
 * views and one bindable AppVersionResponse. Every inflate overload funnels into
 * ViewDataBinding.inflateInternal with that layout id, using the default binding component when
 * none is passed. The bind overloads wrap a view that is already inflated. Storing the response
 * and refreshing the views is left to the concrete subclass, and the getter only reads the
 * protected field.
 */
package cn.com.talletia.appupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.appupdate.data.AppVersionResponse;

public abstract class DialogAppUpdateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeDialogButton;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final TextView newVersionNumber;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView tvUpdateMsgC;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final LinearLayout updateContent;

  @NonNull
  public final ProgressBar updateProgressBar;

  /**
   * Written by the subclass's setVersionResponse; it stays null until that is called, and
   * getVersionResponse returns it as is.
   */
  @Bindable
  protected AppVersionResponse mVersionResponse;

  /**
   * The view arguments arrive already cast from the subclass's mapped bindings array, and each is
   * kept in a final field for direct access.
   */
  protected DialogAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeDialogButton, View line, LinearLayout llClose, TextView newVersionNumber,
      ImageView topImage, TextView tvUpdateMsgC, Button updateButton, LinearLayout updateContent,
      ProgressBar updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeDialogButton = closeDialogButton;
    this.line = line;
    this.llClose = llClose;
    this.newVersionNumber = newVersionNumber;
    this.topImage = topImage;
    this.tvUpdateMsgC = tvUpdateMsgC;
    this.updateButton = updateButton;
    this.updateContent = updateContent;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setVersionResponse(@Nullable AppVersionResponse versionResponse);

  @Nullable
  public AppVersionResponse getVersionResponse() {
    return mVersionResponse;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is not made the parent of the inflated view and only
    // supplies its layout params.
    return ViewDataBinding.<DialogAppUpdateBinding>inflateInternal(inflater, cn.com.talletia.appupdate.R.layout.dialog_app_update, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root view must be added to a
    // container by the caller.
    return ViewDataBinding.<DialogAppUpdateBinding>inflateInternal(inflater, cn.com.talletia.appupdate.R.layout.dialog_app_update, null, false, component);
  }

  public static DialogAppUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static DialogAppUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_app_update, because the layout id
    // selects which binding class is built.
    return (DialogAppUpdateBinding)bind(component, view, cn.com.talletia.appupdate.R.layout.dialog_app_update);
  }
}
