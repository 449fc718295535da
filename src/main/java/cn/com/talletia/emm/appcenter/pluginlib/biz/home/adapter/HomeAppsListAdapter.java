/*
 * Binds one page of apps to grid items and turns touches into events. initConvertView inflates the
 * item layout only for a new view and stores a ViewHolder of its child views as the tag. initViews
 * fills in the icon, name and delete-button visibility from each AppInfoVO, and initViewEvents
 * attaches the tap, long-press and delete listeners. A tap posts OpenAppEvent and the delete
 * button posts UninstallAppEvent. A long press or a blank-area touch changes the showDeleteIcon
 * flag stored on the AppInfoVO and redraws; that flag alone decides the button's visibility.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.BaseViewHolder;
import cn.com.talletia.android.appplugin.adapter.BaseModelAdapter;
import cn.com.talletia.android.cache.ImageLoader;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.OpenAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.UninstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.List;

/**
 * <p>
 * Title:HomeAppsListAdapter
 * </p>
 * <p>
 * Description:应用中心，一个页面的 应用 GridView 数据适配器
 * </p>
 * 1.自定义数据适配器ViewHolder 2.初始化ViewHolder 中的所有视图 3.初始化页面背景 4.初始化ViewHodler的事件监听 5.打开APP
 * 6.点击图标外的地方，删除icon，重置数据
 */
public class HomeAppsListAdapter extends BaseModelAdapter<AppInfoVO> {

    /**
     * Passed to getFullIconDownloadUrl to build each icon's download URL.
     */
    private AppcenterApplication appcenterApplication;

    private static final String TAG = HomeAppsListAdapter.class.getSimpleName();

    /** GridView Item 数据视图 类 */
    static class ViewHolder extends BaseViewHolder {
        RelativeLayout llRootView;

        RelativeLayout rlApp;// 应用内容布局

        ImageView ivAppHasNewVertion;// 应用有新版本提示图标

        ImageButton ibAppDelete;// 应用长按删除后，显示的删除按钮

        RelativeLayout rlAppIconBg;// 应用图标背景布局

        /**
         * Handed to ImageLoader during a download; it is hidden directly when there is no URL and
         * for the add tile.
         */
        ProgressBar pgbAppIcon;// 图标加载出来前，显示的加载ProgressBar

        ImageView ivAppIcon;// app icon图片视图

        TextView tvAppName;// 应用名称视图
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // /////////////////////// 应用item的视图初始化 ---//////////////////////
    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * 功能描述：初始化应用背景 应用item背景的初始化
     * 
     * @param position
     * @param viewHolder
     * @param appInfoVO
     */
    private void initAppBg(final int position, final ViewHolder viewHolder, final AppInfoVO appInfoVO) {
    }

