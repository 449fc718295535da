package cn.com.talletia.app.ztesearch.bean.category;

import android.content.Context;

/** A category shortcut with an id (one of the ITEM_ constants) and its label. */
public interface GlobalSearchAllCategory extends Category {
    int getItemId();

    String getContent(Context context);
}
