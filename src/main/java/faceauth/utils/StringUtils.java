package faceauth.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文本工具
 */
public class StringUtils {

    /**
     * 把 [text] 中每处 [keyWord] 设为 [color] 颜色
     */
    public static SpannableString setKeyWordHighlight(SpannableString text, String keyWord, int color) {
        // A null or empty keyword returns the text unchanged; an empty one would otherwise loop
        // forever, because start + 0 never advances.
        if (keyWord == null || keyWord.isEmpty()) {
            return text;
        }
        String source = text.toString();
        int start = source.indexOf(keyWord);
        while (start >= 0) {
            text.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: in "aaa",
            // the keyword "aa" marks only 0 to 2.
            start = source.indexOf(keyWord, start + keyWord.length());
        }
        return text;
    }
}
