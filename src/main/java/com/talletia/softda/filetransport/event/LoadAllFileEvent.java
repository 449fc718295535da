/*
 * Carries one batch of listed files for a request, tagged with an int type and a request id. The
 * constructor sets only type.
 */
package com.talletia.softda.filetransport.event;

import com.talletia.softda.filetransport.bean.FileInfoBean;

import java.util.List;

/**
 * 加载全部文档的结果（可能分多次发送，isFirstSplit 标记一次请求的第一批）
 */
public class LoadAllFileEvent {

    public int type;

    public String reqId;

    public boolean isFirstSplit;

    public List<FileInfoBean> fileInfoBeans;

    public LoadAllFileEvent(int type) {
        this.type = type;
    }
}
