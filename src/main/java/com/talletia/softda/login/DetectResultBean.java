/*
 * Mutable holder for one server's check results, shared between threads by both tools, which fill
 * its fields as results arrive. Every value is a String, so a field can hold a raw number, a
 * display text such as "45ms" or a code such as "-3"; null means not yet set, and both tools test
 * for it.
 */
package com.talletia.softda.login;

public class DetectResultBean
{
    private String serverName;
    private String apIp;
    private String xcapIp;
    private String apRspTime;
    private String xcapRspTime;
    /**
     * Defaults to the time the bean is built; DetectEnvTimeTool overwrites it with the time passed
     * to startDetect, and DetectTimerTask logs that value.
     */
    private Long currMillTime = System.currentTimeMillis();
    public DetectResultBean()
    {
        super();
    }
    public String getServerName()
    {
        return serverName;
    }
    public void setCurrMillTime(Long currMillTime)
    {
        this.currMillTime = currMillTime;
    }
    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }
    public String getApIp()
    {
        return apIp;
    }
    public void setApIp(String apIp)
    {
        this.apIp = apIp;
    }
    public String getXcapIp()
    {
        return xcapIp;
    }
    public void setXcapIp(String xcapIp)
    {
        this.xcapIp = xcapIp;
    }
    public String getApRspTime()
    {
        return apRspTime;
    }
    public void setApRspTime(String apRspTime)
    {
        this.apRspTime = apRspTime;
    }
    public String getXcapRspTime()
    {
        return xcapRspTime;
    }
    public void setXcapRspTime(String xcapRspTime)
    {
        this.xcapRspTime = xcapRspTime;
    }
    public Long getCurrMillTime() {
        return currMillTime;
    }
    /**
     * Lists every field, nulls included, for log lines.
     */
    @Override
    public String toString()
    {
        return "{currMillTime="+currMillTime+", serverName="+serverName+", apIp="+apIp+", apRspTime="
                +apRspTime+", xcapIp="+xcapIp+", xcapRspTime="+xcapRspTime+"}";
    }

}
