/*
 * Stand-in for the web page module's routed service (ARouter: /cn_com_talletia_html2/htmlService,
 * cn.com.talletia.router.html.IHtmlInterfce). The module is not in the source; this stand-in opens
 * each page in the app's web page screen that takes a title and an address (FavoriteWebActivity,
 * which sends the signed-in user's token with the request). A share message's page is the "url"
 * of its share parameters (or of its source parameters).
 */
package standin.moduleservices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ztefavorite.ui.FavoriteWebActivity;

import org.json.JSONObject;

import java.util.Map;

import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.router.html.IHtmlInterfce;

@Route(path = "/cn_com_talletia_html2/htmlService")
public class HtmlServiceStandIn implements IHtmlInterfce {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void startHtmlActivity(H5WorkbenchParams params) {
        String title = Languages.INSTANCE.isEnglish() && !TextUtils.isEmpty(params.getTitleEn())
                ? params.getTitleEn() : params.getTitle();
        open(title, params.getBaseUrl());
    }

    @Override
    public void startHtmlActivity(JSONObject param, Map<String, String> shareParam) {
        String url = shareParam.get("url");
        open(shareParam.get("title"), TextUtils.isEmpty(url) ? param.optString("url") : url);
    }

    private void open(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w("HtmlService", "no page address: nothing opened");
            return;
        }
        context.startActivity(new Intent(context, FavoriteWebActivity.class)
                .putExtra("title", title).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
