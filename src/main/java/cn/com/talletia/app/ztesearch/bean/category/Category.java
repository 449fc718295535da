package cn.com.talletia.app.ztesearch.bean.category;

/** A search category the empty screens offer as a shortcut. */
public interface Category {
}
