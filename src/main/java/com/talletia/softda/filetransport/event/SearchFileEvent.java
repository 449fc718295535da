/*
 * Carries one batch of search results for the request named by reqId, with allFile marking the
 * kind of search. The constructor does not set isFirstSplit or isEnd, so both stay false until
 * assigned.
 */
package com.talletia.softda.filetransport.event;

import com.talletia.softda.filetransport.bean.FileInfoBean;

import java.util.List;

/**
 * 搜索文件的结果（分批发送，最后一批 isEnd 为 true；出错时 fileInfoBeans 为 null）
 */
public class SearchFileEvent {

    public String reqId;

    public boolean allFile;

    public List<FileInfoBean> fileInfoBeans;

    public boolean isFirstSplit;

    public boolean isEnd;

    public SearchFileEvent(String reqId, boolean allFile, List<FileInfoBean> fileInfoBeans) {
        this.reqId = reqId;
        this.allFile = allFile;
        this.fileInfoBeans = fileInfoBeans;
    }
}
