package cn.com.talletia.router.topnews;

import cn.com.talletia.framework.base.IBaseServiceInterface;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The top news service ("/cn_com_talletia_topNews/TopNewsService").
 */
public interface ZTETopNewsInterface extends IBaseServiceInterface {
    /** The top news page. */
    ISupportFragment getZTETopNewsFragment();

    void trackClickDiscover();

    void trackClickZTENews();

    /** Drops the cached news and menus. */
    void clearDataBaseCache();

    /** Loads the news menus again. */
    void resetMenuInfoList();

    void startTopNewsSearchActivity();
}
