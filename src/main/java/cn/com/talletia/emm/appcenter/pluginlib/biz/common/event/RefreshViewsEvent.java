/*
 * Signal event with no fields; HomeAppsMockActivity responds by redrawing its pager.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

/**
 * 应用更新、删除、安装、下载等事件发生时，刷新视图的提醒
 */
public class RefreshViewsEvent {

    public RefreshViewsEvent() {
        super();
    }
}
