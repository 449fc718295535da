/*
 * Full-screen viewer for chat images. It shows a single animated GIF in a standalone view, or
 * pages through the conversation's still images in a ViewPager. onCreate reads the screen size and
 * views and registers a Handler with the service and UI callback layer. It then either shows the
 * GIF, or starts a worker thread that fills chatMessageList and posts a code back so the pager is
 * built. When only a thumbnail exists locally, the activity queues a full-size download request
 * and a 60-second timer, and the handler receives either the result or the timeout; images taller
 * than twice the screen are shown strip by strip through a region decoder.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.bean.ReceivTransLargeFileParamsBean;
import com.talletia.softda.moa.qrcode.decoding.DecodeHandler;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;
import com.talletia.softda.widget.photoview.HackyViewPager;
import com.talletia.softda.widget.photoview.PhotoView;
import com.talletia.softda.widget.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageViewActivity extends UcsActivity
{
	/**
	 * Shared singleton loader; onCreate initialises it and builds displayOptions, which each
	 * ordinary pager page passes to displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	
	/**
	 * Image messages shown by the pager, filled on a worker thread by loadChatMessages; a
	 * synchronized list so the main thread can read it while it is filled.
	 */
	List<ImMessage> chatMessageList = null;
	ProgressDialog progressDialog;
	Handler handler;
	private DisplayMetrics displayMetrics;
	private Bitmap bitmap;
	/**
	 * Message now on screen; it starts as the Intent extra and is then replaced by the database
	 * copy found in the list and by each selected page in updateImageUI2.
	 */
	ImMessage currMessage; 
	private GifImageView bigImageView;
	ImMessage dbMessage;
	
	private TextView countdownText;
	  
	/**
	 * Id of the message whose full-size image was last requested; showBigPic ignores download
	 * results for any other id.
	 */
	private String currentMessageId;
	
	private TextView loadTimeText;
	private TextView fileSizeText;
	private TextView dimensionText;
	/**
	 * Byte length of the file shown; updateInfoText turns it into kilobytes.
	 */
	private long fileSize = 0;
	
	/**
	 * Pager position of currMessage; loadChatMessages sets it to the index within the filtered
	 * list, and page changes update it.
	 */
	int currentIndex = 0;
	int chatType = 0;
	boolean isForward = false;
	String dialogueUri;
	
	/**
	 * Gate read by onLongPressed; touch listeners clear it once a finger moves more than 10 px and
	 * set it again for still presses, so a drag does not end in the save dialog.
	 */
	boolean canShowSaveDialog = true;

	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * True when the image height exceeds twice the screen height, the case handled by region
	 * decoding instead of a full bitmap.
	 */
	private boolean isLargeImage = false;
	String filePath;
	/**
	 * Timeout task for a full-size download; onDestroy cancels both the task and its timer.
	 */
	private TimerTask loadingPicTask;
	private Timer loadingPicTimer;
	
	private HackyViewPager viewPager;
	private SamplePagerAdapter pagerAdapter;
	
	Context context;
	Dialog saveDialog;
	
	/**
	 * 图片宽高
	 */
	private int imageWidth;
	private int imageHeight;
	
	private static final String TAG = "ImageViewActivity";
	
	/**
	 * Drag and pinch-zoom handler for the GIF view that edits a copy of the view's image matrix.
	 * Zoom is bounded between a fitting scale and four times that scale, and every move is
	 * followed by limitTranslate so the image edges stay against the screen borders.
	 */
	class MulitPointTouchListener implements View.OnTouchListener {
		 final ImageViewActivity activity;
		/**
		 * 缩放开始时的手指间距
		 */
		float oldDistance;
		/**
		 * 用于记录ACTION_DOWN时间
		 */
		long downTime;
		/**
		 * 用于记录ACTION_UP时间
		 */
		long upTime;
		/**
		 * 第一个按下的手指的点
		 */
		PointF downPoint;
		/**
		 * 第一个离开的点
		 */
		PointF upPoint;
		
		/**
		 * 两个手指的中点
		 */
		PointF midPoint;
		
		/**
		 * 用于变换的matrix
		 */
		Matrix matrix;
		
		/**
		 * 用于保存matrix
		 */
		Matrix savedMatrix;
		
		/**
		 * 无操作状态
		 */
		private static final int MODE_NONE = 0;

		/**
		 * 拖动状态
		 */
		private static final int MODE_DRAG = 1;

		/**
		 * 缩放状态
		 */
		private static final int MODE_ZOOM = 2;
		
		/**
		 * Scale bounds, set once in the constructor from the drawable's intrinsic size and the
		 * screen size.
		 */
		private float minScale;
		private float maxScale;
		/**
		 * 模式
		 */
		int touchMode = MODE_NONE; 
		
		/**
		 * 将要编辑的ImageView
		 */
		public ImageView imageView;
		
		/**
		 * 构造方法
		 * @param imgView 当前的ImageView
		 */
		public MulitPointTouchListener(ImageViewActivity activity, ImageView imgView) {
			this.activity = activity;
			matrix = new Matrix();
			savedMatrix = new Matrix();
			
			downPoint = new PointF();
			upPoint = new PointF();
			midPoint = new PointF();
			oldDistance = 1.0f;
			downTime = 0;
			upTime = 0;
			this.imageView = imgView;
			
			// Needs a drawable already on the view; initData sets the GIF before enableZoomTouch
			// creates this listener.
			Drawable d = imgView.getDrawable();
			float srcIntrinsicHeight = d.getIntrinsicHeight();
			float srcIntrinsicWidth = d.getIntrinsicWidth();
			
			// When one side exceeds the screen and the other does not, the larger ratio is taken
			// so the image fills the screen. E.g. screen 1080x1920 and image 2160x960 give
			// max(0.5, 2.0) = 2.0, so maxScale becomes 8.0.
			if((srcIntrinsicWidth > activity.screenWidth && srcIntrinsicHeight < activity.screenHeight)
					|| (srcIntrinsicWidth <= activity.screenWidth && srcIntrinsicHeight >= activity.screenHeight))
			{
				minScale = Math.max((float)activity.screenWidth * 1.0f / srcIntrinsicWidth,
						(float)activity.screenHeight * 1.0f / srcIntrinsicHeight);
			}
			// When both sides fit or both overflow, the smaller ratio fits the whole image on
			// screen; this test runs second, so an image matching one screen side exactly ends
			// here.
			if((srcIntrinsicWidth <= activity.screenWidth && srcIntrinsicHeight <= activity.screenHeight)
					|| (srcIntrinsicWidth >= activity.screenWidth && srcIntrinsicHeight >= activity.screenHeight))
			{
				minScale = Math.min((float)activity.screenWidth * 1.0f / srcIntrinsicWidth,
						(float)activity.screenHeight * 1.0f / srcIntrinsicHeight);
			}
			maxScale = 4.0f * minScale;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Switching to MATRIX scale type first is what makes the later setImageMatrix call
			// take effect.
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				UcsLog.info(TAG, "ACTION_DOWN");
				downTime=SystemClock.elapsedRealtime();
				// The drag starts from the matrix now on the view, so the position and zoom of a
				// previous gesture are kept.
				matrix.set(view.getImageMatrix());
				savedMatrix.set(matrix);
				downPoint.set(event.getX(), event.getY());
				touchMode = MODE_DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				UcsLog.info(TAG, "ACTION_POINTER_DOWN");
				// A spacing of 10 px or less leaves the mode as drag, which also keeps the ratio
				// newDistance / oldDistance away from a tiny divisor.
				oldDistance = activity.fingerSpacing(event);
				if (oldDistance > 10.0f) {
					savedMatrix.set(matrix);
					activity.midPoint(midPoint, event);
					touchMode = MODE_ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
				UcsLog.info(TAG, "ACTION_UP");
				upTime = SystemClock.elapsedRealtime();
				double time;
				upPoint.set(event.getX(), event.getY());
				// Only a release within 16 px of the press counts as a tap; a release after a drag
				// leaves the image where it was dropped.
				if (activity.pointDistance(downPoint, upPoint) < 16.0f) {
					touchMode = MODE_NONE;
					 // Seconds between press and release: a hold of at least 0.8 s re-enables the
					 // save dialog, and anything shorter closes the viewer.
					 time = (upTime - downTime) / 1000.0;
					if(time >= 0.8 && touchMode == 0)
					{
						activity.canShowSaveDialog = true;
					}
					else
					{
						activity.onBackPressed();
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				UcsLog.info(TAG, "ACTION_POINTER_UP");
				touchMode = MODE_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				UcsLog.info(TAG, "ACTION_MOVE");
				if (touchMode == MODE_DRAG) {
					// Offsets are measured from the down point and applied to savedMatrix, not
					// added onto matrix, so each move event replaces the previous one.
					float moveX = event.getX() - downPoint.x;
					float moveY = event.getY() - downPoint.y;
					RectF rect = getDisplayRect();
					// An image no wider than the screen is locked horizontally; the same holds
					// vertically for height.
					if(rect.width() <= activity.screenWidth)
					{
						moveX = 0;
					}
						
					if(rect.height() <= activity.screenHeight)
					{
						moveY = 0;
					}
					
					matrix.set(savedMatrix);
					matrix.postTranslate(moveX, moveY);
				} else if (touchMode == MODE_ZOOM) {
					float newDistance = activity.fingerSpacing(event);
					if (newDistance > 10.0f) {
						matrix.set(savedMatrix);
						// Scale relative to the gesture start; getCurrentScale reads matrix right
						// after it was reset to savedMatrix, so it also returns the start scale.
						float scale = (newDistance / oldDistance);
						float currentScale = getCurrentScale();
						// The step is clamped so the result stays in bounds: with minScale 0.5,
						// maxScale 2.0, currentScale 1.5 and fingers spreading from 300 to 600 px,
						// scale 2.0 would give 3.0, so it becomes 2.0 / 1.5 ≈ 1.33.
						if ((currentScale <= maxScale && scale >= 1.0f)
								|| (currentScale >= minScale && scale <= 1.0f)) {
							if (scale * currentScale < minScale) {
								scale = minScale / currentScale;
							}
							if (scale * currentScale > maxScale) {
								scale = maxScale / currentScale;
							}
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
				}
				// Runs after drag, zoom and idle moves alike, closing gaps to the screen borders
				// before the matrix is applied.
				limitTranslate(touchMode);
				
				if (activity.eventPointDistance(event, downPoint) > 10.0f) {
					activity.canShowSaveDialog = false;
				} else {
					activity.canShowSaveDialog = true;
				}
				view.setImageMatrix(matrix);
				break;
			}
			// Returning false lets the view's own handling continue, so the long-click listener
			// set in initViews still fires.
			return false;
		}
		
		/**
		 * Computes one correcting translation from the current display rect. When the image is at
		 * least as wide (or tall) as the screen, a gap on either side is closed; while zooming, a
		 * smaller dimension is centred instead.
		 */
		private void limitTranslate(int touchMode) {
			float deltaX = 0;
			float deltaY = 0;
			RectF rect = getDisplayRect();
			if (rect.width() >= activity.screenWidth) {
				if (rect.left > 0) {
					deltaX = -rect.left;
				}
				if (rect.right < activity.screenWidth) {
					deltaX = activity.screenWidth - rect.right;
				}
			}
			if (rect.height() >= activity.screenHeight) {
				if (rect.top > 0) {
					deltaY = -rect.top;
				}
				if (rect.bottom < activity.screenHeight) {
					deltaY = activity.screenHeight - rect.bottom;
				}
			}
			if (touchMode == MODE_ZOOM) {
				if (rect.width() < activity.screenWidth) {
					// Equals half the screen minus the current centre; e.g. width 1080 with left
					// 100 and right 700 gives 540 - 700 + 300 = 140, moving the centre from 400 to
					// 540.
					deltaX = (activity.screenWidth * 0.5f - rect.right) + 0.5f * rect.width();
				}
				if (rect.height() < activity.screenHeight) {
					deltaY = (activity.screenHeight * 0.5f - rect.bottom) + 0.5f * rect.height();
				}
			}
			matrix.postTranslate(deltaX, deltaY);
		}

		/**
		 * Maps the drawable bounds through the matrix using only translation (indices 2 and 5) and
		 * scale (0 and 4); this listener applies no rotation or skew, so that is enough.
		 */
		private RectF getDisplayRect() {
			Rect v = imageView.getDrawable().getBounds();
			float[] values = new float[9];
			matrix.getValues(values);
			RectF r = new RectF();
			r.set(values[2], values[5], v.width() * values[0] + values[2], v.height()
					* values[4] + values[5]);
			return r;
		}
		
		/**
		 * Reads the horizontal scale; zoom always scales both axes equally, so one value serves.
		 */
		public final float getCurrentScale() {
			float[] values = new float[9];
			matrix.getValues(values);
			return values[Matrix.MSCALE_X];
		}
	}
	
	/**
	 * BigPicTouchListener posts this with an 800 ms delay on ACTION_DOWN and removes it on a short
	 * tap, so only presses held that long reach onLongPressed.
	 */
	public class LongPressedThread implements Runnable {
		final ImageViewActivity activity;
		
		public LongPressedThread(ImageViewActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void run() {
            activity.onLongPressed();
			
		}

	}

	/**
	 * Last posted long-press runnable, kept so ACTION_UP can remove it from the handler.
	 */
	LongPressedThread longPressedThread;

	private float pointDistance(PointF pointA, PointF pointB) {
		float x = (pointA.x - pointB.x);
		float y = (pointA.y - pointB.y);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算两个手指间的距离
	 * @param event
	 * @return float
	 */
	private float fingerSpacing(MotionEvent event) {
		// Uses pointer indices 0 and 1, so callers may pass only events with at least two
		// pointers, as the POINTER_DOWN and zoom branches do.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
		
	}
	
	/**
	 * Distance from the event's first pointer to a stored point; callers compare it with 10 px to
	 * tell a still press from a drag.
	 */
	private float eventPointDistance(MotionEvent event, PointF pointF) {
		float x = event.getX() - pointF.x;
		float y = event.getY() - pointF.y;
		return (float) Math.sqrt(x * x + y * y);

	}

	private long loadStartTime = 0;
	private long loadEndTime = 0;
	/**
	 * 通知媒体扫描器扫描新保存的图片
	 * */
	private void scanPhoto(Context context,String imgFileName) {
		UcsLog.info(TAG, "scanPhoto imgFileName["+imgFileName+"]");    
		try{
			// Asks the media scanner to index the copied file so it appears in gallery apps.
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imgFileName);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			context.sendBroadcast(mediaScanIntent);
		}catch (Exception e) {
			e.printStackTrace();
			UcsLog.d(TAG, "scanPhoto exception");
		}
	}
	
	/**
	 * 中点
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) 
	{
		// Midpoint of the first two pointers; zoom scales around it so the spot between the
		// fingers stays fixed.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * Runs from the GIF view's long click or from the delayed runnable. The dialog opens only if
	 * the full-size file (the thumbnail path with "_s." changed to ".") exists; otherwise a toast
	 * says the picture is still coming. The gate is cleared in every case, so one press opens at
	 * most one dialog.
	 */
	public void onLongPressed() {
		if (canShowSaveDialog) {
			if (!ImageViewActivity.this.isFinishing()) {
				if (new File(filePath.replace("_s.", ".")).exists()) {
					this.showSaveDialog();
				}
				else {				
					Toast toast = Toast.makeText(context, getString(R.string.sending_pic), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
		canShowSaveDialog = false;
	}
	
	/**
	 * 处理原对话消息撤回
	 */
	private void dealMsgRecall(Message msg)
	{
		UcsLog.info(TAG, "dealMsgRecall");
		try {
			ImMessage message = (ImMessage) msg.obj;
			// Only messageType 1 is handled. The recall closes the viewer with the notice text
			// when it targets the shown GIF, or, in pager mode, any message in chatMessageList.
			if (message != null && message.messageType == 1)
			{
				if (currMessage != null && !SystemUtil.isEmpty(filePath)
						&& filePath.toLowerCase().endsWith(".gif"))
				{
					if (message.messageId.equals(currMessage.messageId))
					{
						Toast.makeText(context, message.content, Toast.LENGTH_LONG).show();
						finish();
					}
				}
				else
				{
					if (chatMessageList == null || chatMessageList.isEmpty())
					{
						return;
					}

					for (ImMessage msgListItem : chatMessageList)
					{
						if (message.messageId.equals(msgListItem.messageId))
						{
							Toast.makeText(context, message.content, Toast.LENGTH_LONG).show();
							finish();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showBigPic(ImMessage message) {
		// Acts only on a finished download (fileState 2) for the id recorded by requestBigPic
		// whose file is on disk; other results are dropped and the progress dialog waits for the
		// timeout.
		if (message.fileState == 2) {
			if(currentMessageId.equals(message.messageId)){
				final String filePath = message.filePath; 
		    	File file = new File(filePath);
				if(file.exists()){
					// Re-reads the current message now that the full file exists, then forces
					// every pager page to be rebuilt.
					updateImageUI2();
					this.updateInfoText();
					pagerAdapter.notifyDataSetChanged();
					
					// The progress dialog is showing only while a request from updateImageUI2 is
					// pending; if the user cancelled it, the forward step is skipped too.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						
						// In forward mode the full image was needed first; once it arrives the
						// forward screen starts with the downloaded path and this activity closes.
						if (isForward) {
							Intent forwardIntent = new Intent(context, RecentChatForwardActivity.class);
							forwardIntent.putExtra("DialogueURI", dialogueUri);
							forwardIntent.putExtra("ChatType", chatType);
							forwardIntent.putExtra("forwardType", "imageMsg");
							forwardIntent.putExtra("filePath", filePath);
							finish();
							startActivity(forwardIntent);
						}
					}
					UcsLog.info(TAG, "show big pic end");
				}
			}
		}
	}
	
	/**
	 * Shows the milliseconds since loadStartTime, which initData and each page change reset; the
	 * text is hidden when the clock has not advanced.
	 */
	private void showLoadTime(String filePath)
	{
		if(filePath!=null)
		{
			File file = new File(filePath);
			if(file.exists())
			{
				loadEndTime = SystemClock.elapsedRealtime();
				if(loadEndTime > loadStartTime)
				{
					long loadTime = loadEndTime - loadStartTime;
					loadTimeText.setText(getString(R.string.load_pic_time, loadTime));
					loadTimeText.setVisibility(View.VISIBLE);
				}
				else
				{
					loadTimeText.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Only the GIF view gets the multi-touch listener here; pager pages set their own touch
	 * handling in SamplePagerAdapter.
	 */
	private void enableZoomTouch(boolean isLargeImage,boolean isGif)
	{
		if(isGif)
		{
			bigImageView.setOnTouchListener(new MulitPointTouchListener(this,bigImageView));
		}
	}

	/**
	 * 刷新倒计时
	 */
	final void refreshTimeLeft(){
		// Re-reads the message from the database, where the remaining time is kept; a message no
		// longer stored hides the countdown.
		dbMessage = ImUtil.getMessageById(currMessage.messageId);
		if(dbMessage != null){
			countdownText.setVisibility(View.VISIBLE);
			int timeLeft = dbMessage.getTimeLeft();
			// Shown as seconds with a trailing quote, e.g. 7 becomes 7"; at zero or below the
			// viewer closes.
			if(timeLeft >0){
				if(countdownText != null){
					countdownText.setText(String.format("%s\"", timeLeft));
				}
			}else{
				finish();
			}
		}else{
			countdownText.setVisibility(View.GONE);
		}
	}
	/**
	 * Called from the handler once loadChatMessages has filled the list; the adapter is created
	 * only on the first call, and later calls just dismiss the progress dialog.
	 */
	public void initViewPager() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
        UcsLog.info(TAG, "[initViewPagerData] start...");
        if (pagerAdapter == null) {
        	pagerAdapter = new SamplePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            pagerAdapter.notifyDataSetChanged();
        }
        UcsLog.info(TAG, "[initViewPagerData] end...");
	}
	
	/**
	 * Builds one page per entry of chatMessageList, choosing region decoding or the image loader
	 * for each image.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		 final ImageViewActivity activity;
        private LayoutInflater inflater;
        /**
         * Number of upcoming getItemPosition calls that must answer POSITION_NONE;
         * notifyDataSetChanged sets it to the page count.
         */
        private int pendingNotifyCount;
        SamplePagerAdapter(ImageViewActivity activity) {
        	super();
        	this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.chatMessageList.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        
        /**
         * POSITION_NONE makes ViewPager destroy and re-create the page, so after a notify each
         * page is rebuilt and picks up a full image that arrived meanwhile.
         */
        @Override
        public int getItemPosition(Object object) {
            if (pendingNotifyCount > 0) {
            	pendingNotifyCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
        
        @Override
        public void notifyDataSetChanged() {
        	pendingNotifyCount = getCount();
            super.notifyDataSetChanged();
        }
        
        public View createPageView(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.fragment_zoom_image, container, false);
            PhotoView photoView = (PhotoView)view.findViewById(R.id.big_image);
            final ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress_bar);
            final String filePath = activity.chatMessageList.get(position).filePath;
            String imageUrl;
            File file;
            // Prefers the full-size file beside the thumbnail and falls back to the thumbnail path
            // when it is absent.
            String imgFilePath = filePath.replace("_s.", ".");
			boolean isLargeImage = false;
            if (new File(imgFilePath).exists()) {
            	file = new File(imgFilePath);
            	imageUrl = Uri.fromFile(file).toString();
            	// inJustDecodeBounds reads only the header, so the size test costs no bitmap
            	// memory; a height over twice the screen, e.g. 4000 px on a 1920 px screen,
            	// selects region decoding.
            	BitmapFactory.Options options = new BitmapFactory.Options();
        		options.inJustDecodeBounds = true;
        		BitmapFactory.decodeFile(imgFilePath, options);
				if (options.outHeight > screenHeight * 2) {
					isLargeImage = true;
				}
            }
			else {
            	file = new File(filePath);
            	imageUrl = Uri.fromFile(file).toString();
            	isLargeImage = false;
            }
            
            if (isLargeImage) {
            	// The listener is stored as the view tag so destroyItem can release its region
            	// decoder when the page is removed.
            	BigPicTouchListener touchListener = new BigPicTouchListener(activity, photoView, imgFilePath);
            	photoView.setOnTouchListener(touchListener);
            	view.setTag(R.id.big_image, touchListener);
            	// The constructor already decodes the top strip; calling with 0 decodes it again
            	// from the same offset.
            	touchListener.updateRegion(0);
			}
            else {
            	photoView.setOnLongClickListener(new View.OnLongClickListener() {
    				@Override
    				public boolean onLongClick(View v) {
						activity.showSaveDialog();
    					return false;
    				}
    			});
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                    	activity.onBackPressed();
                    }
                });
                // The progress bar is visible from load start to completion; on failure the fail
                // drawable from displayOptions is shown.
                activity.imageLoader.displayImage(imageUrl, photoView, activity.displayOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progress.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progress.setVisibility(View.GONE);
					}
				});
            }
            
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only large-image pages carry this tag; their decoder holds the file open for
            // on-demand strips, so it is recycled with the page.
            Object tag = ((View) object).getTag(R.id.big_image);
            if (tag instanceof BigPicTouchListener && ((BigPicTouchListener) tag).regionDecoder != null) {
            	((BigPicTouchListener) tag).regionDecoder.recycle();
            }
            container.removeView((View) object);
        }
    }
	
	final void updateInfoText() {
		// Kilobytes with one decimal, e.g. 153600 bytes shows 150.0KB.
		double fileSizeKB = fileSize / 1024.0;
		String size = String.format("%.1f", fileSizeKB);
        fileSizeText.setText(getString(R.string.file_size) + " : " + size + "KB");
        if (filePath != null) {
        	// Load time is checked on the full-size path, so it appears only once that file
        	// exists.
        	showLoadTime(filePath.replace("_s.", "."));
        }
        // Dimensions stay hidden until updateImageUI2 has measured a nonzero width and height.
        if (imageWidth != 0 && imageHeight != 0) {
            dimensionText.setVisibility(View.VISIBLE);
            dimensionText.setText(getString(R.string.picture_dimension) + " : " + imageWidth + " * " + imageHeight);
        }
        else {
        	dimensionText.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Loads the message at currentIndex and measures its image. For type 2 messages the full-size
	 * file is used when present; otherwise the thumbnail is decoded and shown while a download and
	 * a 60-second timeout start. Images taller than twice the screen keep only their bounds,
	 * others are fully decoded into bitmap, and any exception or missing bitmap closes the viewer
	 * with a toast.
	 */
	final void updateImageUI2() {
		boolean isSuccess = true;
		try {
			UcsLog.info(TAG, "updateImageUI()===mChatMessageList.size()" + chatMessageList.size()+", currPostion: "+currentIndex);
			currMessage = chatMessageList.get(currentIndex);
			filePath = currMessage.filePath;
			// Size starts as the thumbnail's and is replaced below by the full file's size when
			// that file exists.
			fileSize = new File(filePath).length();
			if (currMessage.type == 2) {
				String bigPicFilePath = filePath.replace("_s.", ".");
				UcsLog.info(TAG, "bigPicFilePath["+bigPicFilePath+"]");
				File bigPic = new File(bigPicFilePath);
				if (bigPic.exists()) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(bigPicFilePath, opts);
					if (opts.outHeight > screenHeight * 2) {
						isLargeImage = true;
						imageWidth = opts.outWidth;
						imageHeight = opts.outHeight;
					}
					else {
						bitmap = BitmapFactory.decodeFile(bigPicFilePath);
						isLargeImage = false;
						imageWidth = bitmap.getWidth();
						imageHeight = bitmap.getHeight();
					}
					// From here filePath names the full-size file, which the save, forward and QR
					// actions then use.
					filePath = bigPicFilePath;
					fileSize = bigPic.length();
				}
				else {
					bitmap = BitmapFactory.decodeFile(filePath);
					isLargeImage = false;
					imageWidth = bitmap.getWidth();
					imageHeight = bitmap.getHeight();
					// The dialog stays up until showBigPic or the timeout handler dismisses it, or
					// the user cancels it.
					progressDialog.show();
					// Any earlier timer is cancelled so successive page changes do not leave two
					// timeouts pending.
					if (loadingPicTimer != null) {
						loadingPicTimer.cancel();
					}
					loadingPicTimer = new Timer();
					Timer timer = loadingPicTimer;
					// 超时后通知界面原图获取失败
					loadingPicTask = new TimerTask() {
						@Override
						public void run()
						{
							if(handler != null){
								if(chatType == 0){
									// The timeout code follows the chat type, personal (0) or
									// group (1), mirroring the event types set in requestBigPic;
									// the handler treats both codes alike.
									handler.sendEmptyMessage(431);
								}else if(chatType == 1){
									handler.sendEmptyMessage(351);
								}
							}
						}
					};
					// 60000 ms, one minute.
					timer.schedule(loadingPicTask, 60000L);
					// The request is queued off the main thread, since requestBigPic waits on the
					// shared request list's lock.
					Thread getBigPicThread = new Thread() {
						@Override
						public void run() {
							requestBigPic();
						}
					};
					if(getBigPicThread!=null){
						UcsLog.info(TAG, "getBigPicThread created Thread-" + getBigPicThread.getId());
						getBigPicThread.start();
					}
				}
			}
			else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				if (opts.outHeight > screenHeight * 2) {
					imageWidth = opts.outWidth;
					imageHeight = opts.outHeight;
					isLargeImage = true;
				}
				else {
					bitmap = BitmapFactory.decodeFile(filePath);
					isLargeImage = false;
					imageWidth = bitmap.getWidth();
					imageHeight = bitmap.getHeight();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UcsLog.d(TAG, "exception["+e.toString()+"]");
			
			// A file that failed to decode is deleted, so the next open requests a fresh copy
			// instead of failing on it again.
			String imgFilePath = filePath.replace("_s.", ".");
			new File(imgFilePath).delete();
			isSuccess = false;
		}
		
		enableZoomTouch(isLargeImage,false);
		
		// A normal-size image must have decoded into bitmap; a null result means the file could
		// not be read as an image.
		if (bitmap == null && !isLargeImage) {
			isSuccess = false;
		}
		
		if (!isSuccess) {
    		Toast.makeText(ImageViewActivity.this, R.string.pic_not_find, Toast.LENGTH_SHORT).show();
    		finish();
    	}
	}
	
	/**
	 * Must run before initData: it records the screen size used by every scale and large-image
	 * test and finds the views initData fills.
	 */
	private void initViews() {
		countdownText = (TextView) findViewById(R.id.countdown_text);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// This view shows GIFs only; pager pages inflate their own image views.
		bigImageView = (GifImageView) findViewById(R.id.big_image);
		bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bigImageView
		.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				onLongPressed();
				return false;
			}
		});
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				UcsLog.info(TAG, "onPageSelected position["+position+"]");
				// Restarts the load-time clock and loads the newly selected message so the info
				// texts describe it.
				loadStartTime = SystemClock.elapsedRealtime();
				currentIndex = position;
				updateImageUI2();
				updateInfoText();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		loadTimeText = (TextView) findViewById(R.id.load_pic_time);
		fileSizeText = (TextView)findViewById(R.id.file_size);
		dimensionText = (TextView)findViewById(R.id.picture_dimension);
		// Cancelable so the user can stop waiting; cancelling only closes the dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(R.string.hint_waiting));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressDialog.dismiss();
			}
		});
	}
	
	/**
	 * Reads the Intent extras and picks the display mode. A GIF that decodes is shown alone in
	 * bigImageView with the pager hidden; other images, or a GIF that fails to decode, go through
	 * loadChatMessages and the pager.
	 */
	private void initData() {
		loadStartTime = SystemClock.elapsedRealtime();
		dialogueUri = getIntent().getStringExtra("DialogueURI");
		chatType = getIntent().getIntExtra("ChatType", 0);
		currMessage = (ImMessage)getIntent().getSerializableExtra("ImMessage");
		isForward = getIntent().getBooleanExtra("forward", false);
		UcsLog.info(TAG, "initData originalRecipientUri["+dialogueUri+"] chatType["+chatType+"] currImMessage["+currMessage+"] forward["+isForward+"]");
		filePath = currMessage.filePath;
		fileSize = new File(filePath).length();
		if(currMessage != null) {
			refreshTimeLeft();
		}
		GifDrawable gifFromFile = null;
		if (!SystemUtil.isEmpty(filePath)
				&& filePath.toLowerCase().endsWith(".gif")) 
		{
			gifFromFile = ImageUtils.loadGifDrawable(filePath);
			if(gifFromFile != null)
			{
				bigImageView.setImageDrawable(gifFromFile);
			}
			else
			{
				// An undecodable GIF takes the pager path like an ordinary image.
				loadChatMessages();
				return;
			}
		}
		
		if(gifFromFile == null)
			loadChatMessages();
		else
		{
			viewPager.setVisibility(View.GONE);
			bigImageView.setVisibility(View.VISIBLE);
			bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			enableZoomTouch(isLargeImage,gifFromFile!=null);
			updateInfoText();
		}
	}
	
	/**
	 * Registered under TAG with both the service and the UI callback layer so their events reach
	 * this handler; onDestroy removes both registrations.
	 */
	private void registerHandler() {
		handler = new ImageViewHandler(this);
		MainService.registerHandler(TAG,handler);
		ImUiCallbackInterfaceImpl.registerHandler(TAG,handler);
	}
	
   /**
    * Main-thread handler that forwards service and timer events to the activity. The activity is
    * held weakly in a static field, so every instance reads the activity passed to the latest
    * constructor.
    */
   static class ImageViewHandler extends Handler {
    	private static  WeakReference<ImageViewActivity> activityRef;
    	public ImageViewHandler(ImageViewActivity activity) {
    		activityRef = new WeakReference<ImageViewActivity>(activity);
    	}
    	
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageViewActivity activity = activityRef.get();
            if (activity != null) {
                UcsLog.info(TAG, "[ImageViewHandler handleMessage] msg.what : " + msg.what);
                switch (msg.what) {
                // 原图下载结果
                case 350:
                // Download results under the personal (430) and group (350) event types set in
                // requestBigPic; errors while handling them are only logged.
                case 430:
                	try {
                		ImMessage resultMessage = (ImMessage) msg.obj;
                		UcsLog.info(TAG, "[ConstMsgType.MSG_EVENT_BIG_FILE_RESULT] : ImMessage[" + resultMessage.toString() + "]");
                		activity.showBigPic(resultMessage);
                	} catch (Exception e) {
                		UcsLog.info(TAG, "[ConstMsgType.MSG_EVENT_BIG_FILE_RESULT] : exception[" + e.toString() + "]");
                	}
                	break;
                // 原图获取超时
                case 351:
                // Timeouts posted by the timer in updateImageUI2; the toast appears only if the
                // progress dialog is still waiting.
                case 431:
                	if(activity.progressDialog.isShowing()) {
	    				activity.progressDialog.dismiss();				
	    				Toast.makeText(activity.context, R.string.pic_not_find, Toast.LENGTH_SHORT).show();
	    			}
                	break;
                // 图片消息列表加载完成
                case 160302:
                	// Posted by loadChatMessages once the list is built, even after a query error.
                	// ViewPager reports no page change when the initial item is 0, so that first
                	// image is loaded here explicitly.
                	activity.initViewPager();
            		if (activity.isFirstImage()) {
                		activity.updateImageUI2();
                	}
                    activity.updateInfoText();
                    break;
        		case 160405:
        			activity.dealMsgRecall(msg);
        			break;
        		case 160406:
        			activity.refreshTimeLeft();
        			break;
                case 160409:
                    String messageID = String.valueOf(msg.obj);
                    if (!SystemUtil.isEmpty(messageID)
                            && activity.currMessage != null
                            && messageID.equals(activity.currMessage.messageId)) {
                        activity.finish();
                    }
                    break;
        		default:
                    break;
                }
            }
        }
        
    }

	private void unRegisterHandler() {
		UcsLog.info(TAG, "---------------ImageViewActivity unRegisterHandler---------------");
		MainService.unregisterHandler(TAG);
		ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
	}
	
	/**
	 * True when showing position 0 of a non-empty list, the one case in which onPageSelected does
	 * not load the first page.
	 */
	final boolean isFirstImage() {
		return (chatMessageList != null) && !chatMessageList.isEmpty() && currentIndex == 0;
	}
	 /**
     * 后台加载会话中的图片消息列表
     */
    private  void loadChatMessages() {
		// Created only once; a second call appends to the same list.
		if(chatMessageList == null){
			chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
		}
    	Thread getImageChatMsgThread = new Thread(){
    		@Override
			public void run() {
    			try{
    				// Forward mode and snap-chat messages show only the one message passed in.
    				if(isForward){
    					chatMessageList.add(currMessage);
    				}else{
						List<ImMessage> tempList = Collections.synchronizedList(new ArrayList<ImMessage>());
						if(currMessage != null && currMessage.isSnapChatMsg()){
							if(chatMessageList == null){
								chatMessageList = Collections.synchronizedList(new ArrayList<ImMessage>());
							}
							chatMessageList.add(currMessage);
						}else{
							if(chatType == 0){
								// chatType 0 runs the personal query and anything else the group
								// query; the result is sorted by ImMessage's natural ordering when
								// it has more than one entry.
								tempList = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), dialogueUri, 0, -1);
							}else{
								tempList = DatabaseService.queryGroupMessages(MainService.getLoginUserUri(), dialogueUri, 0, -1);
							}
							if(tempList !=null && tempList.size() > 1){
								Collections.sort(tempList);
							}
							int index = 0;
							for(int i = 0;i<tempList.size();i++){
								ImMessage msg = tempList.get(i);
								// Keeps messageType 1 or 27 entries whose local file exists and is
								// not a GIF, so the pager never holds a GIF.
								if(msg.messageType == 1||msg.messageType == 27){
									String localPath = msg.filePath;
									File localPic = SystemUtil.isEmpty(localPath) ? null : new File(localPath);
									if(localPic != null&&localPic.exists()&&!SystemUtil.isEmpty(localPath)&&!localPath.toLowerCase().endsWith(".gif")){
										chatMessageList.add(msg);
										// index counts only kept messages, so currentIndex is the
										// position in chatMessageList, not in tempList; e.g. if
										// the opened message is the third one kept, currentIndex
										// becomes 2.
										if(currMessage.messageId.equals(msg.messageId)){
											currentIndex = index;
											currMessage = msg;
										}
										index++;
									}
								}
							}
						}
    				}
    				// The done code is posted on success and on failure alike, so the UI always
    				// leaves its waiting state.
    				if(handler != null){
    					handler.sendEmptyMessage(160302);
    				}
    			}catch(Exception e){
    				UcsLog.d(TAG, "updateImageChatMsgThread exception["+e.toString()+"]");
    				if(handler != null){
    					handler.sendEmptyMessage(160302);
    				}
    			}
    		}
    	};
    	if(getImageChatMsgThread!=null)
    	{
    		UcsLog.info(TAG, "updateImageChatMsgThread created Thread-" + getImageChatMsgThread.getId());
    		getImageChatMsgThread.start();
    	}
    }
	
	/**
	 * Adds a full-size download request to the service's shared queue while holding the queue's
	 * lock, which is why it runs on the worker thread started by updateImageUI2.
	 */
	final void requestBigPic() {
		synchronized (MainService.largeFileRequestList) {
			// 队列为空时需要通知后台线程
			boolean needTellLocalThread = MainService.largeFileRequestList
					.isEmpty();
		ReceivTransLargeFileParamsBean recive = new ReceivTransLargeFileParamsBean();
			// Event type 430 for chatType 0 and 350 for chatType 1, the same codes the handler
			// routes to showBigPic.
			if (chatType == 0) {
				recive
				.setEventType(430);
			} else if (chatType == 1) {
				recive
				.setEventType(350);
			}
			// Messages with a chat room address the room; otherwise the current user's account is
			// used, and with no logged-in user no request is queued.
			if (!SystemUtil
					.isEmpty(currMessage.chatRoomUri)) {
				recive
						.setReceiverUri(currMessage.chatRoomUri);
			} else {
				UcsUser currUser = MainService
						.getCurrentUser();
				if (currUser == null) {
					return;
				}
				recive.setReceiverUri(currUser.account);
			}
			UcsLog.info(TAG, "getBigPic currImMessage["+currMessage+"]");
			// Recorded so showBigPic accepts only the result for this message.
			currentMessageId = currMessage.messageId;
			recive.setReceiveType(1);
			// Requests the full-size URL by dropping the "_s." thumbnail marker.
			recive.setFileUrl(ImMessage.getRealMessageFileUrl(currMessage.fileurl).replace("_s.", "."));
			recive.setSavePath(null);
			recive.setLocalMsgId(currentMessageId);
			recive.setSenderUri(currMessage.senderUri);
			recive.setStatus(0);
			MainService.largeFileRequestList.add(recive);
			// Emptiness was sampled before the add, so the background thread is woken only when
			// this add turns an empty queue non-empty.
			if (needTellLocalThread) {
				ImUiCallbackInterfaceImpl.notifyLargeFileThread();
			}
		}
	
	}
	
	/**
	 * Touch handler for images taller than twice the screen. It never decodes the whole file: a
	 * BitmapRegionDecoder returns a strip of regionHeight rows at the current scroll offset, and
	 * vertical drags move the strip.
	 */
	class BigPicTouchListener implements View.OnTouchListener
	{
		final ImageViewActivity activity;
		public ImageView imageView;
		private final Rect regionRect;
		private BitmapRegionDecoder regionDecoder;
		private BitmapFactory.Options decodeOptions;
		private Matrix matrix;
		private float scale;
		private int viewWidth;
		private int regionWidth; 
		private int regionHeight;
		/**
		 * The region always spans the full width, from 0 to the image width, so only the vertical
		 * window changes.
		 */
		private int regionLeft = 0; 
		private int regionTop = 0;
		private int regionRight = 0; 
		private int imageWidth = 0;
		private int imageHeight = 0;
		/**
		 * Press position; regionTop is the committed scroll offset that each move is added to.
		 */
		private int downY;
		private PointF downPoint;
		private PointF movePoint;
		long downTime;
		long upTime;
		
		public BigPicTouchListener(ImageViewActivity activity, ImageView imgView, String filePath)
		{
			this.activity = activity;
			regionRect = new Rect();
			decodeOptions = new BitmapFactory.Options();
			downPoint = new PointF();
			downY = 0;
			movePoint = new PointF();
			downTime = 0;
			upTime = 0;
			scale = 1.0f;
			this.imageView = imgView;
			try
			{
				File file = new File(filePath);  
				if(file.exists())
				{
					FileInputStream inputStream = new FileInputStream(file);
					try {
						// The stream is closed in finally whether or not the decoder is created.
						regionDecoder = BitmapRegionDecoder.newInstance(inputStream, true);
					} finally {
						inputStream.close();
					}
					imageWidth = regionDecoder.getWidth();
			        imageHeight = regionDecoder.getHeight();
			        regionLeft = 0;
					regionRight = imageWidth;
					// Fits the width into 80% of the screen; e.g. screen 1080x1920 and image
					// 1000x6000 give scale 0.864, regionWidth (int)(1920 / 0.864) = 2222 and
					// viewWidth 864.
					scale = activity.screenWidth * 0.8f / imageWidth;
					matrix = new  Matrix();
					matrix.postScale(scale,scale);
					regionHeight = activity.screenHeight;
					regionWidth = (int) (regionHeight / scale);
					viewWidth = (int) (imageWidth * scale);
					this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// If the scaled width exceeds the real width, i.e. the image is narrower than
					// 80% of the screen, the strip height comes from regionWidth; otherwise it is
					// one screen height. In the example 864 < 1000, so the strip is 1920 rows.
					if(viewWidth > imageWidth)
					{
						regionHeight = regionWidth;
					}
					else
					{
						regionHeight = activity.screenHeight;
					}
					updateRegion(0);
				}
				else
				{
					// Without the file there is nothing to decode, so the viewer closes with a
					// toast.
					UcsLog.d(TAG, "file not exists filepath["+filePath+"]");
					Toast.makeText(activity.context, R.string.pic_not_find, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds the strip for a finger at moveY relative to downY: dragging down moves the window
		 * up the image, dragging up moves it down. The top is kept at least 0 and the bottom at
		 * most imageHeight; e.g. regionTop 500, downY 800 and moveY 600 give rows 700 to 2620.
		 */
		final void updateRegion(int moveY)
		{
			if (regionDecoder == null) {
				return;
			}
			int bitmapRegionTop = 0;
			int bitmapRegionBottom = 0;
			if(downY < moveY)
			{
				bitmapRegionTop = regionTop - (moveY - downY);
				bitmapRegionBottom = bitmapRegionTop + regionHeight;
			}
			else
			{
				bitmapRegionTop = regionTop + (downY - moveY);
				bitmapRegionBottom =  bitmapRegionTop + regionHeight;
			}
			if(bitmapRegionTop < 0)
			{
				bitmapRegionTop = 0;
				bitmapRegionBottom =  0 + regionHeight;
			}
			else if(bitmapRegionBottom > imageHeight)
			{
				bitmapRegionTop = imageHeight - regionHeight;
				bitmapRegionBottom =  imageHeight;
			}
			regionRect.set(regionLeft, bitmapRegionTop, regionRight, bitmapRegionBottom);
			// Each call decodes a new bitmap for the strip from the file and replaces the one on
			// the view.
			Bitmap newBitmap = regionDecoder.decodeRegion(regionRect, decodeOptions);
			imageView.setImageBitmap(newBitmap);
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downTime = SystemClock.elapsedRealtime();
				
				downPoint.set(event.getX(), event.getY());
				downY = (int) event.getY();
				// A new long-press runnable per press; if the finger then moves beyond 10 px,
				// ACTION_MOVE clears canShowSaveDialog, so the runnable shows nothing when it
				// fires.
				activity.longPressedThread = new LongPressedThread(activity);
				activity.handler.postDelayed(activity.longPressedThread, 800);
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) event.getY();
				if (activity.eventPointDistance(event, downPoint) > 10.0f) {
					activity.canShowSaveDialog = false;
					updateRegion(moveY);
				} else {
					activity.canShowSaveDialog = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				upTime = SystemClock.elapsedRealtime();
				movePoint.set(event.getX(), event.getY());
				// Commits the drag distance to regionTop so the next drag continues from where
				// this one left the strip; it is floored at 0.
				int regionMoveY = (int) (downPoint.y - movePoint.y);
				regionTop += regionMoveY;
				if(regionTop < 0)
					regionTop = 0;
				// A release within 10 px is a tap: the pending long press is removed. Under 0.8 s
				// the viewer closes; at 0.8 s or more the 800 ms runnable has had its time, and
				// the gate is set again.
				if (activity.pointDistance(downPoint, movePoint) < 10.0f) {
					double time = (upTime - downTime) / 1000.0;
					activity.handler
							.removeCallbacks(activity.longPressedThread);
					if (time >= 0.8) {
						activity.canShowSaveDialog = true;
					} else {
						activity.onBackPressed();
					}
				}
				break;
			default:
				break;
			}
			// Returning true consumes the whole gesture so this listener keeps receiving MOVE and
			// UP events.
			return true;
		}	
	}
	
	@Override
	public void onBackPressed()
	{
		UcsLog.info(TAG, "---------------ImageViewActivity onBackPressed---------------");
		// Back finishes the activity; nothing is returned to the caller.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		UcsLog.info(TAG, "---------------ImageViewActivity onCreate---------------");
		super.onCreate(savedInstanceState);
		context = this;		
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Memory and disk caching with RGB_565, which uses half the memory per pixel of ARGB_8888,
		// and a 300 ms fade-in; failed or empty URIs show the default icon.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_default_icon_pressed)
				.showImageOnFail(R.drawable.common_default_icon_pressed)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		setContentView(R.layout.activity_view_pager);
		// Order matters: views and screen size first, then the handler the loading thread posts
		// to, then initData, which may start that thread.
		initViews();
		registerHandler();
		initData();
	}
    
    @Override
    protected void onDestroy()
    {
    	UcsLog.info(TAG, "---------------ImageViewActivity onDestroy---------------");

    	super.onDestroy();
    	// Frees the bitmap decoded in updateImageUI2; pager bitmaps are held by the image loader.
    	recycleBitmap();
    	unRegisterHandler();
    	try{
    		if (saveDialog != null)
				saveDialog.dismiss();
			
    		// Cancelling the task and timer stops a pending timeout from firing after the activity
    		// is gone.
    		if (loadingPicTask != null) {
	    		loadingPicTask.cancel();
			}
    		if (loadingPicTimer != null) {
    			loadingPicTimer.cancel();
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		UcsLog.d(TAG, "cancel loadingPicTask exception");
    	}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    /**
     * Recycles the bitmap field only if it is set and not yet recycled, then clears it.
     */
    private void recycleBitmap()
    {
    	try
    	{
    		if(bitmap!=null && !bitmap.isRecycled()){
        		bitmap.recycle();
        		bitmap = null;
        		System.gc();
        	}
    	}
    	catch(Exception e)
    	{
    		UcsLog.d(TAG, "onPause() exception["+e.toString()+"]");
    	}
    }
    
	/**
	 * Snap-chat messages get no dialog at all.
	 */
	final void showSaveDialog() {
		if(currMessage == null || !currMessage.isSnapChatMsg()){
			
			saveDialog = new AlertDialog.Builder(context).create();
			Window window = saveDialog.getWindow();  
    		// The dialog is shown before its window content is replaced, because an AlertDialog
    		// installs its own layout when first shown.
    		saveDialog.show();  
			
			window.setContentView(R.layout.view_image_list_popup_dialog);
			TextView saveText = (TextView) window.findViewById(R.id.save);
			saveText.setText(R.string.save_to_phone);
			
			TextView forwardText = (TextView) window.findViewById(R.id.forward);
			forwardText.setText(R.string.reply_and_forward);
			
			final TextView cutLineTextView = (TextView)window.findViewById(R.id.cut_forward_qrcode);
			cutLineTextView.setVisibility(View.GONE);
			final TextView qrCodeLinkText = (TextView)window.findViewById(R.id.qrcode_link);
			qrCodeLinkText.setVisibility(View.GONE);
			
			saveText.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					UcsLog.info( TAG, "save image to phone" );
					// The file name is appended directly to savePath, so the save directory is
					// expected to end with a separator; a null path shows a failure toast.
					String savePath = MainService.getSavePath( SystemUtil.fileSaveDir );
					if( savePath == null )
						Toast.makeText( context, R.string.save_fail, Toast.LENGTH_LONG ).show();
					else
					{
						try
						{
							String newPath = savePath + FileUtil.getFileName( filePath );
							File newFile = new File( newPath );
							// A file of the same name already in the save directory is left as it
							// is, and the success toast still appears.
							if( !newFile.exists() )
							{
								FileUtil.copyFile( filePath, newPath );
								scanPhoto( context, newPath );// 刷新到相册
							}
							if( newFile.exists() )
							{
								if(saveDialog.isShowing()){
									saveDialog.cancel();
								}
								// These prefixes are removed only from the text shown to the user;
								// the file keeps its full path.
								savePath = savePath.replace("/mnt", "");
								savePath = savePath.replace("/storage", "");
								String showDesc = String.format(context.getString(R.string.ucs_saveTo_phone), savePath);
								Toast toast = Toast.makeText(context, showDesc, Toast.LENGTH_LONG);  		
					        	toast.setGravity(Gravity.CENTER, 0, 0);  
					        	toast.show();
							}
						}
						catch( Exception e )
						{
							e.printStackTrace();
							UcsLog.d( TAG, "save image to phone exception[" + e.toString() + "]" );
							Toast.makeText( context, R.string.save_fail, Toast.LENGTH_LONG ).show();
						}
					}
					if( saveDialog.isShowing() )
						saveDialog.cancel();
				}
			} );
				
			forwardText.setOnClickListener(new View.OnClickListener() {
				 @Override
		    	 public void onClick(View v) {
		    		 Intent forwardIntent = new Intent(context, RecentChatForwardActivity.class);
					 forwardIntent.putExtra("DialogueURI", dialogueUri);
					 forwardIntent.putExtra("ChatType", chatType);
					 forwardIntent.putExtra("forwardType", "imageMsg");
					 forwardIntent.putExtra("filePath", filePath);
					 // The forward screen receives the same filePath the dialog acts on, the
					 // full-size file when one exists, and the viewer closes.
					 finish();
					 startActivity(forwardIntent);
					if(saveDialog.isShowing())
						saveDialog.cancel();
				} 
			});
			
			saveDialog.setCanceledOnTouchOutside(true);
				
			// When enabled, the image file is decoded for a QR code each time the dialog opens;
			// the link row appears only when a code is found.
			if( SecretSetttingsUtil.isQrCodeEnabled() )
			{
				Result rawResult = DecodeHandler.decodeFile( filePath );
				if( rawResult != null )
				{
					cutLineTextView.setVisibility( View.VISIBLE );
					qrCodeLinkText.setVisibility( View.VISIBLE );
					qrCodeLinkText.setText( R.string.open_link_copy );
					// The decoded text is kept in the view tag and read back in the click handler.
					qrCodeLinkText.setTag( rawResult.getText() );
					qrCodeLinkText.setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick( View v )
						{
							String url = null;
							try
							{
								url = ( String )v.getTag();
								// Opening the text as a URI needs an app that handles ACTION_VIEW;
								// without one the text goes to the clipboard instead.
								Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
								startActivity( intent );
							}
							catch( ActivityNotFoundException e )
							{
								// 1,系统找不到浏览器，直接提交给剪切板
								ClipboardManager clipboard = ( ClipboardManager )getSystemService( Context.CLIPBOARD_SERVICE );
								clipboard.setPrimaryClip( ClipData.newPlainText( null, url ) );
								Toast.makeText( context, R.string.link_copyed, Toast.LENGTH_SHORT ).show();
							}
							catch( Exception e )
							{
								UcsLog.d( TAG, "open browser Exception[" + e.toString() + "]" );// 2,出现异常exception。
								e.printStackTrace();
							}
							if( saveDialog.isShowing() )
								saveDialog.cancel();
						}
					} );
				}
			}
		}
	}
}
