package cn.com.talletia.lib.zm.module.basedata;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailAlphaServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.UserPreferenceManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailAlphaServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.basedata.dao.shared.SysDicInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.update.BaseDataUpDateManager;

import java.io.File;
import java.util.List;

/**
 * 基础数据管理类
 */
public class BaseDataManager extends BaseBaseDataManager {

    private static final String TAG = "BaseDataManager";
    private final String HTTP = "http://";
    private final String HTTPS = "https://";
    private final String URL = File.separator + BaseDataServerInfoProvider.PATH_BASIC;

    public BaseDataManager(Context context, BaseDataServerInfo serverInfo) {
        super(context, serverInfo);
    }


    /**
     * 获取公共基础数据配置信息
     */
    public String getSysDicValue(String key) {
        // Reads from the shared database handed in through the serverInfo given to the
        // constructor.
        SysDicInfoDBDao reminderDBDao = SysDicInfoDBDao.getInstance(serverInfo.getSharedDBManager());
        T_ZM_SysDicInfo dicInfo = reminderDBDao.selectDataByCode(key);
        // A key with no row yields null rather than an exception, unlike getSysDicValueInt.
        if (dicInfo == null)
            return null;
        return dicInfo.getValue();
    }

    public int getSysDicValueInt(String key) {
        SysDicInfoDBDao reminderDBDao = SysDicInfoDBDao.getInstance(serverInfo.getSharedDBManager());
        T_ZM_SysDicInfo dicInfo = reminderDBDao.selectDataByCode(key);
        if (dicInfo == null) {
            // Int callers cannot get a default, so a missing key is reported by throwing.
            throw new RuntimeException("查找不到对应key的值");
        }
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(dicInfo.getValue());
    }

    public String getUserDicValue(String key) {
        return null;
    }

    /**
     * 同步可用服务器列表
     */
    public void syncServerList() {
        BaseDataSYNCServerInfo syncServerInfo = new BaseDataSYNCServerInfo();

        // Each sync call builds a fresh info object on the shared database with an empty
        // UserBaseInfo, so no user identity is sent.
        syncServerInfo.setSharedDBManager(DBManagerFactory.getIns().getSharedDBManager());
        syncServerInfo.setUserBaseInfo(new UserBaseInfo());

        EMailAccountInfo localAccount = UserAccountManager.getIns().getEmailPersonAccount();
        // With no personal mail account there is no remembered server, so only the stored server
        // table can be used.
        if (null == localAccount) {
            LogTools.d(TAG, "localAccount == null");
            syncServerFromOne(syncServerInfo);
            return;
        }
        UserPreferenceManager userPreferenceManager = UserPreferenceManager.getIns(localAccount);
        String oldAccountMailServerID = userPreferenceManager.getServerId();
        String baserUrl;
        // An account that never recorded a server id also falls back to the stored server table.
        if (TextUtils.isEmpty(oldAccountMailServerID)) {
            syncServerFromOne(syncServerInfo);
            LogTools.d(TAG, "oldAccountMailServerID == null");
            return;
        } else {
            LogTools.d(TAG, "oldAccountMailServerID:" + oldAccountMailServerID);
            baserUrl = getZmailServerUrlFromKey(localAccount, oldAccountMailServerID);
            LogTools.d(TAG, "baserUrl:" + baserUrl);
        }

        // Null comes back when the id matches no table row or the lookup threw, and either case
        // falls back as well.
        if (TextUtils.isEmpty(baserUrl)) {
            syncServerFromOne(syncServerInfo);
        } else {
            // The URL is set here before the request object is built from it.
            syncServerInfo.setUrl(HTTP + baserUrl + URL);
            syncServerListFromLocalAccount(syncServerInfo);
        }
    }

    // 从当前登录帐号中同步可用服务器列表
    private void syncServerListFromLocalAccount(final BaseDataSYNCServerInfo syncServerInfo) {
        BaseDataUpDateManager baseDataUpDateManager = new BaseDataUpDateManager(ContextProviderKt.context(), syncServerInfo);
        // Unlike syncAlphaServerList, this uses the local-update request and a handler, so
        // failures can trigger the fallback.
        baseDataUpDateManager.getSysServerLocalUpdate(null, new BaseAsyncHttpResponseHandler() {
            @Override
            public void progressStart() {
                // Gives the handler this manager's context before the base progressStart runs.
                setNativeContext(BaseDataManager.this.mContext);
                super.progressStart();
            }

            @Override
            public void onPopUpTransErrorDialogPre(String errorCode, String dialogTitle, String dialogMsg) {
                // Each of the three error callbacks retries through the stored server table with
                // the same info object, which then has its URL overwritten.
                syncServerFromOne(syncServerInfo);
            }

            @Override
            public void onPopUpErrorDialog(String errorCode, String dialogTitle, String dialogMsg) {
                syncServerFromOne(syncServerInfo);
            }

            @Override
            public void onFailureTrans(BaseHttpResponse response) {
                syncServerFromOne(syncServerInfo);
            }
        });
    }

