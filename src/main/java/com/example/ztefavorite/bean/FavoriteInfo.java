/*
 * A serializable holder for one favorite's data, with getters and setters and no logic of its own.
 * The boxed Integer fields stay null when a value is absent, while fileSize is a primitive long
 * that reads 0 in that case, so a missing size and a zero size cannot be told apart. The isMerged
 * field is reached by two getters and one setter with different names.
 */
package com.example.ztefavorite.bean;

import java.io.Serializable;

/**
 * 一条收藏：来源应用（sourceApp: doc、content、msg）、消息类型（dataType: 1 文本、2 语音、3 视频、4 文档、
 * 5 图片、6 空间、7 链接）、是否合并转发（isMerged: 0 否、1 是）以及显示用的内容和附件地址。
 * createFormat 和 humanReadableByte 不来自服务器，由列表加载后填写。
 */
public class FavoriteInfo implements Serializable {

    private String id;
    private String parentId;
    private String sourceApp;
    /**
     * Boxed, so this may be null; compare codes with equals or check for null before unboxing,
     * since unboxing null throws.
     */
    private Integer dataType;
    /**
     * Also boxed and possibly null, so a test against 1 must handle the null case first.
     */
    private Integer isMerged;
    private String title;
    private String summary;
    private String source;
    private String sourceEn;
    private String openParam;
    private String url;
    private String thumbnailUrl;
    private String largeUrl;
    private String msgId;
    private String msgContent;
    /**
     * Boxed like dataType; callers that unbox it need a null check.
     */
    private Integer duration;
    private String fileType;
    /**
     * Primitive, so an item without a size reads 0.
     */
    private long fileSize;
    private String createDate;
    /**
     * Because this and humanReadableByte are ordinary serializable fields, values filled in after
     * loading travel with the object when it is serialized.
     */
    private String createFormat;
    private String humanReadableByte;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public void setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    /**
     * Under JavaBean naming, this getter and getMerged describe two properties, isMerged and
     * merged, backed by one field. Only merged has a setter.
     */
    public Integer getIsMerged() {
        return isMerged;
    }

    public Integer getMerged() {
        return isMerged;
    }

    /**
     * Writes the same field that getIsMerged reads.
     */
    public void setMerged(Integer merged) {
        this.isMerged = merged;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceEn() {
        return sourceEn;
    }

    public void setSourceEn(String sourceEn) {
        this.sourceEn = sourceEn;
    }

    public String getOpenParam() {
        return openParam;
    }

    public void setOpenParam(String openParam) {
        this.openParam = openParam;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateFormat() {
        return createFormat;
    }

    public void setCreateFormat(String createFormat) {
        this.createFormat = createFormat;
    }

    public String getHumanReadableByte() {
        return humanReadableByte;
    }

    public void setHumanReadableByte(String humanReadableByte) {
        this.humanReadableByte = humanReadableByte;
    }
}
