package cn.com.talletia.ztechrist.ifs;

/**
 * Function: 打开链接
 */

public interface IOpenUrlInterface {
    /**
     * 打开链接
     * @param url 链接
     */
    void open(String url);
}
