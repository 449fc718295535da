/*
 * Counts time upward by posting a self-renewing MSG_RUN message to a Handler. Each delivery adds
 * one interval to Constants.mReckon, passes the new total to onTick and posts the next message one
 * interval later. The total lives in a static field, so every instance shares it, and pause
 * followed by resume continues from the last value.
 */
package com.talletia.softda.conference.bean;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.conference.util.Constants;

public abstract class AdvancedCountUpTime {

	private final long mCountupInterval;

	public AdvancedCountUpTime(long millisInFuture,long countUpInterval) {
		mCountupInterval = countUpInterval;
		Constants.mReckon=millisInFuture;
	}

	/**
	 * Cancel the count-up.
	 */
	public final void cancel() {
		mHandler.removeMessages(MSG_RUN);
	}
	
	public final void pause(){
		mHandler.removeMessages(MSG_RUN);
	}
	
	public final void resume(){
		// The message is posted at the front with no delay, so the first tick after resume fires
		// at once and adds a full interval.
		mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
	}
	

	/**
	 * Start the count-up.
	 */
	public synchronized final AdvancedCountUpTime start() {
		// The first tick comes one interval after start; with millisInFuture 0 and interval 1000,
		// onTick gets 1000 after one second, then 2000.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN),
				mCountupInterval);
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The time counted up so far.
	 */
	public abstract void onTick(long millisUntilFinished);

	private static final int MSG_RUN = 1;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (AdvancedCountUpTime.this) {

				if (msg.what == MSG_RUN) {
					 Constants.mReckon += mCountupInterval;
					onTick(Constants.mReckon);
					sendMessageDelayed(obtainMessage(MSG_RUN), mCountupInterval);
				}
			}
		}
	};
}
