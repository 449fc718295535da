/*
 * Plain mutable holder for one public-account menu entry: every field is public and set directly,
 * and toString prints each field in single quotes, ints included, so a Seq of 3 prints as Seq='3'.
 */
package com.talletia.softda.ocx;

public class FirePubAccountMenuItem {
    public String MenuId;
    public int Seq;
    public String PMenuId;
    public int MenuType;
    public String MenuVersion;
    public int IsLeaf;
    public String Text;
    public String Content;
    public String ActiveEntry;
    public String AppParam;

    @Override
    public String toString() {
        // String concatenation turns an unset String field into the text null, so this never
        // throws on a partly filled item.
        return "FirePubAccountMenuItem{" +
                "MenuId='" + MenuId + '\'' +
                ", Seq='" + Seq + '\'' +
                ", PMenuId='" + PMenuId + '\'' +
                ", MenuType='" + MenuType + '\'' +
                ", MenuVersion='" + MenuVersion + '\'' +
                ", IsLeaf='" + IsLeaf + '\'' +
                ", Text='" + Text + '\'' +
                ", Content='" + Content + '\'' +
                ", ActiveEntry='" + ActiveEntry + '\'' +
                ", AppParam='" + AppParam + '\'' +
                '}';
    }
}
