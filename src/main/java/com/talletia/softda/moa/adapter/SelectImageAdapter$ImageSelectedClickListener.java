/*
 * Toggles one image in SelectImageAdapter's shared selection when its tag view is tapped, updating
 * the tag icon and the image's colour filter and then reporting the new count through the
 * adapter's callback if one is set. Each listener is bound to one image path and its two views
 * when the adapter binds a cell. The selection is capped at 5: tapping an unselected image when 5
 * are chosen shows a hint toast and changes nothing.
 */
package com.talletia.softda.moa.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talletia.softda.R;

import java.util.Iterator;

public class SelectImageAdapter$ImageSelectedClickListener
        implements View.OnClickListener
{
    final SelectImageAdapter adapter;
    private ImageView imageView;
    private ImageView selectedTagView;
    private String localItem;

    public SelectImageAdapter$ImageSelectedClickListener(SelectImageAdapter adapter, ImageView img, ImageView tagView, String str)
    {
        this.adapter = adapter;
        this.imageView = img;
        this.selectedTagView = tagView;
        this.localItem = str;
    }

    @Override
    public void onClick(View paramView) {
        // Only clicks on the tag view act; any other view id is ignored.
        switch (paramView.getId()) {
        case R.id.selected_tag_view:
            boolean isSelected = false;
           
            if (SelectImageAdapter.selectedImages.size() > 0) {
                Iterator<String> iterator = SelectImageAdapter.selectedImages.iterator();
                while (iterator.hasNext()) {
                    if (localItem.equals(iterator.next())) {
                        isSelected = true;
                        break;
                    }
                }
            }
            
            // Deselecting restores the unselected icon and the same filter bindView applies to
            // unselected cells.
            if (isSelected) {
                SelectImageAdapter.selectedImages.remove(localItem);
                this.selectedTagView.setImageResource(R.drawable.select_unselected_bg);
                this.imageView.setColorFilter(Color.parseColor(adapter.context2.getString(R.color.opacity_50_ffffff)));
                if (adapter.callback != null)
                    adapter.callback.onSelectedCountChanged(SelectImageAdapter.selectedImages.size());
                break;
            }
            
            // With 5 already chosen, e.g. a sixth tap, only the hint is shown and the callback is
            // not called.
            if (SelectImageAdapter.selectedImages.size() >= 5) {
                Toast.makeText(adapter.context2, String.format(adapter.context2.getString(R.string.select_photos_max_hint), new Object[] { Integer.valueOf(5) }), Toast.LENGTH_SHORT).show();
                break;
            }
            
            SelectImageAdapter.selectedImages.add(this.localItem);
            this.selectedTagView.setImageResource(R.drawable.select_selected_bg);
            this.imageView.setColorFilter(Color.parseColor(adapter.context2.getString(R.color.opacity_20_ffffff)));
            if (adapter.callback != null)
                adapter.callback.onSelectedCountChanged(SelectImageAdapter.selectedImages.size());
            break;
        default:
            break;
        }
    }
}
