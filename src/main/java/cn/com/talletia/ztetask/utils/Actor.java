package cn.com.talletia.ztetask.utils;

/**
 * 描述：标记接口
 */
public interface Actor {
}
