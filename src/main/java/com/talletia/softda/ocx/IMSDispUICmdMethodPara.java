/*
 * Groups three command parameter objects; only DeptFavMethodPara is built by the constructor, so
 * the other two stay null until assigned.
 */
package com.talletia.softda.ocx;

public class IMSDispUICmdMethodPara {
    public GROUP_QUERY_CLASS_METHOD_PARAM GroupQueryClassMethodPara;
    public DEPT_FAVORITE_METHOD_PARAM DeptFavMethodPara;
    public HTTP_HANGUP_CONF_EVENT_PARAM HttpHangUpConfParam;

    public IMSDispUICmdMethodPara(){
        DeptFavMethodPara = new DEPT_FAVORITE_METHOD_PARAM();
    }
}