    /**
     * 功能描述：初始化 应用右上脚的删除Button视图，长安后，显示出来，点击删除icon
     * 
     * @param posiion
     * @param viewHodler
     * @param appInfoVO
     */
    private void initIBAppDelete(int posiion, ViewHolder viewHodler, AppInfoVO appInfoVO) {
        // The flag lives on the AppInfoVO, not on the view, so a recycled view shows the button
        // state of the item now bound to it, not of its previous item.
        if (appInfoVO.isShowDeleteIconFlag()) {
            viewHodler.ibAppDelete.setVisibility(View.VISIBLE);
        } else {
            viewHodler.ibAppDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：初始化 应用icon有无新的视图版本提示图标
     * 
     * @param position
     * @param viewHolder
     * @param appVO
     */
    private void initIVAppHasNewVersion(int position, ViewHolder viewHolder, AppInfoVO appVO) {
        // Set to GONE on every bind, so a recycled view never keeps this badge, whatever appVO
        // holds.
        viewHolder.ivAppHasNewVertion.setVisibility(View.GONE);
    }

    /**
     * 功能描述：初始化应用icon的视图，没有加入显示，显示icon图片前，首先是圆形灰色背景
     * 
     * @param position
     * @param viewHolder
     * @param appInfoVO
     */
    private void initIVAppIcon(int position, ViewHolder viewHolder, final AppInfoVO appInfoVO) {

        // The add-app tile supplies its own drawable instead of a download, so the spinner and the
        // name label are hidden.
        if (appInfoVO instanceof AddAppInfoVO) {
            viewHolder.ivAppIcon.setImageDrawable(appInfoVO.getAppIconDrawable());
            viewHolder.pgbAppIcon.setVisibility(View.GONE);
            viewHolder.tvAppName.setVisibility(View.GONE);
        } else {
            // Made visible again because a recycled view may come from the add tile, which hid it.
            viewHolder.tvAppName.setVisibility(View.VISIBLE);
            String iconUrl = appInfoVO.getFullIconDownloadUrl(appcenterApplication);
            // With an empty URL nothing is loaded. The image is cleared so a recycled view does
            // not keep another app's icon, and the spinner is hidden.
            if (StringUtil.isNotEmpty(iconUrl)) {
                Uri thumbnailUri = Uri.parse(iconUrl);
                // The parsed URI is passed together with the spinner and the ic_img_missing
                // drawable resource.
                ImageLoader.loadWebImage(getContext(), viewHolder.ivAppIcon, thumbnailUri, viewHolder.pgbAppIcon,
                    R.drawable.ic_img_missing);

            } else {
                viewHolder.ivAppIcon.setImageDrawable(null);
                viewHolder.pgbAppIcon.setVisibility(View.GONE);
            }
        }
    }

    // 初始化视图事件操作
    // ////////////////////////////////////////////////////////////
    /**
     * 功能描述：删除应用操作，删除定位事件，发布消息到主HomeAppsMockActivity,执行删除UnistallEvent
     * 
     * @param position
     * @param viewHodler
     * @param appInfoVO
     */
    private void initIBAppDeleteEvent(int position, ViewHolder viewHodler, final AppInfoVO appInfoVO) {
        // The listener captures this call's final appInfoVO. setOnClickListener replaces any
        // earlier listener, so a rebound recycled button targets the app it now shows.
        viewHodler.ibAppDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal is not done here; HomeAppsMockActivity's onEvent(UninstallAppEvent)
                // performs it.
                postEvent(new UninstallAppEvent(appInfoVO));
            }

        });
    }

