/*
 * Holds the phone-number TextView for one list row; it is looked up once when the holder is
 * created, and binding code then sets its text directly.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;

class ViewHolder extends RecyclerView.ViewHolder {
    TextView phoneTextView; // 电话号码文本

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        phoneTextView = itemView.findViewById(R.id.call_phone);
    }
}
