/*
 * A non-cancelable dialog with a single confirm button whose click is forwarded to the BtnOnclick
 * set through setOnClickListener; the button does not close the dialog itself.
 */
package faceauth.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import cn.com.talletia.lib.faceauth.R;

public class FaceAuthDialog extends Dialog {

    private BtnOnclick mBtnOnclick;

    Context context;

    public FaceAuthDialog(Context context) {
        super(context, R.style.menu_dialog);
        setContentView(R.layout.dialog_faceauth);

        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
        this.context = context;
    }

    @Override
    public void show() {
        // Skips showing when no context was stored.
        if (context == null) {
            return;
        }
        super.show();
    }

    private void initViews() {
        Button dialog_btn_sure = findViewById(R.id.dialog_btn_sure);
        // Reads the listener at click time, so it can be set after construction; with none set the
        // click does nothing.
        dialog_btn_sure.setOnClickListener(v -> {
            if (mBtnOnclick != null) {
                mBtnOnclick.btnClick(v);
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnClickListener(BtnOnclick btnOnclick) {
        this.mBtnOnclick = btnOnclick;
    }

    public interface BtnOnclick {
        void btnClick(View v);
    }

}
