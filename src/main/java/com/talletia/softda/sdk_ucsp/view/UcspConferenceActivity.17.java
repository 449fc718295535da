package com.talletia.softda.sdk_ucsp.view;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.framework.data.utils.Languages;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfPhoneInfoEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private ImageView smallVideoShowButton;

    private TextView svcPageTextView;

    private int moreParticipantsPagerPosition;

    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;

    private ScrollableViewPager videoAndSharedViewPager;

    private boolean isOpenSecondary;

    private boolean useSvcFrame;

    private int svcPageNum;

    private FrameLayout svcSmallVideoFragment;
    private SurfaceView svcSmallLocalFragment;
    private SurfaceView svcSmallRemoteFragment;

    private TextView svcSmallVideoName;
    private ImageView svcSmallVideoMic;
    private ImageView svcSmallVideoHost;
    private RelativeLayout svcSmallVideoInfo;

    private ConfMember bigConfMember;

    private ArrayList<PhoneDetailInfo> phoneList;


    private void hideSvcSmallWindowClick() {
        if (moreParticipantsPagerAdapter != null) {
            List<SvcMoreParticipantsFragment> moreParticipantsFragments = moreParticipantsPagerAdapter.getFragments();
            if (moreParticipantsFragments != null) {
                // A page position past the end of the fragment list does nothing, rather than
                // throwing.
                if (moreParticipantsFragments.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment mSvcMoreParticipantsFragment = moreParticipantsFragments.get(moreParticipantsPagerPosition);
                    if (mSvcMoreParticipantsFragment != null) {
                        mSvcMoreParticipantsFragment.setShowOpenWindowButton(true);
                        showOrHideSvcSmallWindow(false);

                        // After hiding, the reopen button is shown only while the current page's
                        // bottom menu is open.
                        if (mSvcMoreParticipantsFragment.isBottomMenuOpen()) {
                            smallVideoShowButton.setVisibility(View.VISIBLE);
                        } else {
                            smallVideoShowButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void showSvcSmallWindowClick() {
        if (moreParticipantsPagerAdapter != null) {
            List<SvcMoreParticipantsFragment> moreParticipantsFragments = moreParticipantsPagerAdapter.getFragments();
            if (moreParticipantsFragments != null) {
                if (moreParticipantsFragments.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment mSvcMoreParticipantsFragment = moreParticipantsFragments.get(moreParticipantsPagerPosition);
                    if (mSvcMoreParticipantsFragment != null) {
                        // The page's own open-window button is hidden while the small window is
                        // shown, so only one control for it is visible.
                        mSvcMoreParticipantsFragment.setShowOpenWindowButton(false);
                        showOrHideSvcSmallWindow(true);
                        smallVideoShowButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * isShow must not be null, since unboxing a null Boolean throws.
     */
    public void showSvcSmallShowOrHideButton(Boolean isShow) {
        if (smallVideoShowButton != null) {
            if (isShow) {
                smallVideoShowButton.setVisibility(View.VISIBLE);
            } else {
                smallVideoShowButton.setVisibility(View.GONE);
            }
        }
    }

    public void addSvcSmallWindowInfo(ConfMember confMember) {
        if (confMember == null) {
            confMember = new ConfMember();
        }

        // A null member is replaced by an empty one above, so it takes this branch. An empty user
        // URI hides both the info bar and the host badge.
        if (confMember == null || TextUtils.isEmpty(confMember.getUserUri())) {
            svcSmallVideoInfo.setVisibility(View.GONE);
            svcSmallVideoHost.setVisibility(View.GONE);
        } else {
            svcSmallVideoInfo.setVisibility(View.VISIBLE);

            int micLevel = confMember.getVolume();

            svcSmallVideoMic.setVisibility(View.VISIBLE);
            if (!confMember.isMuteOrselfMute()) {
                // Muting overrides volume. The buckets are 90 and above, 60–89, 30–59 and below
                // 30. A volume of 75 shows ucsp_voice_60.
                if (micLevel >= 90) {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_90));
                } else if (micLevel >= 60) {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_60));
                } else if (micLevel >= 30) {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_30));
                } else {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_0));
                }
            } else {
                svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_off));
            }

            String memberName = confMember.getNameAndId();
            // An empty name leaves the text shown for the previous member.
            if (!TextUtils.isEmpty(memberName)) {
                svcSmallVideoName.setText(memberName);
            }
            svcSmallVideoHost.setVisibility(View.GONE);
            // The host badge is shown only for the sponsor. The info bar then shifts 22 dp right
            // to make room for it, and goes back to 0 otherwise.
            if (confMember.isSponsor()) {
                svcSmallVideoHost.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) svcSmallVideoInfo.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(22);
                svcSmallVideoInfo.setLayoutParams(layoutParams);
            } else {
                svcSmallVideoHost.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) svcSmallVideoInfo.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(0);
                svcSmallVideoInfo.setLayoutParams(layoutParams);
            }
        }

    }

    public void svcChangeVideoAudioSmallVideo(boolean isShow) {
        // The local and remote views are switched together with the frame, so they must be
        // non-null whenever the frame is.
        if (svcSmallVideoFragment != null) {
            if (isShow) {
                svcSmallVideoFragment.setVisibility(View.VISIBLE);
                svcSmallLocalFragment.setVisibility(View.VISIBLE);
                svcSmallRemoteFragment.setVisibility(View.VISIBLE);
            } else {
                svcSmallVideoFragment.setVisibility(View.GONE);
                svcSmallLocalFragment.setVisibility(View.GONE);
                svcSmallRemoteFragment.setVisibility(View.GONE);
            }
        }
    }

    public void resetSvcSmallWindowLocation(int right, int top) {
        if (svcSmallVideoFragment != null) {
            setSvcSmaLlVideoOnTouchListener();
            // This cast requires the window's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svcSmallVideoFragment.getLayoutParams();
            ViewGroup backViewGroup = (ViewGroup) svcSmallVideoFragment.getParent();
            layoutParams.rightMargin = DisplayUtil.dip2px(right);
            // Left and bottom margins come from the parent and window sizes, so the window stays
            // where right and top place it.
            layoutParams.leftMargin = DisplayUtil.dip2px(backViewGroup.getWidth() - right - svcSmallVideoFragment.getWidth());

            layoutParams.topMargin = DisplayUtil.dip2px(top);
            layoutParams.bottomMargin = DisplayUtil.dip2px(backViewGroup.getHeight() - top - svcSmallVideoFragment.getHeight());

            svcSmallVideoFragment.setLayoutParams(layoutParams);
        }
    }

    public void resetSvcSmallWindowLocationByPx(int right, int top) {
        if (svcSmallVideoFragment != null) {
            setSvcSmaLlVideoOnTouchListener();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svcSmallVideoFragment.getLayoutParams();
            ViewGroup backViewGroup = (ViewGroup) svcSmallVideoFragment.getParent();
            layoutParams.rightMargin = right;

            // Margins are set on all four sides to pin the window. With parent width 1080, window
            // width 300 and right 40, leftMargin is 740. Before layout both widths are 0, so
            // leftMargin becomes -right.
            layoutParams.leftMargin = backViewGroup.getWidth() - right - svcSmallVideoFragment.getWidth();

            layoutParams.topMargin = top;
            layoutParams.bottomMargin = backViewGroup.getHeight() - top - svcSmallVideoFragment.getHeight();

            svcSmallVideoFragment.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取到了会议手机终端列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfPhoneInfoEvent(ConfPhoneInfoEvent confPhoneInfoEvent) {
        ConfLog.d("UcspConferenceActivity", "dealConfPhoneInfoEvent " + confPhoneInfoEvent);
        if (confPhoneInfoEvent == null) {
            return;
        }
        if (confPhoneInfoEvent.isSuccess()) {
            // The list is replaced only on success, and a failed event keeps the previous entries.
            // On success getPhoneList() must not be null. New PhoneDetailInfo objects are stored,
            // not the event's own instances.
            phoneList.clear();
            for (PhoneDetailInfo info : confPhoneInfoEvent.getPhoneList()) {
                phoneList.add(new PhoneDetailInfo(info));
            }
        }
    }


    /**
     * Subscribes bigConfMember's streams while this surface exists and reduces the subscription
     * when it is destroyed.
     */
    private class PositionCallBack implements SurfaceHolder.Callback {
        private int position;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            // The 300 ms wait and the native calls run on ThreadUtil's conference executor, so
            // surfaceCreated returns to the UI thread without blocking.
            ThreadUtil.executeConfLocalSingle(()->{
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // bigConfMember is read here, after the 300 ms wait, not when the surface was
                // created. It must be non-null by then. Two entries are subscribed that differ
                // only in the last argument, 0 and 1.
                ConferenceStreamInfo conferenceStreamInfoFirst = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0,
                        "S", 0);
                ConferenceStreamInfo conferenceStreamInfoLast = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0,
                        "S", 1);
                List<ConferenceStreamInfo> conferenceStreamInfoList = new ArrayList<>();
                conferenceStreamInfoList.add(conferenceStreamInfoFirst);
                conferenceStreamInfoList.add(conferenceStreamInfoLast);
                ConferenceAgentNative.svcSubscribeStream(conferenceStreamInfoList, conferenceStreamInfoList.size());
                VideoPlayer.setSurfaceByPosition(0, holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
            // This runs on the calling thread, not on the executor. It re-sends the subscription
            // with only the entry whose last argument is 0, so the entry with 1 from
            // surfaceCreated is no longer listed.
            ConferenceStreamInfo conferenceStreamInfoFirst = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0,
                    "S", 0);
            List<ConferenceStreamInfo> conferenceStreamInfoList = new ArrayList<>();
            conferenceStreamInfoList.add(conferenceStreamInfoFirst);
            ConferenceAgentNative.svcSubscribeStream(conferenceStreamInfoList, conferenceStreamInfoList.size());
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isEqualPosition(int position) {
            return this.position == position;
        }
    }

    private class BroadCastCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(()->{
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Creation requests the conference screen and destruction cancels it, keeping the
                // two paired.
                ConferenceAgentNative.svcRequestConferenceScreen(true);
                VideoPlayer.setBroadCastSurface(holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
            ConferenceAgentNative.svcRequestConferenceScreen(false);
        }
    }

    private class RemoteSingleCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(()->{
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // This sets the broadcast surface without requesting the conference screen.
                // Destruction releases nothing.
                VideoPlayer.setBroadCastSurface(holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
        }
    }

    private class SecondaryCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(()->{
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only the surface is handed over, and nothing is undone in surfaceDestroyed.
                VideoPlayer.setSecondarySurface(holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
        }
    }

    /**
     * Moves the SVC page indicator according to the screen orientation.
     */
    private void svcPageTextViewMovePosition(boolean isRightMove) {
        /*SVC布局*/
        if(useSvcFrame) {
            if (svcPageTextView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)svcPageTextView.getLayoutParams();

                // Only the requested orientation is checked. Any other value, such as unspecified
                // or sensor, leaves the margin and translation unchanged.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    layoutParams.bottomMargin = DisplayUtil.dip2px(44);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    layoutParams.bottomMargin = DisplayUtil.dip2px(122);
                }
                svcPageTextView.setLayoutParams(layoutParams);

                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    if (isRightMove) {
                        svcEjectUpOrDowmAnimate(svcPageTextView, 0);
                    } else {
                        // In landscape the indicator slides up 78 dp when not moving right, and
                        // back to 0 when moving right.
                        svcEjectUpOrDowmAnimate(svcPageTextView, -78);
                    }
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    // Portrait needs no slide, so any translation left from landscape is cleared
                    // at once.
                    svcPageTextView.setTranslationY(0);
                }

            }
        }
    }

    private void svcEjectUpOrDowmAnimate(View moveview, float y) {
        // The animation starts from the current translation, so repeated calls do not jump the
        // view.
        float nY = moveview.getTranslationY();
        ViewAnimator.animate(moveview)
                .translationY(nY, DisplayUtil.dip2px(y))
                .interpolator(new AccelerateInterpolator())
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                    }
                }).start();
    }

    class videoViewPagerIndicator implements ViewPager.OnPageChangeListener{

        public videoViewPagerIndicator() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset is passed on on every scroll step so ScrollableViewPager can follow the
            // drag.
            videoAndSharedViewPager.setPositionOffset(positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // This position is stored so that hiding or showing the small window acts on the
            // fragment of the current page.
            moreParticipantsPagerPosition = position;
            int num = 0;
            if (!isOpenSecondary) {
                num = 1;
            }
            // Position 0 is only counted when isOpenSecondary is true. With 3 as svcPageNum and
            // isOpenSecondary false, position 2 reads "2/3". With isOpenSecondary true, the same
            // position reads "3/4".
            svcPageTextView.setText(String.valueOf(position - num + 1) + "/" + String.valueOf(svcPageNum - num + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class WholeSurfaceTextureListener implements TextureView.SurfaceTextureListener{
        public boolean noRefresh;
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureAvailable");
            try {
                // An exception while setting the surface or rotation is printed and swallowed, so
                // the listener stays registered.
                getUcspManager().setLocalSurfaceByTexture(UcspConferenceActivity.this, surface, 3);
                UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspManager.getInstance().getCurrentOrientation());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            ConfLog.i("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureSizeChanged isCameraOpen:" + getUcspManager().isCameraOpen() + " isUserClosedCamera:" + getUcspManager().isUserClosedCamera() + " OrientationChanging:" + getUcspManager().isOrientationChanging() + " noRefresh:" + noRefresh);
            // When noRefresh is set, no camera call is made and the orientation-changing flag is
            // left as it is. Otherwise the flag is cleared after every size change, even outside a
            // meeting.
            if (!noRefresh) {
                if (getUcspManager().isMeeting()) {
                    if (getUcspManager().isUserClosedCamera()) {
                        getUcspManager().openOrCloseCamera(0);
                    } else if (!getUcspManager().isCameraOpen() || !getUcspManager().isOrientationChanging()) {

                        getUcspManager().openOrCloseCamera(3);
                    }
                }
                getUcspManager().setOrientationChanging(false);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            ConfLog.d("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture itself. Nothing may
            // render into it after this.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // This is called for every frame, so it logs once per frame.
            ConfLog.d("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureUpdated");
        }

        public boolean isNoRefresh() {
            return noRefresh;
        }

        public void setNoRefresh(boolean noRefresh) {
            this.noRefresh = noRefresh;
        }
    }
}
