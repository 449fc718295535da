/*
 * Takes camera frames from put(), turns non-0/180 frames a quarter in YUV, and passes them on one
 * worker thread to CameraGrabber.onCameraGrabberCapture. Frames travel in pooled CameraData
 * holders: put() acquires and fills one and offers it to the queue, and the worker takes,
 * forwards, clears and releases it. put() accepts frames only after start(), and stop() ends the
 * worker and drains the queue back to the pool.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CameraDataProcessor {
	private static final String TAG = "CameraDataProcessor, ";
	private volatile boolean isRunning;
	/**
	 * Holds ten frames, matching the ten holders preloaded into the pool; when it is full, offer()
	 * in put() fails and that frame is dropped.
	 */
	private ArrayBlockingQueue<CameraData> queue = new ArrayBlockingQueue<>(10);
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			while (isRunning) {
				CameraData cameraData = null;
				try {
					// Blocks until a frame arrives; the finally block returns the holder to the
					// pool once the callback is done.
					cameraData = queue.take();
					CameraGrabber.onCameraGrabberCapture(cameraData.data, cameraData.length, cameraData.outputFormat, cameraData.width, cameraData.height, cameraData.rotation);
				} catch (InterruptedException e) {
					// shutdownNow from stop() interrupts take(). Pending frames are cleared and
					// handed back to the pool, and this worker ends even if start() ran again.
					emptyQueue();
					e.printStackTrace();
					return;
				} finally {
					if (cameraData != null) {
						cameraData.clear();
						objectPool.release(cameraData);
					}
				}
			}
		}
	};
	private CameraYuvUtil mYuvUtil;
	private ExecutorService mExecutor;
	private MySimplePool<CameraData> objectPool;

	CameraDataProcessor() {
		mYuvUtil = new CameraYuvUtil();
		int max = 10;
		objectPool = new MySimplePool<>(max);
		int i = 0;
		while (i < max) {
			objectPool.release(new CameraData());
			i++;
		}
	}

	public synchronized void start() {
		LoggerNative.info(TAG + "start()");
		if (isRunning) {
			return;
		}
		// Set before the worker starts so its loop runs; a second start() while running returns
		// early and builds no extra executor.
		isRunning = true;
		startRecordRunnable();
	}

	public synchronized void stop() {
		LoggerNative.info(TAG + "stop()");
		// Cleared first so the worker loop ends and put() rejects new frames before the executor
		// is interrupted.
		isRunning = false;
		if (mExecutor != null) {
			mExecutor.shutdownNow();
		}
		emptyQueue();
		// Drops the cached rotation buffers, so the next rotation reallocates them.
		mYuvUtil.clear();
	}

	private void emptyQueue() {
		while (!queue.isEmpty()) {
			CameraData data = queue.poll();
			if (data != null) {
				data.clear();
				objectPool.release(data);
			}
		}
	}

	private void startRecordRunnable() {
		mExecutor = new ThreadPoolExecutor(1, 1,
				0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "CameraDataProcessorThread");
					}
				},
				new ThreadPoolExecutor.DiscardPolicy() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
						super.rejectedExecution(r, e);
						LoggerNative.info(TAG + ": rejectedExecution");
					}
				});
		mExecutor.execute(mRunnable);
	}

	public synchronized void put(byte[] data, int cameraFacing, int outputFormat, int width, int height, int rotation) {
		if (!isRunning) {
			return;
		}
		CameraData cameraData = objectPool.acquire();
		if (cameraData == null) {
			Log.e("CameraDataProcessor", "put(), objectPool.acquire() failed!");
			return;
		}
		if ((rotation == 180) || (rotation == 0)) {
			cameraData.setValue(data, data.length, outputFormat, width, height, rotation);
		} else {
			byte[] dst;
			// Facing 1 takes the 270-degree rotation, any other facing the 90-degree one.
			if (1 == cameraFacing) {
				dst = mYuvUtil.rotateYUVDegree270(data, width, height);
			} else {
				dst = mYuvUtil.rotateYUVDegree90(data, width, height);
			}
			// The rotation helpers reuse and return one buffer per direction, so the result is
			// copied before queueing or the next frame's rotation would overwrite it.
			dst = dst.clone();
			// Width and height swap because the frame turned a quarter: a 640x480 frame is queued
			// as 480x640.
			cameraData.setValue(dst, dst.length, outputFormat, height, width, 0); //已经旋转过，所以rotation为0
		}
		if (!queue.offer(cameraData)) {
			Log.e("CameraDataProcessor", "put(), queue.offer() failed!");
		}
	}

	class CameraData {
		public byte[] data;
		public int length;
		public int outputFormat;
		public int width;
		public int height;
		public int rotation;

		public void setValue(byte[] data, int length, int outputFormat, int width, int height, int rotation) {
			this.data = data;
			this.length = length;
			this.outputFormat = outputFormat;
			this.width = width;
			this.height = height;
			this.rotation = rotation;
		}

		public void clear() {
			data = null;
			length = 0;
			outputFormat = 0;
			width = 0;
			height = 0;
			rotation = 0;
		}
	}
}
