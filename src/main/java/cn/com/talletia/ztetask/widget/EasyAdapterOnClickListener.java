package cn.com.talletia.ztetask.widget;

import android.view.View;

/**
 * @description Adapter的回调监听
 */
public interface EasyAdapterOnClickListener {
    /**
     * 点击监听
     *
     * @param v
     * @param position
     */
    void onClick(View v, int position);

    /**
     * 长点击监听
     *
     * @param v
     * @param position
     * @return
     */
    boolean onLongClick(View v, int position);
}
