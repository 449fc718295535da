/*
 * Gson-filled holiday topic with getters and no setters. Its data carries the open parameter that
 * TopicDataParam.conver copies.
 */
package cn.com.talletia.ztechrist.entity;

/**
 * 节日事件：id、名称、起止时间（毫秒字符串）及打开参数
 */
public class TopicEntity {
    private String id;
    private String name;
    private String start;
    private String end;
    private String img;
    private TopicData data;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getStart() { return start; }
    public String getEnd() { return end; }
    public String getImg() { return img; }
    public TopicData getData() { return data; }

    public static class TopicData {
        private Object openParam;

        public Object getOpenParam() { return openParam; }
    }
}
