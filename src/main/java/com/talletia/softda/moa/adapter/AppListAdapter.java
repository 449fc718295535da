/*
 * Binds two parallel lists, icon resource ids and labels, to item views. The count comes from the
 * image list alone, and each position reads the same index from both lists, so the label list must
 * have at least as many entries. Item views are recycled, with a holder model kept in the view's
 * tag.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.bean.AppsGridViewItemModel;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 图标文字
     */
    private List<String> texts;
    /**
     * 图标图片
     */
    private List<Integer> images;
    

    public AppListAdapter(Context context, List<String> appListNames, List<Integer> appListImages) {
        this.context = context;
        this.texts = appListNames;
        this.images = appListImages;
    }

    @Override
    public int getCount() {
        // A null image list gives an empty adapter. The label list is not consulted here.
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the icon or label at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppsGridViewItemModel model = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_app_item_cloud, null);
            model = new AppsGridViewItemModel();
            convertView.setTag(model);
        } else {
            model = (AppsGridViewItemModel) convertView.getTag();
        }

        // The icon and label views are looked up again on each bind and stored in the holder
        // before being filled.
        model.setImageView((ImageView) convertView.findViewById(R.id.iv_app_icon));
        // The icon is applied as a background resource, so it is drawn to the view's bounds rather
        // than as the image source.
        model.getImageView().setBackgroundResource(images.get(position));
        
        model.setTextView((TextView) convertView.findViewById(R.id.tv_app_name));
        model.getTextView().setText(texts.get(position));

        return convertView;
    }
}
