package cn.com.talletia.app.ztesearch.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.com.talletia.app.ztesearch.R;

/**
 * Bar that tells the user the network is down while searches of the screen are still waiting for
 * their answers. A screen registers the track id of each request it starts and unregisters it when
 * the answer (or the failure) arrives; the bar shows while some request is pending and the device
 * has no network, unless the screen switched it off ({@link #setEnable}).
 */
public class SearchNetErrorView extends FrameLayout {

    private final Set<String> mPending = new LinkedHashSet<>();
    private boolean mEnable = true;
    private OnNetworkConnectListener mListener;

    public SearchNetErrorView(Context context) {
        this(context, null);
    }

    public SearchNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_net_error, this, true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        update();
    }

    public void register(String trackId) {
        if (trackId == null || trackId.isEmpty()) return;
        mPending.add(trackId);
        update();
    }

    public void unRegister(String trackId) {
        boolean wasPending = trackId != null && mPending.remove(trackId);
        if (wasPending && isNetworkConnected() && mListener != null) {
            mListener.onConnected();
        }
        update();
    }

    public void unRegisterAll() {
        mPending.clear();
        update();
    }

    public boolean getEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        update();
    }

    public void setOnNetworkConnectListener(OnNetworkConnectListener listener) {
        mListener = listener;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the bar is showing. */
    public boolean isShowingError() {
        return getVisibility() == View.VISIBLE;
    }

    private void update() {
        setVisibility(mEnable && !mPending.isEmpty() && !isNetworkConnected() ? View.VISIBLE : View.GONE);
    }

    public interface OnNetworkConnectListener {
        void onConnected();
    }
}
