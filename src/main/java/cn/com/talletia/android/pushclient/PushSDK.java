/*
 * Gives the app one shared client for a push service reached through an AIDL binder. getInstance
 * builds the singleton and a PushManager from the application context on first use. bindService
 * asks Android to bind, and the connection callback later fills mPushService. Each remote call
 * checks mPushService first: if it is not bound yet, the call only starts a bind and returns
 * false, so callers must retry after onServiceConnected has run. Remote exceptions are logged and
 * also turn into false.
 */
package cn.com.talletia.android.pushclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.pushclient.service.IPushService;

public class PushSDK {
	static final String TAG = PushSDK.class.getSimpleName();

	private Context context;

	/**
	 * Created lazily by getInstance and kept for as long as the class is loaded.
	 */
	private static PushSDK instance;
	
	/**
	 * Set together with instance in getInstance; bindService and unbindService read its push
	 * environment, so it must exist before either runs.
	 */
	private static PushManager pushManager;

	/**
	 * Null until onServiceConnected runs, and null again after a disconnect or unbindService;
	 * every remote call tests it first.
	 */
	IPushService mPushService;

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// called when the connection is ready for use
			// we use the service to invoke the update method for AIDL
			Log.v(TAG, "onServiceConnected");
			mPushService = IPushService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// called when the connection is broken
			Log.v(TAG, "onServiceDisconnected");
			mPushService = null;
		}
	};

	public static PushSDK getInstance(Context context) {
		if (null == instance) {
			// The application context is stored instead of the caller's, so the singleton does not
			// keep an Activity alive.
			instance = new PushSDK(context.getApplicationContext());
			pushManager = PushManager.getInstance(context.getApplicationContext());
		}
		return instance;
	}

	private PushSDK(Context mContext) {
		context = mContext;
	}

	public void bindService() {
		try {
			// 这里发送的ACTION比较特殊，因为现在心服务运行在另外一个APK中，
			// 要跨APK服务通信，必须定义AIDL接口文件，并通过ACTION来访问，而且
			// com.talletia.emm.push.service需要和服务器端项目保存一致。不能修改
			Intent i = new Intent("cn.com.talletia.emm.push.service.action.PUSH_SERVICE");
			// Limits the intent to this app's package, so the action resolves only to a service
			// inside it.
			i.setPackage(context.getPackageName());
			// 设置一个Category，可以用来区分应用场景，一般用于开发和生产环境的隔离。
			i.addCategory(pushManager.getPushEnv());
			// Binding is asynchronous: this returns before onServiceConnected fires, so
			// mPushService is still null right after it. BIND_AUTO_CREATE starts the service if it
			// is not running.
			context.bindService(i, conn, Context.BIND_AUTO_CREATE);
			
		} catch (Exception ex) {
			Log.w(TAG, "bindService error");
		}
	}

	public Context getContext() {
		return context;
	}

	public synchronized boolean hasRegister(String serverAddr, String auth, String clientId) {
		try {
			if (null == mPushService) {
				Log.i(TAG, "mPushService is  null , try to bind mPushService");
				bindService();
			} else {
				// Returns the remote answer directly; the bind path falls through to false.
				return mPushService.queryRegister(null, serverAddr, auth, clientId);
			}
		} catch (Exception ex) {
			Log.e(TAG, "unregister error", ex);
		}
		return false;
	}

	public synchronized boolean isChannelOpen() {
		try {
			if (null == mPushService) {
				Log.i(TAG, "mPushService is  null , try to bind mPushService");
				bindService();
			} else {
				return mPushService.isChannelOpen(null);
			}
		} catch (Exception ex) {
			Log.e(TAG, "isChannelOpen error", ex);
		}
		return false;
	}

	public synchronized boolean register(String serverAddr, String auth, String clientId) {
		try {
			if (null == mPushService) {
				Log.i(TAG, "mPushService is  null , try to bind mPushService");
				bindService();
			} else {
				return mPushService.register(null, serverAddr, auth, clientId);
			}
		} catch (Exception ex) {
			Log.e(TAG, "register error", ex);
		}
		return false;
	}

	public synchronized boolean unregister(String serverAddr, String auth, String clientId) {
		if (null == mPushService) {
			Log.i(TAG, "mPushService is  null , try to bind mPushService");
			bindService();
		} else {
			// Only the remote call is guarded here, since bindService catches its own errors.
			try {
				return mPushService.unregister(null, serverAddr, auth, clientId);
			} catch (Exception e) {
				Log.e(TAG, "unregister error", e);
			}
		}
		return false;
	}

	public synchronized boolean sendMessage(String serverAddr, String auth, String clientId, PushMessage message) {
		try {
			if (null == mPushService) {
				Log.i(TAG, "mPushService is  null , try to bind mPushService");
				bindService();
			} else {
				mPushService.sendMessage(null, serverAddr, auth, clientId, message);
				// true means only that the remote call returned without an exception, because
				// sendMessage itself gives back no result.
				return true;
			}
		} catch (Exception ex) {
			Log.e(TAG, "sendMessage error", ex);
		}
		return false;
	}

	/**
	 * Later bind and unbind calls use this context, while conn stays registered on the context
	 * that bound it.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 解绑推送服务。
	 */
	public void unbindService() {
		try {
			Intent i = new Intent("cn.com.talletia.emm.push.service.action.PUSH_SERVICE");
			i.addCategory(pushManager.getPushEnv());
			// onServiceDisconnected is not called for an explicit unbind, so the field is cleared
			// by hand. Unbinding when not bound throws IllegalArgumentException, which the catch
			// logs.
			context.unbindService(conn);
			mPushService = null;
		} catch (Exception ex) {
			Log.w(TAG, "unbindService error");
		}
	}

}
