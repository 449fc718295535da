package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * An app the user has in the app centre (shown on its home pages).
 */
@DatabaseTable(tableName = "INSTALLED_EMM_APP_INFO")
public class InstalledEMMAppInfoVO extends AppInfoVO {

    private static final long serialVersionUID = 1L;
}
