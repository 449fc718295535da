/*
 * Gives callers one fingerprint API and picks the backend by platform API level. At 23 or above it
 * uses the platform FingerprintManager. Below that it binds a ZTEFingerprintServiceBind and routes
 * every call through it. open must run first, because it stores the Context and the manager or
 * binding in static fields that all other methods read. authenticate reports results through
 * AuthenticationCallback, and release cancels the pending request and clears the shared state, so
 * a later open starts fresh.
 */
package com.garsatec.sdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import com.garsatec.zte5.ZTEFingerprintServiceBind;

import java.lang.reflect.Method;

public class ZTEFingerprint
{
	public final static int FINGERPRINT_VERIFY_TIMEOUT = 101;
	/**
	 * Takes the platform's lockout value; the annotation silences the lint warning about inlining
	 * a constant from a newer API level. The below-23 path also sends this code through onError
	 * when the service binding times out.
	 */
	@SuppressLint("InlinedApi")
	public final static int FINGERPRINT_ERROR_LOCKOUT = FingerprintManager.FINGERPRINT_ERROR_LOCKOUT;

	private static Context context = null;
	private static ZTEFingerprintServiceBind serviceBind;
	/**
	 * API level 23 is Android M, where FingerprintManager appeared; every backend choice in this
	 * class compares getSdkVersion() against this value.
	 */
	private static int minSdkVersion = 23;
	private static FingerprintManager fingerprintManager;
	private static ZTEFingerprint instance;

	/**
	 * Read by the anonymous platform callback on each event rather than captured, so release
	 * setting it to null stops delivery of later events.
	 */
	AuthenticationCallback callback;
	/**
	 * Created on each API 23+ authenticate call; release cancels only the signal from the latest
	 * call.
	 */
	private CancellationSignal cancellationSignal;

	private ZTEFingerprint()
	{

	}

	/**
	 * 打开指纹
	 * 
	 * @param context
	 *            系统上下文
	 * @return 打开成功返回实例，context为null时返回null
	 */
	public static ZTEFingerprint open(Context context)
	{
		// A null context returns null and leaves any existing state untouched.
		if (context == null)
		{
			return null;
		}

		// Tears down the previous binding with the previous context before the context is
		// replaced, so the unbind goes to the Context that made the bind.
		if (serviceBind != null)
		{
			serviceBind.release(ZTEFingerprint.context);
			serviceBind = null;
		}

		ZTEFingerprint.context = context;

		// The same object is returned by repeated opens until release clears it.
		if (instance == null)
		{
			instance = new ZTEFingerprint();
		}

		// 当前安卓版本不低于M 使用原生指纹sdk
		if (getSdkVersion() >= minSdkVersion)
		{
			fingerprintManager = (FingerprintManager) ZTEFingerprint.context.getSystemService(Context.FINGERPRINT_SERVICE);
		}
		// 当前安卓版本小于M 使用第三方应用生指纹产量sdk
		else
		{
			// Binding completes asynchronously, so an authenticate call right after open relies on
			// the binding's polling to wait for the service.
			serviceBind = new ZTEFingerprintServiceBind();
			Log.i("ZTEFingerprintServiceBind", "ZTEFingerprint bind");
			serviceBind.bindService(ZTEFingerprint.context);
		}
		return instance;
	}

	/**
	 * 打开系统指纹设置应用程序
	 */
	public int startFingerprintsManager()
	{
		// Opens the settings screen by explicit component name and returns 0; any exception, such
		// as an absent activity, returns -1.
		try
		{
			System.out.println("startFingerprintsManager");
			Intent intent = new Intent();
			// Required because the stored context may not be an Activity, and starting an activity
			// from such a context without this flag throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$FingerPrintSettingsActivity"));
			intent.putExtra(":settings:show_fragment", "com.android.settings.FingerPrintSettings");
			context.startActivity(intent);
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * 相当于Google原生(FingerprintManager)的authenticate方法，唯一不同的的获取结果的方法（原生sdk利用对象参数的该变）
	 * 
	 * @param callback
	 *            指纹认证回调
	 * @return 成功返回0，失败返回-1
	 */
	public int authenticate(AuthenticationCallback callback)
	{
		try
		{
			// Stored before branching, so both backends deliver to the same listener; a second
			// call replaces the earlier one.
			this.callback = callback;

			if (getSdkVersion() >= minSdkVersion)
			{
				cancellationSignal = new CancellationSignal();
				// Passes no crypto object and flags 0; results arrive only through the anonymous
				// callback below.
				fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback()
				{
					@Override
					public final void onAuthenticationError(int errMsgId, CharSequence errString)
					{
						if (ZTEFingerprint.this.callback != null)
						{
							// Cancellation errors, such as the one caused by release cancelling
							// the signal, are dropped so the caller hears only real failures;
							// appending "" turns the CharSequence into a String.
							if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED)
							{
								ZTEFingerprint.this.callback.onError(errMsgId, errString + "");
							}
						}
					}

					// Help messages during scanning are not forwarded.
					@Override
					public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
					{
					}

					@Override
					public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
					{
						if (ZTEFingerprint.this.callback != null)
						{
							try
							{
								// Reads the finger id by reflection; if any step fails, including
								// a null fingerprint object, onIdentified still fires with id 0,
								// so 0 means matched but id unknown.
								Method getFingerprint = result.getClass().getDeclaredMethod("getFingerprint");
								Object fingerprint = getFingerprint.invoke(result);
								Method getFingerId = fingerprint.getClass().getDeclaredMethod("getFingerId");
								Integer fingerId = (Integer) getFingerId.invoke(fingerprint);
								ZTEFingerprint.this.callback.onIdentified(fingerId, "onAuthenticationSucceeded");
							}
							catch (Exception e)
							{
								ZTEFingerprint.this.callback.onIdentified(0, "need to sign platform signature");
							}
						}
					}

					@Override
					public final void onAuthenticationFailed()
					{
						if (ZTEFingerprint.this.callback != null)
						{
							// A non-matching finger does not end the session; the platform keeps
							// listening.
							ZTEFingerprint.this.callback.onNoMatch();
						}
					}
				}, null);
			}
			else
			{
				// The binding's own 0 or -1 is passed through unchanged.
				return serviceBind.startAuthenticate(this.callback);
			}
			return 0;
		}
		catch (Exception err)
		{
			// Any exception maps to -1, including a null manager or binding because open was not
			// called first.
			return -1;
		}
	}

