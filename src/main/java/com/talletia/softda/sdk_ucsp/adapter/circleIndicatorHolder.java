/*
 * Holds the single dot ImageView for one indicator row; it is looked up once so binding can change
 * its image directly.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;

class circleIndicatorHolder extends RecyclerView.ViewHolder {
    ImageView circle;              // 多画面小圆点指示器

    circleIndicatorHolder(View itemView) {
        super(itemView);
        circle = itemView.findViewById(R.id.circle);
    }
}
