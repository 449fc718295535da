/*
 * NestedScrollView that reports scrolling state to an OnScrollListener. Every scroll change
 * reports true and cancels any pending stop message, while each over-scroll callback schedules
 * message 101 to report false after 500 ms. As a result, false arrives only once 500 ms pass after
 * an over-scroll with no further scroll change in between.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {

    OnScrollListener mListener;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the view, and the delayed false callback runs on that thread.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==101){
                if(mListener!=null){
                    mListener.isScroll(false);
                }
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnScrollListener getmListener() {
        return mListener;
    }

    public void setmListener(OnScrollListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mHandler.removeMessages(101);
        if(mListener!=null){
            mListener.isScroll(true);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        mHandler.sendEmptyMessageDelayed(101,500);
    }

    public interface OnScrollListener{
        void isScroll(boolean isScroll);
    }

}
