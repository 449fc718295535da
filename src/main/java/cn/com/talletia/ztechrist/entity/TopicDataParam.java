/*
 * Wraps a topic's open parameter for the open callback. A null TopicData gives a param whose open
 * parameter is null.
 */
package cn.com.talletia.ztechrist.entity;

/**
 * 打开节日时交给回调的参数：src_param 即事件的打开参数
 */
public class TopicDataParam {
    private Object src_param;

    public Object getOpenParam() { return src_param; }

    public static TopicDataParam conver(TopicEntity.TopicData data) {
        TopicDataParam param = new TopicDataParam();
        if (data != null) {
            param.src_param = data.getOpenParam();
        }
        return param;
    }
}