	/**
	 * 设备验证
	 * 
	 * @return true 表示硬件检测成功
	 */
	public boolean isSupport()
	{
		// 当前安卓版本不低于M 使用原生指纹sdk
		if (getSdkVersion() >= minSdkVersion)
		{
			// Looks the manager up afresh instead of using the static field, so this depends only
			// on the stored context.
			FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
			return fingerprintManager.isHardwareDetected();
		}
		// 当前安卓版本小于M 使用第三方应用生指纹产量sdk
		else
		{
			try
			{
				// Below 23, support means a content provider answers a type query; a null type is
				// turned into an exception so both a missing answer and an error give false.
				Uri uri = Uri.parse("content://com.talletia.fingerprints/screen");
				String type = context.getContentResolver().getType(uri);

				if (type == null)
				{
					throw new RuntimeException("fingerprint hardware is not exist");
				}

				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}

	/**
	 * 查询指纹
	 * 
	 * @return 是否已经录入指纹 true表示已录入指纹
	 */
	public boolean hasEnrolledFingerprints()
	{
		// 当前安卓版本不低于M 使用原生指纹sdk
		if (getSdkVersion() >= minSdkVersion)
		{
			// Needs open first; a null static manager throws here.
			return fingerprintManager.hasEnrolledFingerprints();
		}
		// 当前安卓版本小于M 使用第三方应用生指纹产量sdk
		else
		{
			return serviceBind.hasEnrolled(context);
		}
	}

	/**
	 * 释放指纹sdk
	 */
	public void release()
	{
		// Clearing instance makes the next open create a new object.
		instance = null;
		fingerprintManager = null;
		callback = null;
		// Cancelling makes the platform report a cancellation error, which the filter in
		// authenticate drops; callback is already null anyway.
		if (cancellationSignal != null)
		{
			cancellationSignal.cancel();
			cancellationSignal = null;
		}

		// 当前安卓版本小于M 使用第三方应用生指纹产量sdk
		if (getSdkVersion() < minSdkVersion && serviceBind != null)
		{
			serviceBind.release(context);
			serviceBind = null;
		}
		// Cleared last because serviceBind.release above still needs the context.
		context = null;
	}

	/**
	 * Parses the string form of the API level; a non-numeric value yields 0, which sends every
	 * caller down the below-23 branch.
	 */
	private static int getSdkVersion()
	{
		int sdkVersionNumber = 0;
		try
		{
			sdkVersionNumber = Integer.valueOf(Build.VERSION.SDK);
		}
		catch (NumberFormatException e)
		{
		}

		return sdkVersionNumber;
	}

	/**
	 * Listener used by both backends; on the below-23 path it is invoked from UnlockCallback or
	 * from the binding's timer thread.
	 */
	public interface AuthenticationCallback
	{
		/**
		 * 指纹识别出错
		 * 
		 * @param errorCode
		 *            参见ZTEFingerprint.FINGERPRINT_ERROR_XXX错误码取值
		 * @param errString
		 *            错误信息
		 */
		void onError(int errorCode, String errString);

		/**
		 * 未通过指纹识别
		 */
		void onNoMatch();

		/**
		 * 通过指纹识别
		 * 
		 * @param fingerId
		 *            指纹id
		 * @param message
		 *            指纹信息
		 */
		void onIdentified(int fingerId, String message);
	}
}
