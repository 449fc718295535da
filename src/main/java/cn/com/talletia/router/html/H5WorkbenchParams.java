package cn.com.talletia.router.html;

/** What a web page screen shows: its address, titles, summary and share texts, and whether its title bar and share button show. */
public class H5WorkbenchParams {
    private String baseUrl = "";
    private String serviceID = "";
    private String sysCode = "";
    private String title = "";
    private String titleEn = "";
    private String summary = "";
    private String summaryEn = "";
    private String shareTitle = "";
    private String shareTitleEn = "";
    private boolean hideTitle;
    private boolean shareAble = true;

    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public String getServiceID() { return serviceID; }
    public void setServiceID(String serviceID) { this.serviceID = serviceID; }
    public String getSysCode() { return sysCode; }
    public void setSysCode(String sysCode) { this.sysCode = sysCode; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitleEn() { return titleEn; }
    public void setTitleEn(String titleEn) { this.titleEn = titleEn; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getSummaryEn() { return summaryEn; }
    public void setSummaryEn(String summaryEn) { this.summaryEn = summaryEn; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareTitleEn() { return shareTitleEn; }
    public void setShareTitleEn(String shareTitleEn) { this.shareTitleEn = shareTitleEn; }
    /** True when the page shows without the app's title bar. */
    public boolean getHideTitle() { return hideTitle; }
    public void setHideTitle(boolean hideTitle) { this.hideTitle = hideTitle; }
    /** True when the page offers to share itself. */
    public boolean getShareAble() { return shareAble; }
    public void setShareAble(boolean shareAble) { this.shareAble = shareAble; }
}