    /**
     * 功能描述：整体应用布局事件操作 单击应用响应，打开应用
     * 
     * @param position
     * @param viewHodler
     * @param appInfoVO
     */
    private void initRLAppEvent(int position, ViewHolder viewHodler, final AppInfoVO appInfoVO) {

        // 单击应用响应，打开应用
        viewHodler.rlApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // HomeAppsMockActivity's onEvent(OpenAppEvent) opens the app through its service.
                postEvent(new OpenAppEvent(appInfoVO));
            }
        });

        // 长按应用响应，重置appVO的数据
        viewHodler.rlApp.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // 不是添加应用
                if (!(appInfoVO instanceof AddAppInfoVO)) {
                    // Apps where isBaseRankApp is true never get the delete button. For example,
                    // long-pressing any other app sets its flag to true, and the redraw below
                    // makes the button visible through initIBAppDelete.
                    if (appInfoVO.isBaseRankApp()) {
                        appInfoVO.setShowDeleteIconFlag(false);
                    } else {
                        appInfoVO.setShowDeleteIconFlag(true);
                    }
                } else {
                    // 添加应用
                    appInfoVO.setShowDeleteIconFlag(false);
                }
                // Redraws the whole page so the changed flag takes effect. Other items' flags are
                // not cleared, so several items can show the button at once.
                notifyDataSetChanged();
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the app.
                return true;
            }
        });

    }

    // 实现基类的方法
    // ////////////////////////////////////////////////////////////

    public HomeAppsListAdapter(AppcenterApplication baseMockApplication, Context context, List<AppInfoVO> modelList) {
        // The item layout id is handed to the base class; initConvertView reads it back through
        // getLayoutResourceId.
        super(baseMockApplication, context, R.layout.home_apps_gridview_item, modelList);
        appcenterApplication = baseMockApplication;
    }

    @Override
    protected View initConvertView(int position, View convertView) {

        // Only a null convertView is inflated and tagged. A recycled view already carries its
        // ViewHolder, so the findViewById lookups run once per view.
        if (convertView == null) {
            // Inflating with a null parent means the inflater ignores the layout_ parameters on
            // the item root.
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);

            ViewHolder viewHolder = new ViewHolder();

            // 应用整个视图布局
            viewHolder.llRootView = (RelativeLayout)convertView.findViewById(R.id.rl_root_view);

            // 应用内容布局rl_app
            viewHolder.rlApp = (RelativeLayout)convertView.findViewById(R.id.rl_app);
            // 应用有新版本提示图标
            viewHolder.ivAppHasNewVertion = (ImageView)convertView.findViewById(R.id.iv_app_has_new_vertion);
            // 应用长按删除后，显示的删除按钮
            viewHolder.ibAppDelete = (ImageButton)convertView.findViewById(R.id.ib_app_delete);
            // 应用图标背景布局
            viewHolder.rlAppIconBg = (RelativeLayout)convertView.findViewById(R.id.rl_app_icon_bg);
            // 图标加载出来前，显示的ProgressBar
            viewHolder.pgbAppIcon = (ProgressBar)convertView.findViewById(R.id.progress_loading);
            // 图片视图
            viewHolder.ivAppIcon = (ImageView)convertView.findViewById(R.id.iv_app_icon);
            // 图片名称视图
            viewHolder.tvAppName = (TextView)convertView.findViewById(R.id.tv_app_name);

            convertView.setTag(viewHolder);
        }

        return convertView;
    }

    @Override
    protected void initViewEvents(int position, BaseViewHolder viewHolder, AppInfoVO modelObj) {
        // Casting to this ViewHolder throws ClassCastException if any other BaseViewHolder subtype
        // arrives. initViews makes the same cast.
        ViewHolder itemHolder = (ViewHolder)viewHolder;
        // 应用布局事件
        initRLAppEvent(position, itemHolder, modelObj);

        // 初始化 应用右上脚的删除Button视图，长安后，显示出来，点击删除icon
        initIBAppDeleteEvent(position, itemHolder, modelObj);

    }

    @Override
    protected void initViews(int position, BaseViewHolder viewHolder, AppInfoVO modelObj) {

        // initIVAppIcon only changes tvAppName's visibility, so the setText at the end still fills
        // the name, even for the hidden add tile.
        ViewHolder itemHolder = (ViewHolder)viewHolder;

        // 初始化应用背景的视图，背景图
        initAppBg(position, itemHolder, modelObj);
        // 初始化应用的图标视图
        initIVAppIcon(position, itemHolder, modelObj);
        // 初始化应用有无新的视图版本图标
        initIVAppHasNewVersion(position, itemHolder, modelObj);
        // 初始化 应用右上脚的删除Button视图，长按事件后，显示出来
        initIBAppDelete(position, itemHolder, modelObj);
        // 初始化 应用的名称视图
        itemHolder.tvAppName.setText(modelObj.getAppNM());
    }

    /**
     * 点击图标外的空白区域时，隐藏所有删除图标
     */
    public boolean onTouchBlankPosition() {
        // Only this page's items are cleared. Each page has its own adapter and list, so delete
        // flags on other pages stay set.
        List<AppInfoVO> dataList = getData();
        if (getData() != null) {
            for (AppInfoVO appInfoVO : dataList) {
                appInfoVO.setShowDeleteIconFlag(false);
            }
            notifyDataSetChanged();
            // Both branches return true, so the grid's touch listener always reports an ACTION_UP
            // on a blank area as handled.
            return true;
        }
        return true;
    }

}
