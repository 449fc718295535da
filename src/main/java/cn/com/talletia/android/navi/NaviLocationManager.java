/*
 * Starts device location through the Baidu location SDK as soon as a manager is constructed, and
 * keeps the latest usable fix in a static MyLocation shared by every instance. The static listener
 * writes each accepted fix there, so all callers read the same position. appId is static as well:
 * the two-argument constructor sets it, and sendLocation reports under whatever value was set
 * last. setOpenNaviLocationFlag stops or restarts the LocationService built in the constructor.
 */
package cn.com.talletia.android.navi;

import android.content.Context;
import android.os.Vibrator;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.location.http.NaviLocationHttpResponse;
import cn.com.talletia.android.navi.model.MyLocation;
import cn.com.talletia.location.service.LocationService;
import cn.com.talletia.location.service.NaviLocationAppService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;

public class NaviLocationManager {

	static final String TAG = NaviLocationManager.class.getSimpleName();

	private Context mContext = null;

	private boolean openNaviLocationFlag = true;

	private Vibrator mVibrator;

	public LocationService locationService;

	/**
	 * Static, so the shared listener writes into this one object for every manager; it holds no
	 * coordinates until the first accepted fix arrives.
	 */
	public static MyLocation myLocation = new MyLocation();

	public NaviLocationManager(Context context) {
		// Delegating with the shared static appId keeps the one an earlier manager set,
		// and starts location before this line runs.
		this(context, NaviLocationManager.appId);
		this.mContext = context;
	}

	public NaviLocationManager(Context context, String appId) {
		mContext = context;
		NaviLocationManager.appId = appId;
		// This runs while openNaviLocationFlag still holds its default true;
		// setOpenNaviLocationFlag(false) afterwards stops this start.
		initNaviLocation();
	}

	/**
	 * 实现实位回调监听
	 */
	public static BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {

			// Receive Location
			if (bdLocation == null || bdLocation.getLocType() == 167) {
				// Reached for a null fix or one whose type code is 167; returning here leaves the
				// last accepted values in myLocation unchanged.
				Log.d(TAG, "onReceiveLocation bdLocation is null...");
				return;
			} else {
				// Keeps the whole BDLocation as well as its copied latitude and longitude, so
				// readers needing more than coordinates can still get them from myLocation.
				myLocation.setBaiduLocation(bdLocation);
				myLocation.setLatitude(bdLocation.getLatitude());
				myLocation.setLongitude(bdLocation.getLongitude());
			}

		}
	};

	/**
	 * 1000 * 60 * 5 = 300000 ms, five minutes.
	 */
	public static long uploadLocationTimeInterval = 1000 * 60 * 5;
	public static String appId;

	public static long getUploadLocationTimeInterval() {
		return uploadLocationTimeInterval;
	}

	/**
	 * Takes an int in the same units as the default and widens it to the long field, so values
	 * above Integer.MAX_VALUE cannot be set through here.
	 */
	public static void setUploadLocationTimeInterval(int uploadLocationTimeInterval) {
		NaviLocationManager.uploadLocationTimeInterval = uploadLocationTimeInterval;
	}

	/**
	 * Returns at once when the flag is false; otherwise it builds the LocationService, initialises
	 * the Baidu SDK with the context, registers the shared listener, applies the default options
	 * and starts. Because the listener is registered before start, the first fix reaches it.
	 */
	protected void initNaviLocation() {
		if (!openNaviLocationFlag) {
			return;
		}
		// ----------百度导航------------
		// 定位SDK
		locationService = new LocationService(mContext);
		// 震动
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// 初始化百度SDK
		SDKInitializer.initialize(mContext);
		// 注册 定位来监听实位回调
		locationService.registerListener(mListener);
		// 设置默认定位参数
		locationService.setOption(locationService.getDefaultOption());
		// 启动定位
		locationService.start();

	}

	public boolean isOpenNaviLocationFlag() {
		return openNaviLocationFlag;
	}

	/**
	 * 发送位置
	 * 
	 * @param userid
	 */
	public void sendLocation(String userid) {
		// A new NaviLocationAppService is made on each call, and the report carries the static
		// appId with the given userid; the outcome is only logged, so the caller gets no result
		// back.
		NaviLocationAppService naviLocationAppService = new NaviLocationAppService(mContext);
		naviLocationAppService.reportLocation(appId, userid,
				new BaseAsyncHttpResponseHandler<NaviLocationHttpResponse>() {

					@Override
					public void onFailureTrans(NaviLocationHttpResponse resp) {
						super.onFailureTrans(resp);
						Log.w(TAG, "navilocation onFailureTrans...");
						// resp may be null on failure, so its message is read only when it is
						// present.
						if (resp != null) {
							Log.e(TAG, "NaviLoction trans to server failure..." + resp.getRM());
						}
					}

					@Override
					public void onSuccessTrans(NaviLocationHttpResponse resp) {
						super.onSuccessTrans(resp);
						Log.i(TAG, "navilocation onSuccessTrans...");
					}

				});

	}

	/**
	 * Set open or close navi location module Default true
	 * @param openNaviLocationFlag
	 */
	public void setOpenNaviLocationFlag(boolean openNaviLocationFlag) {
		// Only switches the running state: true calls start() again and false calls stop() on the
		// service built in the constructor; initNaviLocation is not run again.
		this.openNaviLocationFlag = openNaviLocationFlag;
		if (openNaviLocationFlag) {
			locationService.start();
		} else {
			locationService.stop();
		}
	}

}
