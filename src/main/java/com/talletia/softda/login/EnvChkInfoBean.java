package com.talletia.softda.login;

import android.os.Build;

import com.talletia.softda.moa.analysis.LogAnalysis;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.MoaGlobalVarManager;

/**
 * The environment of a login or logout (network, device, system and app version), written to
 * the analysis log under the record's id.
 */
public class EnvChkInfoBean
{
    private final String recordId;
    private final String account;
    private final String apDomain;

    public EnvChkInfoBean(String recordId, String account, String apDomain)
    {
        this.recordId = recordId;
        this.account = account;
        this.apDomain = apDomain;
    }

    /** The analysis line: time|envchk|recordId|account|apDomain|network|model|android|app. */
    public String toRecord()
    {
        return DateFormatUtil.formatNow() + "|envchk|" + recordId + "|" + account + "|" + apDomain + "|"
                + NetWorkReceiver.getNetworkType() + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|"
                + MoaGlobalVarManager.getCurrMoaVersion();
    }

    public void recordEnvChkInfo()
    {
        LogAnalysis.record(toRecord());
    }
}
