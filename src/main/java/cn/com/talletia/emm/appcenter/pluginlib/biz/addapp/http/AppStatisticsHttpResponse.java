/*
 * Empty subclass of AppHttpResponse that adds only its own serialVersionUID.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;

public class AppStatisticsHttpResponse extends AppHttpResponse
{
    private static final long serialVersionUID = 3269627621752751984L;

}
