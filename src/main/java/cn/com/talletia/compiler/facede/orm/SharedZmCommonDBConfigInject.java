/*
 * Holds a fixed list of fourteen fully qualified entity class names for the ORM layer, filled in
 * once by the constructor. They come from the address-list, mail-server, account and base-data
 * packages. getDatabaseTableArrays ignores its Context, and both it and init hand out the same
 * field array.
 */
package cn.com.talletia.compiler.facede.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;

public final class SharedZmCommonDBConfigInject extends DBConfig {

	/**
	 * The size must match the fourteen assignments below; a mismatch leaves a null slot or throws
	 * ArrayIndexOutOfBoundsException during construction.
	 */
	private final String[] tables = new String[14] ;
	public SharedZmCommonDBConfigInject() {

	tables[0]="cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo";
	tables[1]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer";
	tables[2]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_SMTPPOPServerInfo";
	tables[3]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_SysDataInit";
	tables[4]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailAlphaServerInfo";
	tables[5]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo";
	tables[6]="cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone";
	tables[7]="cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount";
	tables[8]="cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_GroupInfo";
	tables[9]="cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo";
	tables[10]="cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysBaseDataInfo";
	tables[11]="cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo";
	tables[12]="cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysLastUpdatetimeInfo";
	tables[13]="cn.com.talletia.lib.zm.module.basedata.entity.user.T_ZM_SysUserDicInfo";


	}

    @Override
    public String[] getDatabaseTableArrays(Context paramContext){
        return tables;
    }

    /**
	 * 库初始化
	 * @return 返回数据库表数据
	 */
	public String[] init(DBConfig dbConfig){
		// Adds this list to the given config and returns it; a null dbConfig throws before
		// anything is added.
		dbConfig.addDatabaseTableArrays(tables);
		return tables;
	}

}
