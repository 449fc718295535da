/*
 * Binds image paths into cells, each with the image and a tag view marking selection, and keeps
 * the selection in a static list shared by every instance and by the click listener attached to
 * each tag view. bindView resets a cell to the unselected look and then switches it to the
 * selected look if its path is in the list, so a recycled cell never keeps a stale state.
 * addSelected, getSelectedImages and clearSelected let the host seed, read and reset the
 * selection; being static, it outlives any one adapter until clearSelected is called.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.talletia.softda.R;
import com.talletia.softda.moa.imageutil.CommonAdapter;
import com.talletia.softda.moa.imageutil.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectImageAdapter extends CommonAdapter<String>
{
    // Shared selection, limited to 5 images
    static List<String> selectedImages = new ArrayList<String>();
    SelectImageAdapter$TextCallback callback = null;
    private View.OnClickListener clickListener;
    Context context2;

    public SelectImageAdapter(Context paramContext, List<String> paramList, int paramInt, View.OnClickListener paramOnClickListener) {
        super(paramContext, paramList, paramInt);
        this.context2 = paramContext;
        this.clickListener = paramOnClickListener;
    }

    @Override
    public void bindView(int paramInt, ViewHolder localViewHolder, String paramImageItem)
    {
        localViewHolder.setImageResource(R.id.image_view, R.drawable.shape_ordinary_image_bg);
        localViewHolder.setImageResource(R.id.selected_tag_view, R.drawable.select_unselected_bg);
        // The placeholder set above shows until the image for this path is loaded.
        localViewHolder.setImageByUrl(R.id.image_view, paramImageItem);
        ImageView imageView = (ImageView)localViewHolder.getView(R.id.image_view);
        ImageView tagView = (ImageView)localViewHolder.getView(R.id.selected_tag_view);

        // The path and position tags let the shared click listener read which cell was tapped.
        imageView.setTag(paramImageItem);
        tagView.setTag(Integer.valueOf(paramInt));
        imageView.setOnClickListener(this.clickListener);
        imageView.setColorFilter(Color.parseColor(this.context2.getString(R.color.opacity_50_ffffff)));
        // A new listener is made on each bind so a recycled tag view toggles the path it now
        // shows.
        tagView.setOnClickListener(new SelectImageAdapter$ImageSelectedClickListener(this, imageView,
                tagView, paramImageItem));
        if (selectedImages.size() <= 0)
            return;

        Iterator<String> iterator = selectedImages.iterator();
        // The loop returns when no entry matches; leaving it means the path is selected.
        do {
            if (!iterator.hasNext())
                return;
        }while (!paramImageItem.equals(iterator.next()));
        tagView.setImageResource(R.drawable.select_selected_bg);
        imageView.setColorFilter(Color.parseColor(this.context2.getString(R.color.opacity_20_ffffff)));
    }

    public void setTextCallback(SelectImageAdapter$TextCallback paramTextCallback) {
        this.callback = paramTextCallback;
    }

    public void addSelected(String fileUrl) {
        boolean flag = false;
        if (selectedImages.size() > 0) {
            Iterator<String> iterator = selectedImages.iterator();
            while (iterator.hasNext()) {
                if (fileUrl.equals(iterator.next())) {
                    flag = true;
                    break;
                }
            }
        }
        
        // Duplicates and additions beyond 5 are dropped silently, with no toast and no callback.
        if (!flag && selectedImages.size() < 5) {
            selectedImages.add(fileUrl);
        }
    }
    
    public String[] getSelectedImages()
    {
        // The array is a snapshot in selection order; later changes to the list do not alter it.
        String[] arrayOfString = new String[selectedImages.size()];
        int i = 0;
        
        for (Iterator<String> iterator = selectedImages.iterator();iterator.hasNext();) {
            String localImageItem = iterator.next();
            arrayOfString[i] = localImageItem;
            i++;
        }
        
        return arrayOfString;
    }
    
    public void clearSelected()
    {
        selectedImages.clear();
    }
}
