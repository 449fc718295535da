package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * An app the app centre server offers.
 */
@DatabaseTable(tableName = "REMOTE_APP_INFO")
public class RemoteAppInfoVO extends AppInfoVO {

    private static final long serialVersionUID = 1L;
}
