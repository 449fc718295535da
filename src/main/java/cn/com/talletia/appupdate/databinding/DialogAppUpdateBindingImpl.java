/*
 * Concrete binding for the update dialog that maps the inflated tree into a ten-slot array and
 * copies fields of the response's bo into three views. A long of dirty bits records pending work:
 * setVersionResponse sets 0x1 and invalidateAll sets 0x2. executeBindings takes and clears those
 * bits under the lock, and if either is set it reads the version name, local summary and
 * forceUpgrade. It then writes the two texts and sets the close row's visibility, so setting a
 * response is followed by a rebind that redraws the dialog.
 */
package cn.com.talletia.appupdate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.appupdate.BR;
import cn.com.talletia.appupdate.R;

public class DialogAppUpdateBindingImpl extends DialogAppUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no bound expression get fixed slots 4 to 9 by resource id. Slots 0 to 3 hold
        // the root, newVersionNumber, tvUpdateMsgC and llClose, as the constructor's casts show.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_image, 4);
        sViewsWithIds.put(R.id.updateProgressBar, 5);
        sViewsWithIds.put(R.id.updateContent, 6);
        sViewsWithIds.put(R.id.updateButton, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.closeDialogButton, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public DialogAppUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, one slot for each mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogAppUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            );
        // Tags on the bound views are cleared once they are mapped, and setRootTag then links the
        // root view back to this binding.
        this.llClose.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newVersionNumber.setTag(null);
        this.tvUpdateMsgC.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so the texts and close row reflect the response even while
        // it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces the initial all-ones value; bit 0x2 alone still passes the
                // 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the versionResponse id is accepted; any other id returns false and leaves the
        // binding unchanged.
        if (BR.versionResponse == variableId) {
            setVersionResponse((cn.com.talletia.appupdate.data.AppVersionResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVersionResponse(@Nullable cn.com.talletia.appupdate.data.AppVersionResponse VersionResponse) {
        this.mVersionResponse = VersionResponse;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to swap the flags to 0,
            // so this update cannot be lost between them.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.versionResponse);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so change callbacks never mark
        // anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes made during this pass set fresh
            // bits for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.com.talletia.appupdate.data.AppVersionResponse versionResponse = mVersionResponse;
        java.lang.String versionResponseBoSummaryLocal = null;
        java.lang.String versionResponseBoVersionName = null;
        int versionResponseBoForceUpgrade = 0;
        int androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade1 = 0;
        boolean versionResponseBoForceUpgrade1 = false;
        int androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade = 0;
        cn.com.talletia.appupdate.data.AppVersionResponse.BoBean versionResponseBo = null;

        // Either a new response (0x1) or a full invalidation (0x2) triggers reading the response.
        if ((dirtyFlags & 0x3L) != 0) {



                if (versionResponse != null) {
                    // read versionResponse.bo
                    versionResponseBo = versionResponse.getBo();
                }


                // With a null response or a null bo, both texts stay null and forceUpgrade stays
                // 0, so the close row is shown.
                if (versionResponseBo != null) {
                    // read versionResponse.bo.summaryLocal
                    versionResponseBoSummaryLocal = versionResponseBo.getSummaryLocal();
                    // read versionResponse.bo.versionName
                    versionResponseBoVersionName = versionResponseBo.getVersionName();
                    // read versionResponse.bo.forceUpgrade
                    versionResponseBoForceUpgrade = versionResponseBo.getForceUpgrade();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(versionResponse.bo.forceUpgrade)
                androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade = androidx.databinding.ViewDataBinding.safeUnbox(versionResponseBoForceUpgrade);
            // read androidx.databinding.ViewDataBinding.safeUnbox(versionResponse.bo.forceUpgrade) == 1
            versionResponseBoForceUpgrade1 = (androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(versionResponseBoForceUpgrade1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(versionResponse.bo.forceUpgrade) == 1 ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade1 = ((androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade) == (1)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // forceUpgrade 1 gives GONE and hides the close row; 0 or 2 gives VISIBLE.
            this.llClose.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newVersionNumber, versionResponseBoVersionName);
            // The summary text is taken from summaryLocal, not any other summary field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateMsgC, versionResponseBoSummaryLocal);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): versionResponse
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(versionResponse.bo.forceUpgrade) == 1 ? View.GONE : View.VISIBLE
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(versionResponse.bo.forceUpgrade) == 1 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
