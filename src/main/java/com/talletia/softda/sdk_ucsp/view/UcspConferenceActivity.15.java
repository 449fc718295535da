package com.talletia.softda.sdk_ucsp.view;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_ucsp.adapter.BottomCircleIndicatorRecyclerAdapter;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;

    private ViewGroup inConferenceLinearLayout;

    private boolean firstEnterSvc;
    private boolean useSvcFrame;
    private TextView svcPageTextView;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private BottomCircleIndicatorRecyclerAdapter bottomCircleIndicatorRecyclerAdapter;

    private boolean isOpenSecondary;
    /**
     * This is an index into the adapter's fragments. Index 0 is the shared page once it exists.
     */
    private int moreParticipantsPagerPosition;
    private ConferenceHandler handler;

    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceHolder bigLocalSurfaceHolder;
    private SurfaceHolder smallRemoteSurfaceHolder;
    private SurfaceHolder bigRemoteSurfaceHolder;
    private FrameLayout flSmallVideo;
    private SurfaceView smallLocalVideo;
    private SurfaceView smallRemoteVideo;
    private ImageView smallVideoShowButton;
    private boolean isSmallVideoHideButtonShow;
    /**
     * This is a nullable Boolean and is unboxed in hideOrShowLocalAndRemoteSmallVideo.
     */
    private Boolean isSmallVideoShow;

    private int svcPageNum;
    private int lastPageNum;

    private LocalCallBack localCallBack;
    private RemoteCallBack remoteCallBack;
    private ScrollableViewPager videoAndSharedViewPager;
    private RelativeLayout allFunLayout;
    private ImageView iconMuteHide;

    private RelativeLayout allTipLayout;
    private RelativeLayout rlVideoBottomProirait;

    private List<ConfMember> svcMemberList;

    /**
     * This picks the menu layout from four things: the cloud-server flag, host or not, meeting
     * kind and media type. Group meetings test media type 2, while appointment and instant
     * meetings test 1. If none of the three kinds match, the menu is left unchanged, and nothing
     * happens while the dialog is null.
     */
    public void changeMoreButtonMenuDialogInIsHost2(final boolean isHost, boolean isFromGAFragment) {
        ConfLog.d("UcspConferenceActivity", " isNeedToCloudMeetingServer:" + getUcspManager().getIsNeedToCloudMeetingServer() + " isHost:" + isHost + " isFromGAFragment:" + isFromGAFragment + " isGroupMeeting:" + getUcspManager().isGroupMeeting() + " isAppintMentMeeting:" + getUcspManager().isAppintMentMeeting() + " isInstantMeeting:" + getUcspManager().isInstantMeeting());
        if (moreButtonMenuSecondDialog != null) {
            // A call from the GA fragment always takes the unshielded path, even when the cloud
            // server is needed.
            if (getUcspManager().getIsNeedToCloudMeetingServer() && !isFromGAFragment) {
                if (isHost) {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupHostVideoShielded();
                        } else {
                            moreButtonMenuSecondDialog.groupHostVideoToAudioShielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.appintmentHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentHostVidoeShielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.instantHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.instantHostVidoeShielded();
                        }
                    }
                } else {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupNotHostVideoShielded();
                        } else {
                            moreButtonMenuSecondDialog.groupNotHostVideoToAudioShielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.appintmentNotHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentNotHostVidoeShielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.instantNotHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.instantNotHostVidoeShielded();
                        }
                    }
                }
            } else {
                if (isHost) {
                    // From the GA fragment only the group audio layout is used, whatever the
                    // meeting kind.
                    if (isFromGAFragment) {
                        moreButtonMenuSecondDialog.groupHostAudio();
                    } else {
                        if (getUcspManager().isGroupMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 2) {
                                moreButtonMenuSecondDialog.groupHostVideoUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.groupHostVideoToAudioUnshielded();
                            }
                        } else if (getUcspManager().isAppintMentMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.appintmentHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.appintmentHostVidoeUnshielded();
                            }
                        } else if (getUcspManager().isInstantMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.instantHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.instantHostVidoeUnshielded();
                            }
                        }
                    }
                } else {
                    if (isFromGAFragment) {
                        moreButtonMenuSecondDialog.groupNotHostAudio();
                    } else {
                        if (getUcspManager().isGroupMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 2) {
                                moreButtonMenuSecondDialog.groupNotHostVideoUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.groupNotHostVideoToAudioUnshielded();
                            }
                        } else if (getUcspManager().isAppintMentMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.appintmentNotHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.appintmentNotHostVidoeUnshielded();
                            }
                        } else if (getUcspManager().isInstantMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.instantNotHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.instantNotHostVidoeUnshielded();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This clears the first-use flags. A sponsor clears both the notify-setting and delay-time
     * flags, others only the notify-setting flag. Nothing happens while the dialog is null.
     */
    public void closedNewSettingAndProlongTip2() {
        if (getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);

            }
            if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        } else if (!getUcspManager().isSponsor()&& moreButtonMenuSecondDialog != null){
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }
    }



    /**
     * pos is the index of the item in the more-menu. Unknown values do nothing.
     */
    public void moreMenuClick(View view, int pos) {
        switch (pos) {
            case 0: {
                if (UcspManager.getInstance().isGroupMeeting()) {
                    addMember();
                } else {
                    addParticipant();
                }
                moreButtonMenuSecondDialog.dismiss();
            }
            break;

            case 1: {
                shareToChat();
                moreButtonMenuSecondDialog.dismiss();
            }
            break;
            case 2: {
                moreButtonMenuSecondDialog.dismiss();
            }
            break;
            case 3: {
                ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio() + "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                // A switch already in progress, an away state or no connection all return without
                // closing the menu. The flag is set before changeVideoToAudio, so repeated taps
                // are dropped.
                if (UcspManager.getInstance().isClickVideoToAudio()) {
                    return;
                }
                if (getUcspManager().isIsAway()) {
                    ToastUtil.showToast(getBaseContext(), R.string.ucsp_switch_audio_failed_reason_not_connected);
                    return;
                }
                if (UcspManager.getInstance().isConnected()) {
                    showDealingProgress(getString(R.string.ucsp_switching), false);
                    UcspManager.getInstance().setClickVideoToAudio(true);
                    getUcspManager().changeVideoToAudio();
                    confOperateTrace(50);
                } else {
                    return;
                }
                moreButtonMenuSecondDialog.dismiss();
            }
            break;

            case 4: {
                // The menu is closed before the next dialog opens, and only then is the button
                // marked as used.
                moreButtonMenuSecondDialog.dismiss();
                showMeetingJoinNotifySettingDialog();
                moreButtonMenuSecondDialog.hadClickSettingButton();
            }
            break;
            case 5: {
                // The view's clickability is changed before the request starts, and the selection
                // screen opens with request code 1.
                TimePickerUtils.setViewClickableDelayed(view, false);
                showDealingProgress();
                UcspManager.getInstance().applyToBeChairman();
                EventBus.getDefault().post(new ConfClickEvent(110011));
                moreButtonMenuSecondDialog.dismiss();
            }
            break;


            case 6: {
                moreButtonMenuSecondDialog.dismiss();
                showDelayTimeMenu();
                moreButtonMenuSecondDialog.hadClickDelayTimeButton();
            }
            break;
            case 7: {
                TimePickerUtils.setViewClickableDelayed(view, false);
                Intent intent = new Intent(UcspConferenceActivity.this, SelectConfHostActivity.class);
                startActivityForResult(intent, 1);
                moreButtonMenuSecondDialog.dismiss();
            }
            break;
            case 8:
                moreButtonMenuSecondDialog.dismiss();
                showPhoneEnterMeetingMenu();
                break;
            default:
                break;
        }
    }


    /**
     * This animates from the current offset to the target dip value over 300 ms and makes the view
     * visible when it ends. When allFunLayout goes to 180 the page fragment is told the bottom
     * menu is closed, and at 0 that it is open. Other targets such as 114 leave the fragment
     * alone.
     */
    private void ejectUpOrDowmAnimate(final View view, float translate) {
        final float fromY = view.getTranslationY();
        ViewAnimator.animate(view)
                .translationY(fromY, DisplayUtil.dip2px(translate))
                .interpolator(new AccelerateInterpolator())
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                        view.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        if (useSvcFrame && moreParticipantsPagerAdapter != null) {
            // This is an exact float match, so callers must pass exactly 180 or 0.
            if (view != null & view == allFunLayout && translate == 180) {
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).hideOrShowSmallWindowShowButton(false);
                    ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).setBottomMenuOpen(false);
                    ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).modifyInfoLocation(false);
                }
            } else if (view != null & view == allFunLayout && translate == 0) {
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).hideOrShowSmallWindowShowButton(true);
                    ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).setBottomMenuOpen(true);
                    ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).modifyInfoLocation(true);
                }
            }
        }
    }

    /**
     * In both cases iconMuteHide ends at 114. Hiding does not change rlVideoBottomProirait.
     */
    private void setBottomLayoutVisibity(boolean isBottomVisibility) {
        if (isBottomVisibility) {
            rlVideoBottomProirait.setVisibility(View.VISIBLE);
            allTipLayout.setVisibility(View.VISIBLE);
            ejectUpOrDowmAnimate(iconMuteHide, 114);
            ejectUpOrDowmAnimate(allFunLayout, 0);
        } else {
            allTipLayout.setVisibility(View.GONE);
            ejectUpOrDowmAnimate(iconMuteHide, 114);
            ejectUpOrDowmAnimate(allFunLayout, 180f);
        }

    }


    public void hideOrShowLocalAndRemoteSmallVideo() {

        // isSmallVideoShow is a Boolean and is unboxed here, so it must be set before this call or
        // it throws.
        if (!isSmallVideoShow) {
            if (smallVideoShowButton != null) {
                smallVideoShowButton.setVisibility(View.GONE);
            }
        } else {
            if (smallVideoShowButton != null && isSmallVideoHideButtonShow) {
                smallVideoShowButton.setVisibility(View.VISIBLE);
                showOrHideSmallVideoWindowInArrow(false);
            }
        }
    }

    /**
     * @param isSmallVideoWindowVisible 是否显示小视频窗口，false 时把小窗口缩为 1x1
     */
    public void showOrHideSmallVideoWindowInArrow(boolean isSmallVideoWindowVisible) {
        ConfLog.d("UcspConferenceActivity", "showOrHideSmallVideoWindowInArrow isShow:" + isSmallVideoWindowVisible + " isSmallVideoShow:" + isSmallVideoShow);
        if (isSmallVideoWindowVisible) {
            // At orientation 0 or 180 the small window is 101 by 180, and otherwise 180 by 101.
            // The frame and both surfaces always get the same size.
            if (getUcspManager().getCurrentOrientation() == 0 | getUcspManager().getCurrentOrientation() == 180) {
                getUcspManager().resetViewLayoutParams(flSmallVideo, 101, 180);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, 101, 180);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, 101, 180);
            } else {
                getUcspManager().resetViewLayoutParams(flSmallVideo, 180, 101);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, 180, 101);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, 180, 101);
            }
        }else {
            getUcspManager().resetViewLayoutParams(flSmallVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallLocalVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallRemoteVideo,1,1);
        }
    }


    /**
     * The member list is fetched on a worker thread and applied through the handler. The
     * synchronized lock covers only the scheduling, not the later work. svcMemberList is written
     * from the worker thread.
     */
    private synchronized void updateParticipantsInfoSvc( final boolean isOpenSecondary) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<ConfMember> tempList = getUcspManager().getSvcConnectedMemberList();
                svcMemberList =tempList;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateParticipantsInfoSvcByHandler(tempList,isOpenSecondary);
                    }
                });
            }
        });
    }

    /**
     * This runs on the handler thread. It first detaches the surface callbacks and the touch
     * listener from the small window. It then stops if the list or any pager part is missing.
     */
    private synchronized void updateParticipantsInfoSvcByHandler(List<ConfMember> tempList,boolean isOpenSecondary) {
        UcsLog.d("UcspConferenceActivity", "updateParticipantsInfoSvc tempList.size:" + tempList.size() + " isOpenSecondary:" + isOpenSecondary);
        if (smallLocalSurfaceHolder != null) {
            inConferenceLinearLayout.setOnTouchListener(null);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            showOrHideSmallVideoWindow(false);
        }
        if (tempList == null || moreParticipantsPagerAdapter == null || bottomCircleIndicatorRecyclerAdapter == null || videoAndSharedViewPager == null) {
            return;
        }

        if (getUcspManager().isSecondaryVideoOpen() && !getUcspManager().isHadSecondaryVideo()) {
            secondaryVideoChanged(false);
        }
        // With more than two members the secondary view is forced on, whatever the caller passed.
        if (tempList.size() > 2) {
            isOpenSecondary = true;
        }
        this.isOpenSecondary = isOpenSecondary;

        List<SvcMoreParticipantsFragment> fragments = new ArrayList<>();
        if (moreParticipantsPagerAdapter != null && moreParticipantsPagerAdapter.getFragments() != null) {
            fragments = moreParticipantsPagerAdapter.getFragments();
        } else {
            fragments = new ArrayList<>();
            if (moreParticipantsPagerAdapter != null) {
                moreParticipantsPagerAdapter.setFragments(fragments);
            }

        }

        // One member is left out of the grid count and four videos fill a page. Example: 10
        // members give 9 videos, so totalPage is 2 and lastPageNum is 1; the shared page then
        // raises totalPage to 3, so fragments 0 to 3 are needed.
        int allVideoNum = tempList.size() - 1;
        int totalPage = allVideoNum / 4;
        int lastPageNum = allVideoNum % 4;
        if (moreParticipantsPagerAdapter.isHaveShapeScreen()) {
            totalPage = totalPage + 1;
        } else {
            if (!moreParticipantsPagerAdapter.isHaveShapeScreen()) {

            }
        }
        // The first time through, the shared-screen fragment of type 0 goes in at index 0. Every
        // video page moves right by one, so the current position is moved with it to keep pointing
        // at the same page. Either branch adds one page, so totalPage always counts the shared
        // page.
        if (!moreParticipantsPagerAdapter.isHaveShapeScreen()) {
            SvcMoreParticipantsFragment conferenceSharedFile = new SvcMoreParticipantsFragment();
            conferenceSharedFile.setType(0);
            moreParticipantsPagerAdapter.setHaveShapeScreen(true);
            moreParticipantsPagerAdapter.insertFragment(0, conferenceSharedFile);
            moreParticipantsPagerPosition = moreParticipantsPagerPosition + 1;
            totalPage = totalPage + 1;
        }
        // When the shared page is turning off and the pager sits on it, it moves to page 1. If it
        // is on page 1 but left partly swiped, jumping to 0 and back snaps it into place.
        if (videoAndSharedViewPager.isHadShapeScreen() && !isOpenSecondary) {
            if (videoAndSharedViewPager.getCurrentItem() == 0) {
                videoAndSharedViewPager.setCurrentItem(1, false);
            } else if (videoAndSharedViewPager.getCurrentItem() == 1) {
                if (videoAndSharedViewPager.isCanScrollble() && videoAndSharedViewPager.isPartialLeftSlip()) {
                    int curItem = videoAndSharedViewPager.getCurrentItem();
                    videoAndSharedViewPager.setCurrentItem(0, false);
                    videoAndSharedViewPager.setCurrentItem(curItem, false);
                }
            }
        }
        videoAndSharedViewPager.setHadShapeScreen(isOpenSecondary);


        // This grows the adapter until it holds totalPage + 1 fragments. It assumes that
        // addFragment extends this same list, because the later get(i) loop reads up to index
        // totalPage.
        for (int iFragment = fragments.size(); iFragment <= totalPage; iFragment++) {
            SvcMoreParticipantsFragment svcMoreParticipantsFragment = new SvcMoreParticipantsFragment();
            svcMoreParticipantsFragment.setType(1);
            moreParticipantsPagerAdapter.addFragment(svcMoreParticipantsFragment);
        }
        // This trims surplus pages from the end. If the page being shown is one of them, the pager
        // is moved off it before it is removed.
        for (int iFragment = fragments.size() - 1; iFragment > totalPage; iFragment--) {
            if (moreParticipantsPagerPosition==iFragment) {
                svcPageSisappearsGotoPage();
            }
            moreParticipantsPagerAdapter.removeFragment(iFragment);
        }
        svcPageNum = totalPage;
        this.lastPageNum = lastPageNum;
        // Every index from 0 to totalPage must exist here, so this only holds after the two loops
        // above.
        for (int i = 0; i <= totalPage; i++) {
            fragments.get(i).setBeforeLoadUserInfo(i);
        }
        UcsLog.d("UcspConferenceActivity", "updateParticipantsInfoSvc circleBottom; moreParticipantsPagerPosition:" + moreParticipantsPagerPosition + " totalPage:" + totalPage);

        if (!isOpenSecondary) {
            // Without the secondary view, the shared page at 0 is not counted, so the position is
            // shown as is over svcPageNum. With it, both are shown one higher. Example: position 2
            // and 3 pages give "2/3" or "3/4".
            svcPageTextView.setText(String.valueOf(moreParticipantsPagerPosition) + "/" + String.valueOf(svcPageNum));
        } else {
            svcPageTextView.setText(String.valueOf(moreParticipantsPagerPosition + 1) + "/" + String.valueOf(svcPageNum + 1));
        }
        // This is done only on the first update: it opens the current page, or page 0 when the
        // secondary view is on. It is then never repeated.
        if (videoAndSharedViewPager != null && firstEnterSvc) {
            videoAndSharedViewPager.setCurrentItem(moreParticipantsPagerPosition, false);
            if (isOpenSecondary) {
                videoAndSharedViewPager.setCurrentItem(0, false);
            }
            firstEnterSvc = false;
        }
        showOrHidecircleIndicator();
    }

    /**
     * The page label is hidden when there is only one page and no shared page. It is also hidden
     * when the current type 1 page shows one video full screen.
     */
    private void showOrHidecircleIndicator() {
        if (useSvcFrame && videoAndSharedViewPager != null && svcPageTextView != null) {
            if (svcPageNum == 1 && !videoAndSharedViewPager.isHadShapeScreen()) {
                svcPageTextView.setVisibility(View.GONE);
            } else {
                svcPageTextView.setVisibility(View.VISIBLE);
            }
            if (moreParticipantsPagerAdapter != null && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                SvcMoreParticipantsFragment positionFragment = (SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                if (positionFragment.isOneVideoFull() && positionFragment.getType() == 1) {
                    svcPageTextView.setVisibility(View.GONE);
                }
            }
        }

    }
}
