/*
 * Holds a fixed list of ten fully qualified calendar entity class names for the ORM layer, filled
 * in once by the constructor. getDatabaseTableArrays ignores its Context, and both it and init
 * hand out the same field array.
 */
package cn.com.talletia.compiler.facede.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;

public final class SharedCalendarDBConfigInject extends DBConfig {

	/**
	 * The size must match the number of assignments below; an extra slot would stay null, and one
	 * too few would make the constructor throw.
	 */
	private final String[] tables = new String[10] ;
	public SharedCalendarDBConfigInject() {

	tables[0]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo";
	tables[1]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo";
	tables[2]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefInviteStatus";
	tables[3]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail";
	tables[4]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail_Temp";
	tables[5]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_LastUpdateTime";
	tables[6]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo";
	tables[7]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindPrepared";
	tables[8]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_SystemEventType";
	tables[9]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup";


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
		// Registers this list with the given config before returning it; dbConfig is dereferenced
		// without a check, so null throws here.
		dbConfig.addDatabaseTableArrays(tables);
		return tables;
	}

}
