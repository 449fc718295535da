package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.View;

/**
 * 继承AppRecyclerViewHolder 类 实现model 模式绑定数据
 */
public class AppModelRecyclerViewHolder<T> extends AppRecyclerViewHolder {


    /**
     * The type T only shapes onBindViewData; construction just passes the context and view on to
     * the parent holder.
     */
    public AppModelRecyclerViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * 绑定view 数据
     *
     * @param position
     * @param data     数据泛型
     */
    public void onBindViewData(int position, T data) {

    }


}
