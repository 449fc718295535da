/*
 * Drives one page of a video-conference pager. The page shows either a grid of participant tiles,
 * handled by an adapter, or a full-screen layout with a big video area and a floating small
 * window, each filled by a TextureView or SurfaceView bound to the native video player. The host
 * activity and EventBus push in member data, visibility changes and stream-arrival events.
 * changeLayout picks grid or full screen from type, isSingleFull and isOneVideoFull, and
 * switchSurface uses switchSurfaceStatus to decide which member goes in the big area and which in
 * the small one. Attaching a TextureView makes its listener subscribe the member's streams through
 * MediaControlAgentNative after a 300 ms pause and hand a Surface to VideoPlayer, while detaching
 * it sends the matching unsubscribe. Many entry points return early while the page is not visible,
 * so the layout is rebuilt when it becomes visible again.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.adapter.MoreThanThreeParticipantsAdapter;
import com.talletia.softda.sdk_ucsp.adapter.MoreThanThreeParticipantsAdapterNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceFragmentEvent;
import com.talletia.softda.sdk_ucsp.event.FullScreenEvent;
import com.talletia.softda.sdk_ucsp.event.MultiStreamArrivalNotifyEvent;
import com.talletia.softda.sdk_ucsp.listener.FragmentLocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.RecyclerViewSpacesItemDecoration;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.StaticSlidingGridLayoutManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayoutSvc;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 会议更多视频窗口
 */
public class SvcMoreParticipantsFragment extends BaseFragment implements FragmentLocalVideoOnTouchListener.ClickListener
{
    /**
     * Aspect ratio used by modifyVideoSize and modifyTetragonalVideoSize: a video area's width is
     * taken as its height times 1.67, and whatever the screen's long side has left over becomes
     * side margins.
     */
    private static final double proportion = 1.67;
    private String TAG = "SvcMoreParticipantsFragment";
    // 视图是否可见
    protected boolean isVisible = false;
    // 视图是否已创建
    private boolean isPrepared = false;
    // 是否首次加载
    private boolean isFirst = true;
    // 是否铺满全屏
    private boolean isSingleFull = true;
    // 是否让中图图像全屏
    private boolean isOneVideoFull;
    // 全屏显示的视频位置
    private int singleFullPosition;
    // 辅流信息
    private ConfMember secondFlowData = new ConfMember();
    // 底部菜单是否展开
    private boolean bottomMenuOpen = true;
    /**
     * Stored by setMoveListener on its first call only. Once it is non-null, later calls cannot
     * replace the listeners. In the SurfaceView path it is handed to zlBigRemoteLayout only when
     * page is 1.
     */
    private ScrollableViewPager.MoveListener moveListener;
    //当前页数
    private int page = -1;
    // 小窗取的数据为该数据
    private ConfMember smallVideoData = new ConfMember();
    // 大窗全屏成员信息
    private ConfMember bigConfMember = new ConfMember();
    // 大窗是否显示视频
    private boolean isBigShowVideo = true;
    // 小窗是否显示视频
    private boolean isSmallShowVideo = true;
    // 本地信息
    private ConfMember localConfMember = new ConfMember();
    // 广播信息
    private ConfMember broadConfMember = new ConfMember();
    /**
     * Current small-window offsets in px from the right and top edges, starting at 10 dp and 55
     * dp. moveListener and the reset methods update them, and smallWindowLoction reapplies them at
     * the start of every layout pass so a dragged window keeps its place.
     */
    private int svcSmallRightMargin = DisplayUtil.dip2px(10.0F);
    private int svcSmallTopMargin = DisplayUtil.dip2px(55.0F);
    /**
     * Zoom gesture listener kept from setMoveListener, so that init can attach it to
     * bigVideoZoomlayout when the view is looked up again on a rerun.
     */
    private ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener;
    private FrameLayout bigVideoFramlayout;
    private FrameLayout smallVideoFramlayout;
    private ZoomLayoutSvc bigVideoZoomlayout;
    private View fragmentMainView;
    /**
     * Set from outside through setVideoCameraChecking. While it is true, every switchSurface call
     * made with isCheckedCamera true returns false without touching the layout.
     */
    private boolean isVideoCameraChecking;
    /**
     * Selects where the small video goes. True keeps it in fullScreenSmallLayout inside this
     * fragment; false hands it to the host activity through outsideSmallVideoSwitch,
     * svcShowSmallVideo and the related delegates.
     */
    private boolean useLocalSmallWindow = true;
    private GestureDetector mGestureDetector;

    /**
     * Receives single and double taps from mGestureDetector. It is set by setTouchListener and may
     * be null, in which case taps are consumed and dropped.
     */
    private ScrollableViewPager.OnTouchListener hideTopAndButtonMenuTouchListener;
    /**
     * One listener per video source, created in init and shared by that source's big and small
     * TextureView, so a source's bind token follows whichever of its two views was attached or
     * detached last.
     */
    private RomoteTextureListener remoteSurfaceTextureListener;
    private SecondaryTextureListener secondarySurfaceTextureListener;
    private BroadCastTextureListener broadSurfaceTextureListener;
    private PositionTextureListener positionSurfaceTextureListener;
    private LocalTextureListener localTextureNewListener;

    /**
     * True until the first fullScreen call. That first call always applies its arguments and
     * rebuilds the layout, even when they match the current fields.
     */
    private boolean isFirstEnter = true;

    private UcspManager ucspManager;

    /**
     * Caches the singleton on first use so the many state checks below reuse one reference.
     */
    private UcspManager getUcspManager()
    {
        if (ucspManager == null)
        {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * Inflates the layout, registers for EventBus and runs init at once, so every view field is
     * bound before any later call checks it for null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        ConfLog.d(TAG, "onCreateView ");
        fragmentMainView = inflater.inflate(R.layout.conf_video_more_than_three_layout, container, false);
        // EventBus rejects a second register of the same subscriber, so this check keeps a view
        // rebuilt on the same fragment instance from throwing. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // Marks the view as built; lazyLoad needs this together with isVisible and isFirst.
        isPrepared = true;
        init();
        return fragmentMainView;
    }

    /**
     * Runs init once per visible session. After it runs, isFirst stays false until onInvisible or
     * onDestroy resets it to true.
     */
    private void lazyLoad()
    {
        if (isPrepared && isVisible && isFirst)
        {
            init();
            isFirst = false;
        }
    }

    /**
     * 当前fragment在ViewPager中 显示或者隐藏时回调
     *
     * @param isVisibleToUser true 显示，false 隐藏
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // A visibility hint before onCreateView returns early without recording isVisible. The
        // flag stays false until a later hint or until onResume applies the current hint.
        if (fragmentMainView == null)
        {
            return;
        }

        // The layout work below needs the adapter, one of the two grid containers and the big
        // SurfaceView from init. Without them only the flag is recorded, and the layout is built
        // later by another entry point.
        if (getUserVisibleHint())
        {
            isVisible = true;
            if (moreThanThreeParticipantsAdapter != null &&
                    (videoRecyclerView != null || videoWindowFour != null) && fullScreenBigRemote != null)
            {
                // visibleToLoad asks the activity to load this page's data before changeLayout
                // rebuilds the views for the page that has just become visible.
                visibleToLoad();
                changeLayout();
            }
        }
        else
        {
            isVisible = false;
            // Tears down the video bindings so a page scrolled out of view stops showing and
            // subscribing streams.
            onInvisible();
        }
        ConfLog.d(TAG, "setUserVisibleHint isVisible:" + isVisible);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ConfLog.d(TAG, "onResume");
        // Re-applies a true hint that arrived while fragmentMainView was still null, so a page
        // that starts visible still builds its layout once resumed.
        if (getUserVisibleHint() && !isVisible)
        {
            setUserVisibleHint(true);
        }
    }

    /**
     * Pairs with the register in onCreateView; unregistering here stops the dealEvent handlers
     * from reaching views that are being torn down.
     */
    @Override
    public void onDestroyView()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ConfLog.d(TAG, "onDestroy");
        isVisible = false;
        isPrepared = false;
        isFirst = true;
        // Dropping the view reference makes setUserVisibleHint return early for any hint that
        // arrives after destruction.
        fragmentMainView = null;
        // Detaches every video view or surface callback so the listeners send their unsubscribe
        // requests, and tells the adapter to hide its video.
        removeAllCallback();
        removeOrAddRecyclerViewSurfaceCallback(true);
        // Pending runnables would touch views after destroy, so both are cancelled on the current
        // handler.
        handler.removeCallbacks(hideRecyclerViewRunnable);
        handler.removeCallbacks(newRefreshAdapter);
    }

