/*
 * Forwards events from the bound unlock service to the AuthenticationCallback currently held by
 * the binding. A failed attempt becomes onNoMatch, and an unlock becomes onIdentified with the
 * service's number. Other events are ignored.
 */
package com.garsatec.zte5;

import com.android.fingerprints.keyguard.IFingerprintUnlockCallback;

final class UnlockCallback extends IFingerprintUnlockCallback.Stub
{
	private ZTEFingerprintServiceBind bind;

	UnlockCallback(ZTEFingerprintServiceBind bind)
	{
		this.bind = bind;
	}

	@Override
	public final void reportFailedAttempt()
	{
		if (bind.callback != null)
		{
			bind.callback.onNoMatch();
		}
	}

	@Override
	public final void cancel()
	{

	}

	@Override
	public final void exposeFallback()
	{
	}

	@Override
	public final void unlock(int num)
	{
		if (bind.callback != null)
		{
			bind.callback.onIdentified(num, "onAuthenticationSucceeded");
		}
	}

	@Override
	public final void pokeWakelock(int time)
	{

	}
}
