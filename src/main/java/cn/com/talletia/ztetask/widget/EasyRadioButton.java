package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @description 单选/多选项: a text row with a check state. A tap toggles it when it stands alone;
 * inside an {@link EasyRadioGroup} the group takes the tap and keeps one row checked.
 */
public class EasyRadioButton extends AppCompatTextView {

    private static final int COLOR_CHECKED = 0xFF1C6FD9;
    private static final int COLOR_NORMAL = 0xFF313B40;

    private boolean mCheck;

    public EasyRadioButton(Context context) {
        this(context, null);
    }

    public EasyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (getParent() instanceof EasyRadioGroup) {
                ((EasyRadioGroup) getParent()).onChildClick(this);
            } else {
                setCheck(!mCheck);
            }
        });
        updateLook();
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
        updateLook();
    }

    private void updateLook() {
        setTextColor(mCheck ? COLOR_CHECKED : COLOR_NORMAL);
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                mCheck ? getResources().getDrawable(cn.com.talletia.ztetask.R.drawable.icon_toast_right) : null, null);
        setBackgroundColor(mCheck ? 0xFFEAF2FD : Color.WHITE);
    }
}
