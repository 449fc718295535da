package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One launch parameter of an app: its key and value (a value "#Name#" stands for a value the app
 * centre fills in when it starts the app).
 */
@DatabaseTable(tableName = "APP_PARAM")
public class AppParamVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private transient Integer id;

    @DatabaseField(columnName = "APP_ID")
    private String AppId;

    @DatabaseField(columnName = "PARAM_KEY")
    private String ParamKey;

    @DatabaseField(columnName = "PARAM_VALUE")
    private String ParamValue;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getParamKey() {
        return ParamKey;
    }

    public void setParamKey(String paramKey) {
        this.ParamKey = paramKey;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String paramValue) {
        this.ParamValue = paramValue;
    }
}
