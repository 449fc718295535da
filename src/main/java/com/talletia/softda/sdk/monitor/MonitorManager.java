package com.talletia.softda.sdk.monitor;

import com.talletia.softda.moa.analysis.LogAnalysis;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.util.DateFormatUtil;

import java.util.Map;

/**
 * Records what the user did in the UI (for the monitoring of the app) in the analysis log.
 */
public class MonitorManager
{
    private static final MonitorManager INSTANCE = new MonitorManager();

    public static MonitorManager getInstance()
    {
        return INSTANCE;
    }

    /** Records a UI event of type uiType with its "key=value;..." content. */
    public void traceUiCustomContent(int uiType, String customContent)
    {
        LogAnalysis.record(DateFormatUtil.formatNow() + "|ui|" + uiType + "|" + customContent);
    }

    /** Records an operation (operateType) done in a conference. */
    public void confOperateTrace(ConfInfo confInfo)
    {
        if (confInfo == null)
        {
            return;
        }
        LogAnalysis.record(DateFormatUtil.formatNow() + "|confOperate|" + confInfo.operateType + "|" + confInfo.confUri
                + "|" + confInfo.confType + "|" + confInfo.mediaType);
    }

    /** Records that a conference was shared (shareType) by the user to the given URIs. */
    public void confShareTrace(ConfInfo confInfo, Map<String, String> uriNames)
    {
        if (confInfo == null)
        {
            return;
        }
        LogAnalysis.record(DateFormatUtil.formatNow() + "|confShare|" + confInfo.shareType + "|" + confInfo.confUri
                + "|" + confInfo.confName + "|" + confInfo.shareNameCN + "|" + confInfo.shareNameEN
                + "|" + (uriNames == null ? "" : String.join(",", uriNames.keySet())));
    }
}
