package com.talletia.softda.sdk_ucsp.view;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.FullScreenEvent;
import com.talletia.softda.sdk_ucsp.listener.FragmentLocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类功能描述:会议Activity
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {
    /**
     * 大窗
     */
    private SurfaceView bigRemoteVideo;
    /**
     * 大窗SurfaceHolder
     */
    private SurfaceHolder bigRemoteSurfaceHolder;
    /**
     * 大窗And小窗布局
     */
    private ViewGroup inConferenceLinearLayout;
    /**
     * 全屏切换按钮
     */
    private ImageView fullscreenExit;
    /**
     * 多人多组件适配工厂
     */
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private boolean isStartLoopGetMember;
    /**
     * 当前活动的配适器的位置
     */
    private int moreParticipantsPagerPosition;
    ScrollableViewPager.MoveListener moveListener;
    /**
     * viewPager的下标点
     */
    private RecyclerView circleIndicatorRecyclerView;

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutSvcGestureListener;

    private RelativeLayout allFunLayout;
    /**
     * 是否隐藏老三样
     */
    private boolean isHideAllButton;
    ScrollableViewPager.OnTouchListener hideTopAndButtonMenuTouchListener;
    /**
     * svc多人页面切换界面
     */
    private ScrollableViewPager videoAndSharedViewPager;
    private List<ConfMember> svcMemberList;
    /**
     * 是否为svc帧模式
     */
    private boolean useSvcFrame;
    /**
     * 全屏组
     */
    private ConfMember bigConfMember;
    int screenWidth, screenHeight;

    /**
     * 1 means the local small surface is in use; any other value means the remote one.
     */
    private int svcSmallWindowsStatus;
    private SurfaceView svcSmallLocalFragment;
    private SurfaceView svcSmallRemoteFragment;
    private FrameLayout svcSmallVideoFragment;
    private FrameLayout flSmallVideo;
    private SurfaceHolder svcSmallLocalFragmentHolder;
    private SurfaceHolder svcSmallRemoteFragmentHolder;
    private LocalCallBack localCallBack;
    private RemoteCallBack remoteCallBack;
    private RemoteSingleCallBack remoteSingleCallBack;
    private BroadCastCallBack broadCastCallBack;
    private PositionCallBack positionCallBack;
    private SecondaryCallBack secondaryCallBack;
    /**
     * 0 本地流；1 辅流；2 广播流；3 位置流；
     */
    private int svcSmallwindowType;
    /**
     * 1 means a SurfaceView shows video, 0 means the portrait image is shown; it starts at 0.
     */
    private int svcSmallwindowPattern = 0;
    private SurfaceHolder smallLocalSurfaceHolder;
    private ImageView svcPortraitMembers;
    /**
     * Index of the last member on the final page, so that page holds lastPageNum + 1 members.
     */
    private int lastPageNum;
    /**
     * Index of the last member page; visibleToLoad skips pages above it.
     */
    private int svcPageNum;
    public FragmentLocalVideoOnTouchListener.ClickListener clickListener;
    private TextView svcPageTextView;

    /**
     * Runs on the main thread because it changes views and pager state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(FullScreenEvent event) {
        UcsLog.d("UcspConferenceActivity", "dealEvent FullScreenEvent; event:" + event);
        if (null == event) {
            return;
        }
        if (event.isFull()) {
            UcsLog.d("UcspConferenceActivity", "dealEvent FullScreenEvent; event.isFull():" + true);
            if (null != circleIndicatorRecyclerView) {
                circleIndicatorRecyclerView.setVisibility(View.GONE);
                // svcPageTextView is hidden only when the indicator view exists, so both change
                // together.
                svcPageTextView.setVisibility(View.GONE);
            }
            List<SvcMoreParticipantsFragment> fragments = moreParticipantsPagerAdapter.getFragments();
            if (fragments != null) {
                // Full screen always uses pager item 1, the same item selected just below.
                SvcMoreParticipantsFragment fragment = fragments.get(1);
                if (fragment != null) {
                    videoAndSharedViewPager.setCurrentItem(1, false);
                    bigConfMember = event.getConfMember();
                    fragment.fullScreen(true, event.getPosition(), true, bigConfMember, null);
                    fragment.setOneVideoFull(true);
                    // Swiping stays off while one video is full screen; the non-full branch turns
                    // it back on.
                    videoAndSharedViewPager.setCanScrollble(false);
                }
            }
        } else {
            UcsLog.d("UcspConferenceActivity", "dealEvent FullScreenEvent; event.isFull():" + false);
            if (null != svcMemberList) {
                int index = -1;
                // With no full-screen member, index stays -1 and the current page is kept; only
                // the indicator and swiping are restored.
                if (null != bigConfMember) {
                    index = membersInMeetingIndex(svcMemberList, bigConfMember.getUserUri());
                }
                if (index != -1) {
                    // Each SVC page holds four members and the pager's page 0 comes before the
                    // member pages, so member index 5 lands on page 5 / 4 + 1 = 2.
                    int svcPageNum = index / 4 + 1;
                    videoAndSharedViewPager.setCurrentItem(svcPageNum, false);
                    showOrHidecircleIndicator();
                    videoAndSharedViewPager.setCanScrollble(true);

                } else {
                    showOrHidecircleIndicator();
                    videoAndSharedViewPager.setCanScrollble(true);
                }
            }
        }
    }

    /**
     * 界面可见时加载
     */
    public void visibleToLoad(int tempPage, SvcMoreParticipantsFragment fragment) {
        // Locks on the fragment so two loads for the same page cannot interleave their setPage,
        // setmData and fullScreen calls.
        synchronized (fragment) {
            try {
                final List<ConfMember> memberList = svcMemberList;
                int haveShapeScreen = 0;
                // Pages past svcPageNum are ignored; svcPageNum is the last page, and only it
                // takes a partial member count.
                if (tempPage <= svcPageNum) {
                    if (tempPage != svcPageNum) {
                        SvcMoreParticipantsFragment presentationMoreParticipantsFragment = new SvcMoreParticipantsFragment();
                        List<ConfMember> tempList = new ArrayList<>();
                        if (moreParticipantsPagerAdapter.isHaveShapeScreen()) {
                            haveShapeScreen = 1;
                        }
                        if (fragment.getType() == 1) {
                            // Page numbers count the shared-screen page when one exists, so it is
                            // subtracted first: tempPage 3 with a shared screen gives member page
                            // 2, members 8 to 11.
                            int tempNum = tempPage - haveShapeScreen;
                            for (int i1 = 0; i1 < 4; i1++) {
                                tempList.add(memberList.get(tempNum * 4 + i1));
                            }
                        }
                        if (fragment.getType() == 0) {
                            int index = membersInMeetingIndex(memberList, MainService.getCurrentAccount());
                            if (index != -1 && (tempPage - haveShapeScreen == 0 || fragment.getType() == 0)) {
                                fragment.setLocalConfMember(memberList.get(index));
                            }
                        }
                        if (fragment.getType() == 1) {
                            fragment.setPage(tempPage - haveShapeScreen);
                            fragment.setmData(tempList);
                            fragment.setTouchListener(hideTopAndButtonMenuTouchListener);
                            fragment.setOnlyOne(false);
                            if (fragment.isSingleFull() && !fragment.isOneVideoFull()) {
                                fragment.setOnlyOne(false);
                                fragment.fullScreen(false, 0, false, null, null);
                            }

                            // If the member shown full screen on page 1 is no longer in the list,
                            // full screen is dropped, swiping is enabled again and the pager jumps
                            // to the first content page.
                            if (tempPage == 1 && fragment.isOneVideoFull()) {
                                int index = -1;
                                if (null != bigConfMember) {
                                    index = membersInMeetingIndex(memberList, bigConfMember.getUserUri());
                                }
                                if (index == -1) {
                                    showOrHidecircleIndicator();
                                    videoAndSharedViewPager.setCanScrollble(true);
                                    fragment.exitFullSreen();
                                    svcPageSisappearsGotoPage();
                                }
                            }
                        }
                        fragment.setMoveListener(moveListener, zoomLayoutSvcGestureListener);
                        fragment.getType();
                        fragment.refreshInfo();
                    } else {
                        SvcMoreParticipantsFragment presentationMoreParticipantsFragment = new SvcMoreParticipantsFragment();
                        List<ConfMember> tempList = new ArrayList<>();
                        if (moreParticipantsPagerAdapter.isHaveShapeScreen()) {
                            haveShapeScreen = 1;
                        }
                        if (fragment.getType() == 1) {
                            int tempNum = tempPage - haveShapeScreen;
                            // The last page takes lastPageNum + 1 members rather than four, so
                            // lastPageNum is the index of the last member on that page;
                            // lastPageNum 1 takes two members.
                            for (int i1 = 0; i1 <= lastPageNum; i1++) {
                                tempList.add(memberList.get(tempNum * 4 + i1));
                            }
                        }
                        if (fragment.getType() == 1) {
                            int tempPageCurrent = tempPage - haveShapeScreen;
                            fragment.setPage(tempPageCurrent);
                            fragment.setmData(tempList);
                            fragment.setTouchListener(hideTopAndButtonMenuTouchListener);

                            // With at most two members on the first page, the page shows
                            // one-to-one: the local member is the current account and the remote
                            // is the other member, or the current account itself when alone.
                            if (memberList.size() <= 2 && tempPageCurrent == 0) {

                                int index = membersInMeetingIndex(memberList, MainService.getCurrentAccount());
                                if (index != -1 && (tempPageCurrent == 0 || fragment.getType() == 0)) {
                                    fragment.setLocalConfMember(memberList.get(index));
                                }
                                // Stays an empty ConfMember when the current account is not in the
                                // list, so fullScreen never receives null for the remote member
                                // here.
                                ConfMember remotedConfMember = new ConfMember();
                                if (index != -1) {
                                    if (memberList.size() == 1) {
                                        fragment.setOnlyOne(true);
                                        fragment.setRemotedConfMember(memberList.get(index));

                                    } else {
                                        fragment.setOnlyOne(false);
                                        // With exactly two members the remote is whichever index
                                        // the current account does not hold.
                                        if(index == 0){
                                            fragment.setRemotedConfMember(memberList.get(1));
                                            remotedConfMember = memberList.get(1);
                                        }else{
                                            fragment.setRemotedConfMember(memberList.get(0));
                                            remotedConfMember = memberList.get(0);
                                        }
                                    }
                                }

                                if (index != -1 && (tempPageCurrent == 0 || fragment.getType() == 0)) {
                                    fragment.setLocalConfMember(memberList.get(index));
                                }
                                fragment.fullScreen(true, 0, fragment.isOneVideoFull(), null, remotedConfMember);

                                if (tempPage == 1 && fragment.isOneVideoFull()) {
                                    int index1 = -1;
                                    if (null != bigConfMember) {
                                        index1 = membersInMeetingIndex(memberList, bigConfMember.getUserUri());
                                    }
                                    if (index1 == -1) {
                                        showOrHidecircleIndicator();
                                        videoAndSharedViewPager.setCanScrollble(true);
                                        fragment.exitFullSreen();
                                        svcPageSisappearsGotoPage();
                                    }
                                }

                            } else {

                                if (fragment.isSingleFull() && !fragment.isOneVideoFull()) {
                                    fragment.setOnlyOne(false);
                                    fragment.fullScreen(false, 0, false, null, null);
                                }

                                if (tempPage == 1 && fragment.isOneVideoFull()) {
                                    int index = -1;
                                    if (null != bigConfMember) {
                                        index = membersInMeetingIndex(memberList, bigConfMember.getUserUri());
                                    }
                                    if (index == -1) {
                                        showOrHidecircleIndicator();
                                        videoAndSharedViewPager.setCanScrollble(true);
                                        fragment.exitFullSreen();
                                        svcPageSisappearsGotoPage();
                                    }
                                }
                            }
                        }
                        fragment.setMoveListener(moveListener, zoomLayoutSvcGestureListener);
                        fragment.getType();
                        fragment.refreshInfo();
                    }
                }
            } catch (Exception e) {
                // 加载失败时忽略
            }
        }
    }

    private void exitFullScreen() {
        if (null != bigRemoteSurfaceHolder) {
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            // Hiding and showing the SurfaceView again destroys and recreates its surface, so the
            // callbacks now attached receive a new surfaceCreated.
            bigRemoteVideo.setVisibility(View.GONE);
            bigRemoteVideo.setVisibility(View.VISIBLE);
            inConferenceLinearLayout.setOnTouchListener(null);
            // The small local holder also drops remoteCallBack, so neither window keeps drawing
            // the remote stream after leaving full screen.
            smallLocalSurfaceHolder.removeCallback(remoteCallBack);
            flSmallVideo.setVisibility(View.GONE);
            showOrHideSmallVideoWindowInArrow(false);
            videoAndSharedViewPager.setVisibility(View.VISIBLE);
            if (moreParticipantsPagerAdapter != null) {
                // getPositionFragment is checked before indexing, so get is only called for a
                // position that holds a fragment.
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    SvcMoreParticipantsFragment morePersonFragment = moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                    morePersonFragment.removeOrAddRecyclerViewSurfaceCallback(false);
                }
            }
            fullscreenExit.setVisibility(View.GONE);
            showOrHidecircleIndicator();
            if (moreParticipantsPagerAdapter != null) {
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    SvcMoreParticipantsFragment morePersonFragment = moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                    morePersonFragment.setOneVideoFull(false);
                }
            }
        }
    }

    /**
     * 是否在会议组内
     *
     * @return 成员下标，不在时返回-1
     */
    private int membersInMeetingIndex(List<ConfMember> memberList, String confURI) {

        // Returns the first match; null members are skipped, and an empty confURI always gives -1.
        for (int i = 0; i < memberList.size(); i++) {
            ConfMember member = memberList.get(i);
            if (member != null) {
                if (!TextUtils.isEmpty(confURI)) {
                    String user_uri = member.getUserUri();
                    if (!TextUtils.isEmpty(user_uri) && user_uri.equals(confURI)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    /**
     * 返回true老三样显示中
     */
    public boolean getIsHideAllButton() {
        if (null != allFunLayout) {
            // A zero translationY means the menu bar is in place and showing; without the layout
            // the stored flag is used, inverted.
            return allFunLayout.getTranslationY() == 0;
        } else {
            return !isHideAllButton;
        }
    }

    /**
     * svc页面的消失
     */
    private void svcPageSisappearsGotoPage() {
        // Without a shared-screen page the first member page is item 1, not item 0.
        if (videoAndSharedViewPager.isHadShapeScreen()) {
            videoAndSharedViewPager.setCurrentItem(0, false);
        } else {
            videoAndSharedViewPager.setCurrentItem(1, false);
        }
    }

    /**
     * svc小窗点击事件
     */
    public void svcSmallVideoClickEvent(ConfMember confMember, int svcSmallWindowsStatus, boolean isSurfaceView, final boolean commit, final int svcSmallwindowType) {
        if (null != svcSmallVideoFragment) {
            // A rebind happens only on commit when the stream type or the video/portrait pattern
            // changed; otherwise only the portrait's visibility follows isSurfaceView.
            if (commit && (svcSmallwindowType != this.svcSmallwindowType || (isSurfaceView ? 1 : 0) != this.svcSmallwindowPattern)) {
                if (null != confMember) {
                    if (!TextUtils.isEmpty(confMember.getUserUri())) {
                        // Type and pattern are stored here only for a non-empty URI;
                        // addPortraitOrHolder stores them again in both of its branches.
                        this.svcSmallwindowType = svcSmallwindowType;
                        this.svcSmallwindowPattern = isSurfaceView ? 1 : 0;
                    }
                    addPortraitOrHolder(svcSmallWindowsStatus, confMember.getUserUri(), isSurfaceView, svcSmallwindowType);
                }
            } else {
                if (isSurfaceView) {
                    svcPortraitMembers.setVisibility(View.GONE);
                } else {
                    svcPortraitMembers.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void svcShowSmallVideo(boolean show) {
        if (null != svcSmallVideoFragment) {
            showOrHideSvcSmallWindow(show);
        }
    }

    /**
     * 全屏状态下svc模式的设置大小
     *
     * @param show
     */
    public void showOrHideSvcSmallWindow(boolean show) {
        if (null == svcSmallVideoFragment) {
            return;
        }
        if (show) {
            // Any orientation other than 0 or 180 is treated as landscape, so the 101 and 180
            // values swap places.
            if (getUcspManager().getCurrentOrientation() != 0 && getUcspManager().getCurrentOrientation() != 180) {
                getUcspManager().resetViewLayoutParams(svcSmallVideoFragment, 180, 101);
                getUcspManager().resetViewLayoutParams(svcSmallLocalFragment, 180, 101);
                getUcspManager().resetViewLayoutParams(svcSmallRemoteFragment, 180, 101);
            } else {
                getUcspManager().resetViewLayoutParams(svcSmallVideoFragment, 101, 180);
                getUcspManager().resetViewLayoutParams(svcSmallLocalFragment, 101, 180);
                getUcspManager().resetViewLayoutParams(svcSmallRemoteFragment, 101, 180);
            }
        } else {
            // Hiding shrinks the three views to 1 by 1 instead of changing their visibility.
            getUcspManager().resetViewLayoutParams(svcSmallVideoFragment, 1, 1);
            getUcspManager().resetViewLayoutParams(svcSmallLocalFragment, 1, 1);
            getUcspManager().resetViewLayoutParams(svcSmallRemoteFragment, 1, 1);
        }
    }

    /**
     * 添加PortraitOrHolder
     *
     * @param isSurfaceView         true 是view
     */
    private void addPortraitOrHolder(int svcSmallWindowsStatus, String confMemeber, boolean isSurfaceView, final int svcSmallwindowType) {
        // An empty member URI is treated like a video stream, since no portrait can be loaded
        // without a URI.
        if (isSurfaceView || TextUtils.isEmpty(confMemeber)) {
            this.svcSmallwindowType = svcSmallwindowType;
            svcSmallwindowPattern = 1;
            svcPortraitMembers.setVisibility(View.GONE);
            this.svcSmallWindowsStatus = svcSmallWindowsStatus;
            // Every known callback is removed from both holders first, so exactly one stream feeds
            // the small window after this call.
            removeSpecificCallback(svcSmallLocalFragmentHolder);
            removeSpecificCallback(svcSmallRemoteFragmentHolder);
            // Status 1 draws into the local small surface; any other value uses the remote small
            // surface.
            if (this.svcSmallWindowsStatus == 1) {
                switch (svcSmallwindowType) {
                    case 0:
                        svcSmallLocalFragmentHolder.addCallback(localCallBack);
                        break;
                    case 1:
                        svcSmallLocalFragmentHolder.addCallback(secondaryCallBack);
                        break;
                    case 2:
                        svcSmallLocalFragmentHolder.addCallback(broadCastCallBack);
                        break;
                    case 3:
                        svcSmallLocalFragmentHolder.addCallback(positionCallBack);
                        break;
                    default:
                        break;
                }

                // The GONE then VISIBLE toggle makes the newly added callback receive a fresh
                // surface; the other small surface is hidden so only one shows.
                svcSmallLocalFragment.setVisibility(View.GONE);
                svcSmallLocalFragment.setVisibility(View.VISIBLE);
                svcSmallRemoteFragment.setVisibility(View.GONE);
            } else {
                switch (svcSmallwindowType) {
                    case 0:
                        svcSmallRemoteFragmentHolder.addCallback(localCallBack);
                        break;
                    case 1:
                        svcSmallRemoteFragmentHolder.addCallback(secondaryCallBack);
                        break;
                    case 2:
                        svcSmallRemoteFragmentHolder.addCallback(broadCastCallBack);
                        break;
                    case 3:
                        svcSmallRemoteFragmentHolder.addCallback(positionCallBack);
                        break;
                    default:
                        break;
                }
                svcSmallRemoteFragment.setVisibility(View.GONE);
                svcSmallRemoteFragment.setVisibility(View.VISIBLE);
                svcSmallLocalFragment.setVisibility(View.GONE);
            }
        } else {
            this.svcSmallwindowType = svcSmallwindowType;
            svcSmallwindowPattern = 0;
            removeSpecificCallback(svcSmallLocalFragmentHolder);
            removeSpecificCallback(svcSmallRemoteFragmentHolder);
            svcSmallLocalFragment.setVisibility(View.GONE);
            svcSmallRemoteFragment.setVisibility(View.GONE);
            svcPortraitMembers.setVisibility(View.VISIBLE);
            PortraitUtil.fillIcenterPortrait(this,confMemeber, svcPortraitMembers);
        }
    }

    /**
     * Removes every small-window callback except remoteCallBack; removing a callback that is not
     * attached does nothing.
     */
    private void removeSpecificCallback(SurfaceHolder holder) {
        if (null != holder) {
            holder.removeCallback(localCallBack);
            holder.removeCallback(secondaryCallBack);
            holder.removeCallback(remoteSingleCallBack);
            holder.removeCallback(broadCastCallBack);
            holder.removeCallback(positionCallBack);
        }
    }

    /**
     * 设置svc小窗监听事件
     */
    private void setSvcSmaLlVideoOnTouchListener() {
        if (null == svcSmallVideoFragment) {
            return;
        }
        // In portrait the width is the shorter side: a 1080 by 2340 screen gives 1080 by 2340, and
        // at 90 or 270 it gives 2340 by 1080. Other orientation values keep the stored sizes.
        int tempScreenWidth = screenWidth, tempScreenHeight = screenHeight;
        switch (UcspManager.getInstance().getCurrentOrientation()) {
            case 0:
            case 180:
                tempScreenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
                tempScreenHeight = screenWidth > screenHeight ? screenWidth : screenHeight;
                break;
            case 90:
            case 270:
                tempScreenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
                tempScreenHeight = screenWidth > screenHeight ? screenHeight : screenWidth;
                break;
            default:
                break;
        }

        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener tempScreenWidth:" + tempScreenWidth + " tempScreenHeight:" + tempScreenHeight);
        svcSmallVideoFragment.setOnTouchListener(new FragmentLocalVideoOnTouchListener(tempScreenWidth, tempScreenHeight, clickListener));
    }

    /**
     * 轮询获取成员
     */
    private void loopGetMember() {
        ConfLog.d("UcspConferenceActivity", "loopGetMember isNeedLoopMember:" + UcspManager.getInstance().isNeedLoopMember() + " useSvcFrame:" + useSvcFrame);
        // Polling runs only when the manager asks for it and the conference uses SVC frames; the
        // flag records that it started.
        if (UcspManager.getInstance().isNeedLoopMember() && useSvcFrame) {
            isStartLoopGetMember = true;
            UcspManager.getInstance().loopMembersTask();
        }
    }

    /**
     * 停止轮询任务
     */
    private void stopLoopGetMember() {
        UcspManager.getInstance().stopLoopMembersTask();
        // The flag is cleared after the stop call, whether or not polling was running.
        isStartLoopGetMember = false;
    }
}
