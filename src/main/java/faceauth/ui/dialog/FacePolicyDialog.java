/*
 * A dialog sized to the full display that renders caller-supplied HTML in a WebView with
 * JavaScript and wide viewport enabled. Its close label only forwards the click to the listener
 * set through setOnClickListener, so the caller decides whether to dismiss.
 */
package faceauth.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.talletia.lib.faceauth.R;

public class FacePolicyDialog extends Dialog {

    private Context mContext;

    private WebView mWebView;

    private View.OnClickListener mOnClickListener;

    public FacePolicyDialog(@NonNull Context context) {
        super(context, R.style.menu_dialog);
        setContentView(R.layout.dialog_facepolicy);
        mContext = context;
        getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window height and width are taken from the display metrics in pixels, so the dialog
        // covers the whole screen.
        lp.height = dm.heightPixels;
        lp.width = dm.widthPixels;
        getWindow().setAttributes(lp);

        initView();
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setDefaultTextEncodingName("UTF_8");

        TextView closeTv = findViewById(R.id.closeTv);
        closeTv.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        });
    }

    //加载 html
    public void setWebViewContent(String htmlStr) {
        // With a null base URL, relative links in the markup have no page address to resolve
        // against; each call replaces the displayed page.
        mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