    /**
     * 同步基数数据服务
     */
    public void syncAlphaServerList() {
        BaseDataSYNCServerInfo syncServerInfo = new BaseDataSYNCServerInfo();

        syncServerInfo.setSharedDBManager(DBManagerFactory.getIns().getSharedDBManager());
        syncServerInfo.setUserBaseInfo(new UserBaseInfo());

        EMailAccountInfo localAccount = UserAccountManager.getIns().getEmailPersonAccount();
        // Unlike syncServerList, no null check is made on the account or the server id before
        // resolving the address.
        UserPreferenceManager userPreferenceManager = UserPreferenceManager.getIns(localAccount);
        String oldAccountMailServerID = userPreferenceManager.getServerId();
        LogTools.d(TAG, "oldAccountMailServerID:" + oldAccountMailServerID);
        String baserUrl = getZmailServerUrlFromKey(localAccount, oldAccountMailServerID);
        LogTools.d(TAG, "baserUrl:" + baserUrl);
        // Only an empty address leads to the fallback, and a failed request here has no handler to
        // retry it.
        if (TextUtils.isEmpty(baserUrl)) {
            syncServerFromOne(syncServerInfo);
            return;
        }

        syncServerInfo.setUrl(HTTP + baserUrl + URL);
        BaseDataUpDateManager baseDataUpDateManager = new BaseDataUpDateManager(ContextProviderKt.context(), syncServerInfo);
        baseDataUpDateManager.getSysServerUpdate(null);
    }

    // 从服务器列表中同步可用服务器列表
    private void syncServerFromOne(BaseDataSYNCServerInfo syncServerInfo) {
        // Fallback: at most the first two rows of the stored server table are contacted, in table
        // order.
        List<T_ZM_ZMailServerInfo> serverInfos = getMailServerList();
        if (null != serverInfos && serverInfos.size() > 0) {
            // Caps the loop at two, for example five rows give two requests, one row gives one,
            // and a null or empty list gives none.
            int size = 2;
            if (serverInfos.size() > 2) {
                size = 2;
            } else {
                size = serverInfos.size();
            }
            for (int i = 0; i < size; i++) {
                String baserUrl = serverInfos.get(i).getMSAddress();
                LogTools.d(TAG, "syncServerFromOne baserUrl:" + baserUrl);
                // The same info object is reused, and its URL is replaced before each request
                // object is built.
                syncServerInfo.setUrl(HTTP + baserUrl + URL);
                BaseDataUpDateManager baseDataUpDateManager = new BaseDataUpDateManager(ContextProviderKt.context(), syncServerInfo);
                baseDataUpDateManager.getSysServerUpdate(null);
            }
        }
    }


    private List<T_ZM_ZMailServerInfo> getMailServerList() {
        ZMailServerInfoDBDao mailServerInfoJDBDao = ZMailServerInfoDBDao.getInstance();
        return mailServerInfoJDBDao.selectAllData();
    }

    /**
     * Returns the address of the server whose id is key, or null. Alpha accounts check the alpha
     * server table first. When that finds nothing, or the account is not alpha, the ordinary table
     * is searched, but only if the user's area is non-null.
     */
    private String getZmailServerUrlFromKey(EMailAccountInfo localAccount, String key) {
        try {
            String url;
            boolean isAlpha = localAccount.isAlphaAccount();
            if (isAlpha) {
                // 从服务器列表中查询出
                ZMailAlphaServerInfoDBDao zMailAlphaServerInfoDBDao = ZMailAlphaServerInfoDBDao.getInstance();

                T_ZM_ZMailAlphaServerInfo t_zmail_zMailServerInfo = zMailAlphaServerInfoDBDao.selectByID(key);
                if (null != t_zmail_zMailServerInfo) {
                    url = t_zmail_zMailServerInfo.getMSAddress();
                    return url;
                }
            }

            // A null user info throws here, and the catch turns that into a null result.
            if (localAccount.getUserInfo().getUArea() != null) {
                // 从服务器列表中查询出
                ZMailServerInfoDBDao zMailServerInfoDBDao = ZMailServerInfoDBDao.getInstance();

                T_ZM_ZMailServerInfo t_zmail_zMailServerInfo = zMailServerInfoDBDao.selectByID(key);
                if (null != t_zmail_zMailServerInfo) {
                    url = t_zmail_zMailServerInfo.getMSAddress();
                    return url;
                }
            }

        } catch (Exception e) {
            // Any lookup failure is printed and reported to the caller as a missing address.
            e.printStackTrace();
        }
        return null;
    }
}
