package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @description 单选组: keeps exactly one {@link EasyRadioButton} child checked and tells the
 * listener which one. While the group is disabled, taps change nothing.
 */
public class EasyRadioGroup extends LinearLayout {

    public interface OnChildCheckListener {
        void check(EasyRadioButton radioButton);
    }

    private OnChildCheckListener mListener;

    public EasyRadioGroup(Context context) {
        super(context);
    }

    public EasyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildCheckListener(OnChildCheckListener listener) {
        mListener = listener;
    }

    /**
     * Checks the given child, unchecks the others and reports the choice to the listener.
     */
    public void check(EasyRadioButton radioButton) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EasyRadioButton) {
                ((EasyRadioButton) child).setCheck(child == radioButton);
            }
        }
        if (mListener != null) {
            mListener.check(radioButton);
        }
    }

    void onChildClick(EasyRadioButton radioButton) {
        if (isEnabled() && radioButton.isEnabled()) {
            check(radioButton);
        }
    }
}
