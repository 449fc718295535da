/*
 * Html tag handler that makes images in converted HTML clickable. On an img tag it takes the
 * ImageSpan on the last character written so far, reads its source and lays a ClickableImage over
 * that same character. Clicking the image only logs its source.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import cn.com.talletia.ztetask.utils.TaskLogger;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class UrlTagHandler implements Html.TagHandler {

    private Context mContext;

    public UrlTagHandler(Context mContext) {
        // Keeps the application context, so the handler does not hold the passed Context, for
        // example an Activity.
        this.mContext = mContext.getApplicationContext();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lower-cases the tag first, so IMG and Img also match.
        if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
            int len = output.length();
            // The image is the last character of output, so for a length of 10 the span covers 9
            // to 10; [0] takes the first ImageSpan found there.
            String imgUrl = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the clickable
            // range.
            output.setSpan(new ClickableImage(mContext, imgUrl), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class ClickableImage extends ClickableSpan {
        private Context context;
        private String url;

        public ClickableImage(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Clicking only logs the source under the tag "jen".
            TaskLogger.INSTANCE.d("jen", "图片点击：" + url);
        }
    }
}
