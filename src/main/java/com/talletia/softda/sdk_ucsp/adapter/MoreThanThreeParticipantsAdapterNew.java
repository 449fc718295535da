/*
 * Drives one page of a four-tile conference grid, where each slot index 0–3 pairs a ConfMember
 * from mData with a map of that tile's views and with one TextureView and its TextureViewListener.
 * Callers change state through setmData, setHideVide, receiveStream and the refresh methods, which
 * set per-slot flags and post a bind request carrying a tip string. The request hops through a
 * worker to the Handler, which dispatches on the tip to a full bind, a light "*" refresh or
 * nothing. A status-0 bind attaches the slot's TextureView; when its surface becomes available the
 * listener subscribes the member's stream through MediaControlAgentNative and hands the surface to
 * VideoPlayer by slot index. A stream-arrival event moves the slot to status 2, which hides the
 * portrait and expands the video, while detaching a TextureView unsubscribes it. Every per-slot
 * list holds four entries, so mData is expected to hold no more than four members.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.FullScreenEvent;
import com.talletia.softda.sdk_ucsp.event.MultiStreamArrivalNotifyEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds fixed views found inside the page view passed to the constructor rather than creating item
 * holders; each of the four tiles is reused for whichever member sits at its index.
 */
public class MoreThanThreeParticipantsAdapterNew {

    private String TAG = "MoreThanThreeParticipantsAdapterNew";

    /**
     * Members shown on this page; the list index is the tile slot, so index 2 fills the third view
     * map and uses the third TextureView and listener.
     */
    private ArrayList<ConfMember> mData = new ArrayList<>();

    private Context context;

    /**
     * While true, every bind leaves the tile invisible with no video attached; it starts true, so
     * tiles stay hidden until setHideVide(false) is called.
     */
    private boolean isHideVide = true;

    /**
     * Per-slot flag read only by "*" binds: when it is true, or the slot is in status 2, the "*"
     * bind rebuilds the video area instead of only the name and mic.
     */
    private ArrayList<Boolean> isRefreshHolderList = new ArrayList();

    private int ScreenHeigh;

    private int ScreenWidth;

    /**
     * Page index, written into log lines and exposed through getPage and setPage.
     */
    private int page;

    private UcspManager ucspManager = null;

    private boolean hasVideoAccess = true;

    /**
     * Rebuilt by refrestreamList with one ConferenceStreamInfo per member plus, when video is
     * shown, one per member passed in.
     */
    private List<ConferenceStreamInfo> streamList = new ArrayList();

    /**
     * Per-slot video state read by binds: 0 shows the portrait and attaches the TextureView for a
     * new subscription, 1 shows only the portrait, and 2 means a stream arrived and the video
     * fills the tile.
     */
    private ArrayList<Integer> holderVideoStatusList = new ArrayList<>();

    private ArrayList<MoreParticipantsHolder> holderList = new ArrayList<>();

    /**
     * The four tile view maps in slot order, filled by initView; each TreeMap keys a tile's views
     * by role names such as "item", "svBigLayout" and "headPortrait".
     */
    List<Map<String, View>> viewMapList = new ArrayList<>();
    Map<String, View> viewMap1 = new TreeMap<>();
    Map<String, View> viewMap2 = new TreeMap<>();
    Map<String, View> viewMap3 = new TreeMap<>();
    Map<String, View> viewMap4 = new TreeMap<>();

    private View view;

    ViewGroup mParent;

    /**
     * Initialized true and never reassigned in this class, so the TextureView branch of every
     * check is the one that runs and remoteCallBackList stays empty.
     */
    private boolean useTexture = true;
    /**
     * The lists below hold one entry per slot; the TextureViews are created unattached and are
     * added to and removed from a tile's svBigLayout by binds.
     */
    private List<TextureView> remoteTextureViewList;
    private List<RemoteCallBack> remoteCallBackList;
    private List<TextureViewListener> remoteTextureViewListenerList;
    private List<SurfaceTexture> remoteSurfaceTextureList;
    /**
     * Last SurfaceTexture reported available for slots 0 to 3, written by
     * TextureViewListener.onSurfaceTextureAvailable.
     */
    private SurfaceTexture surfaceTexture1;
    private SurfaceTexture surfaceTexture2;
    private SurfaceTexture surfaceTexture3;
    private SurfaceTexture surfaceTexture4;

    /**
     * Views of the first tile, looked up in initView and also reachable through viewMap1; the next
     * three groups mirror this for tiles two to four.
     */
    private SurfaceView svBigRemote1;
    private SurfaceView svBigLocal1;
    private ImageView hostSign1;
    private ImageView micStatu1;
    private TextView uriAndNameInfo1;
    private RelativeLayout micAndInfoLayout1;
    private ImageView zoomButton1;
    private FrameLayout svBigLayout1;
    private ImageView headPortrait1;
    private ImageView talkingFrame1;
    private RelativeLayout infoLayout1;
    private RelativeLayout item1;
    private FrameLayout flVideo1;
    private GifImageView loadAnimation1;

    private SurfaceView svBigRemote2;
    private SurfaceView svBigLocal2;
    private ImageView hostSign2;
    private ImageView micStatu2;
    private TextView uriAndNameInfo2;
    private RelativeLayout micAndInfoLayout2;
    private ImageView zoomButton2;
    private FrameLayout svBigLayout2;
    private ImageView headPortrait2;
    private ImageView talkingFrame2;
    private RelativeLayout infoLayout2;
    private RelativeLayout item2;
    private FrameLayout flVideo2;
    private GifImageView loadAnimation2;

    private SurfaceView svBigRemote3;
    private SurfaceView svBigLocal3;
    private ImageView hostSign3;
    private ImageView micStatu3;
    private TextView uriAndNameInfo3;
    private RelativeLayout micAndInfoLayout3;
    private ImageView zoomButton3;
    private FrameLayout svBigLayout3;
    private ImageView headPortrait3;
    private ImageView talkingFrame3;
    private RelativeLayout infoLayout3;
    private RelativeLayout item3;
    private FrameLayout flVideo3;
    private GifImageView loadAnimation3;

