/*
 * A plain Dialog holding a title, one text field and Cancel and Sure buttons, with setters to
 * restyle each part. Both buttons report the field's current text through DialogEditOnClick
 * instead of closing the dialog, so callers decide when to dismiss. Showing is skipped when the
 * stored context is null or is a finishing BaseFaceActivity, and hideKeyboard uses the same
 * context to reach the input method service.
 */
package faceauth.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talletia.lib.faceauth.R;

import faceauth.ui.BaseFaceActivity;

public class EditDialog extends Dialog {

    private Context context;

    private TextView mTv_title;
    private EditText mEt_input;

    private Button mBt_cancle;
    private Button mBt_sure;

    public EditDialog(final Context context) {
        super(context, R.style.inputDialog);
        setContentView(R.layout.dialog_can_edit);
        // An empty BitmapDrawable draws nothing, replacing the themed window background so only
        // the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
        // Kept for show and hideKeyboard, which check it before using it.
        this.context = context;
    }

    private void initViews() {
        mTv_title = findViewById(R.id.tv_title);
        mEt_input = findViewById(R.id.et_input);
        mBt_cancle = findViewById(R.id.bt_cancle);
        mBt_sure = findViewById(R.id.bt_sure);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus the field takes focus again, and on API 21 and later
        // it is allowed to raise the soft keyboard on focus.
        if (hasFocus && mEt_input != null) {
            mEt_input.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mEt_input.setShowSoftInputOnFocus(true);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        if (context == null) {
            return;
        }
        // Showing a dialog for a finishing activity is skipped; other context types are not
        // checked.
        if (context instanceof BaseFaceActivity && ((BaseFaceActivity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    public void setSureBtnClicklistener(final DialogEditOnClick btnOnclick) {
        mBt_sure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnOnclick != null) {
                    // The text is read at click time, so the callback gets whatever is in the
                    // field then, including an empty string.
                    btnOnclick.btOnClick(v, mEt_input.getText().toString());
                }
            }
        });
    }

    public void setCancelBtnClicklistener(final DialogEditOnClick btnOnclick) {
        mBt_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnOnclick != null) {
                    btnOnclick.btOnClick(v, mEt_input.getText().toString());
                }
            }
        });
    }

    /**
     * 设置输入类型
     */
    public void setInputStyle(int inputType) {
        mEt_input.setInputType(inputType);
    }

    /**
     * 使用默认字体并以密码形式显示输入内容
     */
    public void setTypeFacePasswordDefault() {
        mEt_input.setTypeface(Typeface.DEFAULT);
        mEt_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setTitleVisible(boolean visibility) {
        mTv_title.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text) {
        mTv_title.setText(text);
    }

    public void setTitleTextSize(float size) {
        mTv_title.setTextSize(size);
    }

    public void setSureBtnText(String text) {
        mBt_sure.setText(text);
    }

    public void setSureBtnTextColor(int color) {
        mBt_sure.setTextColor(color);
    }

    public void setSureBtnTextSize(float size) {
        mBt_sure.setTextSize(size);
    }

    public void setCancelBtnText(String text) {
        mBt_cancle.setText(text);
    }

    public void setCancelBtnTextColor(int color) {
        mBt_cancle.setTextColor(color);
    }

    public void setCancelBtnTextSize(float size) {
        mBt_cancle.setTextSize(size);
    }

    public void setInputString(String s) {
        mEt_input.setText(s);
        // Puts the cursor after the preset text; skipped for empty text.
        if (!TextUtils.isEmpty(s)) {
            mEt_input.setSelection(s.length());
        }
    }

    public void setHintString(String str) {
        if (!TextUtils.isEmpty(str)) {
            mEt_input.setHint(str);
        }
    }

    public void setInputSize(float size) {
        mEt_input.setTextSize(size);
    }

    public void setInputMaxLen(int maxLen) {
        if (maxLen > 0) {
            InputFilter[] existing = mEt_input.getFilters();
            // One slot larger than the current filters; e.g. with one existing filter the array
            // has length 2 and the LengthFilter lands at index 1. Each call appends another
            // LengthFilter rather than replacing an earlier one.
            InputFilter[] filters = new InputFilter[existing.length + 1];
            // keep the filters already set and append the length limit
            System.arraycopy(existing, 0, filters, 0, existing.length);
            filters[filters.length - 1] = new InputFilter.LengthFilter(maxLen);
            mEt_input.setFilters(filters);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (mEt_input == null) {
            return;
        }
        IBinder windowToken = mEt_input.getWindowToken();
        // The token is null while the field is not attached to a window, in which case nothing is
        // hidden.
        if (windowToken != null) {
            if (context != null) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Package-private, so only classes in this package can create the listeners both buttons
     * accept.
     */
    interface DialogEditOnClick {
        void btOnClick(View view, String result);
    }
}
