/*
 * Holds the views for one participant video tile: remote and local SurfaceViews, a host mark, mic
 * status, a name and number label, a zoom button, an avatar and a talking frame. The constructor
 * looks up every view and gives the video root layout and the remote surface rounded corners by
 * clipping them to a 6dp rounded outline. showOrHideSmallVideoWindow switches both surfaces
 * between filling their parent and a size applied by UcspManager. The UcspManager singleton is
 * fetched lazily and cached.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.graphics.Outline;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.DisplayUtil;

class MoreParticipantsHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getUcspManager; read it through that method, because the field stays null
     * until the first call.
     */
    private UcspManager ucspManager = null;
    SurfaceView svBigRemote;     // 远端大视频窗口
    SurfaceView svBigLocal;      // 本地大视频窗口
    ImageView  hostSign;
    ImageView micStatu;           // 麦克风状态
    TextView uriAndNameInfo;      // 名字及号码信息
    RelativeLayout micAndInfoLayout;  // 麦克风和名字号码信息布局
    ImageView zoomButton;              //全屏
    FrameLayout svBigLayout;
    ImageView headPortrait;
    ImageView talkingFrame;

    RelativeLayout infoLayout;

    MoreParticipantsHolder(View itemView) {
        super(itemView);
        svBigRemote = itemView.findViewById(R.id.sv_big_remote);
        svBigLocal = itemView.findViewById(R.id.sv_big_Local);
        hostSign = itemView.findViewById(R.id.svc_host_more_sign);
        micStatu = itemView.findViewById(R.id.mic);
        uriAndNameInfo = itemView.findViewById(R.id.uri_name);
        micAndInfoLayout = itemView.findViewById(R.id.mic_info_layout);
        zoomButton = itemView.findViewById(R.id.zoom_video);
        svBigLayout = itemView.findViewById(R.id.fl_video_root);
        headPortrait = itemView.findViewById(R.id.full_sreen_portrait_members);
        talkingFrame = itemView.findViewById(R.id.talking_frame);
        infoLayout = itemView.findViewById(R.id.info_layout);
        // The outline is built from the view's current width and height each time it is asked for,
        // so the 6dp corners follow size changes. It only clips because setClipToOutline(true)
        // follows.
        svBigLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6f));
            }
        });
        svBigLayout.setClipToOutline(true);//设置是否裁剪到轮廓

        // Only the root layout and the remote surface get this rounded clip; svBigLocal is left as
        // it is.
        svBigRemote.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(6f));
            }
        });
        svBigRemote.setClipToOutline(true);
    }

    public void showOrHideSmallVideoWindow(boolean isSmallWindow) {
        if (isSmallWindow) {
            // Both orientation branches apply the same match-parent reset, so orientation does not
            // change the result in small-window mode.
            if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT || getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
                resetViewLayoutParams(svBigRemote);
                resetViewLayoutParams(svBigLocal);
            } else {
                resetViewLayoutParams(svBigRemote);
                resetViewLayoutParams(svBigLocal);
            }
        } else {
            // Outside small-window mode, sizing for both surfaces is handed to UcspManager.
            getUcspManager().resetViewLayoutParams(svBigRemote, 1, 1);
            getUcspManager().resetViewLayoutParams(svBigLocal, 1, 1);
        }
    }

    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * Modifies the view's existing LayoutParams in place, so the view must already have params (be
     * inflated in a layout). setLayoutParams is what makes the change take effect in the next
     * layout pass.
     */
    public void resetViewLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }
}