    private SurfaceView svBigRemote4;
    private SurfaceView svBigLocal4;
    private ImageView hostSign4;
    private ImageView micStatu4;
    private TextView uriAndNameInfo4;
    private RelativeLayout micAndInfoLayout4;
    private ImageView zoomButton4;
    private FrameLayout svBigLayout4;
    private ImageView headPortrait4;
    private ImageView talkingFrame4;
    private RelativeLayout infoLayout4;
    private RelativeLayout item4;
    private FrameLayout flVideo4;
    private GifImageView loadAnimation4;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the adapter. A what-0 message carries a one-element list holding the view map
     * in obj, the slot index in arg1 and the tip under "name".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                List<Map<String, View>> viewMaps1 = (List<Map<String, View>>) msg.obj;
                if (viewMaps1 != null) {
                    Map<String, View> viewMap = viewMaps1.get(0);
                    if (viewMap != null) {
                        int index = msg.arg1;
                        String tip = msg.getData().getString("name");
                        // Empty tips stop here, so the empty-tip branch of onBindViewHolder is
                        // reached only through a direct call.
                        if (!TextUtils.isEmpty(tip))
                            onBindViewHolderOneItemContent(viewMap, index, tip);
                    }
                }
            }
        }
    };

    /**
     * Expects context to be an Activity, so that the views can be looked up, and view to be the
     * page layout that contains the four tiles.
     */
    public MoreThanThreeParticipantsAdapterNew(Context context, ArrayList<ConfMember> mData, int page, View view) {
        ConfLog.d(TAG, "MoreThanThreeParticipantsAdapter  page:" + page);
        this.context = context;
        this.mData = mData;
        this.view = view;
        // One refresh flag per tile, all true so that the first "*" bind of any slot rebuilds its
        // video area.
        for (int i = 0; i < 4; i++) {
            isRefreshHolderList.add(true);
        }
        remoteCallBackList = new ArrayList<>();
        remoteTextureViewList = new ArrayList<>();
        remoteTextureViewListenerList = new ArrayList<>();
        remoteSurfaceTextureList = new ArrayList<>();

        this.page = page;

        // Creates four per-slot objects; with useTexture set, each slot gets a non-opaque
        // TextureView and a listener that knows its slot index for
        // VideoPlayer.setSurfaceByPosition.
        for (int i = 0; i < 4; i++) {
            if (!useTexture) {
                RemoteCallBack view1Callback = new RemoteCallBack();
                view1Callback.setPosition(i);
                remoteCallBackList.add(view1Callback);
            } else {
                TextureViewListener textureViewListener = new TextureViewListener();
                textureViewListener.setPosition(i);
                TextureView textureView = new TextureView(context);
                textureView.setOpaque(false);

                remoteTextureViewList.add(textureView);
                remoteTextureViewListenerList.add(textureViewListener);
                // The live textures are recorded later by TextureViewListener in surfaceTexture1
                // to surfaceTexture4, once each view is attached and its surface is available.
                remoteSurfaceTextureList.add(textureView.getSurfaceTexture());
            }
            //1 头像 0 视频
            holderVideoStatusList.add(1);
        }

        // initView fills viewMapList, which every bind and data change indexes by slot, so it has
        // to run before any of those are called.
        initView();

        getScreenWidth();
        getScreenHeight();
    }

    /**
     * Fetches the UcspManager singleton on first use and caches it in the field.
     */
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * Full bind of one tile. A tip of "_" or an empty tip clears the tile. Any other tip shows the
     * member at position with name, mic and host badge, sets the video area from isHideVide and
     * the slot's status, and then installs the zoom and gesture listeners.
     */
    public void onBindViewHolder(Map<String, View> viewMap, int position, String tip) {
        if (TextUtils.isEmpty(tip) || (!TextUtils.isEmpty(tip) && tip.equals("_"))) {
            viewMap.get("headPortrait").setVisibility(View.GONE);
            viewMap.get("loadAnimation").setVisibility(View.GONE);
            viewMap.get("infoLayout").setVisibility(View.GONE);
            // Removing the TextureView detaches it from the window; TextureView then reports
            // onSurfaceTextureDestroyed, and the listener unsubscribes the slot's stream.
            if (!useTexture) {
                ((SurfaceView) viewMap.get("svBigRemote")).getHolder().removeCallback(remoteCallBackList.get(position));
                viewMap.get("svBigRemote").setVisibility(View.GONE);
                viewMap.get("svBigRemote").setVisibility(View.VISIBLE);
                viewMap.get("svBigLocal").setVisibility(View.GONE);
            } else {
                ((FrameLayout) viewMap.get("svBigLayout")).removeView(remoteTextureViewList.get(position));
            }

            // INVISIBLE rather than GONE keeps the tile's space, so the other tiles keep their
            // places in the grid.
            viewMap.get("item").setVisibility(View.INVISIBLE);
        } else {
            ConfLog.d(TAG, "tip:" + tip + " position:" + position + " size:" + mData.size() + " page:" + page);
            // A slot with no member is left as it is; setmData clears such slots separately with
            // "_".
            if (position >= mData.size())
                return;
            try {
                ConfMember participantsInfo = mData.get(position);

                viewMap.get("item").setVisibility(View.VISIBLE);

                //刷新名称以及静音状态
                showInfo(participantsInfo, viewMap);

                viewMap.get("infoLayout").setVisibility(View.VISIBLE);
                // With video hidden, the member is still written into the name views, but the
                // whole tile ends invisible and any attached TextureView is removed.
                if (isHideVide) {
                    viewMap.get("headPortrait").setVisibility(View.GONE);
                    viewMap.get("loadAnimation").setVisibility(View.GONE);
                    viewMap.get("infoLayout").setVisibility(View.GONE);
                    if (!useTexture) {
                        ((SurfaceView) viewMap.get("svBigRemote")).getHolder().removeCallback(remoteCallBackList.get(position));
                        viewMap.get("svBigRemote").setVisibility(View.GONE);
                        viewMap.get("svBigRemote").setVisibility(View.VISIBLE);
                        viewMap.get("svBigLocal").setVisibility(View.GONE);
                    } else {
                        ((FrameLayout) viewMap.get("svBigLayout")).removeView(remoteTextureViewList.get(position));
                    }
                    viewMap.get("item").setVisibility(View.INVISIBLE);
                } else {
                    // Status 0 shows the portrait, then detaches and reattaches the TextureView so
                    // that a fresh surface becomes available and the listener subscribes this
                    // member. For example, when setmData puts member Y into slot 1 where X was,
                    // the listener holds X as old and Y as new, and the next availability sends X
                    // marked 0 and Y marked 1 in one call.
                    if (holderVideoStatusList.get(position) == 0) {
                        addPortrait(viewMap, position, participantsInfo);
                        if (useTexture) {
                            viewMap.get("svBigRemote").setVisibility(View.GONE);
                            viewMap.get("svBigLocal").setVisibility(View.GONE);
                            ((FrameLayout) viewMap.get("svBigLayout")).removeView(remoteTextureViewList.get(position));
                            // Builds the stream info for this member at this slot index; the "S"
                            // and 1 arguments are passed through as they are.
                            ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), position, "S", 1);
                            remoteTextureViewListenerList.get(position).setConferenceStreamInfo(conferenceStreamInfo);
                            // The listener gets the stream info and is installed before addView,
                            // because attaching the view is what later raises
                            // onSurfaceTextureAvailable.
                            remoteTextureViewList.get(position).setSurfaceTextureListener(remoteTextureViewListenerList.get(position));
                            ((FrameLayout) viewMap.get("svBigLayout")).addView(remoteTextureViewList.get(position));
                            // While the subscription is pending, the video layout goes through
                            // UcspManager.resetViewLayoutParams with 1 and 1; status 2 later sets
                            // it back to fill the tile.
                            showOrHideSmallVideoWindow(viewMap.get("svBigLayout"), false);
                        }
                    } else if (holderVideoStatusList.get(position) == 1) {
                        // Status 1 only shows the portrait. addPortrait also detaches the
                        // TextureView, so the slot's stream is unsubscribed.
                        addPortrait(viewMap, position, participantsInfo);
                    } else if (holderVideoStatusList.get(position) == 2) {
                        // Status 2 is set by receiveStream: the stream is playing, so the portrait
                        // and loading animation are hidden and the video layout is widened to
                        // MATCH_PARENT.
                        viewMap.get("headPortrait").setVisibility(View.GONE);
                        viewMap.get("loadAnimation").setVisibility(View.GONE);
                        if (useTexture) {
                            showOrHideSmallVideoWindow(viewMap.get("svBigLayout"), true);
                        }
                    }
                }
                // Listeners are replaced on every bind and capture this bind's position and
                // participantsInfo, so a tap reports the member that was last bound to the tile.
                viewMap.get("zoomButton").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfLog.d(TAG, "SimpleOnGestureListener holder.zoomButton.setOnClickListener page:" + page);
                        // All four slots send their unsubscribe before the FullScreenEvent for
                        // this slot and member is posted.
                        cancleAllStream();
                        EventBus.getDefault().post(new FullScreenEvent(position, true, participantsInfo));
                    }
                });

                // A confirmed single tap goes to the conference activity's singleTap when context
                // is that activity; a double tap does the same as the zoom button.
                GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        ConfLog.d(TAG, "SimpleOnGestureListener onSingleTapConfirmed page:" + page);
                        if (context instanceof UcspConferenceActivity) {
                            ((UcspConferenceActivity) context).singleTap();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        ConfLog.d(TAG, "SimpleOnGestureListener onDoubleTap page:" + page);
                        cancleAllStream();
                        EventBus.getDefault().post(new FullScreenEvent(position, true, participantsInfo));
                        return true;
                    }
                };

                GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);

                // Returning true consumes every touch, including ACTION_DOWN, which the
                // GestureDetector needs in order to receive the rest of the gesture and tell
                // single taps from double taps.
                viewMap.get("item").setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mGestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
            } catch (IndexOutOfBoundsException e) {
                // An index outside one of the per-slot lists stops the bind and is only logged,
                // leaving the tile partly updated.
                e.printStackTrace();
            }
        }
    }

    /**
     * Target of the Handler. " ~ " and "_" run the full onBindViewHolder, where "_" clears and " ~
     * " binds. "*" always refreshes name, mic and host badge, but rebuilds the video area only for
     * slots flagged in isRefreshHolderList or in status 2. "%" and any other tip change nothing.
     */
    public void onBindViewHolderOneItemContent(Map<String, View> viewMap, int position, String tip) {

        if (!TextUtils.isEmpty(tip) && (tip.equals(" ~ ") || tip.equals("_"))) {

            onBindViewHolder(viewMap, position, tip);

        } else if (!TextUtils.isEmpty(tip) && tip.equals("*")) {
            // Slots at or beyond the member count are skipped; clearing them is done with "_".
            if (position >= mData.size())
                return;
            try {
                ConfMember participantsInfo = mData.get(position);

                //刷新名称以及静音状态
                showInfo(participantsInfo, viewMap);

                viewMap.get("infoLayout").setVisibility(View.VISIBLE);
                // Unlike the full bind, this branch leaves the item's own visibility as it was.
                if (isHideVide) {
                    viewMap.get("headPortrait").setVisibility(View.GONE);
                    viewMap.get("loadAnimation").setVisibility(View.GONE);
                    viewMap.get("infoLayout").setVisibility(View.GONE);
                    if (!useTexture) {
                        ((SurfaceView) viewMap.get("svBigRemote")).getHolder().removeCallback(remoteCallBackList.get(position));
                        viewMap.get("svBigRemote").setVisibility(View.GONE);
                        viewMap.get("svBigRemote").setVisibility(View.VISIBLE);
                        viewMap.get("svBigLocal").setVisibility(View.GONE);
                    } else {
                        ((FrameLayout) viewMap.get("svBigLayout")).removeView(remoteTextureViewList.get(position));
                    }
                } else {
                    // For example, when setmData keeps member A in slot 0, its flag is false and
                    // its status 0, so only the name and mic change and the running video stays;
                    // when the member changed, the flag is set and the TextureView is reattached
                    // for the new member.
                    if (isRefreshHolderList.get(position) || holderVideoStatusList.get(position) == 2) {
                        if (holderVideoStatusList.get(position) == 0) {
                            addPortrait(viewMap, position, participantsInfo);
                            if (useTexture) {
                                viewMap.get("svBigRemote").setVisibility(View.GONE);
                                viewMap.get("svBigLocal").setVisibility(View.GONE);
                                ((FrameLayout) viewMap.get("svBigLayout")).removeView(remoteTextureViewList.get(position));
                                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), position, "S", 1);
                                remoteTextureViewListenerList.get(position).setConferenceStreamInfo(conferenceStreamInfo);
                                remoteTextureViewList.get(position).setSurfaceTextureListener(remoteTextureViewListenerList.get(position));
                                ((FrameLayout) viewMap.get("svBigLayout")).addView(remoteTextureViewList.get(position));
                                showOrHideSmallVideoWindow(viewMap.get("svBigLayout"), false);
                            }
                        } else if (holderVideoStatusList.get(position) == 1) {
                            addPortrait(viewMap, position, participantsInfo);
                        } else if (holderVideoStatusList.get(position) == 2) {
                            viewMap.get("headPortrait").setVisibility(View.GONE);
                            viewMap.get("loadAnimation").setVisibility(View.GONE);
                            if (useTexture) {
                                showOrHideSmallVideoWindow(viewMap.get("svBigLayout"), true);
                            }
                        }
                    }
                }
                // Same listeners as in the full bind, rebuilt so that they capture this bind's
                // participantsInfo.
                viewMap.get("zoomButton").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfLog.d(TAG, "SimpleOnGestureListener holder.zoomButton.setOnClickListener page:" + page);
                        cancleAllStream();
                        EventBus.getDefault().post(new FullScreenEvent(position, true, participantsInfo));
                    }
                });

                GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        ConfLog.d(TAG, "SimpleOnGestureListener onSingleTapConfirmed page:" + page);
                        if (context instanceof UcspConferenceActivity) {
                            ((UcspConferenceActivity) context).singleTap();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        ConfLog.d(TAG, "SimpleOnGestureListener onDoubleTap page:" + page);
                        cancleAllStream();
                        EventBus.getDefault().post(new FullScreenEvent(position, true, participantsInfo));
                        return true;
                    }
                };

                GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);

                viewMap.get("item").setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mGestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(tip) && tip.equals("%")) {

        }
    }

    /**
     * Posts a bind request instead of binding directly. A worker from ThreadUtil.execute builds a
     * what-0 Message and hands it to the Handler, so the views are changed on the Handler's
     * thread. The synchronized block covers only submitting the task, not the bind itself.
     */
    public void onBindViewHolderOneItem(Map<String, View> viewMap, int position, String tip) {
        synchronized (viewMap) {
            ThreadUtil.execute(() -> {
                Message message = new Message();
                message.what = 0;
                List<Map<String, View>> viewMaps1 = new ArrayList<>();
                viewMaps1.add(viewMap);
                message.obj = viewMaps1;
                message.arg1 = position;
                Bundle bundle = new Bundle();
                bundle.putString("name", tip);
                message.setData(bundle);
                handler.sendMessage(message);
            });
        }
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    //需要计算数据的差异
    public synchronized void setmData(ArrayList<ConfMember> mData) {
        // Works out which slots changed between the old and new member lists. Example: old [A, B,
        // C], new [A, D] gives size 2. Slot 2 is cleared with "_" and its stream cancelled. Slot 0
        // keeps A, gets flag false and a "*" refresh of name and mic. Slot 1 changed from B to D,
        // so it gets flag true and its "*" bind reattaches the video for D. Going from [A] to [A,
        // B, C] instead gives size 1 and " ~ " binds for slots 1 and 2.
        if (mData == null)
            return;

        if (this.mData != null) {

            // size ends as the smaller of the two counts, which is the number of slots present in
            // both lists.
            int size = this.mData.size();
            if (mData.size() < size) {
                size = mData.size();
            }

            // Walks, from the top down, the slots the new list no longer fills, clearing each tile
            // and sending an unsubscribe for its current stream.
            for (int i = this.mData.size() - 1; i >= size; i--) {
                onBindViewHolderOneItem(viewMapList.get(i), i, "_");
                if (!useTexture) {
                    remoteCallBackList.get(i).cancleStream();
                } else {
                    remoteTextureViewListenerList.get(i).cancleStream();
                }
            }

            ArrayList<Integer> cancleStreamList = new ArrayList<>();

            int i = 0;
            for (; i < size; i++) {
                String nameAndId = this.mData.get(i).getNameAndId();
                String newNameAndId = mData.get(i).getNameAndId();
                // A slot counts as changed only when both names are non-empty and differ; an empty
                // name on either side is treated as unchanged.
                if (!TextUtils.isEmpty(nameAndId) && !TextUtils.isEmpty(newNameAndId) && !nameAndId.equals(newNameAndId)) {
                    cancleStreamList.add(i);
                    isRefreshHolderList.set(i, true);
                    holderVideoStatusList.set(i, 0);
                    ConfLog.d(TAG, "setmData nameAndId:" + nameAndId + " newNameAndId:" + newNameAndId + " index:" + i +
                            " size" + size);
                } else {
                    // Unchanged slots get flag false, so their "*" bind below rewrites name and
                    // mic but leaves the video area as it is.
                    holderVideoStatusList.set(i, 0);
                    if (i >= this.mData.size()) {
                        isRefreshHolderList.set(i, true);
                    } else {
                        isRefreshHolderList.set(i, false);
                    }
                }
            }

            // The new list is installed before the binds are posted, so the Handler reads the new
            // members when it runs them.
            this.mData = mData;
            // Every slot present in both lists gets a "*" bind; whether it goes beyond name and
            // mic depends on the flag set above.
            for (int index = 0; index < size; index++) {
                holderVideoStatusList.set(index, 0);
                onBindViewHolderOneItem(viewMapList.get(index), index, "*");
            }

            // i continues from size, so this loop covers only the slots the new list adds beyond
            // the old one; each gets its flag set and a full " ~ " bind.
            for (; i < this.mData.size(); i++) {
                holderVideoStatusList.set(i, 0);
                isRefreshHolderList.set(i, true);
                onBindViewHolderOneItem(viewMapList.get(i), i, " ~ ");
            }
        } else {
            // With no previous list, every member slot gets a full bind.
            this.mData = mData;
            for (int i = 0; i < mData.size(); i++) {
                holderVideoStatusList.set(i, 0);

                onBindViewHolderOneItem(viewMapList.get(i), i, " ~ ");
            }
        }

    }

    /**
     * Only a real change does any work. Each member slot is reset to status 0 and fully rebound,
     * which hides the tiles when video is turned off and reattaches each TextureView when it is
     * turned on; hiding also sends an unsubscribe for every slot right away.
     */
    public void setHideVide(boolean isHideVideo) {
        ConfLog.d(TAG, "setHideVide isHideVide:" + isHideVideo + " this.isHideVide:" + this.isHideVide + " page:" + page);
        if (this.isHideVide != isHideVideo) {
            this.isHideVide = isHideVideo;
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    holderVideoStatusList.set(i, 0);
                    onBindViewHolderOneItem(viewMapList.get(i), i, " ~ ");
                }
            }
            if (isHideVideo) {
                cancleAllStream();
            }
        }
    }

    /**
     * 根据以显示的holder选择需要刷新的List
     *
     * @param streamList 在屏幕上显示的holder的list
     */
    private synchronized void refrestreamList(ArrayList<ConfMember> streamList) {
        // The parameter shadows the field: this.streamList is the field being rebuilt and
        // streamList is the argument. Each non-null current member gets an entry with fourth
        // argument 0 at its mData index, built from getCurCorrespondingVT100ID.
        this.streamList.clear();
        if (this.mData != null) {
            for (int i = 0; i < this.mData.size(); i++) {
                ConfMember participantsInfo = this.mData.get(i);
                if (participantsInfo != null) {
                    ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), i, "S", 0);
                    this.streamList.add(conferenceStreamInfo);
                }
            }
        }

        // Only when video is shown are the members passed in added, with fourth argument 1 and
        // indexed by their place in the argument list.
        if (!isHideVide) {
            for (int i = 0; i < streamList.size(); i++) {
                ConfMember participantsInfo = streamList.get(i);
                if (participantsInfo != null) {
                    ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), i, "S", 1);
                    this.streamList.add(conferenceStreamInfo);
                }
            }
        }
    }

    /**
     * 显示名字以及麦克风状态
     */
    public void showInfo(ConfMember participantsInfo, Map<String, View> holder) {
        // participantsInfo must not be null, because toString is called on it first.
        ConfLog.d(TAG, "participantsInfo:" + participantsInfo.toString());
        int voiceScale = participantsInfo.getVolume();
        ImageView mic = (ImageView) holder.get("micStatu");
        mic.setVisibility(View.VISIBLE);
        ImageView talkingFrame = (ImageView) holder.get("talkingFrame");
        talkingFrame.setVisibility(View.GONE);
        // A muted member always shows the off icon and no talking frame, whatever the volume.
        if (!participantsInfo.isMuteOrselfMute()) {

            // The volume picks one of four icon steps, and only 90 and above also shows the
            // talking frame. For example, 75 gives the 60 icon with no frame, and 29 gives the 0
            // icon.
            if (voiceScale >= 90) {
                mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_90));
                talkingFrame.setVisibility(View.VISIBLE);
            } else if (voiceScale >= 60) {
                mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_60));
            } else if (voiceScale >= 30) {
                mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_30));
            } else {
                mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_0));
            }
        } else {
            mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_off));
        }

        String nameAndId = participantsInfo.getNameAndId();
        ((TextView) holder.get("uriAndNameInfo")).setText(nameAndId);

        holder.get("hostSign").setVisibility(View.GONE);

        // The host gets a badge, a different background and a left margin of 24.0F passed through
        // DisplayUtil.dip2px; other members get 2.0F. The cast needs the layout's parent to supply
        // margin layout params.
        if (participantsInfo.isSponsor()) {
            holder.get("hostSign").setVisibility(View.VISIBLE);
            holder.get("micAndInfoLayout").setBackground(ContextCompat.getDrawable(context, R.drawable.meeting_svc_video_partivipant_info));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    holder.get("micAndInfoLayout").getLayoutParams();
            marginLayoutParams.leftMargin = DisplayUtil.dip2px(24.0F);
            holder.get("micAndInfoLayout").setLayoutParams(marginLayoutParams);
        } else {
            holder.get("hostSign").setVisibility(View.GONE);
            holder.get("micAndInfoLayout").setBackground(ContextCompat.getDrawable(context, R.drawable.meeting_svc_video_partivipant_info_no_host));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    holder.get("micAndInfoLayout").getLayoutParams();
            marginLayoutParams.leftMargin = DisplayUtil.dip2px(2.0F);
            holder.get("micAndInfoLayout").setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Sends an unsubscribe for the stream each slot's listener last received. The listeners keep
     * their stream info, so the same stream is subscribed again when its surface becomes
     * available.
     */
    public void cancleAllStream() {
        ConfLog.d(TAG, "cancleAllStream page:" + page);
        if (!useTexture) {
            for (RemoteCallBack callback : remoteCallBackList) {
                callback.cancleStream();
            }
        } else {
            for (TextureViewListener textureView : remoteTextureViewListenerList) {
                textureView.cancleStream();
            }
        }
    }

    /**
     * Fully rebinds each member slot with " ~ " and leaves the status list as it is.
     */
    public void secondMembership() {
        for (int i = 0; i < mData.size(); i++) {
            onBindViewHolderOneItem(viewMapList.get(i), i, " ~ ");
        }
    }

    public void receiveStream(MultiStreamArrivalNotifyEvent multiStreamArrivalNotifyEvent) {
        if (multiStreamArrivalNotifyEvent == null)
            return;
        ConfLog.d(TAG, "receiveStream event:" + multiStreamArrivalNotifyEvent.toString() + " page:" + page);
        // Only channel 0 events are handled, and the video index is used as the slot index.
        // Example: with three members, an event with channel 0 and index 1 puts slot 1 in status 2
        // and posts a "*" bind, which hides the portrait and widens the video; an index of 3 is
        // ignored.
        if (multiStreamArrivalNotifyEvent.getChannelId() == 0) {
            if (multiStreamArrivalNotifyEvent.getVideoIndexId() < mData.size()) {
                holderVideoStatusList.set(multiStreamArrivalNotifyEvent.getVideoIndexId(), 2);
                onBindViewHolderOneItem(viewMapList.get(multiStreamArrivalNotifyEvent.getVideoIndexId()), multiStreamArrivalNotifyEvent.getVideoIndexId(), "*");
            }
        }
    }

    /**
     * SurfaceView counterpart of TextureViewListener: it subscribes and binds the holder's surface
     * when the surface is created and unsubscribes when it is destroyed. With useTexture true, no
     * instance is created.
     */
    private class RemoteCallBack implements SurfaceHolder.Callback {

        private int position;

        private ConferenceStreamInfo newConferenceStreamInfo;

        private ConferenceStreamInfo oldConferenceStreamInfo;

        List<ConferenceStreamInfo> streamLists = new ArrayList<>();

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            // Runs on the conference's single local thread after a 300 ms delay. Unlike the
            // texture path, there is no bindToken check, so it subscribes even if the surface went
            // away during the wait.
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Builds the request as the previous stream marked 0 followed by the current one
                // marked 1, each only if its user name is non-empty; with no current stream, the
                // list is sent as it stands.
                if (newConferenceStreamInfo != null) {
                    streamLists.clear();
                    if (oldConferenceStreamInfo != null) {
                        ConferenceStreamInfo conferenceStreamInfo1 = new ConferenceStreamInfo(oldConferenceStreamInfo);
                        if (!TextUtils.isEmpty(conferenceStreamInfo1.getUserName())) {
                            conferenceStreamInfo1.setaddOrDel(0);
                            streamLists.add(conferenceStreamInfo1);
                        }
                    }
                    ConferenceStreamInfo conferenceStreamInfo2 = new ConferenceStreamInfo(newConferenceStreamInfo);
                    if (!TextUtils.isEmpty(conferenceStreamInfo2.getUserName())) {
                        conferenceStreamInfo2.setaddOrDel(1);
                        streamLists.add(conferenceStreamInfo2);
                    }
                }
                ConfLog.d(TAG, "RemoteCallBack:" + streamLists.toString());
                MediaControlAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                VideoPlayer.setSurfaceByPosition(position, holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
            // Unsubscribes only when the callback was ever given a stream.
            if (newConferenceStreamInfo != null) {
                cancleStream();
            }
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isEqualPosition(int postion) {
            return this.position == postion;
        }

        public ConferenceStreamInfo getConferenceStreamInfo() {
            return newConferenceStreamInfo;
        }

        public void setConferenceStreamInfo(ConferenceStreamInfo conferenceStreamInfo) {
            // When a stream was set before, streamLists is rebuilt as the old stream marked 0
            // followed by the new one.
            if (newConferenceStreamInfo != null) {
                streamLists.clear();

                ConferenceStreamInfo oldConferenceStreamInfo1 = new ConferenceStreamInfo(newConferenceStreamInfo);
                oldConferenceStreamInfo1.setaddOrDel(0);
                streamLists.add(oldConferenceStreamInfo1);

                streamLists.add(conferenceStreamInfo);

                newConferenceStreamInfo = conferenceStreamInfo;
                oldConferenceStreamInfo = new ConferenceStreamInfo(newConferenceStreamInfo);
            } else {
                streamLists.clear();
                streamLists.add(new ConferenceStreamInfo(conferenceStreamInfo));
                newConferenceStreamInfo = conferenceStreamInfo;
            }
        }

        /**
         * Sends a single entry marked 0 for the current stream. Nothing is sent when there is no
         * stream or its user name is empty, and the stream info itself is kept.
         */
        public void cancleStream() {
            ConfLog.d(TAG, "cancleStream page:" + page);
            if (newConferenceStreamInfo != null) {
                streamLists.clear();
                ConferenceStreamInfo conferenceStreamInfo1 = new ConferenceStreamInfo(newConferenceStreamInfo);
                conferenceStreamInfo1.setaddOrDel(0);
                if (!TextUtils.isEmpty(conferenceStreamInfo1.getUserName())) {
                    streamLists.add(conferenceStreamInfo1);
                    MediaControlAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                }
            }
        }
    }

    /**
     * Per-slot TextureView listener that owns the slot's subscription. setConferenceStreamInfo
     * records which member to show, availability subscribes that member after a delay and binds
     * the surface by slot index, and destruction unsubscribes it.
     */
    private class TextureViewListener implements TextureView.SurfaceTextureListener {

        private int position;

        private ConferenceStreamInfo newConferenceStreamInfo;

        private ConferenceStreamInfo oldConferenceStreamInfo;

        List<ConferenceStreamInfo> streamLists = new ArrayList<>();

        /**
         * Changed on each availability and on each destroy; a delayed task compares it with the
         * value it started with to detect that its surface is stale.
         */
        private volatile int bindToken;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ConfLog.d(TAG, "TextureViewListener onSurfaceTextureAvailable page" + page);
            // Records the live texture for this slot in the outer adapter; positions outside 0 to
            // 3 are not stored.
            if (position == 0) {
                surfaceTexture1 = surface;
            } else if (position == 1) {
                surfaceTexture2 = surface;
            } else if (position == 2) {
                surfaceTexture3 = surface;
            } else if (position == 3) {
                surfaceTexture4 = surface;
            }

            // The 300 ms delay runs off the UI thread. A destroy or a later availability in that
            // window changes bindToken, and the task then skips subscribing and binding the
            // surface, which the destroy has released.
            final int token = ++bindToken;
            ThreadUtil.execute(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (token != bindToken) {
                    return;
                }
                // The request lists the previous member's stream marked 0 and the current one
                // marked 1, skipping any with an empty user name; with no current stream,
                // streamLists is sent as it was left.
                if (newConferenceStreamInfo != null) {
                    streamLists.clear();
                    if (oldConferenceStreamInfo != null) {
                        ConferenceStreamInfo conferenceStreamInfo1 = new ConferenceStreamInfo(oldConferenceStreamInfo);
                        conferenceStreamInfo1.setaddOrDel(0);
                        if (!TextUtils.isEmpty(conferenceStreamInfo1.getUserName())) {
                            streamLists.add(conferenceStreamInfo1);
                        }
                    }
                    ConferenceStreamInfo conferenceStreamInfo2 = new ConferenceStreamInfo(newConferenceStreamInfo);
                    conferenceStreamInfo2.setaddOrDel(1);
                    if (!TextUtils.isEmpty(conferenceStreamInfo2.getUserName())) {
                        streamLists.add(conferenceStreamInfo2);
                    }
                }
                ConfLog.d(TAG, "onSurfaceTextureAvailabl  " + streamLists.toString());
                // The count passed is the list's size, so an empty list still results in a call.
                MediaControlAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                Surface videoSurface;
                // Uses the same monitor as the bindToken change in onSurfaceTextureDestroyed, so
                // the destroy, and the release after it, cannot land between this second check and
                // wrapping the texture in a Surface.
                synchronized (TextureViewListener.this) {
                    if (token != bindToken) {
                        return;
                    }
                    videoSurface = new Surface(surface);
                }
                // The surface is bound to the slot index this listener was created with, which is
                // the same index the bind passed into its ConferenceStreamInfo.
                VideoPlayer.setSurfaceByPosition(position, videoSurface);
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        // 释放SurfaceTexture时触发
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

            // The unsubscribe runs on a worker thread. bindToken is changed first so a pending
            // availability task does not subscribe or wrap the released surface.
            synchronized (this) {
                bindToken++;
            }
            // The stream is captured now, so a setConferenceStreamInfo that runs before the worker
            // starts does not change which stream is unsubscribed.
            final ConferenceStreamInfo destroyedStreamInfo = newConferenceStreamInfo;
            ThreadUtil.execute(() -> {
                ConfLog.d(TAG, "TextureViewListener onSurfaceTextureDestroyed page" + page);
                if (destroyedStreamInfo != null) {
                    cancleStreamInfo(destroyedStreamInfo);
                    ConfLog.d(TAG, "onSurfaceTextureDestroyed  " + destroyedStreamInfo + " page" + page);
                }
            });
            // true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isEqualPosition(int postion) {
            return this.position == postion;
        }

        public ConferenceStreamInfo getConferenceStreamInfo() {
            return newConferenceStreamInfo;
        }

        /**
         * Example: slot 1 showed X and is given Y. streamLists becomes [X marked 0, Y],
         * oldConferenceStreamInfo becomes a copy of X, and newConferenceStreamInfo becomes Y. The
         * next availability builds its own request from these two fields.
         */
        public void setConferenceStreamInfo(ConferenceStreamInfo conferenceStreamInfo) {
            ConfLog.d(TAG, "TextureViewListener setConferenceStreamInfo conferenceStreamInfo:" + conferenceStreamInfo + " page" + page);
            if (newConferenceStreamInfo != null) {
                streamLists.clear();

                ConferenceStreamInfo oldConferenceStreamInfo1 = new ConferenceStreamInfo(newConferenceStreamInfo);
                oldConferenceStreamInfo1.setaddOrDel(0);
                streamLists.add(oldConferenceStreamInfo1);

                streamLists.add(conferenceStreamInfo);

                oldConferenceStreamInfo = new ConferenceStreamInfo(newConferenceStreamInfo);
                newConferenceStreamInfo = conferenceStreamInfo;
            } else {
                streamLists.clear();
                streamLists.add(new ConferenceStreamInfo(conferenceStreamInfo));
                newConferenceStreamInfo = conferenceStreamInfo;
            }
        }

        /**
         * Uses its own list, so the unsubscribe sent from the worker leaves streamLists untouched;
         * nothing is sent when the user name is empty.
         */
        private void cancleStreamInfo(ConferenceStreamInfo conferenceStreamInfo) {
            List<ConferenceStreamInfo> cancelLists = new ArrayList<>();
            ConferenceStreamInfo conferenceStreamInfo1 = new ConferenceStreamInfo(conferenceStreamInfo);
            conferenceStreamInfo1.setaddOrDel(0);
            if (!TextUtils.isEmpty(conferenceStreamInfo1.getUserName())) {
                cancelLists.add(conferenceStreamInfo1);
                MediaControlAgentNative.svcSubscribeStream(cancelLists, cancelLists.size());
            }
        }

        /**
         * Runs on the caller's thread and reuses streamLists; the stream info is kept, so a later
         * availability subscribes it again.
         */
        public void cancleStream() {
            if (newConferenceStreamInfo != null) {
                streamLists.clear();
                ConferenceStreamInfo conferenceStreamInfo1 = new ConferenceStreamInfo(newConferenceStreamInfo);
                conferenceStreamInfo1.setaddOrDel(0);
                if (!TextUtils.isEmpty(conferenceStreamInfo1.getUserName())) {
                    streamLists.add(conferenceStreamInfo1);
                    MediaControlAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                }
            }
        }
    }

    /**
     * 为指定的holder 添加头像信息
     */
    private void addPortrait(Map<String, View> viewMap, int position, ConfMember participantsInfo) {
        // Shows the portrait with the loading animation and detaches the TextureView, which
        // unsubscribes the slot through onSurfaceTextureDestroyed; status 0 binds reattach the
        // view right after this call.
        ConfLog.d(TAG, "addPortrait position:" + position + " participantsInfo:" + participantsInfo + " page:" + page);
        viewMap.get("headPortrait").setVisibility(View.VISIBLE);
        viewMap.get("loadAnimation").setVisibility(View.VISIBLE);
        if (useTexture) {
            ((FrameLayout) viewMap.get("svBigLayout")).removeView(remoteTextureViewList.get(position));
        }
        // The portrait image is looked up by the member's user URI.
        PortraitUtil.fillIcenterPortrait(context, participantsInfo.getUserUri(), (ImageView) viewMap.get("headPortrait"));
    }

    /**
     * 重新获取屏幕尺寸并刷新各项
     */
    public void refreshRecyclerView() {
        // Re-reads the screen size and resets each member slot to status 0. The "%" tip reaches a
        // branch of onBindViewHolderOneItemContent that does nothing, so these binds change no
        // tile views.
        if (mData != null) {
            getScreenHeight();
            getScreenWidth();

            for (int i = 0; i < mData.size(); i++) {
                holderVideoStatusList.set(i, 0);

                onBindViewHolderOneItem(viewMapList.get(i), i, "%");
            }
            ConfLog.d(TAG, "refreshRecyclerView mData:" + mData.size());
        }
    }

    /**
     * 是否显示小视频流的播放窗
     */
    public void showOrHideSmallVideoWindow(View view, boolean show) {

        // A null view is ignored.
        if (view == null)
            return;

        // Portrait and landscape orientations both end in resetViewLayoutParams, so the view fills
        // its parent either way.
        if (show) {
            //显示小窗口
            if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT ||
                    getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
                resetViewLayoutParams(view);
            } else {
                resetViewLayoutParams(view);
            }
        } else {
            // Hiding goes through UcspManager.resetViewLayoutParams with 1 and 1, and only when
            // the view already has layout params.
            if (view.getLayoutParams() != null) {
                getUcspManager().resetViewLayoutParams(view, 1, 1);
            }
        }
    }

    /**
     * Sets width and height to MATCH_PARENT on the view's existing params; a view without params
     * is left alone.
     */
    public void resetViewLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the views of the four tiles in the page layout, registers them in viewMap1 to
     * viewMap4 under the role keys the binds use, and puts the maps into viewMapList in tile
     * order.
     */
    private void initView() {
        // With a null or non-Activity context, nothing is looked up and viewMapList stays empty.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        svBigRemote1 = view.findViewById(R.id.sv_big_remote1);
        svBigLocal1 = view.findViewById(R.id.sv_big_Local1);
        hostSign1 = view.findViewById(R.id.svc_host_more_sign1);
        micStatu1 = view.findViewById(R.id.mic1);
        uriAndNameInfo1 = view.findViewById(R.id.uri_name1);
        micAndInfoLayout1 = view.findViewById(R.id.mic_info_layout1);
        zoomButton1 = view.findViewById(R.id.zoom_video1);
        svBigLayout1 = view.findViewById(R.id.fl_video_root1);
        headPortrait1 = view.findViewById(R.id.full_sreen_portrait_members1);
        talkingFrame1 = view.findViewById(R.id.talking_frame1);
        infoLayout1 = view.findViewById(R.id.info_layout1);
        flVideo1 = view.findViewById(R.id.fl_video1);
        item1 = view.findViewById(R.id.item1);
        // Tiles start invisible and become visible only when a full bind shows a member with video
        // enabled.
        item1.setVisibility(View.INVISIBLE);
        loadAnimation1 = view.findViewById(R.id.load_animation1);

        viewMap1.put("svBigRemote", svBigRemote1);
        viewMap1.put("svBigLocal", svBigLocal1);
        viewMap1.put("hostSign", hostSign1);
        viewMap1.put("micStatu", micStatu1);
        viewMap1.put("uriAndNameInfo", uriAndNameInfo1);
        viewMap1.put("micAndInfoLayout", micAndInfoLayout1);
        viewMap1.put("zoomButton", zoomButton1);
        viewMap1.put("svBigLayout", svBigLayout1);
        viewMap1.put("headPortrait", headPortrait1);
        viewMap1.put("talkingFrame", talkingFrame1);
        viewMap1.put("infoLayout", infoLayout1);
        viewMap1.put("item", item1);
        viewMap1.put("loadAnimation", loadAnimation1);
        viewMap1.put("flVideo", flVideo1);

        svBigRemote2 = view.findViewById(R.id.sv_big_remote2);
        svBigLocal2 = view.findViewById(R.id.sv_big_Local2);
        hostSign2 = view.findViewById(R.id.svc_host_more_sign2);
        micStatu2 = view.findViewById(R.id.mic2);
        uriAndNameInfo2 = view.findViewById(R.id.uri_name2);
        micAndInfoLayout2 = view.findViewById(R.id.mic_info_layout2);
        zoomButton2 = view.findViewById(R.id.zoom_video2);
        svBigLayout2 = view.findViewById(R.id.fl_video_root2);
        headPortrait2 = view.findViewById(R.id.full_sreen_portrait_members2);
        talkingFrame2 = view.findViewById(R.id.talking_frame2);
        infoLayout2 = view.findViewById(R.id.info_layout2);
        flVideo2 = view.findViewById(R.id.fl_video2);
        item2 = view.findViewById(R.id.item2);
        item2.setVisibility(View.INVISIBLE);
        loadAnimation2 = view.findViewById(R.id.load_animation2);

        viewMap2.put("svBigRemote", svBigRemote2);
        viewMap2.put("svBigLocal", svBigLocal2);
        viewMap2.put("hostSign", hostSign2);
        viewMap2.put("micStatu", micStatu2);
        viewMap2.put("uriAndNameInfo", uriAndNameInfo2);
        viewMap2.put("micAndInfoLayout", micAndInfoLayout2);
        viewMap2.put("zoomButton", zoomButton2);
        viewMap2.put("svBigLayout", svBigLayout2);
        viewMap2.put("headPortrait", headPortrait2);
        viewMap2.put("talkingFrame", talkingFrame2);
        viewMap2.put("infoLayout", infoLayout2);
        viewMap2.put("item", item2);
        viewMap2.put("loadAnimation", loadAnimation2);
        viewMap2.put("flVideo", flVideo2);

        svBigRemote3 = view.findViewById(R.id.sv_big_remote3);
        svBigLocal3 = view.findViewById(R.id.sv_big_Local3);
        hostSign3 = view.findViewById(R.id.svc_host_more_sign3);
        micStatu3 = view.findViewById(R.id.mic3);
        uriAndNameInfo3 = view.findViewById(R.id.uri_name3);
        micAndInfoLayout3 = view.findViewById(R.id.mic_info_layout3);
        zoomButton3 = view.findViewById(R.id.zoom_video3);
        svBigLayout3 = view.findViewById(R.id.fl_video_root3);
        headPortrait3 = view.findViewById(R.id.full_sreen_portrait_members3);
        talkingFrame3 = view.findViewById(R.id.talking_frame3);
        infoLayout3 = view.findViewById(R.id.info_layout3);
        flVideo3 = view.findViewById(R.id.fl_video3);
        item3 = view.findViewById(R.id.item3);
        item3.setVisibility(View.INVISIBLE);
        loadAnimation3 = view.findViewById(R.id.load_animation3);

        viewMap3.put("svBigRemote", svBigRemote3);
        viewMap3.put("svBigLocal", svBigLocal3);
        viewMap3.put("hostSign", hostSign3);
        viewMap3.put("micStatu", micStatu3);
        viewMap3.put("uriAndNameInfo", uriAndNameInfo3);
        viewMap3.put("micAndInfoLayout", micAndInfoLayout3);
        viewMap3.put("zoomButton", zoomButton3);
        viewMap3.put("svBigLayout", svBigLayout3);
        viewMap3.put("headPortrait", headPortrait3);
        viewMap3.put("talkingFrame", talkingFrame3);
        viewMap3.put("infoLayout", infoLayout3);
        viewMap3.put("item", item3);
        viewMap3.put("loadAnimation", loadAnimation3);
        viewMap3.put("flVideo", flVideo3);

        svBigRemote4 = view.findViewById(R.id.sv_big_remote4);
        svBigLocal4 = view.findViewById(R.id.sv_big_Local4);
        hostSign4 = view.findViewById(R.id.svc_host_more_sign4);
        micStatu4 = view.findViewById(R.id.mic4);
        uriAndNameInfo4 = view.findViewById(R.id.uri_name4);
        micAndInfoLayout4 = view.findViewById(R.id.mic_info_layout4);
        zoomButton4 = view.findViewById(R.id.zoom_video4);
        svBigLayout4 = view.findViewById(R.id.fl_video_root4);
        headPortrait4 = view.findViewById(R.id.full_sreen_portrait_members4);
        talkingFrame4 = view.findViewById(R.id.talking_frame4);
        infoLayout4 = view.findViewById(R.id.info_layout4);
        flVideo4 = view.findViewById(R.id.fl_video4);
        item4 = view.findViewById(R.id.item4);
        item4.setVisibility(View.INVISIBLE);
        loadAnimation4 = view.findViewById(R.id.load_animation4);

        viewMap4.put("svBigRemote", svBigRemote4);
        viewMap4.put("svBigLocal", svBigLocal4);
        viewMap4.put("hostSign", hostSign4);
        viewMap4.put("micStatu", micStatu4);
        viewMap4.put("uriAndNameInfo", uriAndNameInfo4);
        viewMap4.put("micAndInfoLayout", micAndInfoLayout4);
        viewMap4.put("zoomButton", zoomButton4);
        viewMap4.put("svBigLayout", svBigLayout4);
        viewMap4.put("headPortrait", headPortrait4);
        viewMap4.put("talkingFrame", talkingFrame4);
        viewMap4.put("infoLayout", infoLayout4);
        viewMap4.put("item", item4);
        viewMap4.put("loadAnimation", loadAnimation4);
        viewMap4.put("flVideo", flVideo4);

        viewMapList.add(viewMap1);
        viewMapList.add(viewMap2);
        viewMapList.add(viewMap3);
        viewMapList.add(viewMap4);

        // Clips the remote SurfaceView and the video frame of each tile to a rounded rectangle
        // with a 6 dp radius, recomputed from the view's current size whenever the outline is
        // queried.
        for (int i = 0; i < viewMapList.size(); i++) {
            viewMapList.get(i).get("svBigRemote").setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6.0F));
                }
            });
            viewMapList.get(i).get("svBigRemote").setClipToOutline(true);

            viewMapList.get(i).get("flVideo").setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6.0F));
                }
            });
            viewMapList.get(i).get("flVideo").setClipToOutline(true);
        }
    }

    /**
     * Stores the default display's width in pixels in ScreenWidth.
     */
    public void getScreenWidth() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        ScreenWidth = display.getWidth();
    }

    /**
     * Stores the default display's height in pixels in ScreenHeigh.
     */
    public void getScreenHeight() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        ScreenHeigh = display.getHeight();
    }

    /**
     * 设置每项视频布局的左右边距
     *
     * @param size 左右边距
     */
    public void avoidImageWidening(int size) {
        // Gives each tile's video layout equal left and right margins of size pixels; for example,
        // size 40 makes a match-parent layout 80 pixels narrower than its parent. The cast needs
        // each svBigLayout to sit in a FrameLayout.
        for (int i = 0; i < viewMapList.size(); i++) {
            View view11 = viewMapList.get(i).get("svBigLayout");
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view11.getLayoutParams();
            lp.rightMargin = size;
            lp.leftMargin = size;
            view11.setLayoutParams(lp);
        }
    }
}
