/*
 * Binds each addable app to a list row. A row shows a randomly colored tile behind an icon loaded
 * from the web, the app's name and description, and a download-count line. It also shows either a
 * download button for APK apps or an add label for other apps. Rows are reused through a
 * ViewHolder kept in the view's tag, so each binding sets text and visibility again. Both controls
 * post an InstallAppEvent with the tapped app.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.BaseViewHolder;
import cn.com.talletia.android.appplugin.adapter.BaseModelAdapter;
import cn.com.talletia.android.cache.ImageLoader;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.InstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.io.File;
import java.util.List;

public class AddableAppsListAdapter extends BaseModelAdapter<AppInfoVO> {

	private static final String TAG = AddableAppsListAdapter.class.getSimpleName();
	private AppcenterApplication appcenterApplication;
	
	public AddableAppsListAdapter(AppcenterApplication appcenterApplication,Context context, List<AppInfoVO> appList) {
		super(appcenterApplication, context, R.layout.addable_apps_listview_item, appList);
		this.appcenterApplication=appcenterApplication;
	}

	static class ViewHolder extends BaseViewHolder {
		RelativeLayout rlApp;
		LinearLayout llAppImage;
		ProgressBar pgbAppIcon;
		ImageView ivAppIcon;
		TextView tvAppName;
		TextView tvAppDesc;
		TextView tvAppDownMsg;
		ImageButton ibAppDownload;
		TextView tvAppAdd;
	}
	/**
	 * Math.random() * 9 + 1 lies in [1, 10), so the cast gives 1 to 9 and the remainder by 3 gives
	 * 0, 1 or 2, three values each. For example 0.5 gives 5.5, then 5, then 2, which picks the
	 * third background.
	 */
	private	int generateRadomBgResId() {
		int number = (int) (Math.random() * 9 + 1) % 3;

        int bgResId = R.drawable.bg_app_add_icon_1;

		switch (number) {
			case 0:
				bgResId = R.drawable.bg_app_add_icon_1;
				break;
			case 1:
				bgResId = R.drawable.bg_app_add_icon_2;
				break;
			case 2:
				bgResId = R.drawable.bg_app_add_icon_3;
				break;
			case 3:
				bgResId = R.drawable.bg_app_add_icon_4;
				break;
		}

		return bgResId;
	}

	@Override
	protected View initConvertView(int position, View convertView) {
		// Only new rows are inflated and given a holder; a recycled convertView already carries
		// its holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.rlApp = (RelativeLayout)convertView.findViewById(R.id.rl_app);
			viewHolder.llAppImage = (LinearLayout)convertView.findViewById(R.id.ll_app_image);
			viewHolder.pgbAppIcon = (ProgressBar) convertView.findViewById(R.id.progress_loading);
			viewHolder.ivAppIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			viewHolder.tvAppName = (TextView) convertView.findViewById(R.id.tv_app_name);
			viewHolder.tvAppDesc = (TextView) convertView.findViewById(R.id.tv_app_desc);
			viewHolder.tvAppDownMsg = (TextView) convertView.findViewById(R.id.tv_app_downmsg);
			viewHolder.ibAppDownload = (ImageButton) convertView.findViewById(R.id.ib_app_download);
			viewHolder.tvAppAdd = (TextView)convertView.findViewById(R.id.tv_app_add);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}
	
	private void initLLAppImage(int position, ViewHolder viewHolder, AppInfoVO appInfoVO) {
		// The chosen id is stored on the model, so an item keeps its tile color when its row is
		// rebound. A value of zero or less means none has been chosen yet.
		if(appInfoVO.getAddAppIconBGRadomResId() <= 0) {
			appInfoVO.setAddAppIconBGRadomResId(generateRadomBgResId());
		}
		
		viewHolder.llAppImage.setBackgroundResource(appInfoVO.getAddAppIconBGRadomResId());
	}
	
	private void initRLAppEvent(int position, ViewHolder viewHolder, AppInfoVO appInfoVO) {
		
	}
	
	private void initIBAppDownloadEvent(int position, final ViewHolder viewHolder, final AppInfoVO appInfoVO) {
		
		viewHolder.ibAppDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The icon currently shown is put on the model before posting, so the event
				// carries it.
				appInfoVO.setAppIconDrawable(viewHolder.ivAppIcon.getDrawable());
				AddableAppsListAdapter.this.postEvent(new InstallAppEvent(appInfoVO));
			}
		});
		
		// The add label posts the same event as the download button; the receiver tells APK and
		// other apps apart.
		viewHolder.tvAppAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {			
				appInfoVO.setAppIconDrawable(viewHolder.ivAppIcon.getDrawable());
				AddableAppsListAdapter.this.postEvent(new InstallAppEvent(appInfoVO));
			}
		});
	}
	
	/**
	 * Joins the download count, a localized suffix and, for APK apps only, the size in megabytes.
	 * A count of 120, suffix S and size 5 give 120  S  5M, and without the size the result is 120
	 * S.
	 */
	public String getAppDownMsg(AppInfoVO appInfoVO) {
		String sum = getResourceString(R.string.app_download_info_text_suffix);
		String msg = "";
		
		if(appInfoVO.isApkApp()) {
			msg = appInfoVO.getDLSum() + "  " + sum + "  " + appInfoVO.getPKSize() +"M";
		}else{
			msg = appInfoVO.getDLSum() + "  " + sum;
		}
		return msg;
	}

	private void initDownloadAndAddBtn(int position, final ViewHolder viewHolder, final AppInfoVO appInfoVO) {
		
		// Builds the path storage/update_apps/<package>_<latest version>.apk, using the app id
		// when the package name is empty.
		File storage = appcenterApplication.getAppStorage();
		File updateAppsFolder = new File(storage , "update_apps");
		String pknm = appInfoVO.getPKNM();
		if(StringUtil.isEmpty(pknm)){
			pknm = appInfoVO.getAppId();
		}
		File apkFile= new File(updateAppsFolder, pknm + "_"+appInfoVO.getLateVer()+".apk");
		
		// Each branch sets both controls' visibility, since a recycled row may still show the
		// other control from its previous item.
		if (appInfoVO.isApkApp()) {//APP
			if (apkFile.exists()) {
				viewHolder.tvAppAdd.setVisibility(View.GONE);
				viewHolder.ibAppDownload.setVisibility(View.VISIBLE);
            } else {
				viewHolder.tvAppAdd.setVisibility(View.GONE);
				viewHolder.ibAppDownload.setVisibility(View.VISIBLE);
			}
		} else {//Web APP
			viewHolder.ibAppDownload.setVisibility(View.GONE);
			viewHolder.tvAppAdd.setVisibility(View.VISIBLE);
			viewHolder.tvAppAdd.setText(appcenterApplication.getResourceString(R.string.install_app_text_label));
		}
	}

	/**
	 * Listeners are reattached on every bind, so a recycled row's controls act on the item now
	 * shown.
	 */
	@Override
	protected void initViewEvents(int position, BaseViewHolder baseViewHolder, AppInfoVO model) {
	
		ViewHolder viewHolder = (ViewHolder) baseViewHolder;
		
		initRLAppEvent(position, viewHolder, model);
		initIBAppDownloadEvent(position, viewHolder, model);
	}
	
	@Override
	protected void initViews(int position, BaseViewHolder baseViewHolder , final AppInfoVO appInfoVO) {
		ViewHolder viewHolder = (ViewHolder) baseViewHolder;
		
		initLLAppImage(position, viewHolder, appInfoVO);
		initDownloadAndAddBtn(position, viewHolder, appInfoVO);
		
		// The icon URL comes from the model with the application's help. The loader is given the
		// row's progress bar and a missing-image drawable.
		String iconUrl = appInfoVO.getFullIconDownloadUrl(appcenterApplication);
		Uri imageUri = Uri.parse(iconUrl);
		
		
		viewHolder.ibAppDownload.setBackgroundResource(R.drawable.selector_btn_app_download);
		ImageLoader.loadWebImage(getContext(), viewHolder.ivAppIcon, imageUri, viewHolder.pgbAppIcon, R.drawable.ic_img_missing);
		
		viewHolder.tvAppName.setText(appInfoVO.getAppNM());
		String appdesc = appInfoVO.getDesc();
		String appdownmsg = getAppDownMsg(appInfoVO);
		
		viewHolder.tvAppDesc.setText(appdesc);
		viewHolder.tvAppDownMsg.setText(appdownmsg);
		
		// An empty description hides its view entirely.
		if(StringUtil.isEmpty(appdesc)) {
			viewHolder.tvAppDesc.setVisibility(View.GONE);
		} else {
			// recycled rows may have been hidden for an earlier item
			viewHolder.tvAppDesc.setVisibility(View.VISIBLE);
		}
	}
}
