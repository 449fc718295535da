package cn.com.talletia.emm.appcenter.pluginlib.biz.home.model;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

/**
 * The last tile of the home pages: it opens the list of apps that can be added.
 */
public class AddAppInfoVO extends AppInfoVO {

    private static final long serialVersionUID = 1L;
}