    /**
     * Clears the visibility flags first. Then, when the views from init exist, it hides video
     * content and detaches every surface binding. The grid and full-screen containers are set GONE
     * and straight back to VISIBLE, so they end up visible while the detach calls below still run.
     */
    protected void onInvisible()
    {
        ConfLog.d(TAG, "onInvisible");
        isVisible = false;
        // With isPrepared cleared, lazyLoad cannot run again until onCreateView sets it once more.
        isPrepared = false;
        isFirst = true;
        // Stops here when init has not built the adapter or the containers, leaving only the flags
        // cleared.
        if (moreThanThreeParticipantsAdapter == null || (videoRecyclerView == null && videoWindowFour == null)
                || fullScreenVideo == null)
        {
            return;
        }
        if (isUseRecyclerView)
        {
            if (videoRecyclerView.getVisibility() == View.VISIBLE)
            {
                // A pending hide of the grid would otherwise fire after this method and leave the
                // grid GONE.
                handler.removeCallbacks(hideRecyclerViewRunnable);
                videoRecyclerView.setVisibility(View.GONE);
                videoRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (videoWindowFour.getVisibility() == View.VISIBLE)
            {
                handler.removeCallbacks(hideRecyclerViewRunnable);
                videoWindowFour.setVisibility(View.GONE);
                videoWindowFour.setVisibility(View.VISIBLE);
            }
        }
        // Both calls are needed: the adapter drops the video in its own tiles, and
        // removeAllCallback detaches the big and small views owned by this fragment.
        removeOrAddRecyclerViewSurfaceCallback(true);
        removeAllCallback();
        userInfoLayout.setVisibility(View.GONE);
        smallWindowShowButton.setVisibility(View.GONE);
        if (fullScreenVideo.getVisibility() == View.VISIBLE)
        {
            fullScreenVideo.setVisibility(View.GONE);
            fullScreenVideo.setVisibility(View.VISIBLE);
        }
        // The small window ends up visible only when it lives in this fragment; with
        // useLocalSmallWindow false it stays GONE.
        if (fullScreenSmallLayout.getVisibility() == View.VISIBLE)
        {
            fullScreenSmallLayout.setVisibility(View.GONE);
            if (useLocalSmallWindow)
            {
                fullScreenSmallLayout.setVisibility(View.VISIBLE);
            }
        }
        // Shrinks the small window to 1 px before the four SurfaceViews are hidden.
        showOrHideSmallVideoWindowInArrow(false);
        fullScreenBigRemote.setVisibility(View.GONE);
        fullScreenBigLocal.setVisibility(View.GONE);
        fullScreenSmallRemote.setVisibility(View.GONE);
        fullScreenSmallLocal.setVisibility(View.GONE);
    }

    /**
     * Grid adapters. The first one serves the RecyclerView when isUseRecyclerView is true; the New
     * one fills videoWindowFour otherwise.
     */
    private MoreThanThreeParticipantsAdapter moreThanThreeParticipantsAdapter;
    private MoreThanThreeParticipantsAdapterNew moreThanThreeParticipantsAdapterNew;
    private FrameLayout fullScreenBigLayout;
    private SurfaceView fullScreenBigLocal;
    private SurfaceView fullScreenBigRemote;
    private RelativeLayout micAndInfoLayout;
    private ImageView fullSreenPortraitImageView;
    private ImageView smallPortraitImageView;
    private RelativeLayout userInfoLayout;
    private RelativeLayout fullScreenVideo;
    private ZoomLayoutSvc zlBigRemoteLayout;
    private TextView uriAndName;
    /**
     * Page kind set by the owner through setType. With 1 the page shows the grid unless
     * isSingleFull is set, and then full screen with remote members. With 0 it always shows full
     * screen with the broadcast, secondary and local members.
     */
    private int type;
    private SurfaceHolder fullScreenBigRemoteHolder;
    private SurfaceHolder fullScreenBigLocalHolder;
    private ImageView mic;
    private RecyclerView videoRecyclerView;
    private LinearLayout videoWindowFour;
    /**
     * Member list shared with the active adapter by setmData; exitFullSreen also reads its size.
     */
    private ArrayList<ConfMember> mData;
    private List<ConfMember> tempList;
    private int lastPageNum;
    private int totalPage;
    /**
     * Orientation last seen by refreshAdapter; the adapter is reattached only when the current
     * orientation differs from it.
     */
    private int recyclerViewHorizontalAngle;
    private int screenWidth;
    private int screenHeigh;
    private SurfaceView fullScreenSmallRemote;
    private SurfaceView fullScreenSmallLocal;
    private FrameLayout fullScreenSmallLayout;
    private SurfaceHolder fullScreenSmallRemoteHolder;
    private SurfaceHolder fullScreenSmallLocalHolder;
    private ImageView fullScreenSmallLayoutArrow;
    private ImageView fullscreenExit;

    /**
     * Remote member for single-full type 1 pages. The remote listeners read it when their bind
     * task runs. setRemotedConfMember replaces null with an empty member, so it stays non-null.
     */
    private ConfMember remotedConfMember = new ConfMember();
    private VideoLocalSurfaceCallback videoLocalSurfaceCallback;
    private SecondaryCallBack secondaryCallBack;
    private RemoteSingleCallBack remoteSingleCallBack;
    private BroadCastCallBack broadCastCallBack;
    private PositionCallBack positionCallBack;
    private int svcSmallBottomMargin;
    private int svcSmallLeftMargin;
    /**
     * Set during a switchSurface pass; another call returns false while it is true. Each status
     * branch of switchSurface clears it at its end.
     */
    private boolean isSurfaceSwitching;
    // 大小窗切换状态：1 远端为大窗，本地为小窗；0 本地为大窗，远端为小窗
    private int switchSurfaceStatus;
    /**
     * Loading animations shown together with the portraits while video for the position, remote or
     * local sources is still awaited.
     */
    private GifImageView smallSreenLoadAnimation;
    private GifImageView fullSreenLoadAnimation;
    /**
     * Side margins last computed by avoidImageWidening, one for the single big window and one for
     * the four-tile grid.
     */
    private int bigChangeMargin;
    private int fourChangeMargin;
    /**
     * Selects the rendering path. True uses the TextureView fields and their listeners; false uses
     * the SurfaceView holders and the SurfaceHolder callbacks.
     */
    private boolean isUseTetxure = true;
    private TextView smallVideoName;
    private ImageView smallVideoMic;
    private ImageView smallVideoHost;
    private RelativeLayout smallVideoInfoLayout;
    /**
     * Remembers that the user collapsed the small window with the arrow, so later layout passes
     * keep it closed and show the open button instead.
     */
    private boolean isShowOpenWindowButton;
    private ImageView hostSign;
    /**
     * True when only one member is present. Set through setOnlyOne, it keeps the small window
     * closed and makes the remote layout skip the local view.
     */
    private boolean isOnlyOne;
    private ImageView smallWindowShowButton;
    /**
     * Set by setRemotedConfMember when the remote member's name changes during a single-full type
     * 1 layout; fullScreen consumes it to rebind only the remote surface.
     */
    private boolean isRefreshRemote = false;
    /**
     * Orientation class recorded by avoidImageWidening; isHorizontalVerticalScreenChange compares
     * the current orientation against it.
     */
    private boolean isLandscape;
    private boolean isUseRecyclerView = false;

    /**
     * Big-area texture views, one per source. The local one is created only when null, so it
     * survives init reruns; the others are recreated on every init.
     */
    private TextureView localBigTextureView;
    private TextureView remoteBigTextureView;
    private TextureView secondaryBigTextureView;
    private TextureView broadBigTextureView;
    private TextureView positionBigTextureView;

    /**
     * Small-window texture views, matching the big ones source by source.
     */
    private TextureView localSmallTextureView;
    private TextureView remoteSmallTextureView;
    private TextureView secondarySmallTextureView;
    private TextureView broadSmallTextureView;
    private TextureView positionSmallTextureView;

    private FrameLayout bigVideoSecondaryFramlayout;
    /**
     * Filled in init from getSurfaceTexture, which returns null until a view is attached and
     * drawn, so these start empty. The listeners record the textures they actually bind in the
     * fields below.
     */
    private SurfaceTexture remoteBigSurfaceTexture;
    private SurfaceTexture remoteSmallSurfaceTexture;
    private SurfaceTexture secondaryBigSurfaceTexture;
    private SurfaceTexture secondarySmallSurfaceTexture;
    private SurfaceTexture broadBigSurfaceTexture;
    private SurfaceTexture broadSmallSurfaceTexture;
    private SurfaceTexture positionBigSurfaceTexture;
    private SurfaceTexture positionSmallSurfaceTexture;

    /**
     * Written by the listeners on a worker thread when a bind goes through, each holding the last
     * texture handed to the player for its source.
     */
    private SurfaceTexture secondarySurfaceTexture;
    private SurfaceTexture romoteSurfaceTexture;
    private SurfaceTexture broadSurfaceTexture;
    private SurfaceTexture positionSurfaceTexture;
    private SurfaceTexture localSurfaceTexture;
    private SurfaceTexture localBigSurfaceTexture;
    private SurfaceTexture localSmallSurfaceTexture;
    /**
     * Page number given by setBeforeLoadUserInfo and passed to the activity in visibleToLoad.
     */
    private int svcPage;
    private boolean openSecondary;
    private int mediaType;


    /**
     * Hides whichever grid container is active. It is posted with zero delay, so it runs on the
     * next main-loop pass, after the full-screen views have been shown.
     */
    Runnable hideRecyclerViewRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (isUseRecyclerView)
            {
                videoRecyclerView.setVisibility(View.GONE);
            }
            else
            {
                videoWindowFour.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Forwards confirmed single taps and double taps on the grid to
     * hideTopAndButtonMenuTouchListener, and returns true so the detector counts them as handled.
     */
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (hideTopAndButtonMenuTouchListener != null)
            {
                hideTopAndButtonMenuTouchListener.onSingleTapConfirmed();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            if (hideTopAndButtonMenuTouchListener != null)
            {
                hideTopAndButtonMenuTouchListener.onDoubleTap();
            }
            return true;
        }

    };

    /**
     * Main-thread handler for the hide and refresh runnables. init replaces it, so removeCallbacks
     * reaches only runnables posted on the latest instance.
     */
    private Handler handler = new Handler();

    /**
     * Binds views, builds the surface callbacks, adapters and texture views, then runs
     * changeLayout. It is called from onCreateView and lazyLoad, so every field it assigns may be
     * overwritten on a rerun.
     */
    private void init()
    {
        UcsLog.d(TAG, "init");
        handler = new Handler();
        getScreenWidthAndHeigh();
        // Read once per init; switchSurface does nothing unless this value equals 2.
        mediaType = getUcspManager().getCurrentMediaType();
        smallWindowShowButton = (ImageView) fragmentMainView.findViewById(R.id.small_video_show_button_fragment);
        videoRecyclerView = (RecyclerView) fragmentMainView.findViewById(R.id.video_window);
        videoWindowFour = (LinearLayout) fragmentMainView.findViewById(R.id.video_window_four);

        if (getActivity() != null)
        {
            mGestureDetector = new GestureDetector(getActivity(), mSimpleOnGestureListener);
        }
        // Returns false so the RecyclerView still handles the event after the detector has seen
        // it.
        videoRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                ScrollableViewPager.OnTouchListener listener = hideTopAndButtonMenuTouchListener;
                if (mGestureDetector != null)
                {
                    mGestureDetector.onTouchEvent(motionEvent);
                }
                return false;
            }
        });
        fullScreenVideo = (RelativeLayout) fragmentMainView.findViewById(R.id.full_screen_video);
        zlBigRemoteLayout = (ZoomLayoutSvc) fragmentMainView.findViewById(R.id.zl_big_remote);
        fullScreenBigLayout = (FrameLayout) fragmentMainView.findViewById(R.id.fl_video);
        fullScreenBigRemote = (SurfaceView) fragmentMainView.findViewById(R.id.sv_big_remote);
        fullScreenBigLocal = (SurfaceView) fragmentMainView.findViewById(R.id.sv_big_Local);
        fullScreenBigRemoteHolder = fullScreenBigRemote.getHolder();
        fullScreenBigLocalHolder = fullScreenBigLocal.getHolder();
        hostSign = (ImageView) fragmentMainView.findViewById(R.id.svc_host_more_sign);
        mic = (ImageView) fragmentMainView.findViewById(R.id.mic);
        uriAndName = (TextView) fragmentMainView.findViewById(R.id.uri_name);
        micAndInfoLayout = (RelativeLayout) fragmentMainView.findViewById(R.id.mic_info_layout);
        fullScreenSmallRemote = (SurfaceView) fragmentMainView.findViewById(R.id.sv_small_Remote_fragment);
        fullScreenSmallLocal = (SurfaceView) fragmentMainView.findViewById(R.id.sv_small_Local_fragment);
        fullScreenSmallLayout = (FrameLayout) fragmentMainView.findViewById(R.id.fl_small_video_fragment);
        fullScreenSmallRemoteHolder = fullScreenSmallRemote.getHolder();
        fullScreenSmallLocalHolder = fullScreenSmallLocal.getHolder();
        fullScreenSmallLayoutArrow = (ImageView) fragmentMainView.findViewById(R.id.small_video_hide_arrow_fragment);
        setSmaLlVideoOnTouchListener();
        // Both small SurfaceViews are placed above the big ones so the floating window is drawn on
        // top of the full-screen video.
        fullScreenSmallLocal.setZOrderOnTop(true);
        fullScreenSmallRemote.setZOrderOnTop(true);
        fullScreenSmallLocal.setZOrderMediaOverlay(true);
        fullScreenSmallRemote.setZOrderMediaOverlay(true);
        fullscreenExit = (ImageView) fragmentMainView.findViewById(R.id.video_fullscreen_exit);
        smallVideoHost = (ImageView) fragmentMainView.findViewById(R.id.small_video_host);
        smallVideoInfoLayout = (RelativeLayout) fragmentMainView.findViewById(R.id.small_video_info);
        smallVideoMic = (ImageView) fragmentMainView.findViewById(R.id.small_video_mic);
        smallVideoName = (TextView) fragmentMainView.findViewById(R.id.small_video_name);
        fullSreenPortraitImageView = (ImageView) fragmentMainView.findViewById(R.id.full_sreen_portrait_members);
        smallPortraitImageView = (ImageView) fragmentMainView.findViewById(R.id.small_portrait_members);
        userInfoLayout = (RelativeLayout) fragmentMainView.findViewById(R.id.user_info_layout);
        smallVideoFramlayout = (FrameLayout) fragmentMainView.findViewById(R.id.small_video_fragment);
        bigVideoFramlayout = (FrameLayout) fragmentMainView.findViewById(R.id.video_root);
        bigVideoZoomlayout = (ZoomLayoutSvc) fragmentMainView.findViewById(R.id.zl_texture_big_remote);
        // Set only when setMoveListener ran before this init, because the zoom view is looked up
        // fresh here.
        if (zoomLayoutGestureListener != null)
        {
            bigVideoZoomlayout.setZoomLayoutGestureListener(zoomLayoutGestureListener);
        }
        bigVideoSecondaryFramlayout = (FrameLayout) fragmentMainView.findViewById(R.id.texture_secondary);
        fullSreenLoadAnimation = (GifImageView) fragmentMainView.findViewById(R.id.full_sreen_load_animation);
        smallSreenLoadAnimation = (GifImageView) fragmentMainView.findViewById(R.id.small_sreen_load_animation);
        // Every init starts in status 1; switchSurface flips it from here.
        switchSurfaceStatus = 1;
        secondaryCallBack = new SecondaryCallBack();
        remoteSingleCallBack = new RemoteSingleCallBack();
        broadCastCallBack = new BroadCastCallBack();
        positionCallBack = new PositionCallBack();
        videoLocalSurfaceCallback = new VideoLocalSurfaceCallback();
        // The grid adapter needs an activity context. While the fragment is detached it stays
        // null, and the many later methods that check it return early.
        if (getActivity() != null)
        {
            moreThanThreeParticipantsAdapter = new MoreThanThreeParticipantsAdapter(getActivity(), mData, page);
        }
        // When the page is already marked visible, tile video is hidden before changeLayout
        // rebuilds the layout.
        if (isVisible)
        {
            removeOrAddRecyclerViewSurfaceCallback(true);
        }
        // Two-column grid with scrolling turned off and 1 dp of spacing on each side of every
        // tile.
        if (isUseRecyclerView && getActivity() != null)
        {
            StaticSlidingGridLayoutManager gridLayoutManager = new StaticSlidingGridLayoutManager(getActivity(), 2);
            gridLayoutManager.setScrollEnabled(false);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
            videoRecyclerView.setAdapter(moreThanThreeParticipantsAdapter);
            ArrayMap<String, Integer> arrayMap = new ArrayMap<>();
            arrayMap.put("top_decoration", DisplayUtil.dip2px(1.0F));
            arrayMap.put("bottom_decoration", DisplayUtil.dip2px(1.0F));
            arrayMap.put("left_decoration", DisplayUtil.dip2px(1.0F));
            arrayMap.put("right_decoration", DisplayUtil.dip2px(1.0F));
            videoRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(arrayMap));
        }
        else
        {
            if (getActivity() != null)
            {
                moreThanThreeParticipantsAdapterNew = new MoreThanThreeParticipantsAdapterNew(getActivity(), mData, page, fragmentMainView);
            }
        }

        // Listeners are set before any view is attached, so onSurfaceTextureAvailable fires on the
        // first attach.
        if (isUseTetxure && getActivity() != null)
        {
            if (localBigTextureView == null)
            {
                localBigTextureView = new TextureView(getActivity());
            }

            if (localSmallTextureView == null)
            {
                localSmallTextureView = new TextureView(getActivity());
            }

            // These eight views are new on every init, so views from an earlier run are no longer
            // referenced by these fields.
            remoteBigTextureView = new TextureView(getActivity());
            secondaryBigTextureView = new TextureView(getActivity());
            broadBigTextureView = new TextureView(getActivity());
            positionBigTextureView = new TextureView(getActivity());

            remoteSmallTextureView = new TextureView(getActivity());
            secondarySmallTextureView = new TextureView(getActivity());
            broadSmallTextureView = new TextureView(getActivity());
            positionSmallTextureView = new TextureView(getActivity());

            remoteSurfaceTextureListener = new RomoteTextureListener();
            secondarySurfaceTextureListener = new SecondaryTextureListener();
            broadSurfaceTextureListener = new BroadCastTextureListener();
            positionSurfaceTextureListener = new PositionTextureListener();
            localTextureNewListener = new LocalTextureListener();

            if (localTextureNewListener != null)
            {
                localBigTextureView.setSurfaceTextureListener(localTextureNewListener);
                localSmallTextureView.setSurfaceTextureListener(localTextureNewListener);
            }
            remoteBigTextureView.setSurfaceTextureListener(remoteSurfaceTextureListener);
            secondaryBigTextureView.setSurfaceTextureListener(secondarySurfaceTextureListener);
            broadBigTextureView.setSurfaceTextureListener(broadSurfaceTextureListener);
            positionBigTextureView.setSurfaceTextureListener(positionSurfaceTextureListener);

            remoteSmallTextureView.setSurfaceTextureListener(remoteSurfaceTextureListener);
            secondarySmallTextureView.setSurfaceTextureListener(secondarySurfaceTextureListener);
            broadSmallTextureView.setSurfaceTextureListener(broadSurfaceTextureListener);
            positionSmallTextureView.setSurfaceTextureListener(positionSurfaceTextureListener);

            localBigSurfaceTexture = localBigTextureView.getSurfaceTexture();
            remoteBigSurfaceTexture = remoteBigTextureView.getSurfaceTexture();
            secondaryBigSurfaceTexture = secondaryBigTextureView.getSurfaceTexture();
            broadBigSurfaceTexture = broadBigTextureView.getSurfaceTexture();
            positionBigSurfaceTexture = positionBigTextureView.getSurfaceTexture();

            localSmallSurfaceTexture = localSmallTextureView.getSurfaceTexture();
            remoteSmallSurfaceTexture = remoteSmallTextureView.getSurfaceTexture();
            secondarySmallSurfaceTexture = secondarySmallTextureView.getSurfaceTexture();
            broadSmallSurfaceTexture = broadSmallTextureView.getSurfaceTexture();
            positionSmallSurfaceTexture = positionSmallTextureView.getSurfaceTexture();

        }
        // Rebuilds the layout at once; it returns without change while the page is not visible.
        changeLayout();
        // Rounds the corners of the small window, its local SurfaceView and the texture container
        // with a 6 dp radius; setClipToOutline makes the content clip to that shape.
        fullScreenSmallLayout.setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6f));
            }
        });
        fullScreenSmallLayout.setClipToOutline(true);

        fullScreenSmallLocal.setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6f));
            }
        });
        fullScreenSmallLocal.setClipToOutline(true);

        smallVideoFramlayout.setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6f));
            }
        });
        smallVideoFramlayout.setClipToOutline(true);

        // Reopening the small window clears the collapsed flag and hides the open button.
        smallWindowShowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isShowOpenWindowButton = false;
                openOrClosedSmallWindow(true);
                smallWindowShowButton.setVisibility(View.GONE);
            }
        });
        // Collapsing shrinks the small window and shows the open button; both branches show it
        // whatever the bottom menu state.
        fullScreenSmallLayoutArrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isShowOpenWindowButton = true;
                openOrClosedSmallWindow(false);
                if (bottomMenuOpen)
                {
                    smallWindowShowButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    smallWindowShowButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Leaving the one-member full-screen view goes through exitFullSreen, which also posts a
        // FullScreenEvent.
        fullscreenExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                exitFullSreen();
            }
        });
    }

    /**
     * Always stores the list, but forwards it to the active adapter only when the adapter exists
     * and the page is visible. A hidden page gets the data on its next grid layout, because
     * changeLayout calls this again.
     */
    public synchronized void setmData(ArrayList<ConfMember> mData)
    {
        UcsLog.d(TAG, "setmData mData:" + mData + " type:" + type + " page" + page);
        this.mData = mData;
        if (moreThanThreeParticipantsAdapter == null)
        {
            return;
        }
        if (!isVisible)
        {
            return;
        }
        if (isUseRecyclerView)
        {
            moreThanThreeParticipantsAdapter.setmData(mData);
        }
        else
        {
            moreThanThreeParticipantsAdapterNew.setmData(mData);
        }
    }

    /**
     * Handles a request to swap the big and small views; type 1 grid pages ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfSwitchSurfaceFragmentEvent confSwitchSurfaceFragmentEvent)
    {
        ConfLog.d(TAG, "dealEvent " + confSwitchSurfaceFragmentEvent);
        if (confSwitchSurfaceFragmentEvent == null)
        {
            return;
        }
        // type 0 pages always show full screen, and type 1 pages do so only when isSingleFull is
        // true.
        if (type == 0 || isSingleFull)
        {
            switchSurface(true);
            // After the swap the small window stays open unless the user has closed the camera.
            openOrClosedSmallWindow(!getUcspManager().isUserClosedCamera());
        }
    }

    /**
     * Reattaches the grid adapter and reloads its data when the orientation has changed since the
     * last run, so the tiles are laid out again for the new shape.
     */
    Runnable refreshAdapter = new Runnable()
    {
        @Override
        public void run()
        {
            if (recyclerViewHorizontalAngle != getUcspManager().getCurrentOrientation())
            {
                recyclerViewHorizontalAngle = getUcspManager().getCurrentOrientation();
                videoRecyclerView.setAdapter(moreThanThreeParticipantsAdapter);
                moreThanThreeParticipantsAdapter.setmData(mData);
            }

        }
    };


    /**
     * Tells the active adapter to hide (true) or show (false) the video in its tiles.
     */
    public void removeOrAddRecyclerViewSurfaceCallback(boolean isHide)
    {
        if (moreThanThreeParticipantsAdapter == null)
        {
            return;
        }
        if (isHide)
        {
            // 移除surfaceView
            if (isUseRecyclerView)
            {
                moreThanThreeParticipantsAdapter.setHideVide(true);
            }
            else
            {
                moreThanThreeParticipantsAdapterNew.setHideVide(true);
            }
        }
        else
        {
            // 添加surfaceView
            if (isUseRecyclerView)
            {
                moreThanThreeParticipantsAdapter.setHideVide(false);
            }
            else
            {
                moreThanThreeParticipantsAdapterNew.setHideVide(false);
            }
        }

    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Applies a full-screen state from the owner. A real mode change, or the first call, stores
     * the arguments and rebuilds the layout. Otherwise, on a single-full type 1 page with a
     * pending remote change, only the remote surface is rebound.
     */
    public void fullScreen(boolean isSingleFull, int singleFullPosition, boolean isOneVideoFull,
                           ConfMember bigConfMember,
                           ConfMember remotedConfMember)
    {
        ConfLog.d(TAG, "fullScreen isSingleFull:" + isSingleFull + " singleFullPosition:" + singleFullPosition +
                " isOneVideoFull:" + isOneVideoFull + " bigConfMember:" + bigConfMember + " remotedConfMember:" + remotedConfMember
                + " type:" + type + " page" + page);
        // Example: with isSingleFull and isOneVideoFull both false, a call with isSingleFull true
        // passes the first test. In single-full mode, a change of isOneVideoFull alone passes the
        // second. Repeating the current state only reaches the else branch.
        if ((this.isSingleFull != isSingleFull && !this.isOneVideoFull) ||
                (isSingleFull && isOneVideoFull != this.isOneVideoFull) || isFirstEnter)
        {
            isFirstEnter = false;
            this.isSingleFull = isSingleFull;
            this.singleFullPosition = singleFullPosition;
            this.isOneVideoFull = isOneVideoFull;
            this.bigConfMember = bigConfMember;
            // A full rebuild rebinds the remote view anyway, so a pending remote refresh is
            // dropped.
            isRefreshRemote = false;
            if (this.bigConfMember == null)
            {
                this.bigConfMember = new ConfMember();
            }
            changeLayout();
        }
        else if (remotedConfMember != null
                && isSingleFull && !isOneVideoFull && type == 1 && isRefreshRemote)
        {
            // Rebinds only the remote views. switchRemoteSurface passes isFresh true, so the big
            // and small assignment stays the same.
            switchRemoteSurface(true);
            isRefreshRemote = false;
        }
    }

    /**
     * Plain layout rebuild. It is the same as audioTovideoChangeLayout with the flag false, which
     * changes only the log line.
     */
    public synchronized void changeLayout()
    {
        audioTovideoChangeLayout(false);
    }

    /**
     * Chooses between the grid and the full-screen layout and then fills the full-screen views. It
     * is synchronized with switchSurface and refreshCamera on the fragment instance, so one pass's
     * flag reads and view changes are not interleaved with another thread's.
     */
    public synchronized void audioTovideoChangeLayout(boolean isChangeSize)
    {
        if (!isVisible)
        {
            return;
        }
        // All four are created in init; before that the method does nothing.
        if (videoRecyclerView == null || videoWindowFour == null || fullScreenVideo == null ||
                fullScreenBigRemoteHolder == null)
        {
            return;
        }
        ConfLog.d(TAG, "changeLayout changeSizeRefreshLocalVideo:" + isChangeSize +
                " isSingleFull:" + isSingleFull + " isOneVideoFull:" + isOneVideoFull
                + " isOnlyOne:" + isOnlyOne + " isVisible:" + isVisible + " type:" + type
                + " page" + page);
        // The order matters. The small window goes back to its stored offsets,
        // orientation-dependent sizes and margins are set, and bottomMenuOpen is read from the
        // activity before any method below uses it.
        smallWindowLoction();
        changeHorizontalVerticalScreen(false);
        getIsHideAllButtonSetBottomMenuOpen();
        if (type == 1)
        {
            // Grid mode: full-screen bindings are dropped, the tiles get their video back and the
            // grid container is shown.
            if (!isSingleFull)
            {
                if (remoteSingleCallBack != null)
                {
                    removeAllCallback();
                }
                if (isVisible)
                {
                    removeOrAddRecyclerViewSurfaceCallback(false);
                    setmData(mData);
                }
                // If the local video is in the big area (status 0), this swaps it out, so the page
                // leaves the full-screen path in status 1.
                closedCemaraChangeBigToRemote(true);
                // refreshCamera re-applies the current status with every source refreshed. In grid
                // mode switchSurface detaches all full-screen texture views and attaches none.
                refreshCamera();
                // Cancels a hide posted by an earlier full-screen pass, which would otherwise hide
                // the grid just shown.
                handler.removeCallbacks(hideRecyclerViewRunnable);
                if (isUseRecyclerView)
                {
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    videoWindowFour.setVisibility(View.GONE);
                }
                else
                {
                    videoWindowFour.setVisibility(View.VISIBLE);
                    videoRecyclerView.setVisibility(View.GONE);
                }
                fullScreenVideo.setVisibility(View.GONE);
                fullScreenBigRemote.setVisibility(View.GONE);
                fullScreenBigLocal.setVisibility(View.GONE);
                fullSreenPortraitImageView.setVisibility(View.GONE);
                fullSreenLoadAnimation.setVisibility(View.GONE);
                userInfoLayout.setVisibility(View.GONE);
                // In grid mode the small window is shrunk, and the open button is hidden locally
                // or through the activity.
                openOrClosedSmallWindow(false);
                if (useLocalSmallWindow)
                {
                    smallWindowShowButton.setVisibility(View.GONE);
                }
                else
                {
                    showSvcSmallShowOrHideButton(false);
                }
            }
            else
            {
                // Full-screen mode for type 1: tile video is hidden, and the grid is hidden on the
                // next loop pass.
                removeOrAddRecyclerViewSurfaceCallback(true);
                handler.removeCallbacks(hideRecyclerViewRunnable);
                handler.postDelayed(hideRecyclerViewRunnable, 0);
                fullScreenVideo.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.VISIBLE);
                // One member fills the screen. Status is forced back to 1 before the rebind, so
                // the rebind starts with the chosen member in the big area.
                if (isOneVideoFull)
                {
                    closedCemaraChangeBigToRemote(true);
                    refreshCamera();
                    smallLayoutAndShowButton();
                }
                else
                {
                    // With isOnlyOne set, status is also forced to 1; otherwise a swap the user
                    // made earlier is kept.
                    if (isOnlyOne)
                    {
                        closedCemaraChangeBigToRemote(true);
                    }
                    refreshCamera();
                    smallLayoutAndShowButton();
                    hideOrShowSmallWindowShowButton(bottomMenuOpen);
                    fullscreenExit.setVisibility(View.GONE);
                }
                // The labels are refreshed after the rebind because they read isBigShowVideo and
                // isSmallShowVideo, which switchSurface sets and which decide whether a portrait
                // replaces the video.
                chageFullScreenViewInfo();
                changeSmallScreenViewInfo();
                modifyInfoLocation(bottomMenuOpen);
            }
        }
        else
        {
            // type 0 pages are always full screen: the same steps as above, without the one-member
            // branches.
            removeOrAddRecyclerViewSurfaceCallback(true);
            handler.removeCallbacks(hideRecyclerViewRunnable);
            handler.postDelayed(hideRecyclerViewRunnable, 0);
            fullScreenVideo.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
            refreshCamera();
            chageFullScreenViewInfo();
            changeSmallScreenViewInfo();
            smallLayoutAndShowButton();
            modifyInfoLocation(bottomMenuOpen);
            hideOrShowSmallWindowShowButton(bottomMenuOpen);
        }

    }

    public boolean isSingleFull()
    {
        return isSingleFull;
    }

    /**
     * 刷新大窗的成员名称、麦克风和主持人信息
     */
    private void chageFullScreenViewInfo()
    {
        // Picks the member shown in the big area from switchSurfaceStatus, type and the
        // secondary-video state. It then updates the mic icon, the name, the host badge and, when
        // no video is shown, the portrait.
        ConfLog.d(TAG, "chageFullScreenViewInfo switchSurfaceStatus:" + switchSurfaceStatus +
                " type:" + type + " isSingleFull:" + isSingleFull + " isOneVideoFull:" + isOneVideoFull + " page" + page);

        if (!isVisible)
        {
            return;
        }

        if (mic == null)
        {
            return;
        }

        if (!isSingleFull)
        {
            return;
        }

        ConfMember confMember = new ConfMember();

        // Status 1 puts the remote side in the big area. For type 1 that is bigConfMember or
        // remotedConfMember; for type 0 it is the secondary stream's member or the broadcast
        // member. This matches the sources switchSurface attaches there.
        if (switchSurfaceStatus == 1)
        {
            if (type == 1)
            {
                if (isSingleFull)
                {
                    if (isOneVideoFull)
                    {
                        confMember = bigConfMember;
                    }
                    else
                    {
                        confMember = remotedConfMember;
                    }
                }
            }
            else
            {
                if (getUcspManager().isSecondaryVideoOpen())
                {
                    confMember = secondFlowData;
                }
                else
                {
                    confMember = broadConfMember;
                }
            }
        }
        else
        {

            // Status 0 puts the local member in the big area, except on a type 0 page with
            // secondary video open, where the broadcast member is there.
            if (type == 1)
            {
                if (isOneVideoFull)
                {
                    confMember = localConfMember;
                }
                else
                {
                    confMember = localConfMember;
                }

            }
            else
            {
                if (getUcspManager().isSecondaryVideoOpen())
                {
                    confMember = broadConfMember;
                }
                else
                {
                    confMember = localConfMember;
                }

            }
        }

        if (confMember == null)
        {
            confMember = new ConfMember();
        }

        // A member whose URI is empty hides the label and the badge.
        if (confMember == null || TextUtils.isEmpty(confMember.getUserUri()) || !isVisible)
        {
            hostSign.setVisibility(View.GONE);
            micAndInfoLayout.setVisibility(View.GONE);
            return;
        }

        micAndInfoLayout.setVisibility(View.VISIBLE);
        int volume = confMember.getVolume();
        mic.setVisibility(View.VISIBLE);
        if (!confMember.isMuteOrselfMute() && getActivity() != null)
        {
            // The mic icon steps by volume. A volume of 95 shows the 90 icon, 60 to 89 the 60
            // icon, 30 to 59 the 30 icon, and anything lower the 0 icon. A muted member gets the
            // off icon whatever the volume.
            if (volume >= 90)
            {
                mic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_90));
            }
            else if (volume >= 60)
            {
                mic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_60));
            }
            else if (volume >= 30)
            {
                mic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_30));
            }
            else
            {
                mic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_0));
            }

        }
        else if (getActivity() != null)
        {
            mic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_off));
        }

        // The previous name is kept when the member has none.
        String showInfo = confMember.getNameAndId();
        if (!TextUtils.isEmpty(showInfo))
        {
            uriAndName.setText(showInfo);
        }

        hostSign.setVisibility(View.GONE);
        // A host gets the badge and a 22 dp left margin so the label sits beside it; everyone else
        // gets a margin of 0.
        if (confMember.isSponsor() && getActivity() != null)
        {
            hostSign.setVisibility(View.VISIBLE);
            micAndInfoLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.meeting_svc_video_partivipant_info));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) micAndInfoLayout.getLayoutParams();
            layoutParams.leftMargin = DisplayUtil.dip2px(22);
            micAndInfoLayout.setLayoutParams(layoutParams);
        }
        else
        {
            if (getActivity() != null)
            {
                hostSign.setVisibility(View.GONE);
                micAndInfoLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.meeting_svc_video_partivipant_info));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) micAndInfoLayout.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(0);
                micAndInfoLayout.setLayoutParams(layoutParams);
            }
        }


        // When switchSurface found no video for the big area, the video views are detached and
        // hidden, and the member's portrait is shown instead.
        if (!isBigShowVideo)
        {
            if (getActivity() != null)
            {
                fullSreenPortraitImageView.setVisibility(View.VISIBLE);
                removeBigCallback();
                fullScreenBigRemote.setVisibility(View.GONE);
                fullScreenBigLocal.setVisibility(View.GONE);
                PortraitUtil.fillIcenterPortrait(getActivity(), confMember.getUserUri(), fullSreenPortraitImageView);
            }
        }

    }

    /**
     * 刷新小窗的成员名称、麦克风和主持人信息
     */
    private void changeSmallScreenViewInfo()
    {
        // Mirror of chageFullScreenViewInfo for the small window. The member chosen is the one
        // switchSurface put in the small area for the same status.
        ConfLog.d(TAG, "changeSmallScreenViewInfo switchSurfaceStatus:" + switchSurfaceStatus +
                " type:" + type + " isSingleFull:" + isSingleFull + " isOneVideoFull:" + isOneVideoFull + " page" + page);

        if (!isVisible)
        {
            return;
        }

        if (smallVideoMic == null)
        {
            return;
        }

        if (!isSingleFull)
        {
            return;
        }

        ConfMember confMember = new ConfMember();

        // Status 1 puts the local member in the small area, or the broadcast member when a type 0
        // page has secondary video open.
        if (switchSurfaceStatus == 1)
        {
            if (type == 1)
            {
                if (isOneVideoFull)
                {
                    confMember = localConfMember;
                }
                else
                {
                    confMember = localConfMember;
                }
            }
            else
            {
                if (getUcspManager().isSecondaryVideoOpen())
                {
                    confMember = broadConfMember;
                }
                else
                {
                    confMember = localConfMember;
                }

            }
        }
        else
        {
            // Status 0 moves the remote side into the small area.
            if (type == 1)
            {
                if (isSingleFull)
                {
                    if (isOneVideoFull)
                    {
                        confMember = bigConfMember;
                    }
                    else
                    {
                        confMember = remotedConfMember;
                    }
                }
            }
            else
            {
                if (getUcspManager().isSecondaryVideoOpen())
                {
                    confMember = secondFlowData;
                }
                else
                {
                    confMember = broadConfMember;
                }
            }
        }

        if (confMember == null)
        {
            confMember = new ConfMember();
        }

        if (confMember == null || TextUtils.isEmpty(confMember.getUserUri()) || !isVisible)
        {
            smallVideoHost.setVisibility(View.GONE);
            smallVideoInfoLayout.setVisibility(View.GONE);
            return;
        }

        // The label is drawn here only when the small window lives in this fragment, or in the
        // type 0 secondary-video case, which openOrClosedSmallWindow also keeps local. Otherwise
        // the activity draws it.
        if (useLocalSmallWindow || (type == 0 && getUcspManager().isSecondaryVideoOpen()))
        {
            smallVideoInfoLayout.setVisibility(View.VISIBLE);
            int volume = confMember.getVolume();
            smallVideoMic.setVisibility(View.VISIBLE);
            if (!confMember.isMuteOrselfMute() && getActivity() != null)
            {
                if (volume >= 90)
                {
                    smallVideoMic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_90));
                }
                else if (volume >= 60)
                {
                    smallVideoMic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_60));
                }
                else if (volume >= 30)
                {
                    smallVideoMic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_30));
                }
                else
                {
                    smallVideoMic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_0));
                }
            }
            else if (getActivity() != null)
            {
                smallVideoMic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ucsp_voice_off));
            }


            String showInfo = confMember.getNameAndId();
            if (!TextUtils.isEmpty(showInfo))
            {
                smallVideoName.setText(showInfo);
            }

            smallVideoHost.setVisibility(View.GONE);
            if (confMember.isSponsor() && getActivity() != null)
            {
                smallVideoHost.setVisibility(View.VISIBLE);
                smallVideoInfoLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.meeting_svc_small_video_host_info));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) smallVideoInfoLayout.getLayoutParams();
                // A host gets a 23 dp margin beside the badge; everyone else gets 1 dp.
                layoutParams.leftMargin = DisplayUtil.dip2px(23);
                smallVideoInfoLayout.setLayoutParams(layoutParams);
            }
            else
            {
                if (getActivity() != null)
                {
                    smallVideoHost.setVisibility(View.GONE);
                    smallVideoInfoLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.meeting_svc_small_video_not_host_info));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) smallVideoInfoLayout.getLayoutParams();
                    layoutParams.leftMargin = DisplayUtil.dip2px(1);
                    smallVideoInfoLayout.setLayoutParams(layoutParams);
                }
            }

            // When the small area has no video, its views are detached and the member's portrait
            // is shown.
            if (!isSmallShowVideo)
            {
                if (getActivity() != null)
                {
                    smallPortraitImageView.setVisibility(View.VISIBLE);
                    removeSmallCallback();
                    fullScreenSmallRemote.setVisibility(View.GONE);
                    fullScreenSmallLocal.setVisibility(View.GONE);
                    PortraitUtil.fillIcenterPortrait(getActivity(), confMember.getUserUri(), smallPortraitImageView);
                }
            }
        }
        else
        {
            if (isVisible)
            {
                addSvcSmallWindowInfo(confMember);
            }
        }
    }

    /**
     * Sizes the small window and both small SurfaceViews: full size when shown, 1×1 px when
     * hidden, so the window is collapsed without being set GONE.
     */
    public void showOrHideSmallVideoWindowInArrow(boolean isShow)
    {
        ConfLog.d(TAG, "showOrHideSmallVideoWindowInArrow isShow:" + isShow + " type:" + type + " page" + page);
        if (fullScreenSmallLayout == null || fullScreenSmallLocal == null || fullScreenSmallRemote == null)
        {
            return;
        }
        if (isShow)
        {
            // Outside the two portrait orientations, the width and height constants are passed in
            // the opposite order from the portrait branch.
            if (getUcspManager().getCurrentOrientation() != UcspConstant.ORIENTATION_PORTRAIT && getUcspManager().getCurrentOrientation() != UcspConstant.ORIENTATION_REVERSE_PORTRAIT)
            {
                getUcspManager().resetViewLayoutParams(fullScreenSmallLayout, UcspConstant.SVC_SMALL_VIDEO_HEIGHT, UcspConstant.SVC_SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(fullScreenSmallLocal, UcspConstant.SVC_SMALL_VIDEO_HEIGHT, UcspConstant.SVC_SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(fullScreenSmallRemote, UcspConstant.SVC_SMALL_VIDEO_HEIGHT, UcspConstant.SVC_SMALL_VIDEO_WIDTH);
            }
            else
            {
                getUcspManager().resetViewLayoutParams(fullScreenSmallLayout, UcspConstant.SVC_SMALL_VIDEO_WIDTH, UcspConstant.SVC_SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(fullScreenSmallLocal, UcspConstant.SVC_SMALL_VIDEO_WIDTH, UcspConstant.SVC_SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(fullScreenSmallRemote, UcspConstant.SVC_SMALL_VIDEO_WIDTH, UcspConstant.SVC_SMALL_VIDEO_HEIGHT);
            }
        }
        else
        {
            getUcspManager().resetViewLayoutParams(fullScreenSmallLayout, 1, 1);
            getUcspManager().resetViewLayoutParams(fullScreenSmallLocal, 1, 1);
            getUcspManager().resetViewLayoutParams(fullScreenSmallRemote, 1, 1);
        }

    }

    /**
     * Routes an open or close request. When the small window is not local, it goes to the
     * activity's window, except on a type 0 page with secondary video open, which uses the local
     * window.
     */
    public void openOrClosedSmallWindow(boolean isShow)
    {
        if (fullScreenSmallLayout == null || fullScreenSmallLocal == null || fullScreenSmallRemote == null)
        {
            return;
        }
        ConfLog.d(TAG, "openOrClosedSmallWindow isShow:" + isShow + " type:" + type + " page" + page);
        if (!useLocalSmallWindow && !(type == 0 && getUcspManager().isSecondaryVideoOpen()))
        {
            svcShowSmallVideo(isShow);
        }
        else
        {
            // The container stays VISIBLE here; it is shown or hidden only through its size.
            fullScreenSmallLayout.setVisibility(View.VISIBLE);
            showOrHideSmallVideoWindowInArrow(isShow);
        }
    }

    private void setSmaLlVideoOnTouchListener()
    {

        // Installs the drag and tap handler on the small window, with screen bounds matching the
        // current orientation. It needs fullScreenSmallLayout from init.
        if (fullScreenSmallLayout == null)
        {
            return;
        }
        int tempScreenWidth = screenWidth;
        int tempScreenHeight = screenHeigh;
        switch (UcspManager.getInstance().getCurrentOrientation())
        {
            case UcspConstant.ORIENTATION_PORTRAIT:
            case UcspConstant.ORIENTATION_REVERSE_PORTRAIT:
                // Portrait takes the short side as the width. Metrics of 1080 by 2340, or 2340 by
                // 1080, both give bounds 1080 wide and 2340 high, and landscape swaps them. An
                // unknown orientation keeps the raw metrics.
                tempScreenWidth = screenWidth > screenHeigh ? screenHeigh : screenWidth;
                tempScreenHeight = screenWidth > screenHeigh ? screenWidth : screenHeigh;
                break;
            case UcspConstant.ORIENTATION_REVERSE_LANDSCAPE:
            case UcspConstant.ORIENTATION_LANDSCAPE:
                tempScreenWidth = screenWidth > screenHeigh ? screenWidth : screenHeigh;
                tempScreenHeight = screenWidth > screenHeigh ? screenHeigh : screenWidth;
                break;
            default:

                break;
        }
        ConfLog.d(TAG, "setSmaLlVideoOnTouchListener tempScreenWidth:" + tempScreenWidth +
                " tempScreenHeight:" + tempScreenHeight);
        // The listener reports taps to clickCallback and drags to moveListener on this fragment.
        fullScreenSmallLayout.setOnTouchListener(new FragmentLocalVideoOnTouchListener(tempScreenWidth, tempScreenHeight, this));

    }

    /**
     * Refreshes screenWidth and screenHeigh from the current display metrics. It runs in init and
     * on every orientation check, because the two values swap when the device rotates.
     */
    public void getScreenWidthAndHeigh()
    {
        Resources resources = getResources();
        if (resources != null)
        {
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeigh = dm.heightPixels;
        }
    }

    /**
     * A null argument is replaced by an empty member, so the label and subscription code can call
     * its getters without null checks.
     */
    public void setSecondFlowData(ConfMember secondFlowData)
    {
        ConfLog.d(TAG, "setSecondFlowData secondFlowData:" + secondFlowData + " type:" + type + " page" + page);
        this.secondFlowData = secondFlowData;
        if (this.secondFlowData == null)
        {
            this.secondFlowData = new ConfMember();
        }
    }

    /**
     * Stores the member, again replacing null with an empty one, and then refreshes both labels.
     */
    public void setSmallVideoData(ConfMember smallVideoData)
    {
        ConfLog.d(TAG, "setSmallVideoData smallVideoData:" + smallVideoData + " type:" + type + " page" + page);
        this.smallVideoData = smallVideoData;
        if (this.smallVideoData == null)
        {
            this.smallVideoData = new ConfMember();
        }
        changeSmallScreenViewInfo();
        chageFullScreenViewInfo();
    }

    /**
     * Full swap: with isFresh false the status toggles, and every source is rebound.
     */
    public synchronized boolean switchSurface(boolean isCheckedCamera)
    {
        return switchSurface(isCheckedCamera, false, true, true, true, true,
                true);
    }

    /**
     * Keeps the status (isFresh true) and rebinds only the broadcast views.
     */
    public synchronized boolean switchBroadSurface(boolean isCheckedCamera)
    {
        return switchSurface(isCheckedCamera, true, true, false, false, false,
                false);
    }

    /**
     * Keeps the status and rebinds only the local views.
     */
    public synchronized boolean switchLocalSurface(boolean isCheckedCamera)
    {
        return switchSurface(isCheckedCamera, true, false, true, false, false,
                false);
    }

    /**
     * Keeps the status and rebinds only the selected-position views.
     */
    public synchronized boolean switchBigSurface(boolean isCheckedCamera)
    {
        return switchSurface(isCheckedCamera, true, false, false, true, false,
                false);
    }

    /**
     * Keeps the status and rebinds only the secondary-stream views.
     */
    public synchronized boolean switchSecondSurface(boolean isCheckedCamera)
    {
        return switchSurface(isCheckedCamera, true, false, false, false, true,
                false);
    }

    /**
     * Keeps the status and rebinds only the remote-member views.
     */
    public synchronized boolean switchRemoteSurface(boolean isCheckedCamera)
    {
        return switchSurface(isCheckedCamera, true, false, false, false, false,
                true);
    }

    /**
     * Assigns members to the big and small areas and rebinds the views whose refresh flag is set.
     * Each refreshed source's views are first detached, so its listener unsubscribes, then
     * attached again where the new status places them, so it subscribes again. It returns false
     * without changes when the media type is not 2, a pass is already running, a camera check
     * blocks it or the page is hidden, and true otherwise.
     */
    public synchronized boolean switchSurface(boolean isCheckedCamera, boolean isFresh, boolean broadRefresh,
                                              boolean localRefresh, boolean bigRefresh, boolean secondRefresh, boolean remoteRefresh)
    {
        ConfLog.d(TAG, "switchSurface switchSurfaceStatus:" + switchSurfaceStatus +
                " isHasShowView:" + FlowWindowManager.isHasShowView()
                + " isSurfaceSwitching:" + isSurfaceSwitching + " isCheckedCamera:" + isCheckedCamera
                + " isFresh" + isFresh + " broadRefresh" + broadRefresh + " localRefresh" + localRefresh
                + " bigRefresh" + bigRefresh + " secondRefresh" + secondRefresh + " remoteRefresh" + remoteRefresh +
                " page" + page
                + "switchSurfaceStatus:" + switchSurfaceStatus
                + " type:" + type + " isSingleFull:" + isSingleFull + " isOneVideoFull:" + isOneVideoFull);
        // Example: a page whose init read any other media type gets false here and its views stay
        // as they are.
        if (mediaType != 2)
        {
            return false;
        }
        if (isSurfaceSwitching)
        {
            return false;
        }
        if (isCheckedCamera && isVideoCameraChecking)
        {
            return false;
        }

        // A hidden page only records a requested swap, so the next visible layout uses the new
        // side; a refresh on a hidden page changes nothing.
        if (!isVisible)
        {
            if (!isFresh)
            {
                if (switchSurfaceStatus == 0)
                {
                    switchSurfaceStatus = 1;
                }
                else
                {
                    switchSurfaceStatus = 0;
                }
            }
            return false;
        }
        // Guards the rest of the pass against another call; both status branches clear it at the
        // end.
        isSurfaceSwitching = true;
        fullScreenSmallLocal.setVisibility(View.VISIBLE);
        // Example: status 1 with isFresh true is flipped to 0 here and back to 1 by the branch
        // below, so the current assignment is rebuilt. With isFresh false, status 1 goes to the
        // else branch and becomes 0, which is a real swap.
        if (isFresh)
        {
            if (switchSurfaceStatus == 0)
            {
                switchSurfaceStatus = 1;
            }
            else
            {
                switchSurfaceStatus = 0;
            }
        }

        // 去掉需要刷新的显示
        if (broadRefresh)
        {
            if (!isUseTetxure)
            {
                removeSpecificCallback(broadCastCallBack);
            }
            else
            {
                // addView throws for a view that still has a parent, so every refreshed source is
                // removed from all three containers before it is attached again.
                removeSpecifiTextureView(broadBigTextureView);
                removeSpecifiTextureView(broadSmallTextureView);
            }
        }

        if (remoteRefresh)
        {
            if (!isUseTetxure)
            {
                removeSpecificCallback(remoteSingleCallBack);
            }
            else
            {
                removeSpecifiTextureView(remoteBigTextureView);
                removeSpecifiTextureView(remoteSmallTextureView);
            }
        }

        if (localRefresh)
        {
            if (!isUseTetxure)
            {
                removeSpecificCallback(videoLocalSurfaceCallback);
            }
            else
            {
                removeSpecifiTextureView(localBigTextureView);
                removeSpecifiTextureView(localSmallTextureView);
            }
        }

        if (bigRefresh)
        {
            if (!isUseTetxure)
            {
                removeSpecificCallback(positionCallBack);
            }
            else
            {
                removeSpecifiTextureView(positionBigTextureView);
                removeSpecifiTextureView(positionSmallTextureView);
            }
        }

        if (secondRefresh)
        {
            if (!isUseTetxure)
            {
                removeSpecificCallback(secondaryCallBack);
            }
            else
            {
                removeSpecifiTextureView(secondaryBigTextureView);
                removeSpecifiTextureView(secondarySmallTextureView);
            }
        }

        // Coming from status 0, or refreshing status 1, the remote, broadcast or secondary source
        // goes into the big area.
        if (switchSurfaceStatus == 0)
        {
            switchSurfaceStatus = 1;
            if (type == 0)
            {
                // With the secondary stream open, secondary video fills the big area and broadcast
                // the small area, and the local views are detached.
                if (getUcspManager().isSecondaryVideoOpen())
                {
                    if (!isUseTetxure)
                    {
                        isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, secondFlowData, true, fullScreenBigRemoteHolder, secondaryCallBack, secondRefresh);
                        isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, broadConfMember, true, fullScreenSmallLocalHolder, broadCastCallBack, broadRefresh);
                    }
                    else
                    {
                        if (secondRefresh)
                        {
                            // showOrHideWindow(true) restores full size to a container that an
                            // earlier pass shrank to 1 px.
                            showOrHideWindow(true, bigVideoFramlayout);
                        }

                        if (broadRefresh)
                        {
                            showOrHideWindow(true, smallVideoFramlayout);
                        }

                        isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, secondFlowData, true, bigVideoSecondaryFramlayout, secondaryBigTextureView, secondRefresh);
                        isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, broadConfMember, true, smallVideoFramlayout, broadSmallTextureView, broadRefresh);

                        removeSpecifiTextureView(localBigTextureView);
                        removeSpecifiTextureView(localSmallTextureView);
                    }
                    // When the small window belongs to the activity, the local member is handed
                    // there, and the activity's window and its button are closed.
                    if (!useLocalSmallWindow)
                    {
                        outsideSmallVideoSwitch(localConfMember, 1, true, localRefresh, 0);
                        svcShowSmallVideo(false);
                        showSvcSmallShowOrHideButton(false);

                    }
                    // In this status branch the visibility step below uses bigRefresh for the big
                    // area and localRefresh for the small one, so each is mapped to the source now
                    // shown there.
                    bigRefresh = secondRefresh;
                    localRefresh = broadRefresh;
                }
                else
                {
                    if (!isUseTetxure)
                    {
                        isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, broadConfMember, true, fullScreenBigRemoteHolder, broadCastCallBack, broadRefresh);
                        if (useLocalSmallWindow)
                        {
                            isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, localConfMember, true, fullScreenSmallLocalHolder, videoLocalSurfaceCallback, localRefresh);
                        }
                        else
                        {
                            outsideSmallVideoSwitch(localConfMember, 1, true, localRefresh, 0);
                        }
                    }
                    else
                    {
                        if (broadRefresh)
                        {
                            showOrHideWindow(true, bigVideoFramlayout);
                        }

                        if (localRefresh)
                        {
                            // showOrHideWindow(false) shrinks the small container to 1 px before
                            // the local view is attached; receiveStream expands it again when the
                            // stream arrives.
                            showOrHideWindow(false, smallVideoFramlayout);
                        }

                        isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, broadConfMember, true, bigVideoFramlayout, broadBigTextureView, broadRefresh);
                        // The local small view is attached as video only when the user has not
                        // closed the camera; otherwise the member's portrait is shown when it has
                        // a URI.
                        isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, localConfMember, !getUcspManager().isUserClosedCamera(), smallVideoFramlayout, localSmallTextureView, localRefresh);
                    }
                    bigRefresh = broadRefresh;

                }
            }
            else
            {

                // On a type 1 single-full page, the chosen member (one-video-full) or the remote
                // member goes into the big area.
                if (isSingleFull)
                {
                    if (isOneVideoFull)
                    {
                        if (!isUseTetxure)
                        {
                            // The position must be set before the holder gets the callback,
                            // because the callback reads it when the surface appears.
                            positionCallBack.setPosition(singleFullPosition);
                            if (bigRefresh)
                            {
                                showOrHideWindow(false, fullScreenBigRemote);
                            }

                            isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, bigConfMember, true, fullScreenBigRemoteHolder, positionCallBack, bigRefresh);
                            if (useLocalSmallWindow)
                            {
                                isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, localConfMember, true, fullScreenSmallLocalHolder, videoLocalSurfaceCallback, localRefresh);
                            }
                            else
                            {
                                outsideSmallVideoSwitch(localConfMember, 1, true, localRefresh, 0);
                            }
                        }
                        else
                        {
                            // The same order applies to the texture listener, which reads the
                            // position on its worker thread after 300 ms.
                            positionSurfaceTextureListener.setPosition(singleFullPosition);
                            if (bigRefresh)
                            {
                                showOrHideWindow(false, bigVideoFramlayout);
                            }
                            isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, bigConfMember, true, bigVideoFramlayout, positionBigTextureView, bigRefresh);
                            // One-video-full shows no local view, so both local texture views are
                            // detached.
                            removeSpecifiTextureView(localBigTextureView);
                            removeSpecifiTextureView(localSmallTextureView);

                        }

                    }
                    else
                    {
                        if (!isUseTetxure)
                        {
                            if (remoteRefresh)
                            {
                                showOrHideWindow(false, fullScreenBigRemote);
                            }
                            isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, remotedConfMember, true, fullScreenBigRemoteHolder, remoteSingleCallBack, remoteRefresh);
                            if (useLocalSmallWindow)
                            {
                                isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, localConfMember, true, fullScreenSmallLocalHolder, videoLocalSurfaceCallback, localRefresh);
                            }
                            else
                            {
                                outsideSmallVideoSwitch(localConfMember, 1, true, localRefresh, 0);
                            }
                        }
                        else
                        {
                            if (remoteRefresh)
                            {
                                showOrHideWindow(false, bigVideoFramlayout);
                            }
                            isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, remotedConfMember, true, bigVideoFramlayout, remoteBigTextureView, remoteRefresh);
                            if (localRefresh)
                            {
                                showOrHideWindow(false, smallVideoFramlayout);
                            }
                            // With only one member, the local small view is left detached.
                            if (!isOnlyOne)
                            {
                                isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, localConfMember, true, smallVideoFramlayout, localSmallTextureView, localRefresh);
                            }
                        }
                        bigRefresh = remoteRefresh;
                    }

                }
                else
                {
                    if (!isUseTetxure)
                    {
                        if (useLocalSmallWindow)
                        {
                            isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, localConfMember, true, fullScreenSmallLocalHolder, videoLocalSurfaceCallback, localRefresh);
                        }
                        else
                        {
                            outsideSmallVideoSwitch(localConfMember, 1, true, localRefresh, 0);
                        }
                    }
                    else
                    {
                        removeSpecifiTextureView(localBigTextureView);
                        removeSpecifiTextureView(localSmallTextureView);
                    }
                    // Grid mode has no full-screen source. Forcing bigRefresh makes the visibility
                    // step reset the big containers.
                    bigRefresh = true;
                }
            }

            // SurfaceView path: refreshed containers are set GONE and shown again, and each
            // SurfaceView is shown only when its area carries video.
            if (!isUseTetxure)
            {
                if (bigRefresh)
                {
                    fullScreenVideo.setVisibility(View.GONE);
                    fullScreenBigRemote.setVisibility(View.GONE);
                }
                fullScreenVideo.setVisibility(View.VISIBLE);
                if (localRefresh)
                {
                    fullScreenSmallLayout.setVisibility(View.GONE);
                    fullScreenSmallLocal.setVisibility(View.GONE);
                }
                if (useLocalSmallWindow)
                {
                    fullScreenSmallLayout.setVisibility(View.VISIBLE);
                }
                if (localRefresh && isSmallShowVideo)
                {
                    fullScreenSmallLocal.setVisibility(View.VISIBLE);
                }
                if (bigRefresh && isBigShowVideo)
                {
                    fullScreenBigRemote.setVisibility(View.VISIBLE);
                }
                fullScreenSmallRemote.setVisibility(View.GONE);
                fullScreenBigLocal.setVisibility(View.GONE);
            }
            else
            {
                // Texture path: all four SurfaceViews stay hidden, and each container whose area
                // was refreshed is set GONE before being shown again.
                fullScreenBigRemote.setVisibility(View.GONE);
                fullScreenBigLocal.setVisibility(View.GONE);
                fullScreenSmallRemote.setVisibility(View.GONE);
                fullScreenSmallLocal.setVisibility(View.GONE);

                if (localRefresh)
                {
                    fullScreenSmallLayout.setVisibility(View.GONE);
                }

                if (useLocalSmallWindow)
                {
                    fullScreenSmallLayout.setVisibility(View.VISIBLE);
                }

                if (bigRefresh)
                {
                    fullScreenVideo.setVisibility(View.GONE);
                }

                fullScreenVideo.setVisibility(View.VISIBLE);
            }
            isSurfaceSwitching = false;
        }
        else
        {
            // Coming from status 1, the local or broadcast member moves into the big area and the
            // remote side into the small area.
            switchSurfaceStatus = 0;
            if (type == 0)
            {

                if (getUcspManager().isSecondaryVideoOpen())
                {
                    if (!isUseTetxure)
                    {
                        if (useLocalSmallWindow)
                        {
                            isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, secondFlowData, true, fullScreenSmallRemoteHolder, secondaryCallBack, secondRefresh);
                        }
                        else
                        {
                            // The trailing integer given to outsideSmallVideoSwitch here and in
                            // the calls below goes to that method's own type parameter, not to
                            // this page's type field.
                            outsideSmallVideoSwitch(secondFlowData, 0, true, secondRefresh, 1);
                        }
                        isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, broadConfMember, true, fullScreenBigLocalHolder, broadCastCallBack, broadRefresh);
                    }
                    else
                    {
                        if (secondRefresh)
                        {
                            showOrHideWindow(true, bigVideoFramlayout);
                        }

                        if (broadRefresh)
                        {
                            showOrHideWindow(true, smallVideoFramlayout);
                        }

                        isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, secondFlowData, true, smallVideoFramlayout, secondarySmallTextureView, secondRefresh);
                        isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, broadConfMember, true, bigVideoFramlayout, broadBigTextureView, broadRefresh);

                        removeSpecifiTextureView(localBigTextureView);
                        removeSpecifiTextureView(localSmallTextureView);
                    }
                    // In this branch the visibility step below uses localRefresh for the big area
                    // and bigRefresh for the small one, which matches broadcast in the big area
                    // and secondary video in the small one.
                    bigRefresh = secondRefresh;
                    localRefresh = broadRefresh;
                }
                else
                {
                    if (!isUseTetxure)
                    {
                        if (useLocalSmallWindow)
                        {
                            isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, broadConfMember, true, fullScreenSmallRemoteHolder, broadCastCallBack, broadRefresh);
                        }
                        else
                        {
                            outsideSmallVideoSwitch(broadConfMember, 0, true, broadRefresh, 2);
                        }
                        isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, localConfMember, true, fullScreenBigLocalHolder, videoLocalSurfaceCallback, localRefresh);
                    }
                    else
                    {
                        // Local video fills the big area. Its container is shrunk first and
                        // expanded when the stream arrives in receiveStream.
                        if (localRefresh)
                        {
                            showOrHideWindow(false, bigVideoFramlayout);
                        }

                        if (broadRefresh)
                        {
                            showOrHideWindow(true, smallVideoFramlayout);
                        }
                        isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, broadConfMember, true, smallVideoFramlayout, broadSmallTextureView, broadRefresh);
                        isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, localConfMember, true, bigVideoFramlayout, localBigTextureView, localRefresh);

                    }
                    bigRefresh = broadRefresh;
                }
            }
            else
            {
                // On a type 1 single-full page in status 0, the chosen or remote member moves to
                // the small area and the local member to the big one.
                if (isSingleFull)
                {
                    if (isOneVideoFull)
                    {
                        if (!isUseTetxure)
                        {
                            positionCallBack.setPosition(singleFullPosition);
                            if (useLocalSmallWindow)
                            {
                                if (bigRefresh)
                                {
                                    showOrHideWindow(false, fullScreenSmallRemote);
                                }

                                isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, bigConfMember, true, fullScreenSmallRemoteHolder, positionCallBack, bigRefresh);
                            }
                            else
                            {
                                outsideSmallVideoSwitch(bigConfMember, 0, true, bigRefresh, 3);
                            }
                            isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, localConfMember, true, fullScreenBigLocalHolder, videoLocalSurfaceCallback, localRefresh);
                        }
                        else
                        {
                            // In one-video-full only the chosen member's small view is attached,
                            // and the local views are detached, so the big area holds no video
                            // view.
                            positionSurfaceTextureListener.setPosition(singleFullPosition);
                            if (bigRefresh)
                            {
                                showOrHideWindow(false, smallVideoFramlayout);
                            }

                            isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, bigConfMember, true, smallVideoFramlayout, positionSmallTextureView, bigRefresh);

                            removeSpecifiTextureView(localBigTextureView);
                            removeSpecifiTextureView(localSmallTextureView);
                        }
                    }
                    else
                    {
                        if (!isUseTetxure)
                        {
                            if (useLocalSmallWindow)
                            {
                                if (remoteRefresh)
                                {
                                    showOrHideWindow(false, fullScreenSmallRemote);
                                }

                                isSmallShowVideo = addPortraitOrHolder(smallPortraitImageView, remotedConfMember, true, fullScreenSmallRemoteHolder, remoteSingleCallBack, remoteRefresh);
                            }
                            else
                            {
                                outsideSmallVideoSwitch(broadConfMember, 0, true, remoteRefresh, 2);
                            }
                            isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, localConfMember, true, fullScreenBigLocalHolder, videoLocalSurfaceCallback, localRefresh);
                        }
                        else
                        {
                            if (remoteRefresh)
                            {
                                showOrHideWindow(false, smallVideoFramlayout);
                            }

                            isSmallShowVideo = addPortraitOrVideoByTextureView(smallPortraitImageView, remotedConfMember, true, smallVideoFramlayout, remoteSmallTextureView, remoteRefresh);

                            if (localRefresh)
                            {
                                showOrHideWindow(false, bigVideoFramlayout);
                            }

                            // With only one member, the local big view is left detached.
                            if (!isOnlyOne)
                            {
                                isBigShowVideo = addPortraitOrVideoByTextureView(fullSreenPortraitImageView, localConfMember, true, bigVideoFramlayout, localBigTextureView, localRefresh);
                            }
                        }
                        bigRefresh = remoteRefresh;
                    }

                }
                else
                {
                    if (!isUseTetxure)
                    {
                        isBigShowVideo = addPortraitOrHolder(fullSreenPortraitImageView, localConfMember, true, fullScreenBigLocalHolder, videoLocalSurfaceCallback, localRefresh);
                    }
                    else
                    {
                        removeSpecifiTextureView(localBigTextureView);
                        removeSpecifiTextureView(localSmallTextureView);
                    }
                    // As in the other branch, grid mode forces bigRefresh so the visibility step
                    // still runs on its containers.
                    bigRefresh = true;
                }
            }

            // Visibility step for status 0: localRefresh governs the big containers and bigRefresh
            // the small ones.
            if (!isUseTetxure)
            {
                if (localRefresh)
                {
                    fullScreenVideo.setVisibility(View.GONE);
                    fullScreenBigLocal.setVisibility(View.GONE);
                }
                fullScreenVideo.setVisibility(View.VISIBLE);
                if (bigRefresh)
                {
                    fullScreenSmallLayout.setVisibility(View.GONE);
                    fullScreenSmallRemote.setVisibility(View.GONE);
                }

                if (useLocalSmallWindow)
                {
                    fullScreenSmallLayout.setVisibility(View.VISIBLE);
                }

                if (bigRefresh && isSmallShowVideo)
                {
                    fullScreenSmallRemote.setVisibility(View.VISIBLE);
                }

                if (localRefresh && isBigShowVideo)
                {
                    fullScreenBigLocal.setVisibility(View.VISIBLE);
                }
                fullScreenBigRemote.setVisibility(View.GONE);
                fullScreenSmallLocal.setVisibility(View.GONE);
            }
            else
            {
                fullScreenBigRemote.setVisibility(View.GONE);
                fullScreenBigLocal.setVisibility(View.GONE);
                fullScreenSmallRemote.setVisibility(View.GONE);
                fullScreenSmallLocal.setVisibility(View.GONE);

                if (localRefresh)
                {
                    fullScreenVideo.setVisibility(View.GONE);
                }

                fullScreenVideo.setVisibility(View.VISIBLE);

                if (bigRefresh)
                {
                    fullScreenSmallLayout.setVisibility(View.GONE);
                }

                if (useLocalSmallWindow)
                {
                    fullScreenSmallLayout.setVisibility(View.VISIBLE);
                }
            }

            isSurfaceSwitching = false;
        }

        // The labels and portraits are refreshed after every pass that gets this far, using the
        // flags just set.
        changeSmallScreenViewInfo();
        chageFullScreenViewInfo();
        return true;
    }

    /**
     * While this is true, swaps and refreshes requested with isCheckedCamera true are refused;
     * closedCemaraChangeBigToRemote passes false and is not blocked.
     */
    public void setVideoCameraChecking(boolean videoCameraChecking)
    {
        isVideoCameraChecking = videoCameraChecking;
    }

    /**
     * Applies the small-window open state and the matching open button. The checks run in order
     * and later ones win. The collapsed or open state is applied first; then one-video-full, a
     * single member or grid mode each force the window closed with no button.
     */
    public void smallLayoutAndShowButton()
    {
        if (!isVisible)
        {
            return;
        }
        ConfLog.d(TAG, "smallLayoutAndShowButton isShowOpenWindowButton:" + isShowOpenWindowButton
                + " type:" + type + " page" + page);
        if (isShowOpenWindowButton)
        {
            openOrClosedSmallWindow(false);
            if (useLocalSmallWindow || (type == 0 && getUcspManager().isSecondaryVideoOpen()))
            {
                smallWindowShowButton.setVisibility(View.VISIBLE);
            }
            else
            {
                showSvcSmallShowOrHideButton(true);
            }

        }
        else
        {
            openOrClosedSmallWindow(true);
            if (useLocalSmallWindow || (type == 0 && getUcspManager().isSecondaryVideoOpen()))
            {
                smallWindowShowButton.setVisibility(View.GONE);
            }
            else
            {
                showSvcSmallShowOrHideButton(false);
            }
        }

        if (isOneVideoFull)
        {
            openOrClosedSmallWindow(false);
            if (useLocalSmallWindow)
            {
                smallWindowShowButton.setVisibility(View.GONE);
            }
            else
            {
                showSvcSmallShowOrHideButton(false);
            }
        }

        if (isOnlyOne)
        {
            openOrClosedSmallWindow(false);
            if (useLocalSmallWindow)
            {
                smallWindowShowButton.setVisibility(View.GONE);
            }
            else
            {
                showSvcSmallShowOrHideButton(false);
            }
        }

        if (!isSingleFull)
        {
            openOrClosedSmallWindow(false);
            if (useLocalSmallWindow)
            {
                smallWindowShowButton.setVisibility(View.GONE);
            }
            else
            {
                showSvcSmallShowOrHideButton(false);
            }
        }
    }

    /**
     * Only type 0 pages rebind here. The local views are refreshed in place and the current status
     * is kept.
     */
    public void openOrCloseCarema()
    {
        if (!isVisible)
        {
            return;
        }
        ConfLog.d(TAG, "openOrCloseCarema type:" + type + " page" + page);
        if (type == 0)
        {
            switchLocalSurface(true);
        }
    }

    /**
     * Swaps back to status 1 when the flag is true and the local member is in the big area (status
     * 0), and does nothing otherwise. It passes isCheckedCamera false, so a camera check does not
     * block it.
     */
    public void closedCemaraChangeBigToRemote(boolean isClosedCamera)
    {
        ConfLog.d(TAG, "closedCemaraChangeBigToRemote closed:" + isClosedCamera + " type:" + type);
        if (isClosedCamera && switchSurfaceStatus == 0)
        {
            switchSurface(false);
        }

    }

    /**
     * Tap on the small window, reported by FragmentLocalVideoOnTouchListener. Single-full pages of
     * any type other than 0 swap big and small; other pages ignore the tap.
     */
    @Override
    public void clickCallback()
    {
        if (type != 0 && isSingleFull)
        {
            switchSurface(true);
        }
    }

    /**
     * End of a drag: moves the activity's small window to the same offsets and stores them, so
     * smallWindowLoction restores them on the next layout.
     */
    @Override
    public void moveListener(int leftMargin, int rightMargin, int topMargin, int bottomMargin)
    {
        resetSvcSmallWindowLocationByPx(rightMargin, topMargin);
        svcSmallRightMargin = rightMargin;
        svcSmallTopMargin = topMargin;
    }

    /**
     * Rebinds every source in place and reapplies the small-window state. It needs the New
     * adapter, at least one callback from init and a visible page.
     */
    public synchronized void refreshCamera()
    {
        if ((secondaryCallBack == null && remoteSingleCallBack == null && broadCastCallBack == null)
                || moreThanThreeParticipantsAdapterNew == null)
        {
            return;
        }
        if (!isVisible)
        {
            return;
        }

        ConfLog.d(TAG, "refreshCamera type:" + type + " page" + page);
        // With every flag true and isFresh true, the status is kept while every source is detached
        // and attached again.
        switchSurface(true, true, true, true, true,
                true, true);
        smallLayoutAndShowButton();
    }

    /**
     * Hides tile video and rebuilds the layout; it does nothing until init has built the New
     * adapter.
     */
    public void comeBackMeeting()
    {
        if (moreThanThreeParticipantsAdapterNew != null)
        {
            moreThanThreeParticipantsAdapterNew.setHideVide(true);
        }
        else
        {
            return;
        }
        changeLayout();
    }

    /**
     * Records the bottom-menu state. The local open button is shown only when the window was
     * collapsed and a swap-capable view is showing: single-full, not one-video-full, and more than
     * one member.
     */
    public void hideOrShowSmallWindowShowButton(boolean isShow)
    {
        if (smallWindowShowButton == null)
        {
            return;
        }
        if (!isVisible)
        {
            return;
        }
        ConfLog.d(TAG, "hideOrShowSmallWindowShowButton isShow:" + isShow
                + " type:" + type + " page" + page);
        if (isShow)
        {
            bottomMenuOpen = true;
            if (isShowOpenWindowButton)
            {
                if (useLocalSmallWindow || (type == 0 && getUcspManager().isSecondaryVideoOpen()))
                {
                    if (isSingleFull && !(isOneVideoFull) && !this.isOnlyOne)
                    {
                        smallWindowShowButton.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    showSvcSmallShowOrHideButton(isShow);
                }
            }
            else
            {
                showSvcSmallShowOrHideButton(false);
            }

        }
        else
        {
            // With the menu hidden, the local button follows the same rule, and the activity's
            // button is given false.
            bottomMenuOpen = false;
            if (useLocalSmallWindow)
            {
                if (isSingleFull && !(isOneVideoFull) && !this.isOnlyOne && isShowOpenWindowButton)
                {
                    smallWindowShowButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                showSvcSmallShowOrHideButton(isShow);
            }

        }
    }

    /**
     * Switches the page to audio. Every binding is dropped, which unsubscribes through the
     * listeners, and every video container is hidden.
     */
    public void videoToAudio()
    {
        ConfLog.d(TAG, "videoToAudio type:" + type + " page" + page);
        removeAllCallback();
        removeOrAddRecyclerViewSurfaceCallback(true);
        fullScreenVideo.setVisibility(View.GONE);
        if (useLocalSmallWindow)
        {
            fullScreenSmallLayout.setVisibility(View.GONE);
        }
        else
        {
            svcChangeVideoAudioSmallVideo(false);
        }
        fullScreenSmallLocal.setVisibility(View.GONE);
        fullScreenSmallRemote.setVisibility(View.GONE);
        fullScreenBigRemote.setVisibility(View.GONE);
        fullScreenBigLocal.setVisibility(View.GONE);
        handler.removeCallbacks(hideRecyclerViewRunnable);
        if (isUseRecyclerView)
        {
            videoRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            videoWindowFour.setVisibility(View.GONE);
        }

    }

    /**
     * Shows every container again and rebuilds through audioTovideoChangeLayout, which hides the
     * ones the current mode does not use.
     */
    public void audioToVideo()
    {
        ConfLog.d(TAG, "audioToVideo type:" + type + " page" + page);
        fullScreenVideo.setVisibility(View.VISIBLE);
        if (useLocalSmallWindow)
        {
            fullScreenSmallLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            svcChangeVideoAudioSmallVideo(true);
        }
        fullScreenSmallLocal.setVisibility(View.VISIBLE);
        fullScreenSmallRemote.setVisibility(View.VISIBLE);
        fullScreenBigRemote.setVisibility(View.VISIBLE);
        fullScreenBigLocal.setVisibility(View.VISIBLE);
        if (isUseRecyclerView)
        {
            videoRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            videoWindowFour.setVisibility(View.VISIBLE);
        }
        audioTovideoChangeLayout(true);
    }

    /**
     * Turns on zoom for both big zoom layouts on API 24 and later, then rebuilds the layout; below
     * API 24 only the rebuild runs.
     */
    public void openSecondaryVideo(ZoomLayout.ZoomLayoutGestureListener listener)
    {
        if (zlBigRemoteLayout != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                zlBigRemoteLayout.enable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(listener);
                if (isUseTetxure)
                {
                    bigVideoZoomlayout.enable();
                    bigVideoZoomlayout.setZoomLayoutGestureListener(listener);
                }
            }
            changeLayout();
        }

    }

    /**
     * Turns zoom off again on API 24 and later, then rebuilds the layout.
     */
    public void closedSecondaryVideo()
    {
        if (zlBigRemoteLayout != null)
        {
            ConfLog.d(TAG, "closedSecondaryVideo type:" + type + " page" + page);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                zlBigRemoteLayout.disable();
                if (isUseTetxure)
                {
                    bigVideoZoomlayout.disable();
                }
            }
            changeLayout();
        }
    }

    /**
     * Replaces the tap listener only when a different one is given. In the RecyclerView path a new
     * detector and touch listener are installed; taps reach the listener through the field at tap
     * time.
     */
    public void setTouchListener(ScrollableViewPager.OnTouchListener hideTopAndButtonMenuTouchListener)
    {
        if (this.hideTopAndButtonMenuTouchListener == null || this.hideTopAndButtonMenuTouchListener != hideTopAndButtonMenuTouchListener)
        {
            this.hideTopAndButtonMenuTouchListener = hideTopAndButtonMenuTouchListener;
            if (videoRecyclerView == null || hideTopAndButtonMenuTouchListener == null)
            {
                return;
            }
            if (isUseRecyclerView && getActivity() != null)
            {
                mGestureDetector = new GestureDetector(getActivity(), mSimpleOnGestureListener);
                videoRecyclerView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent)
                    {
                        ScrollableViewPager.OnTouchListener listener = hideTopAndButtonMenuTouchListener;
                        if (mGestureDetector != null)
                        {
                            mGestureDetector.onTouchEvent(motionEvent);
                        }
                        return false;
                    }
                });
            }


        }
    }

    /**
     * 四窗口中切换成员
     */
    public void setPage(int page)
    {
        // Only a real page change is stored and forwarded to the active adapter. The stored value
        // also reaches adapters built later, because init passes page to their constructors.
        if (this.page != page)
        {
            this.page = page;
            if (moreThanThreeParticipantsAdapter != null)
            {
                if (isUseRecyclerView)
                {
                    moreThanThreeParticipantsAdapter.setPage(page);
                }
                else
                {
                    moreThanThreeParticipantsAdapterNew.setPage(page);
                }
            }
        }

    }

    /**
     * Stores the gesture listeners once; after moveListener is set, later calls are ignored.
     */
    public void setMoveListener(ScrollableViewPager.MoveListener moveListener, ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener)
    {

        if (!isUseTetxure)
        {
            if (this.moveListener == null)
            {
                if (zlBigRemoteLayout != null)
                {
                    this.zoomLayoutGestureListener = zoomLayoutGestureListener;
                    this.moveListener = moveListener;
                    // The drag listener goes to the SurfaceView zoom layout only on page 1.
                    if (page == 1)
                    {
                        zlBigRemoteLayout.setMoveListener(moveListener);
                    }
                    zlBigRemoteLayout.setZoomLayoutGestureListener(zoomLayoutGestureListener);
                }
            }
        }
        else
        {
            if (bigVideoZoomlayout != null)
            {
                if (this.moveListener == null)
                {
                    this.zoomLayoutGestureListener = zoomLayoutGestureListener;
                    this.moveListener = moveListener;
                    bigVideoZoomlayout.setZoomLayoutGestureListener(zoomLayoutGestureListener);
                }
            }
        }
    }

    /**
     * Detaches every source from both areas: the SurfaceHolder callbacks from all four holders, or
     * every texture view from the big, small and secondary containers. Detaching an attached
     * texture view fires its listener's destroy callback, which unsubscribes.
     */
    private void removeAllCallback()
    {
        ConfLog.d(TAG, "removeAllCallback type:" + type + " page" + page);

        if (!isUseTetxure)
        {
            if (fullScreenBigRemoteHolder != null)
            {
                fullScreenBigRemoteHolder.removeCallback(videoLocalSurfaceCallback);
                fullScreenSmallRemoteHolder.removeCallback(videoLocalSurfaceCallback);

                fullScreenBigRemoteHolder.removeCallback(secondaryCallBack);
                fullScreenSmallRemoteHolder.removeCallback(secondaryCallBack);

                fullScreenBigRemoteHolder.removeCallback(remoteSingleCallBack);
                fullScreenSmallRemoteHolder.removeCallback(remoteSingleCallBack);

                fullScreenBigRemoteHolder.removeCallback(broadCastCallBack);
                fullScreenSmallRemoteHolder.removeCallback(broadCastCallBack);

                fullScreenBigRemoteHolder.removeCallback(positionCallBack);
                fullScreenSmallRemoteHolder.removeCallback(positionCallBack);

                fullScreenSmallLocalHolder.removeCallback(videoLocalSurfaceCallback);
                fullScreenBigLocalHolder.removeCallback(videoLocalSurfaceCallback);

                fullScreenSmallLocalHolder.removeCallback(secondaryCallBack);
                fullScreenBigLocalHolder.removeCallback(secondaryCallBack);

                fullScreenSmallLocalHolder.removeCallback(remoteSingleCallBack);
                fullScreenBigLocalHolder.removeCallback(remoteSingleCallBack);

                fullScreenSmallLocalHolder.removeCallback(broadCastCallBack);
                fullScreenBigLocalHolder.removeCallback(broadCastCallBack);

                fullScreenSmallLocalHolder.removeCallback(positionCallBack);
                fullScreenBigLocalHolder.removeCallback(positionCallBack);
            }
        }
        else
        {
            if (bigVideoFramlayout != null)
            {
                bigVideoFramlayout.removeView(localBigTextureView);
                bigVideoFramlayout.removeView(remoteBigTextureView);
                bigVideoFramlayout.removeView(secondaryBigTextureView);
                bigVideoFramlayout.removeView(broadBigTextureView);
                bigVideoFramlayout.removeView(positionBigTextureView);

                smallVideoFramlayout.removeView(localSmallTextureView);
                smallVideoFramlayout.removeView(remoteSmallTextureView);
                smallVideoFramlayout.removeView(secondarySmallTextureView);
                smallVideoFramlayout.removeView(broadSmallTextureView);
                smallVideoFramlayout.removeView(positionSmallTextureView);

                // The secondary big view may sit in bigVideoSecondaryFramlayout instead of the big
                // container, so it is removed there too.
                bigVideoSecondaryFramlayout.removeView(secondaryBigTextureView);

            }
        }
    }

    /**
     * Same as removeAllCallback, limited to the big area.
     */
    private void removeBigCallback()
    {
        ConfLog.d(TAG, "removeBigCallback type:" + type + " page" + page);

        if (!isUseTetxure)
        {
            if (fullScreenBigRemoteHolder != null)
            {
                fullScreenBigRemoteHolder.removeCallback(videoLocalSurfaceCallback);
                fullScreenBigLocalHolder.removeCallback(videoLocalSurfaceCallback);

                fullScreenBigRemoteHolder.removeCallback(secondaryCallBack);
                fullScreenBigLocalHolder.removeCallback(secondaryCallBack);

                fullScreenBigRemoteHolder.removeCallback(remoteSingleCallBack);
                fullScreenBigLocalHolder.removeCallback(remoteSingleCallBack);

                fullScreenBigRemoteHolder.removeCallback(broadCastCallBack);
                fullScreenBigLocalHolder.removeCallback(broadCastCallBack);

                fullScreenBigRemoteHolder.removeCallback(positionCallBack);
                fullScreenBigLocalHolder.removeCallback(positionCallBack);
            }
        }
        else
        {
            if (bigVideoFramlayout != null)
            {
                bigVideoFramlayout.removeView(localBigTextureView);
                bigVideoFramlayout.removeView(remoteBigTextureView);
                bigVideoFramlayout.removeView(secondaryBigTextureView);
                bigVideoFramlayout.removeView(broadBigTextureView);
                bigVideoFramlayout.removeView(positionBigTextureView);

                bigVideoSecondaryFramlayout.removeView(secondaryBigTextureView);
            }

        }

    }

    /**
     * Same as removeAllCallback, limited to the small area.
     */
    private void removeSmallCallback()
    {
        ConfLog.d(TAG, "removeSmallCallback type:" + type + " page" + page);

        if (!isUseTetxure)
        {
            if (fullScreenSmallRemoteHolder != null)
            {
                fullScreenSmallRemoteHolder.removeCallback(videoLocalSurfaceCallback);
                fullScreenSmallLocalHolder.removeCallback(videoLocalSurfaceCallback);

                fullScreenSmallRemoteHolder.removeCallback(secondaryCallBack);
                fullScreenSmallLocalHolder.removeCallback(secondaryCallBack);

                fullScreenSmallRemoteHolder.removeCallback(remoteSingleCallBack);
                fullScreenSmallLocalHolder.removeCallback(remoteSingleCallBack);

                fullScreenSmallRemoteHolder.removeCallback(broadCastCallBack);
                fullScreenSmallLocalHolder.removeCallback(broadCastCallBack);

                fullScreenSmallRemoteHolder.removeCallback(positionCallBack);
                fullScreenSmallLocalHolder.removeCallback(positionCallBack);
            }
        }
        else
        {
            if (fullScreenSmallLayout != null)
            {
                smallVideoFramlayout.removeView(localSmallTextureView);
                smallVideoFramlayout.removeView(remoteSmallTextureView);
                smallVideoFramlayout.removeView(secondarySmallTextureView);
                smallVideoFramlayout.removeView(broadSmallTextureView);
                smallVideoFramlayout.removeView(positionSmallTextureView);
            }

        }

    }

    /**
     * Removes all five callback objects from one holder, so a holder about to get a new callback
     * keeps only that one.
     */
    private void removeSpecificHolderCallback(SurfaceHolder surfaceHolder)
    {
        ConfLog.d(TAG, "removeSpecificHolderCallback surfaceHolder:" + surfaceHolder + " type:" + type + " page" + page);

        if (surfaceHolder != null)
        {
            surfaceHolder.removeCallback(videoLocalSurfaceCallback);
            surfaceHolder.removeCallback(videoLocalSurfaceCallback);

            surfaceHolder.removeCallback(secondaryCallBack);
            surfaceHolder.removeCallback(secondaryCallBack);

            surfaceHolder.removeCallback(remoteSingleCallBack);
            surfaceHolder.removeCallback(remoteSingleCallBack);

            surfaceHolder.removeCallback(broadCastCallBack);
            surfaceHolder.removeCallback(broadCastCallBack);

            surfaceHolder.removeCallback(positionCallBack);
            surfaceHolder.removeCallback(positionCallBack);
        }
    }

    /**
     * Removes every big and small texture view from one container; removeView does nothing for a
     * view that is not a child.
     */
    private void removeSpecificLayoutInTetxureView(FrameLayout frameLayout)
    {
        if (frameLayout != null)
        {
            ConfLog.d(TAG, "removeSpecificLayoutInTetxureView frameLayout:" + frameLayout + " type:" + type + " page" + page);

            frameLayout.removeView(localBigTextureView);
            frameLayout.removeView(remoteBigTextureView);
            frameLayout.removeView(secondaryBigTextureView);
            frameLayout.removeView(broadBigTextureView);
            frameLayout.removeView(positionBigTextureView);

            frameLayout.removeView(localSmallTextureView);
            frameLayout.removeView(remoteSmallTextureView);
            frameLayout.removeView(secondarySmallTextureView);
            frameLayout.removeView(broadSmallTextureView);
            frameLayout.removeView(positionSmallTextureView);
        }
    }

    /**
     * Removes one callback from all four holders before that source is rebound.
     */
    private void removeSpecificCallback(SurfaceHolder.Callback callback)
    {
        if (callback != null)
        {
            ConfLog.d(TAG, "removeSpecificLayoutInTetxureView callback:" + callback + " type:" + type + " page" + page);
            fullScreenSmallLocalHolder.removeCallback(callback);
            fullScreenBigLocalHolder.removeCallback(callback);
            fullScreenSmallRemoteHolder.removeCallback(callback);
            fullScreenBigRemoteHolder.removeCallback(callback);
        }
    }

    /**
     * Removes one texture view from all three containers, so it has no parent before the next
     * addView.
     */
    private void removeSpecifiTextureView(View specifiTextureView)
    {
        if (specifiTextureView == null || smallVideoFramlayout == null)
        {
            return;
        }
        ConfLog.d(TAG, "removeSpecifiTextureView view:" + specifiTextureView + " type:" + type + " page" + page);

        bigVideoFramlayout.removeView(specifiTextureView);
        smallVideoFramlayout.removeView(specifiTextureView);
        bigVideoSecondaryFramlayout.removeView(specifiTextureView);
    }

    public boolean isOneVideoFull()
    {
        return isOneVideoFull;
    }

    /**
     * Setting this also shows the exit button, which exitFullSreen hides again.
     */
    public void setOneVideoFull(boolean oneVideoFull)
    {
        isOneVideoFull = oneVideoFull;
        fullscreenExit.setVisibility(View.VISIBLE);

    }

    /**
     * Runs on rotation and at the start of each layout pass. It resets zoom, reapplies the
     * small-window state, rereads the screen size and rebuilds the drag bounds and side margins.
     * It moves the small window back to 10 dp and 55 dp when a reset was asked for or the
     * orientation class changed.
     */
    public void changeHorizontalVerticalScreen(boolean isResetLoction)
    {
        if (!isVisible)
        {
            return;
        }
        if (smallWindowShowButton == null)
        {
            return;
        }
        ConfLog.d(TAG, "changeHorizontalVerticalScreen resetLoction:" + isResetLoction
                + " type:" + type + " page" + page);
        // 强制重置比例
        if (!isUseTetxure)
        {
            if (zlBigRemoteLayout != null)
            {
                zlBigRemoteLayout.resetScale();
            }
        }
        else
        {
            // In the texture path, zoom is reset only on type 0 pages.
            if (bigVideoZoomlayout != null && type == 0)
            {
                bigVideoZoomlayout.resetScale();
            }
        }

        smallLayoutAndShowButton();
        getScreenWidthAndHeigh();

        // This must run before avoidImageWidening updates isLandscape, because it compares against
        // the value from the previous call.
        if (!isResetLoction && isHorizontalVerticalScreenChange())
        {
            isResetLoction = true;
        }

        setSmaLlVideoOnTouchListener();

        avoidImageWidening();
        if (isResetLoction)
        {
            resetLayoutLocation(10, 55);
            resetSvcSmallWindowLocation(10, 55);
        }
        // 屏幕宽窄切换的刷新
        if (videoRecyclerView != null && (videoRecyclerView.getVisibility() == View.VISIBLE || videoWindowFour.getVisibility() == View.VISIBLE))
        {
            refreshRecyclerView();
        }
    }

    /**
     * Animates the name label and host badge to -106 dp while the bottom menu is open, and back to
     * 0 when it closes; a negative translationY moves them up.
     */
    public void modifyInfoLocation(boolean isBottomNenuOpen)
    {
        if (hostSign == null || micAndInfoLayout == null)
        {
            return;
        }
        if (!isVisible)
        {
            return;
        }
        ConfLog.d(TAG, "modifyInfoLocation show:" + isBottomNenuOpen + " type:" + type + " page" + page);
        if (isBottomNenuOpen)
        {
            ejectUpOrDowmAnimate(hostSign, -106.0f);
            ejectUpOrDowmAnimate(micAndInfoLayout, -106.0f);
        }
        else
        {
            ejectUpOrDowmAnimate(hostSign, 0);
            ejectUpOrDowmAnimate(micAndInfoLayout, 0);
        }
    }

    public boolean isBottomMenuOpen()
    {
        return bottomMenuOpen;
    }

    public void setBottomMenuOpen(boolean bottomMenuOpen)
    {
        this.bottomMenuOpen = bottomMenuOpen;
    }

    /**
     * A 300 ms accelerating move from the current translation to the target; the stop listener
     * does nothing.
     */
    private void ejectUpOrDowmAnimate(View view, float vp)
    {
        float translationY = view.getTranslationY();
        ViewAnimator.animate(view)
                .translationY(translationY, DisplayUtil.dip2px(vp))
                .interpolator(new AccelerateInterpolator())
                .duration(300)
                .onStop(new AnimationListener.Stop()
                {
                    @Override
                    public void onStop()
                    {

                    }
                }).start();
    }


    public boolean isOnlyOne()
    {
        return isOnlyOne;
    }

    /**
     * Applies a change of the single-member state. A repeat of the same value returns at once, and
     * a hidden page only stores the new value.
     */
    public void setOnlyOne(boolean onlyOne)
    {
        ConfLog.d(TAG, "setOnlyOne onlyOne:" + onlyOne + " this.onlyOne" + isOnlyOne
                + " type:" + type + " page" + page);
        if (isOnlyOne == onlyOne)
        {
            return;
        }
        isOnlyOne = onlyOne;
        if (!isVisible)
        {
            return;
        }
        // With one member, the page swaps back to status 1 if needed and closes the small window
        // and its button.
        if (isOnlyOne)
        {
            closedCemaraChangeBigToRemote(true);
            if (smallWindowShowButton != null)
            {
                smallWindowShowButton.setVisibility(View.GONE);
            }

            openOrClosedSmallWindow(false);
        }
        else
        {
            smallLayoutAndShowButton();
        }
        // Rebinds the local views in place so they follow the new small-window state.
        switchLocalSurface(true);
    }

    /**
     * Only the member is stored; the position argument is not applied and no view is rebound.
     */
    public void changeFullScreenChannel(int position, ConfMember bigConfMember)
    {
        this.bigConfMember = bigConfMember;
    }

    /**
     * Leaves one-video full screen. On page 0, a list of at most two members (for example size 2)
     * keeps isSingleFull true; any other page, or a null list, clears it. The owner learns of the
     * change through FullScreenEvent.
     */
    public void exitFullSreen()
    {
        isOneVideoFull = false;
        isSingleFull = false;
        if (page == 0)
        {
            if (mData != null && mData.size() <= 2)
            {
                isSingleFull = true;
            }
        }
        fullSreenPortraitImageView.setVisibility(View.GONE);
        fullSreenLoadAnimation.setVisibility(View.GONE);
        changeLayout();
        fullscreenExit.setVisibility(View.GONE);
        EventBus.getDefault().post(new FullScreenEvent(0, false, null));
    }

    /**
     * The same state reset without a layout pass, a FullScreenEvent or clearing the load
     * animation's parent, for a caller that rebuilds the layout itself.
     */
    public void exitFullScreenBySecondary()
    {
        isOneVideoFull = false;
        isSingleFull = false;
        if (page == 0)
        {
            if (mData != null && mData.size() <= 2)
            {
                isSingleFull = true;
            }
        }
        fullSreenPortraitImageView.setVisibility(View.GONE);
        fullSreenLoadAnimation.setVisibility(View.GONE);
        fullscreenExit.setVisibility(View.GONE);
    }

    /**
     * Binds bigConfMember's stream at the chosen position to a TextureView surface, subscribing on
     * attach and unsubscribing on detach.
     */
    private class PositionTextureListener implements TextureView.SurfaceTextureListener
    {

        /**
         * Set through setPosition by switchSurface before the view is attached; the bind task
         * reads it after its 300 ms pause.
         */
        private int position;
        private volatile boolean exit = false;
        private volatile int bindToken;
        /**
         * Surface handed to VideoPlayer, kept so the destroy task can release it after the
         * unsubscribe.
         */
        private volatile Surface surface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "PositionTextureListener onSurfaceTextureAvailable type" + type
                    + " page" + page);

            // The work runs on ThreadUtil after a 300 ms pause. If onSurfaceTextureDestroyed or a
            // later availability runs in that time, it changes bindToken and the binding is
            // skipped. bindToken is volatile because it is written on the main thread and read
            // from posted tasks.
            final int token = ++bindToken;
            ThreadUtil.execute(() ->
            {
                exit = false;
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (token != bindToken)
                {
                    return;
                }
                positionSurfaceTexture = surfaceTexture;
                // Two entries with the same id and position, an "S" one and an "L" one, are sent
                // together. Nothing is sent when the member has no id, but the surface is still
                // handed to the player.
                ConferenceStreamInfo conferenceStreamInfoSmall = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), position, "S", 0);
                ConferenceStreamInfo conferenceStreamInfoBig = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), position, "L", 1);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(bigConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfoSmall);
                    list.add(conferenceStreamInfoBig);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
                ConfLog.d(TAG, "PositionTextureListener onSurfaceTextureAvailable:"
                        + list.toString() + " type" + type + " page" + page);
                surface = new Surface(surfaceTexture);
                VideoPlayer.setSurfaceByPosition(position, surface);
            });

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "PositionTextureListener onSurfaceTextureSizeChanged type" + type
                    + " page" + page);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            // Detaching the view lands here. A single "L" entry is sent with the same id and the
            // bound position, and it is sent only when the id is non-empty.
            bindToken++;
            // Position and surface are captured now, so a later setPosition or a new bind does not
            // change what this task unsubscribes and releases.
            final int boundPosition = position;
            final Surface boundSurface = surface;
            surface = null;
            ThreadUtil.execute(() ->
            {
                ConfLog.d(TAG, "PositionTextureListener onSurfaceTextureDestroyed type" + type + " page" + page);
                exit = true;
                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), boundPosition, "L", 0);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(bigConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfo);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
                if (boundSurface != null)
                {
                    boundSurface.release();
                }
                surfaceTexture.release();
            });
            // Returning false tells TextureView not to release the SurfaceTexture itself; the task
            // above releases it after the unsubscribe.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }

        public int getPosition()
        {
            return position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

        public boolean isEqualPosition(int position)
        {
            return this.position == position;
        }
    }

    private void refreshRecyclerView()
    {
        if (videoRecyclerView == null)
        {
            return;
        }
    }

    /**
     * SurfaceView version of the attach step; it returns whether video is shown. When isHolder is
     * false and a URI exists, only the portrait is shown and false is returned. Otherwise the
     * callback is added to the holder and true is returned.
     */
    private boolean addPortraitOrHolder(ImageView portraitImg, String userUri, boolean isHolder, SurfaceHolder surfaceHolder
            , SurfaceHolder.Callback callback)
    {
        if (!isHolder && !TextUtils.isEmpty(userUri))
        {
            removeSpecificHolderCallback(surfaceHolder);
            portraitImg.setVisibility(View.VISIBLE);
            if (getActivity() != null)
            {
                PortraitUtil.fillIcenterPortrait(getActivity(), userUri, portraitImg);
            }
            return false;
        }
        else if ((callback == positionCallBack || callback == remoteSingleCallBack) && !TextUtils.isEmpty(userUri))
        {
            // Position and remote callbacks keep the portrait visible over the surface until
            // receiveStream hides it when the stream arrives.
            portraitImg.setVisibility(View.VISIBLE);
            if (getActivity() != null)
            {
                PortraitUtil.fillIcenterPortrait(getActivity(), userUri, portraitImg);
            }
            surfaceHolder.addCallback(callback);
            return true;
        }
        else
        {
            // Other sources, or a member without a URI: the holder is cleared and the video is
            // shown with no portrait.
            removeSpecificHolderCallback(surfaceHolder);
            portraitImg.setVisibility(View.GONE);
            surfaceHolder.addCallback(callback);
            callback = videoLocalSurfaceCallback;
            return true;
        }

    }

    /**
     * With isFresh false nothing is rebound. It reports isHolder as the video state and shows or
     * hides the portrait to match. A null member also just returns isHolder.
     */
    private boolean addPortraitOrHolder(ImageView portraitImg, ConfMember confMember, boolean isHolder, SurfaceHolder surfaceHolder
            , SurfaceHolder.Callback callback, boolean isFresh)
    {
        if (!isFresh)
        {
            if (isHolder)
            {
                portraitImg.setVisibility(View.GONE);
                return true;
            }
            else
            {
                removeSpecificHolderCallback(surfaceHolder);
                portraitImg.setVisibility(View.VISIBLE);
                return false;
            }
        }
        else
        {
            if (confMember != null)
            {
                return addPortraitOrHolder(portraitImg, confMember.getUserUri(), isHolder, surfaceHolder, callback);
            }
            else
            {
                if (!isHolder)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        }
    }

    /**
     * TextureView version with the same three cases as addPortraitOrHolder. While position, remote
     * or local video is awaited, the loading animation is shown together with the portrait.
     */
    private boolean addPortraitOrvideoByTextureView(ImageView portraitImg, String userUri, boolean isVideo, FrameLayout frameLayout
            , TextureView textureView)
    {
        ConfLog.d(TAG, "addPortraitOrvideoByTextureView userId:" + userUri + " isVideo:" + isVideo + " page" + page);
        if (!isVideo && !TextUtils.isEmpty(userUri))
        {
            removeSpecificLayoutInTetxureView(frameLayout);
            portraitImg.setVisibility(View.VISIBLE);
            if (getActivity() != null)
            {
                PortraitUtil.fillIcenterPortrait(getActivity(), userUri, portraitImg);
            }
            showOrHideLoadAnimationImage(portraitImg, View.GONE);
            return false;
        }
        else if ((textureView == positionBigTextureView || textureView == positionSmallTextureView
                || textureView == remoteBigTextureView || textureView == remoteSmallTextureView
                || textureView == localBigTextureView || textureView == localSmallTextureView) && !TextUtils.isEmpty(userUri))
        {

            // The portrait and its loading animation cover the container until receiveStream hides
            // them. The view is added without clearing the others, so callers detach it
            // beforehand.
            portraitImg.setVisibility(View.VISIBLE);
            if (getActivity() != null)
            {
                PortraitUtil.fillIcenterPortrait(getActivity(), userUri, portraitImg);
                showOrHideLoadAnimationImage(portraitImg, View.VISIBLE);
            }
            frameLayout.addView(textureView);
            return true;
        }
        else
        {
            // Broadcast and secondary views, or any view when the URI is empty, replace everything
            // in the container and show no portrait.
            removeSpecificLayoutInTetxureView(frameLayout);
            portraitImg.setVisibility(View.GONE);
            showOrHideLoadAnimationImage(portraitImg, View.GONE);
            frameLayout.addView(textureView);
            return true;
        }
    }

    /**
     * With isFresh false nothing is touched and isVideo is returned, and the same happens for a
     * null member.
     */
    private boolean addPortraitOrVideoByTextureView(ImageView portraitImg, ConfMember confMember, boolean isVideo, FrameLayout frameLayout
            , TextureView textureView, boolean isFresh)
    {
        ConfLog.d(TAG, "addPortraitOrVideoByTextureView confMember:" + confMember +
                " isVideo:" + isVideo + " canAdd:" + isFresh + " page" + page);
        if (!isFresh)
        {
            if (isVideo)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if (confMember != null)
            {
                return addPortraitOrvideoByTextureView(portraitImg, confMember.getUserUri(), isVideo, frameLayout, textureView);
            }
            else
            {
                if (!isVideo)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        }
    }

    /**
     * Picks the loading animation that belongs to the given portrait view; any other view is
     * ignored.
     */
    private void showOrHideLoadAnimationImage(ImageView smallPortraitImageView, int visible)
    {
        if (smallPortraitImageView == this.smallPortraitImageView)
        {
            smallSreenLoadAnimation.setVisibility(visible);
        }
        else if (smallPortraitImageView == fullSreenPortraitImageView)
        {
            fullSreenLoadAnimation.setVisibility(visible);
        }
    }

    public ConfMember getLocalConfMember()
    {
        return localConfMember;
    }

    /**
     * Stores the local member. For a null argument it also makes sure both local texture views
     * exist with their listener and, where local video is shown, rebinds everything.
     */
    public void setLocalConfMember(ConfMember localConfMember)
    {
        this.localConfMember = localConfMember;
        if (this.localConfMember == null)
        {
            this.localConfMember = new ConfMember();
            if (getActivity() != null)
            {
                if (localBigTextureView == null)
                {
                    localBigTextureView = new TextureView(getActivity());
                }

                if (localSmallTextureView == null)
                {
                    localSmallTextureView = new TextureView(getActivity());
                }
            }

            if (localTextureNewListener != null && localBigTextureView != null && localSmallTextureView != null)
            {
                localBigTextureView.setSurfaceTextureListener(localTextureNewListener);
                localSmallTextureView.setSurfaceTextureListener(localTextureNewListener);
                // type 0 pages without secondary video, and single-full pages, show local video,
                // so they rebind.
                if ((type == 0 && !getUcspManager().isSecondaryVideoOpen()) || isSingleFull)
                {
                    refreshCamera();
                }
            }
        }

    }

    /**
     * Flags a remote rebind for fullScreen on a single-full type 1 page when the stored remote
     * name is empty or differs from the new one. Example: stored "A" and new "B" set the flag;
     * stored "A" and new "A" leave it as it was.
     */
    public void setRemotedConfMember(ConfMember remotedConfMember)
    {
        if (remotedConfMember != null && isSingleFull && !isOneVideoFull && type == 1)
        {
            if (this.remotedConfMember != null)
            {
                String remoteName = this.remotedConfMember.getNameAndId();
                if (!TextUtils.isEmpty(remoteName) && !remoteName.equals(remotedConfMember.getNameAndId()))
                {
                    isRefreshRemote = true;
                }
                else if (TextUtils.isEmpty(remoteName))
                {
                    isRefreshRemote = true;
                }
            }
            else
            {
                isRefreshRemote = true;
            }
        }
        this.remotedConfMember = remotedConfMember;
        if (this.remotedConfMember == null)
        {
            this.remotedConfMember = new ConfMember();
        }
    }

    public ConfMember getBroadConfMember()
    {
        return broadConfMember;
    }

    public void setBroadConfMember(ConfMember broadConfMember)
    {
        // When both the old and new members have a URI, the member is stored and the broadcast
        // views are rebound in place, whether or not the URI changed.
        if (this.broadConfMember != null && broadConfMember != null)
        {
            String oldUserId = this.broadConfMember.getUserUri();
            String newUerId = broadConfMember.getUserUri();
            if (!TextUtils.isEmpty(oldUserId) && !TextUtils.isEmpty(newUerId))
            {
                if (!oldUserId.equals(newUerId))
                {
                    this.broadConfMember = broadConfMember;
                    if (this.broadConfMember == null)
                    {
                        this.broadConfMember = new ConfMember();
                    }
                    switchBroadSurface(true);
                }
                else
                {
                    this.broadConfMember = broadConfMember;
                    if (this.broadConfMember == null)
                    {
                        this.broadConfMember = new ConfMember();
                    }
                    switchBroadSurface(true);
                }
            }
        }
        // The member is stored in every case, with null replaced by an empty member.
        this.broadConfMember = broadConfMember;
        if (this.broadConfMember == null)
        {
            this.broadConfMember = new ConfMember();
        }
    }

    /**
     * Places the local small window at right and top margins given in dp, setting left and bottom
     * so the window keeps its size. Example: a parent 1080 px wide, a window 300 px wide and a
     * right margin that converts to 30 px give a left margin of 1080 - 30 - 300 = 750.
     */
    public void resetLayoutLocation(int newRightMargin, int newTopMargin)
    {
        svcSmallRightMargin = DisplayUtil.dip2px(newRightMargin);
        svcSmallTopMargin = DisplayUtil.dip2px(newTopMargin);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fullScreenSmallLayout.getLayoutParams();
        ViewGroup layoutMainFrameLayout = (ViewGroup) fullScreenSmallLayout.getParent();
        params.rightMargin = DisplayUtil.dip2px(newRightMargin);
        params.leftMargin = layoutMainFrameLayout.getWidth() - DisplayUtil.dip2px(newRightMargin) - fullScreenSmallLayout.getWidth();
        params.topMargin = DisplayUtil.dip2px(newTopMargin);
        // The bottom margin works the same way: parent height minus top margin minus window
        // height.
        params.bottomMargin = layoutMainFrameLayout.getHeight() - DisplayUtil.dip2px(newTopMargin) - fullScreenSmallLayout.getHeight();
        fullScreenSmallLayout.setLayoutParams(params);
    }

    /**
     * Same as resetLayoutLocation with margins already in px. While the page is hidden it does
     * nothing at all, and the stored margins are not updated.
     */
    public void resetLayoutLocationByPx(int newRightMargin, int newTopMargin)
    {
        if (!isVisible)
        {
            return;
        }
        svcSmallRightMargin = newRightMargin;
        svcSmallTopMargin = newTopMargin;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fullScreenSmallLayout.getLayoutParams();
        ViewGroup layoutMainFrameLayout = (ViewGroup) fullScreenSmallLayout.getParent();
        params.rightMargin = newRightMargin;
        params.leftMargin = layoutMainFrameLayout.getWidth() - newRightMargin - fullScreenSmallLayout.getWidth();
        params.topMargin = newTopMargin;
        params.bottomMargin = layoutMainFrameLayout.getHeight() - newTopMargin - fullScreenSmallLayout.getHeight();
        fullScreenSmallLayout.setLayoutParams(params);
    }

    /**
     * Asks the active adapter to refresh its tiles; it does nothing while the first adapter is
     * null.
     */
    Runnable newRefreshAdapter = new Runnable()
    {
        @Override
        public void run()
        {
            if (moreThanThreeParticipantsAdapter == null)
            {
                return;
            }

            if (isUseRecyclerView)
            {
                moreThanThreeParticipantsAdapter.refreshRecyclerView();
            }
            else
            {
                moreThanThreeParticipantsAdapterNew.refreshRecyclerView();
            }


        }
    };

    /**
     * Refreshes both labels without rebinding any video.
     */
    public void refreshInfo()
    {
        chageFullScreenViewInfo();
        changeSmallScreenViewInfo();
    }

    /**
     * Forwards to the RecyclerView adapter when it exists.
     */
    public void secondMembership()
    {
        if (moreThanThreeParticipantsAdapter != null)
        {
            moreThanThreeParticipantsAdapter.secondMembership();
        }
        else
        {
            return;
        }
    }

    /**
     * 恢复小窗位置
     */
    private void smallWindowLoction()
    {
        // Applies the stored px offsets to both the local small window and the activity's small
        // window.
        resetLayoutLocationByPx(svcSmallRightMargin, svcSmallTopMargin);
        resetSvcSmallWindowLocationByPx(svcSmallRightMargin, svcSmallTopMargin);
    }


    /**
     * Stream arrival from the media layer. Grid pages pass it to the adapter. Full-screen pages
     * handle only the indexes bound here: 0, where the remote listeners bind; the selected
     * position in one-video-full; 1, where the local ones bind, on type 1; and 1 on type 0 when
     * the camera is on and no secondary stream is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MultiStreamArrivalNotifyEvent multiStreamArrivalNotifyEvent)
    {
        if (multiStreamArrivalNotifyEvent == null)
        {
            return;
        }
        if (moreThanThreeParticipantsAdapter == null || !isVisible)
        {
            return;
        }
        ConfLog.d(TAG, "dealEvent event:" + multiStreamArrivalNotifyEvent.toString() + " " + "isSingleFull:" + isSingleFull + " page:" + page + " smallVideoData:" + smallVideoData);
        if (!isSingleFull)
        {
            if (isUseRecyclerView)
            {
                moreThanThreeParticipantsAdapter.receiveStream(multiStreamArrivalNotifyEvent);
            }
            else
            {
                moreThanThreeParticipantsAdapterNew.receiveStream(multiStreamArrivalNotifyEvent);
            }

        }
        else
        {
            if ((isSingleFull && !isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == 0 && type == 1) ||
                    (isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == singleFullPosition && type == 1) ||
                    (isSingleFull && !isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == 1 && type == 1) ||
                    (type == 0 && !getUcspManager().isSecondaryVideoOpen() && multiStreamArrivalNotifyEvent.videoIndexId == 1 && !getUcspManager().isUserClosedCamera()))
            {
                receiveStream(multiStreamArrivalNotifyEvent);
            }
        }
    }

    /**
     * Reveals the video for an arrived stream by expanding its container and hiding the portrait
     * and loading animation over it. The area used depends on switchSurfaceStatus, because the
     * sources swap areas.
     */
    public void receiveStream(MultiStreamArrivalNotifyEvent multiStreamArrivalNotifyEvent)
    {
        if (!isUseTetxure)
        {
            if (fullScreenBigLayout != null)
            {
                // SurfaceView path: status 1 reveals the big remote view and status 0 the small
                // remote view, whatever the index.
                if (switchSurfaceStatus == 1)
                {
                    showOrHideWindow(true, fullScreenBigRemote);
                    fullScreenBigLayout.setVisibility(View.VISIBLE);
                    fullSreenPortraitImageView.setVisibility(View.GONE);
                    fullSreenLoadAnimation.setVisibility(View.GONE);
                }
                else
                {
                    showOrHideWindow(true, fullScreenSmallRemote);
                    fullScreenSmallLayout.setVisibility(View.VISIBLE);
                    smallPortraitImageView.setVisibility(View.GONE);
                    smallSreenLoadAnimation.setVisibility(View.GONE);
                }

            }
        }
        else
        {
            if (bigVideoFramlayout != null)
            {
                ConfLog.d(TAG, "receiveStream switchSurfaceStatus:" + switchSurfaceStatus + " isSingleFull:" + isSingleFull +
                        " isOneVideoFull:" + isOneVideoFull + " event.videoIndexId:" + multiStreamArrivalNotifyEvent.videoIndexId +
                        " type:" + type + " page:" + page);

                // Status 1: the remote or chosen member is in the big area and the local one in
                // the small area.
                if (switchSurfaceStatus == 1)
                {
                    if ((isSingleFull && !isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == 0 && type == 1) ||
                            (isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == singleFullPosition && type == 1))
                    {
                        showOrHideWindow(true, bigVideoFramlayout);
                        fullScreenBigLayout.setVisibility(View.VISIBLE);
                        fullSreenPortraitImageView.setVisibility(View.GONE);
                        fullSreenLoadAnimation.setVisibility(View.GONE);
                    }
                    else if ((isSingleFull && !isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == 1 && type == 1) ||
                            (type == 0 && !getUcspManager().isSecondaryVideoOpen() && multiStreamArrivalNotifyEvent.videoIndexId == 1 && !getUcspManager().isUserClosedCamera()))
                    {
                        showOrHideWindow(true, smallVideoFramlayout);
                        fullScreenSmallLayout.setVisibility(View.VISIBLE);
                        smallPortraitImageView.setVisibility(View.GONE);
                        smallSreenLoadAnimation.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Status 0: the same indexes, with the areas swapped.
                    if ((isSingleFull && !isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == 0 && type == 1) ||
                            (isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == singleFullPosition && type == 1))
                    {
                        showOrHideWindow(true, smallVideoFramlayout);
                        fullScreenSmallLayout.setVisibility(View.VISIBLE);
                        smallPortraitImageView.setVisibility(View.GONE);
                        smallSreenLoadAnimation.setVisibility(View.GONE);
                    }
                    else if ((isSingleFull && !isOneVideoFull && multiStreamArrivalNotifyEvent.videoIndexId == 1 && type == 1) ||
                            (type == 0 && !getUcspManager().isSecondaryVideoOpen() && multiStreamArrivalNotifyEvent.videoIndexId == 1 && !getUcspManager().isUserClosedCamera()))
                    {
                        showOrHideWindow(true, bigVideoFramlayout);
                        fullScreenBigLayout.setVisibility(View.VISIBLE);
                        fullSreenPortraitImageView.setVisibility(View.GONE);
                        fullSreenLoadAnimation.setVisibility(View.GONE);
                    }
                }

            }
        }

    }

    /**
     * Expands a view to fill its parent, or shrinks it to 1×1 px. Both orientations give the same
     * result. It returns early until init has bound the small views.
     */
    public void showOrHideWindow(boolean isShow, View view)
    {
        if (fullScreenSmallLayout == null || fullScreenSmallLocal == null || fullScreenSmallRemote == null)
        {
            return;
        }
        if (isShow)
        {
            if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT || getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT)
            {
                resetViewLayoutParams(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else
            {
                resetViewLayoutParams(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        else
        {
            resetViewLayoutParams(view, 1, 1);
        }
    }

    /**
     * Writes the size straight into the view's existing LayoutParams, so the view must already
     * have them.
     */
    public void resetViewLayoutParams(View view, int width, int height)
    {
        ConfLog.d(TAG, "resetViewLayoutParams view:" + view + " width:" + width + " height:" + height);
        ViewGroup.LayoutParams tempParams = view.getLayoutParams();
        tempParams.width = width;
        tempParams.height = height;
        view.setLayoutParams(tempParams);
    }

    /**
     * Hands small-video work to the host activity. The last parameter shadows the type field, so
     * the value passed is the caller's, not this page's. It does nothing when the fragment is
     * detached or hosted by another activity.
     */
    public void outsideSmallVideoSwitch(ConfMember confMember, int videoIndexId, boolean isNeedRemove, boolean isNeedAdd, int type)
    {
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).svcSmallVideoClickEvent(confMember, videoIndexId, isNeedRemove, isNeedAdd, type);
        }
    }

    /**
     * Only a visible page may open or close the activity's small window.
     */
    public void svcShowSmallVideo(boolean isShow)
    {
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity && isVisible)
        {
            ((UcspConferenceActivity) getActivity()).svcShowSmallVideo(isShow);
        }
    }

    public void showSvcSmallShowOrHideButton(Boolean isHide)
    {
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).showSvcSmallShowOrHideButton(isHide);
        }
    }

    public void addSvcSmallWindowInfo(ConfMember confMember)
    {
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).addSvcSmallWindowInfo(confMember);
        }
    }

    public void svcChangeVideoAudioSmallVideo(boolean isVideo)
    {
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).svcChangeVideoAudioSmallVideo(isVideo);
        }
    }

    public void resetSvcSmallWindowLocation(int rightMargin, int topMargin)
    {
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).resetSvcSmallWindowLocation(rightMargin, topMargin);
        }
    }

    /**
     * Skipped while hidden, so an off-screen page does not move the activity's small window.
     */
    public void resetSvcSmallWindowLocationByPx(int rightMargin, int topMargin)
    {
        if (!isVisible)
        {
            return;
        }
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).resetSvcSmallWindowLocationByPx(rightMargin, topMargin);
        }
    }

    public boolean isShowOpenWindowButton()
    {
        return isShowOpenWindowButton;
    }

    public void setShowOpenWindowButton(boolean showOpenWindowButton)
    {
        isShowOpenWindowButton = showOpenWindowButton;
    }

    /**
     * Copies the activity's hide-all-buttons state into bottomMenuOpen, which then decides the
     * button and label positions.
     */
    private void getIsHideAllButtonSetBottomMenuOpen()
    {
        if (!isVisible)
        {
            return;
        }
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            bottomMenuOpen = ((UcspConferenceActivity) getActivity()).getIsHideAllButton();
        }
    }

    /**
     * While the page is visible, asks the activity to load data for svcPage with this fragment as
     * the target.
     */
    private void visibleToLoad()
    {
        if (!isVisible)
        {
            return;
        }
        if (getActivity() != null && getActivity() instanceof UcspConferenceActivity)
        {
            ((UcspConferenceActivity) getActivity()).visibleToLoad(svcPage, this);
        }
    }

    /**
     * Stores the page number and loads at once when the page is already visible; otherwise
     * setUserVisibleHint loads it later.
     */
    public void setBeforeLoadUserInfo(int svcPage)
    {
        this.svcPage = svcPage;
        if (isVisible)
        {
            visibleToLoad();
        }
    }

    // 横屏时给视频窗口加左右边距，避免画面被拉宽；竖屏时恢复
    private void avoidImageWidening()
    {
        if (videoWindowFour == null)
        {
            return;
        }
        switch (UcspManager.getInstance().getCurrentOrientation())
        {
            case UcspConstant.ORIENTATION_REVERSE_LANDSCAPE:
            case UcspConstant.ORIENTATION_LANDSCAPE:
                if (isSingleFull && bigVideoFramlayout != null)
                {
                    // Landscape with a single video: the big container gets equal side margins
                    // from modifyVideoSize; a result of zero or less leaves the margins unchanged.
                    bigChangeMargin = modifyVideoSize(bigVideoFramlayout);
                    if (bigChangeMargin > 0)
                    {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bigVideoFramlayout.getLayoutParams();
                        params.rightMargin = bigChangeMargin;
                        params.leftMargin = bigChangeMargin;
                        bigVideoFramlayout.setLayoutParams(params);
                    }
                }
                else if (!isSingleFull && moreThanThreeParticipantsAdapterNew != null)
                {
                    // Landscape grid: the New adapter gets the margin from
                    // modifyTetragonalVideoSize when it is positive.
                    fourChangeMargin = modifyTetragonalVideoSize();
                    if (fourChangeMargin > 0)
                    {
                        moreThanThreeParticipantsAdapterNew.avoidImageWidening(fourChangeMargin);
                    }
                }
                isLandscape = true;
                break;
            case UcspConstant.ORIENTATION_PORTRAIT:
            case UcspConstant.ORIENTATION_REVERSE_PORTRAIT:
                // Portrait clears the margins again.
                if (isSingleFull && bigVideoFramlayout != null)
                {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bigVideoFramlayout.getLayoutParams();
                    params.rightMargin = 0;
                    params.leftMargin = 0;
                    bigVideoFramlayout.setLayoutParams(params);
                }
                else if (!isSingleFull && moreThanThreeParticipantsAdapterNew != null)
                {
                    moreThanThreeParticipantsAdapterNew.avoidImageWidening(0);
                }
                isLandscape = false;
                break;
            default:
                break;
        }
    }

    /**
     * Half of what is left of the long side after a 1.67:1 video at full screen height, plus a
     * small term from px2dip(16). Example: at 2340 by 1080, taking px2dip(16.0F) as 5 gives 2340 +
     * 8.35 - 1803.6 = 544.75, cast to 544 and halved to 272 px per side.
     */
    private int modifyVideoSize(View view)
    {
        int shortSide = screenWidth > screenHeigh ? screenHeigh : screenWidth;
        int longSide = screenWidth > screenHeigh ? screenWidth : screenHeigh;
        return (int) (longSide + DisplayUtil.px2dip(16.0F) * proportion - shortSide * proportion) / 2;
    }

    /**
     * Margin for the four-tile grid: two rows share the short side less 39 dp, and two columns
     * share the long side less 23 dp. Example: at 2340 by 1080, with dip2px giving 117 and 69, the
     * tile height is (1080 - 117) / 2 = 481 and the column width (2340 - 69) / 2 = 1135. The tile
     * width is 481 × 1.67 = 803.27, so 1135 - 803.27 = 331.73, cast to 331 and halved to 165 px.
     */
    private int modifyTetragonalVideoSize()
    {
        int shortSide = screenWidth > screenHeigh ? screenHeigh : screenWidth;
        int longSide = screenWidth > screenHeigh ? screenWidth : screenHeigh;
        int itemHeight = (shortSide - DisplayUtil.dip2px(39.0F)) / 2;
        return (int) ((longSide - DisplayUtil.dip2px(23.0F)) / 2 - itemHeight * proportion) / 2;
    }

    /**
     * True when the orientation class differs from the one avoidImageWidening last recorded.
     * Example: isLandscape false with a landscape orientation returns true, and isLandscape true
     * with landscape returns false. An orientation outside the four known ones returns true.
     */
    private boolean isHorizontalVerticalScreenChange()
    {
        if (!isLandscape)
        {
            if (UcspManager.getInstance().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT
                    || UcspManager.getInstance().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT)
            {
                return false;
            }
        }
        else if (UcspManager.getInstance().getCurrentOrientation() == UcspConstant.ORIENTATION_LANDSCAPE
                || UcspManager.getInstance().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_LANDSCAPE)
        {
            return false;
        }
        return true;
    }

    /**
     * Hands the secondary stream's texture to VideoPlayer after a 300 ms pause. A destroy or a
     * newer bind during that pause changes bindToken, and the stale bind is dropped. Destroy sends
     * no unsubscribe.
     */
    public class SecondaryTextureListener implements TextureView.SurfaceTextureListener
    {
        private volatile boolean exit = false;
        private volatile int bindToken;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "SecondaryTextureListener onSurfaceTextureAvailable type" + type
                    + " page" + page);
            final int token = ++bindToken;
            ThreadUtil.execute(() ->
            {
                exit = false;
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (token != bindToken)
                {
                    return;
                }
                secondarySurfaceTexture = surfaceTexture;
                VideoPlayer.setSecondarySurface(new Surface(surfaceTexture));
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "SecondaryTextureListener onSurfaceTextureSizeChanged type" + type
                    + " page" + page);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            bindToken++;
            ThreadUtil.execute(() ->
            {
                ConfLog.d(TAG, "SecondaryTextureListener onSurfaceTextureDestroyed type" + type + " page" + page);
                exit = true;
            });
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    }

    /**
     * Remote member at the fixed position 0. It subscribes both entries for remotedConfMember as
     * read when the task runs, then gives the player a surface for position 0.
     */
    private class RomoteTextureListener implements TextureView.SurfaceTextureListener
    {
        private volatile boolean exit = false;
        private volatile int bindToken;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "RomoteTextureListener onSurfaceTextureAvailable type" + type
                    + " page" + page);
            final int token = ++bindToken;
            ThreadUtil.execute(() ->
            {
                exit = false;
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (token != bindToken)
                {
                    return;
                }
                romoteSurfaceTexture = surfaceTexture;
                ConferenceStreamInfo conferenceStreamInfoSmall = new ConferenceStreamInfo(remotedConfMember.getCurCorrespondingVT100ID(), 0, "S", 0);
                ConferenceStreamInfo conferenceStreamInfoBig = new ConferenceStreamInfo(remotedConfMember.getCurCorrespondingVT100ID(), 0, "L", 1);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(remotedConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfoSmall);
                    list.add(conferenceStreamInfoBig);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
                VideoPlayer.setSurfaceByPosition(0, new Surface(surfaceTexture));
            });

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "RomoteTextureListener onSurfaceTextureSizeChanged type" + type + " page" + page);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            // The unsubscribe sends a single "L" entry for position 0. Returning false means the
            // TextureView does not release the texture itself.
            bindToken++;
            ThreadUtil.execute(() ->
            {
                ConfLog.d(TAG, "RomoteTextureListener onSurfaceTextureDestroyed type" + type + " page" + page);
                exit = true;
                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(remotedConfMember.getCurCorrespondingVT100ID(), 0, "L", 0);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(remotedConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfo);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
            });
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    }

    /**
     * Broadcast source: requests the conference screen from the media layer and hands the surface
     * to VideoPlayer; destroy withdraws the request.
     */
    private class BroadCastTextureListener implements TextureView.SurfaceTextureListener
    {
        private volatile boolean exit = false;
        private volatile int bindToken;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "BroadCastTextureListener onSurfaceTextureAvailable type" + type
                    + " page" + page);
            final int token = ++bindToken;
            ThreadUtil.execute(() ->
            {
                exit = false;
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (token != bindToken)
                {
                    return;
                }
                broadSurfaceTexture = surfaceTexture;
                MediaControlAgentNative.svcRequestConferenceScreen(true);
                VideoPlayer.setBroadCastSurface(new Surface(surfaceTexture));
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "BroadCastTextureListener onSurfaceTextureSizeChanged type" + type
                    + " page" + page);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            bindToken++;
            ThreadUtil.execute(() ->
            {
                ConfLog.d(TAG, "BroadCastTextureListener onSurfaceTextureDestroyed type" + type + " page" + page);
                exit = true;
                MediaControlAgentNative.svcRequestConferenceScreen(false);
            });
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    }

    /**
     * Local member at the fixed position 1. When localConfMember is null, both the subscribe and
     * the surface hand-off are skipped.
     */
    private class LocalTextureListener implements TextureView.SurfaceTextureListener
    {
        private volatile boolean exit = false;
        private volatile int bindToken;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "LocalTextureListener onSurfaceTextureAvailable type" + type
                    + " page" + page);
            final int token = ++bindToken;
            ThreadUtil.execute(() ->
            {
                exit = false;
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (token != bindToken)
                {
                    return;
                }
                localSurfaceTexture = surfaceTexture;
                if (localConfMember != null)
                {
                    ConferenceStreamInfo conferenceStreamInfoSmall = new ConferenceStreamInfo(localConfMember.getCurCorrespondingVT100ID(), 1, "S", 0);
                    ConferenceStreamInfo conferenceStreamInfoBig = new ConferenceStreamInfo(localConfMember.getCurCorrespondingVT100ID(), 1, "L", 1);
                    if (!TextUtils.isEmpty(localConfMember.getCurCorrespondingVT100ID()))
                    {
                        List<ConferenceStreamInfo> list = new ArrayList<>();
                        list.add(conferenceStreamInfoSmall);
                        list.add(conferenceStreamInfoBig);

                        MediaControlAgentNative.svcSubscribeStream(list, list.size());
                    }
                    VideoPlayer.setSurfaceByPosition(1, new Surface(surfaceTexture));
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1)
        {
            ConfLog.d(TAG, "LocalTextureListener onSurfaceTextureSizeChanged type" + type + " page" + page);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            // Unsubscribes a single "L" entry for position 1 when the local member has an id.
            bindToken++;
            ThreadUtil.execute(() ->
            {
                ConfLog.d(TAG, "BroadCastTextureListener onSurfaceTextureDestroyed type" + type + " page" + page);
                exit = true;
                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(localConfMember.getCurCorrespondingVT100ID(), 1, "L", 0);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(localConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfo);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
            });
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    }

    /**
     * SurfaceHolder counterpart of LocalTextureListener. It uses the exit flag instead of a token:
     * a destroy task that runs during the 300 ms pause sets the flag, and the bind is skipped.
     */
    private class VideoLocalSurfaceCallback implements SurfaceHolder.Callback
    {
        private volatile boolean exit = false;

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "LocalTextureListener onSurfaceTextureAvailable type" + type
                    + " page" + page);
            ThreadUtil.execute(() ->
            {
                exit = false;
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (exit)
                {
                    return;
                }
                if (localConfMember != null)
                {
                    ConferenceStreamInfo conferenceStreamInfoSmall = new ConferenceStreamInfo(localConfMember.getCurCorrespondingVT100ID(), 1, "S", 0);
                    ConferenceStreamInfo conferenceStreamInfoBig = new ConferenceStreamInfo(localConfMember.getCurCorrespondingVT100ID(), 1, "L", 1);
                    if (!TextUtils.isEmpty(localConfMember.getCurCorrespondingVT100ID()))
                    {
                        List<ConferenceStreamInfo> list = new ArrayList<>();
                        list.add(conferenceStreamInfoSmall);
                        list.add(conferenceStreamInfoBig);
                        MediaControlAgentNative.svcSubscribeStream(list, list.size());
                    }
                    VideoPlayer.setSurfaceByPosition(1, surfaceHolder.getSurface());
                }
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
        {
            ConfLog.d(TAG, "LocalTextureListener onSurfaceTextureSizeChanged type" + type
                    + " page" + page);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            ThreadUtil.execute(() ->
            {
                ConfLog.d(TAG, "BroadCastTextureListener onSurfaceTextureDestroyed type" + type + " page" + page);
                exit = true;
                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(localConfMember.getCurCorrespondingVT100ID(), 1, "L", 0);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(localConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfo);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
            });
        }
    }

    /**
     * SurfaceHolder binding for bigConfMember at the selected position, run on
     * ThreadUtil.executeConfLocalSingle after 300 ms. Both entries use "S", with last arguments 0
     * and 1.
     */
    private class PositionCallBack implements SurfaceHolder.Callback
    {
        private int position;

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() ->
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                ConferenceStreamInfo conferenceStreamInfoSmall = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), position, "S", 0);
                ConferenceStreamInfo conferenceStreamInfoBig = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), position, "S", 1);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(bigConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfoSmall);
                    list.add(conferenceStreamInfoBig);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
                VideoPlayer.setSurfaceByPosition(position, surfaceHolder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
        {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceDestroyed");
            // Runs on the calling thread and sends one "S" entry with position 0 when the id is
            // non-empty.
            ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0, "S", 0);
            if (!TextUtils.isEmpty(bigConfMember.getCurCorrespondingVT100ID()))
            {
                List<ConferenceStreamInfo> list = new ArrayList<>();
                list.add(conferenceStreamInfo);
                MediaControlAgentNative.svcSubscribeStream(list, list.size());
            }
        }

        public int getPosition()
        {
            return position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

        public boolean isEqualPosition(int position)
        {
            return this.position == position;
        }
    }

    /**
     * Hands the secondary stream's surface to VideoPlayer after 300 ms; destroy only logs.
     */
    private class SecondaryCallBack implements SurfaceHolder.Callback
    {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() ->
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                VideoPlayer.setSecondarySurface(surfaceHolder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
        {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceDestroyed");

        }
    }

    /**
     * SurfaceHolder binding for remotedConfMember at position 0; it subscribes two "S" entries
     * before handing over the surface.
     */
    private class RemoteSingleCallBack implements SurfaceHolder.Callback
    {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() ->
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                ConferenceStreamInfo conferenceStreamInfoSmall = new ConferenceStreamInfo(remotedConfMember.getCurCorrespondingVT100ID(), 0, "S", 0);
                ConferenceStreamInfo conferenceStreamInfoBig = new ConferenceStreamInfo(remotedConfMember.getCurCorrespondingVT100ID(), 0, "S", 1);
                List<ConferenceStreamInfo> list = new ArrayList<>();
                if (!TextUtils.isEmpty(remotedConfMember.getCurCorrespondingVT100ID()))
                {
                    list.add(conferenceStreamInfoSmall);
                    list.add(conferenceStreamInfoBig);
                    MediaControlAgentNative.svcSubscribeStream(list, list.size());
                }
                VideoPlayer.setSurfaceByPosition(0, surfaceHolder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
        {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceDestroyed");
            // Sends one "S" entry for position 0 on the calling thread when the remote member has
            // an id.
            ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(remotedConfMember.getCurCorrespondingVT100ID(), 0, "S", 0);
            List<ConferenceStreamInfo> list = new ArrayList<>();
            if (!TextUtils.isEmpty(remotedConfMember.getCurCorrespondingVT100ID()))
            {
                list.add(conferenceStreamInfo);
                MediaControlAgentNative.svcSubscribeStream(list, list.size());
            }
        }
    }

    /**
     * Requests the conference screen and hands the holder's surface to VideoPlayer after 300 ms;
     * destroy withdraws the request at once on the calling thread.
     */
    private class BroadCastCallBack implements SurfaceHolder.Callback
    {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() ->
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                MediaControlAgentNative.svcRequestConferenceScreen(true);
                VideoPlayer.setBroadCastSurface(surfaceHolder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
        {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            ConfLog.d(TAG, "surfaceDestroyed");
            MediaControlAgentNative.svcRequestConferenceScreen(false);
        }

    }
}
