/*
 * Holds the absolute path of one picked image; it is Serializable so a list of them can travel as
 * an Intent extra.
 */
package cn.com.talletia.commonutils.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked image: its file path.
 */
public class ImageItem implements Serializable {
    private String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
