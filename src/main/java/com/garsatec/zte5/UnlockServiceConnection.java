/*
 * Tracks the binding started by ZTEFingerprintServiceBind.bindService. On connect it wraps the
 * binder and stores it in the bind's unlockInterface; on disconnect it clears that field.
 * loopCheck polls that field, and startAuthenticate checks it.
 */
package com.garsatec.zte5;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.fingerprints.keyguard.IFingerprintUnlockInterface;

final class UnlockServiceConnection implements ServiceConnection
{
	private ZTEFingerprintServiceBind bind;

	UnlockServiceConnection(ZTEFingerprintServiceBind bind)
	{
		this.bind = bind;
	}

	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
	{
		Log.i(bind.logTag, "FingureprintConnection");
		bind.unlockInterface = IFingerprintUnlockInterface.Stub.asInterface(paramIBinder);
	}

	public final void onServiceDisconnected(ComponentName paramComponentName)
	{
		Log.i(bind.logTag, "onServiceDisconnected");
		bind.unlockInterface = null;
	}
}
