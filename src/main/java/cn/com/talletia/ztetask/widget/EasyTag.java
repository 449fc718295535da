package cn.com.talletia.ztetask.widget;

import android.text.style.ImageSpan;

/**
 * @description 输入框中的标签: a chip span covering the tag's text in an {@link EasyTagEditText}.
 */
public class EasyTag extends ImageSpan {

    private final String mText;

    public EasyTag(TagDrawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
        mText = drawable.getTag().getText();
    }

    public String getText() {
        return mText;
    }
}
