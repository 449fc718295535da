/*
 * Holds one item of a published message as public fields, with three reserve Strings and the text,
 * img, link and summary parts.
 */
package com.talletia.softda.ocx;

public class FirePublishMsgItem {
    public String SubMsgId;
    public int AppType;
    public int Forward;
    public int IsPublic;
    public String ActiveEntry;
    public String Content;
    public String AppName;
    public String Reserve1;
    public String Reserve2;
    public String Reserve3;
    public String text;
    public String img;
    public String link;
    public String summary;

    @Override
    public String toString() {
        // Pairs are joined with no separator, e.g. text[a]img[null]link[..., and text, img, link
        // and summary come first even though they are declared last.
        return "text[" + text + "]" +
                "img[" + img +"]" +
                "link[" + link + "]" +
                "summary[" + summary + "]" +
                "SubMsgId[" + SubMsgId +"]" +
                "AppType[" + AppType + "]" +
                "Forward[" + Forward +"]" +
                "IsPublic[" + IsPublic +"]" +
                "ActiveEntry[" + ActiveEntry + "]" +
                "Content[" + Content +"]" +
                "AppName["+ AppName +"]" +
                "Reserve1[" + Reserve1 + "]" +
                "Reserve2[" + Reserve2 +"]" +
                "Reserve3[" + Reserve3 + "]";
    }
}
