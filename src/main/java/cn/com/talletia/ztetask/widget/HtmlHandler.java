/*
 * Supplies an Html.TagHandler whose handleTag leaves the output Editable unchanged for every tag
 * it is given.
 */
package cn.com.talletia.ztetask.widget;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class HtmlHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag,
                          Editable output, XMLReader xmlReader) {
        boolean  href="href".equals(tag);
    }
}
