/*
 * Shows up to four conference participants as tiles that are full width and half the parent's
 * height, and ties each tile's video view to a native stream subscription. setmData, setHideVide,
 * receiveStream and refreshRecyclerView change per-slot status and refresh flags, then post full
 * rebinds or "*" / "%" payload rebinds. onBindViewHolder reads those flags to show a portrait,
 * attach a rendering view, or enlarge the video. The constructor builds one listener and rendering
 * view for each slot, so a subscription follows the slot's index, not the member. A listener
 * subscribes and hands its surface to VideoPlayer 300 ms after the surface appears, and
 * unsubscribes when the surface is destroyed, on cancleAllStream, and before a full-screen event
 * is posted.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreThanThreeParticipantsAdapter extends RecyclerView.Adapter<MoreParticipantsHolder> {
    private String TAG = MoreThanThreeParticipantsAdapter.class.getSimpleName();
    /**
     * Used to inflate tiles, load drawables and portraits, and build gesture detectors; it also
     * receives singleTap when it is a UcspConferenceActivity.
     */
    private Context context;
    /**
     * Members in display order. Index i here is also the index into every per-slot list below and
     * the VideoPlayer position.
     */
    private ArrayList<ConfMember> mData = new ArrayList<>();
    /**
     * When true, every bind hides the portrait and info bar and detaches the slot's video view;
     * only setHideVide changes it.
     */
    private boolean isHideVide = false;
    /**
     * Per-slot flag read only by the "*" payload bind. False means the member in that slot is
     * unchanged, so the bind refreshes text and icons but leaves the existing view and
     * subscription alone.
     */
    private ArrayList<Boolean> isRefreshHolderList = new ArrayList<>();
    private UcspManager ucspManager = null;
    private boolean hasVideoAccess = true;
    /**
     * Filled only by refrestreamList: entries with final argument 0 for the current members, then
     * entries with final argument 1 for a given list.
     */
    private List<ConferenceStreamInfo> streamList = new ArrayList<>();
    /**
     * SurfaceHolder-path listeners, one per slot; filled only when useTexture is false.
     */
    private List<RemoteCallBack> remoteCallBackList;
    /**
     * TextureView-path listeners, one per slot, each paired by index with the view of the same
     * slot in remoteTextureViewList.
     */
    private List<TextureViewListener> remoteTextureViewListenerList;
    private List<TextureView> remoteTextureViewList;
    private List<SurfaceTexture> remoteSurfaceTextureList;
    /**
     * Last parent given to onCreateViewHolder. Binds use its current height, so reused holders
     * pick up a changed parent size.
     */
    ViewGroup mParent;
    /**
     * Only logged and exposed through getPage/setPage in this class.
     */
    private int page;

    /**
     * Per-slot video state. 0 shows the portrait and re-attaches and re-subscribes the slot's
     * video view on bind. 1 shows the portrait only. 2 means receiveStream saw the stream arrive,
     * so the view fills the tile. The constructor starts every slot at 1.
     */
    private ArrayList<Integer> holderVideoStatusList = new ArrayList<>();
    private ArrayList<MoreParticipantsHolder> holderList = new ArrayList<>();

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Chooses between the TextureView path (true) and the SurfaceHolder path. This class never
     * reassigns it, and as a field initializer it is already true when the constructor body runs.
     */
    private boolean useTexture = true;
    /**
     * Builds four slots up front, so positions 0 to 3 each keep a fixed listener and rendering
     * view for the adapter's lifetime. The given list is stored by reference.
     */
    public MoreThanThreeParticipantsAdapter(Context context, ArrayList<ConfMember> mData,int page) {
        ConfLog.d(TAG, "MoreThanThreeParticipantsAdapter"+"  page:"+page);
        this.context = context;
        this.mData = mData;
        for (int i = 0; i < 4; i++) {
            isRefreshHolderList.add(true);
        }
        remoteCallBackList=new ArrayList<>();
        remoteTextureViewList=new ArrayList<>();
        remoteTextureViewListenerList=new ArrayList<>();
        remoteSurfaceTextureList=new ArrayList<>();
        this.page=page;
        for (int i = 0; i < 4; i++) {
            if(!useTexture) {
                RemoteCallBack callBack = new RemoteCallBack();
                callBack.setPosition(i);
                remoteCallBackList.add(callBack);
            }else {
                TextureViewListener callBack = new TextureViewListener();
                callBack.setPosition(i);
                // Marked non-opaque, so whatever lies beneath the view in svBigLayout can show
                // through areas without video content.
                TextureView textureView=new TextureView(context);
                textureView.setOpaque(false);
                remoteTextureViewList.add(textureView);
                remoteTextureViewListenerList.add(callBack);
                remoteSurfaceTextureList.add(textureView.getSurfaceTexture());
            }
            holderVideoStatusList.add(1);
        }

    }

    /**
     * Fetched lazily on first use, so constructing the adapter does not touch the UcspManager
     * singleton.
     */
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * Inflates one tile at full width and half of the parent height minus 4 dp, giving two rows
     * per parent. For example, if dip2px(4) gives 8 px and the parent is 1000 px tall, the tile is
     * (1000 - 8) / 2 = 496 px.
     */
    @NonNull
    @Override
    public MoreParticipantsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConfLog.d(TAG, "onCreateViewHolder"+"  page:"+page);

        // Kept so later binds and "%" payloads can recompute the height from the parent's current
        // size.
        mParent = parent;
        View view = LayoutInflater.from(context).inflate(R.layout.conf_shared_page_layout, parent, false);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.getHeight() - DisplayUtil.dip2px(4)) / 2);
        view.setLayoutParams(params);
        return new MoreParticipantsHolder(view);
    }

    /**
     * Full bind: recomputes the size, refreshes the info bar, picks the video state from
     * isHideVide and holderVideoStatusList, then reinstalls the tap handlers. Unlike the "*"
     * payload bind it ignores isRefreshHolderList, so status 0 always re-subscribes here.
     */
    @Override
    public void onBindViewHolder(@NonNull MoreParticipantsHolder holder, int position) {
        if (mParent != null) {
            // Same height rule as onCreateViewHolder, using the stored parent's current height.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (mParent.getHeight() - DisplayUtil.dip2px(4)) / 2);
            holder.itemView.setLayoutParams(params);
        }
        // Position also indexes the four-entry slot lists, so it must stay below four.
        ConfMember participantsInfo = mData.get(position);
        showInfo(participantsInfo, holder);
        holder.infoLayout.setVisibility(View.VISIBLE);
        // Hidden video overrides every status. Removing the TextureView from the layout ends its
        // surface if it was attached, and the destroy callback then unsubscribes.
        if (isHideVide) {
            holder.headPortrait.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            if (!useTexture) {
                holder.svBigRemote.getHolder().removeCallback(remoteCallBackList.get(position));
                holder.svBigRemote.setVisibility(View.GONE);
                holder.svBigRemote.setVisibility(View.VISIBLE);
                holder.svBigLocal.setVisibility(View.GONE);
            }else {
                holder.svBigLayout.removeView(remoteTextureViewList.get(position));
            }
        } else {
            // Status 0: the portrait is shown first, which detaches the view, then the slot's view
            // is attached again with a fresh stream for this member. The subscription thus
            // switches to whoever now sits at this position.
            if (holderVideoStatusList.get(position) == 0) {
                addPortrait(holder, position,participantsInfo);
                if (!useTexture) {
                    holder.svBigRemote.getHolder().removeCallback(remoteCallBackList.get(position));
                    holder.svBigRemote.setVisibility(View.GONE);
                    holder.svBigRemote.setVisibility(View.VISIBLE);
                    ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), position, "S", 1);
                    remoteCallBackList.get(position).setConferenceStreamInfo(conferenceStreamInfo);
                    holder.svBigRemote.getHolder().addCallback(remoteCallBackList.get(position));
                    holder.svBigRemote.setVisibility(View.GONE);
                    holder.svBigRemote.setVisibility(View.VISIBLE);
                    holder.showOrHideSmallVideoWindow(false);
                    holder.svBigLocal.setVisibility(View.GONE);
                }else {
                    holder.svBigRemote.setVisibility(View.GONE);
                    holder.svBigLocal.setVisibility(View.GONE);
                    // A View can have only one parent, so the shared TextureView is detached from
                    // wherever it sits before addView, which would otherwise throw.
                    if (remoteTextureViewList.get(position).getParent() instanceof ViewGroup) {
                        ((ViewGroup) remoteTextureViewList.get(position).getParent()).removeView(remoteTextureViewList.get(position));
                    }
                    // The stream uses this member's id and the slot position.
                    // setConferenceStreamInfo moves the previous stream to old, so the next
                    // surface-available task removes it and adds this one.
                    ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), position, "S", 1);
                    remoteTextureViewListenerList.get(position).setConferenceStreamInfo(conferenceStreamInfo);
                    // The listener is set before addView, so it is in place when attaching makes
                    // the surface available.
                    remoteTextureViewList.get(position).setSurfaceTextureListener(remoteTextureViewListenerList.get(position));

                    holder.svBigLayout.addView(remoteTextureViewList.get(position));
                    // Small-window sizing is left to UcspManager until receiveStream moves the
                    // slot to status 2.
                    showOrHideSmallVideoWindow(remoteTextureViewList.get(position),false);

                }
            } else if (holderVideoStatusList.get(position) == 1) {
                addPortrait(holder, position,participantsInfo);
            } else if (holderVideoStatusList.get(position) == 2) {
                holder.headPortrait.setVisibility(View.GONE);
                if (!useTexture) {
                    holder.showOrHideSmallVideoWindow(true);
                    holder.svBigRemote.setVisibility(View.VISIBLE);
                    holder.svBigLocal.setVisibility(View.GONE);
                }else {
                    showOrHideSmallVideoWindow(remoteTextureViewList.get(position),true);
                }
            }
        }

        // Both the zoom button and a double tap unsubscribe every slot of this adapter before
        // asking for full screen of the member at the bind-time position.
        holder.zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfLog.d(TAG, "SimpleOnGestureListener holder.zoomButton.setOnClickListener"+" page:"+page);
                cancleAllStream();
                EventBus.getDefault().post(new FullScreenEvent(position, true, mData.get(position)));
            }
        });
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ConfLog.d(TAG, "SimpleOnGestureListener onDoubleTap"+" page:"+page);
                cancleAllStream();
                EventBus.getDefault().post(new FullScreenEvent(position, true, mData.get(position)));

                return true;
            }

            // GestureDetector reports a confirmed single tap only once a double tap is ruled out;
            // the tap is then forwarded to the activity's singleTap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ConfLog.d(TAG, "SimpleOnGestureListener onSingleTapConfirmed"+" page:"+page);
                if (context instanceof UcspConferenceActivity) {
                    ((UcspConferenceActivity) context).singleTap();
                }
                return true;
            }
        };
        // A new detector is built on each bind and captured by this item's touch listener,
        // replacing the previous one.
        final GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true claims ACTION_DOWN. The view must do this to keep receiving the
                // rest of the gesture, which the detector needs to recognize taps.
                return true;
            }
        });


    }

    /**
     * Payload bind. An empty list falls back to the full bind; otherwise only payloads.get(0)
     * decides what is refreshed.
     */
    @Override
    public void onBindViewHolder(@NonNull MoreParticipantsHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // "*" refreshes member info and video, "%" only resizes the item
            if (payloads.get(0).equals("*")) {
                ConfMember participantsInfo = mData.get(position);
                showInfo(participantsInfo, holder);
                // Made visible before the state branches. Those hide it only when video is hidden
                // or, on the SurfaceHolder path, in status 2.
                holder.headPortrait.setVisibility(View.VISIBLE);
                if (isHideVide) {
                    holder.headPortrait.setVisibility(View.GONE);
                    holder.headPortrait.setVisibility(View.GONE);
                    if (!useTexture) {
                        holder.svBigRemote.getHolder().removeCallback(remoteCallBackList.get(position));
                        holder.svBigRemote.setVisibility(View.GONE);
                        holder.svBigLocal.setVisibility(View.GONE);
                    }else {
                        holder.svBigLayout.removeView(remoteTextureViewList.get(position));
                    }
                } else {
                    // Unchanged members (refresh flag false) keep their subscription. Status 2
                    // bypasses the flag, so receiveStream can always enlarge the view. Example:
                    // setmData replacing [A, B, C] with [A, X, C] leaves slots 0 and 2 with the
                    // flag false, so only slot 1 re-subscribes.
                    if (isRefreshHolderList.get(position) || holderVideoStatusList.get(position) == 2) {
                        if (holderVideoStatusList.get(position) == 0) {
                            addPortrait(holder, position,participantsInfo);
                            if (!useTexture) {
                                holder.svBigRemote.getHolder().removeCallback(remoteCallBackList.get(position));
                                holder.svBigRemote.setVisibility(View.GONE);
                                holder.svBigRemote.setVisibility(View.VISIBLE);

                                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), position, "S", 1);
                                remoteCallBackList.get(position).setConferenceStreamInfo(conferenceStreamInfo);
                                holder.svBigRemote.getHolder().addCallback(remoteCallBackList.get(position));
                                holder.svBigRemote.setVisibility(View.GONE);
                                holder.svBigRemote.setVisibility(View.VISIBLE);
                                holder.showOrHideSmallVideoWindow(false);
                                holder.svBigLocal.setVisibility(View.GONE);
                            }else {
                                holder.svBigRemote.setVisibility(View.GONE);
                                holder.svBigLocal.setVisibility(View.GONE);
                                if (remoteTextureViewList.get(position).getParent() instanceof ViewGroup) {
                                    ((ViewGroup) remoteTextureViewList.get(position).getParent()).removeView(remoteTextureViewList.get(position));
                                }
                                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), position, "S", 1);
                                remoteTextureViewListenerList.get(position).setConferenceStreamInfo(conferenceStreamInfo);
                                remoteTextureViewList.get(position).setSurfaceTextureListener(remoteTextureViewListenerList.get(position));

                                holder.svBigLayout.addView(remoteTextureViewList.get(position));
                                showOrHideSmallVideoWindow(remoteTextureViewList.get(position),false);

                            }
                        } else if (holderVideoStatusList.get(position) == 1) {
                            addPortrait(holder, position,participantsInfo);
                        } else if (holderVideoStatusList.get(position) == 2) {
                            holderVideoStatusList.set(position,2);
                            if (!useTexture) {
                                holder.showOrHideSmallVideoWindow(true);
                                holder.headPortrait.setVisibility(View.GONE);
                                holder.svBigRemote.setVisibility(View.VISIBLE);
                                holder.svBigLocal.setVisibility(View.GONE);
                            }else {
                                showOrHideSmallVideoWindow(remoteTextureViewList.get(position),true);

                            }
                        }
                    }
                }

            } else if (payloads.get(0).equals("%")) {
                // Resize only. Status and video are untouched, even though refreshRecyclerView set
                // the status to 0 before posting this payload.
                if (mParent != null) {
                    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (mParent.getHeight() - DisplayUtil.dip2px(4)) / 2);
                    holder.itemView.setLayoutParams(params);
                }
            }

        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Compares the new list with the current one index by index, so only removed, changed and
     * inserted positions rebind. Null input is ignored and the new list is stored by reference. It
     * synchronizes on the adapter, the same lock refrestreamList takes.
     */
    public synchronized void setmData(ArrayList<ConfMember> mData) {
        if(mData==null){
            return;
        }
        ConfLog.d(TAG,"setmData mData:"+mData+" page:"+page);

        List<Integer> updateIndexList = new ArrayList<>();
        if (this.mData != null) {
            // len is the shorter length, the range both lists share.
            int len = 0;
            if (this.mData.size() <= mData.size()) {
                len = this.mData.size();
            } else {
                len = mData.size();
            }
            int i = this.mData.size() - 1;

            // Positions that no longer exist are removed from the end downward and their slot
            // streams cancelled. For example, going from four members to three removes position 3
            // only.
            for (; i >= len; i--) {
                notifyItemRemoved(i);
                if (!useTexture) {
                    remoteCallBackList.get(i).cancleStream();
                }else {
                    remoteTextureViewListenerList.get(i).cancleStream();
                }
            }
            int k = 0;
            while (k < len) {
                String nameAndId = this.mData.get(k).getNameAndId();
                String newNameAndId = mData.get(k).getNameAndId();
                // Names are compared at each index. A null or empty name on either side counts as
                // the same member, so that slot is not forced to re-subscribe.
                if (TextUtils.isEmpty(nameAndId) || TextUtils.isEmpty(newNameAndId) || nameAndId.equals(newNameAndId)) {
                    holderVideoStatusList.set(k, 0);
                    if (k >= this.mData.size()) {
                        isRefreshHolderList.set(k, true);
                    } else {
                        isRefreshHolderList.set(k, false);
                    }
                } else {
                    // A different member now occupies slot k, so its "*" bind must rebuild the
                    // stream.
                    updateIndexList.add(k);
                    isRefreshHolderList.set(k, true);
                    holderVideoStatusList.set(k, 0);
                    ConfLog.d(TAG, "setmData nameAndId:" + nameAndId + " newNameAndId:" + newNameAndId+" index:"+k+" size"+len);
                }
                k++;

            }
            // The binds these notifications schedule read mData, so the new list is swapped in
            // before the shared and inserted positions are notified.
            this.mData = mData;
            k = 0;
            // Every shared position is rebound with "*". Status 0 together with the refresh flag
            // decides whether its video is rebuilt.
            while (k < len) {
                holderVideoStatusList.set(k, 0);
                notifyItemChanged(k, "*");
                k++;
            }

            // Positions beyond the old length are new, so they get status 0 and a forced refresh.
            k = len;
            while (k < this.mData.size()) {
                holderVideoStatusList.set(k, 0);
                isRefreshHolderList.set(k, true);
                notifyItemInserted(k);
                k++;
            }


        } else {
            // With no previous list, every position gets status 0 and a full rebind.
            this.mData = mData;
            for (int k = 0; k < this.mData.size(); k++) {
                holderVideoStatusList.set(k, 0);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * SurfaceHolder counterpart of TextureViewListener: it records the slot's stream and
     * subscribes it, together with the surface, once surfaceCreated runs.
     */
    private class RemoteCallBack implements SurfaceHolder.Callback{
        private int position;
        List<ConferenceStreamInfo> streamLists=new ArrayList<>();
        private ConferenceStreamInfo  newConferenceStreamInfo;
        private ConferenceStreamInfo  oldConferenceStreamInfo;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // If no stream was ever set, streamLists is still empty and an empty list goes to
                // svcSubscribeStream.
                if (newConferenceStreamInfo!=null){
                    streamLists.clear();
                    if(oldConferenceStreamInfo!=null){
                        ConferenceStreamInfo implementation=new ConferenceStreamInfo(oldConferenceStreamInfo);
                        // Entries with an empty user name are left out of the request.
                        if (!TextUtils.isEmpty(implementation.getUserName())){
                            implementation.setaddOrDel(0);
                            streamLists.add(implementation);

                        }
                    }
                    ConferenceStreamInfo implementation=new ConferenceStreamInfo(newConferenceStreamInfo);
                    if (!TextUtils.isEmpty(implementation.getUserName())) {
                        implementation.setaddOrDel(1);
                        streamLists.add(implementation);
                    }

                }

                ConfLog.d(TAG, "RemoteCallBack:"+streamLists.toString());

                ConferenceAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                VideoPlayer.setSurfaceByPosition(position, holder.getSurface());

            });

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        /**
         * Unsubscribes when the surface goes away; nothing is sent if no stream was ever set.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
            if (newConferenceStreamInfo!=null) {
                cancleStream();
            }
        }
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
         public boolean isEqualPosition(int position){
            return this.position==position;
         }

        public ConferenceStreamInfo getConferenceStreamInfo() {
            return  newConferenceStreamInfo;
        }

        /**
         * Only records streams. Nothing reaches the native layer until surfaceCreated rebuilds
         * streamLists.
         */
        public void setConferenceStreamInfo(ConferenceStreamInfo conferenceStreamInfo) {
            if(this.newConferenceStreamInfo!=null) {
                streamLists.clear();
                ConferenceStreamInfo implementation = new ConferenceStreamInfo(this.newConferenceStreamInfo);
                implementation.setaddOrDel(0);
                streamLists.add(implementation);
                streamLists.add(conferenceStreamInfo);
                this.newConferenceStreamInfo = conferenceStreamInfo;
                this.oldConferenceStreamInfo = new ConferenceStreamInfo(this.newConferenceStreamInfo);

            }else {
                streamLists.clear();
                streamLists.add(new ConferenceStreamInfo(conferenceStreamInfo));
                this.newConferenceStreamInfo = conferenceStreamInfo;
            }
        }

        /**
         * Sends a single entry flagged 0 for the current stream. newConferenceStreamInfo stays
         * set, so a later surfaceCreated subscribes the same stream again.
         */
        public void cancleStream() {
            ConfLog.d(TAG, "cancleStream"+" page:"+page);
            if(newConferenceStreamInfo!=null){
                streamLists.clear();
                ConferenceStreamInfo implementation = new ConferenceStreamInfo(newConferenceStreamInfo);
                implementation.setaddOrDel(0);
                if (!TextUtils.isEmpty(implementation.getUserName())) {
                    streamLists.add(implementation);
                    ConferenceAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                }

            }

        }
    }

    /**
     * TextureView listener for one slot. It holds the slot's current and previous stream, sends
     * the change and hands the surface to VideoPlayer after the texture appears, and unsubscribes
     * when it is destroyed. The delayed task reads the stream fields under the same lock the
     * setters use.
     */
    private class TextureViewListener implements TextureView.SurfaceTextureListener {
        private int position;
        List<ConferenceStreamInfo> streamLists=new ArrayList<>();
        private ConferenceStreamInfo  newConferenceStreamInfo;
        private ConferenceStreamInfo  oldConferenceStreamInfo;
        /**
         * Incremented by every available and destroyed callback. A delayed task wraps the surface
         * only if the value still matches the one it captured.
         */
        private volatile int bindToken;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ConfLog.d(TAG, "TextureViewListener onSurfaceTextureAvailable"+" page"+page);

            // A destroy in the 300 ms wait releases the surface and changes bindToken, so the
            // task then does not wrap it.
            final int token = ++bindToken;
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Surface videoSurface;
                // Building the request and checking the token share the listener lock with
                // setConferenceStreamInfo, cancleStream and the destroy callback's increment, so
                // none of them interleave.
                synchronized (TextureViewListener.this) {
                if (newConferenceStreamInfo!=null){
                    streamLists.clear();
                    // The previous stream goes first, flagged 0 as in cancleStream, then the
                    // current one flagged 1, so one native call switches the slot. Entries with no
                    // user name are left out.
                    if(oldConferenceStreamInfo!=null){
                        ConferenceStreamInfo implementation=new ConferenceStreamInfo(oldConferenceStreamInfo);
                        implementation.setaddOrDel(0);
                        if (!TextUtils.isEmpty(implementation.getUserName())) {
                            streamLists.add(implementation);
                        }
                    }
                    ConferenceStreamInfo implementation=new ConferenceStreamInfo(newConferenceStreamInfo);
                    implementation.setaddOrDel(1);
                    if (!TextUtils.isEmpty(implementation.getUserName())) {
                        streamLists.add(implementation);
                    }

                }

                ConfLog.d(TAG, "onSurfaceTextureAvailabl  "+streamLists.toString());

                // The request is sent before the token check. Example: available sets the token to
                // 1, a destroy 100 ms later makes it 2, and the task wakes, still sends this
                // request, then returns before new Surface.
                ConferenceAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                if (token != bindToken) {
                    return;
                }
                videoSurface = new Surface(surface);
                }
                // The surface is handed over outside the lock, keyed by slot position.
                VideoPlayer.setSurfaceByPosition(position, videoSurface);

            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        /**
         * Fires when the TextureView leaves the window, for instance when addPortrait, hidden
         * video or a rebind removes it from svBigLayout.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            ConfLog.d(TAG, "TextureViewListener onSurfaceTextureDestroyed"+" page"+page);
            synchronized (this) {
                // Bumping the token under the lock makes any pending available task skip its
                // surface handoff.
                bindToken++;
            }
            // The stream is cancelled but still recorded, so the next available callback
            // subscribes it again.
            if (newConferenceStreamInfo!=null) {
                cancleStream();
                ConfLog.d(TAG, "onSurfaceTextureDestroyed  "+streamLists+" page"+page);
            }
            // Returning true lets the view release the SurfaceTexture, which a rebind replaces.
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
        public boolean isEqualPosition(int position){
            return this.position==position;
        }

        public ConferenceStreamInfo getConferenceStreamInfo() {
            return  newConferenceStreamInfo;
        }

        /**
         * Records the new stream and moves the current one to old; the next available task
         * rebuilds streamLists before anything is sent. Example: with A current and B arriving,
         * old becomes a copy of A, new becomes B, and the next surface yields [A flagged 0, B
         * flagged 1].
         */
        public synchronized void setConferenceStreamInfo(ConferenceStreamInfo conferenceStreamInfo) {
            ConfLog.d(TAG, "TextureViewListener setConferenceStreamInfo conferenceStreamInfo:"+conferenceStreamInfo+" page"+page);

            if(this.newConferenceStreamInfo!=null) {
                streamLists.clear();
                ConferenceStreamInfo implementation = new ConferenceStreamInfo(this.newConferenceStreamInfo);
                implementation.setaddOrDel(0);
                streamLists.add(implementation);
                streamLists.add(conferenceStreamInfo);
                this.oldConferenceStreamInfo = new ConferenceStreamInfo(this.newConferenceStreamInfo);
                this.newConferenceStreamInfo = conferenceStreamInfo;

            }else {
                streamLists.clear();
                streamLists.add(new ConferenceStreamInfo(conferenceStreamInfo));
                this.newConferenceStreamInfo = conferenceStreamInfo;
            }
        }

        /**
         * Sends a flag-0 entry for the current stream only, skipped when its user name is empty;
         * oldConferenceStreamInfo is left as is.
         */
        public synchronized void cancleStream() {
            if(newConferenceStreamInfo!=null){
                streamLists.clear();
                ConferenceStreamInfo implementation = new ConferenceStreamInfo(newConferenceStreamInfo);
                implementation.setaddOrDel(0);
                if (!TextUtils.isEmpty(implementation.getUserName())) {
                    streamLists.add(implementation);
                    ConferenceAgentNative.svcSubscribeStream(streamLists, streamLists.size());
                }
            }

        }
    }


    /**
     * Does nothing unless the value changes. On a change, every slot goes to status 0 and is fully
     * rebound. Hiding also cancels every slot's stream at once rather than waiting for the
     * surfaces to be destroyed. Showing again relies on the status-0 bind to re-subscribe.
     */
    public void setHideVide(boolean hideVide) {
        ConfLog.d(TAG, "setHideVide isHideVide:" + hideVide + " this.isHideVide:" + isHideVide+" page:"+page);
        if (isHideVide != hideVide) {
            isHideVide = hideVide;
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {

                    holderVideoStatusList.set(i, 0);
                }

                notifyDataSetChanged();
            }
            if (hideVide) {
                cancleAllStream();
            }
        }
    }

    /**
     * Rebuilds streamList from scratch. Entries for mData get index i and final argument 0; then,
     * unless video is hidden, entries for currentMemberList get final argument 1. Null members are
     * skipped but still use up their index.
     */
    private synchronized void refrestreamList(ArrayList<ConfMember> currentMemberList) {
        streamList.clear();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                ConfMember participantsInfo = mData.get(i);
                if (participantsInfo != null) {
                    ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), i, "S", 0);
                    streamList.add(conferenceStreamInfo);
                }
            }
        }
        if (!isHideVide) {
            for (int i = 0; i < currentMemberList.size(); i++) {
                ConfMember participantsInfo = currentMemberList.get(i);
                if (participantsInfo != null) {
                    ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo(participantsInfo.getCurCorrespondingVT100ID(), i, "S", 1);
                    streamList.add(conferenceStreamInfo);
                }
            }
        }

    }

    /**
     * Refreshes the mic icon, talking frame, name text and host styling from the member. Mute
     * overrides volume. Otherwise the icon follows the highest threshold reached, 90, 60 or 30: 75
     * shows the 60 icon, and only 90 or more shows the talking frame.
     */
    public void showInfo(ConfMember participantsInfo, MoreParticipantsHolder holder) {
        ConfLog.d(TAG, "participantsInfo:" + participantsInfo.toString());

        int voiceNum = participantsInfo.getVolume();
        holder.micStatu.setVisibility(View.VISIBLE);
        holder.talkingFrame.setVisibility(View.GONE);
        if (participantsInfo.isMuteOrselfMute()) {
            holder.micStatu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_off));
        } else {
            if (voiceNum >= 90) {
                holder.micStatu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_90));
                holder.talkingFrame.setVisibility(View.VISIBLE);
            } else if (voiceNum >= 60) {
                holder.micStatu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_60));
            } else if (voiceNum >= 30) {
                holder.micStatu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_30));
            } else {
                holder.micStatu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ucsp_voice_0));

            }
        }

        String nameAndId = participantsInfo.getNameAndId();
        holder.uriAndNameInfo.setText(nameAndId);
        holder.hostSign.setVisibility(View.GONE);
        if (participantsInfo.isSponsor()) {
            holder.hostSign.setVisibility(View.VISIBLE);
            holder.micAndInfoLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.meeting_svc_video_partivipant_info));
            // The cast requires micAndInfoLayout's params to be MarginLayoutParams. Hosts get a 24
            // dp left margin beside the host sign, others 2 dp.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.micAndInfoLayout.getLayoutParams();
            layoutParams.leftMargin = DisplayUtil.dip2px(24);
            holder.micAndInfoLayout.setLayoutParams(layoutParams);

        } else {
            holder.hostSign.setVisibility(View.GONE);
            holder.micAndInfoLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.meeting_svc_video_partivipant_info_no_host));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.micAndInfoLayout.getLayoutParams();
            layoutParams.leftMargin = DisplayUtil.dip2px(2);
            holder.micAndInfoLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Sends a flag-0 entry for every slot holding a stream, whether or not its tile is shown;
     * slots with no stream send nothing.
     */
    public void cancleAllStream() {
        ConfLog.d(TAG, "cancleAllStream"+" page:"+page);
        if (!useTexture) {
            for (RemoteCallBack callBack : remoteCallBackList) {
                callBack.cancleStream();
            }
        }else {
            for (TextureViewListener callBack : remoteTextureViewListenerList) {
                callBack.cancleStream();
            }
        }
    }

    /**
     * Full rebind, leaving the current statuses unchanged.
     */
    public void secondMembership() {
        notifyDataSetChanged();
    }

    /**
     * Only channel 0 events with a video index inside the member list count. The slot moves to
     * status 2 and a "*" rebind enlarges its view. Example: with three members, videoIndexId 2
     * updates slot 2 and videoIndexId 3 is ignored.
     */
    public void receiveStream(MultiStreamArrivalNotifyEvent event) {
        if (event == null) {
            return;
        }
        ConfLog.d(TAG, "receiveStream " + event+" page:"+page);
        if (event.getChannelId()==0&&event.getVideoIndexId()<mData.size()){

            holderVideoStatusList.set(event.getVideoIndexId(),2);
            notifyItemChanged(event.getVideoIndexId(), "*");

        }

    }

    /**
     * Shows the portrait and detaches the slot's video view from this holder. For the TextureView
     * this ends its surface and unsubscribes through the destroy callback. The image is loaded
     * from the member's user URI.
     */
    private void addPortrait(MoreParticipantsHolder holder, int position, ConfMember participantsInfo) {
        ConfLog.d(TAG, "addPortrait position:"+position+" participantsInfo:"+participantsInfo+" page:"+page);

        holder.headPortrait.setVisibility(View.VISIBLE);
        if (!useTexture) {
            holder.svBigRemote.getHolder().removeCallback(remoteCallBackList.get(position));

        }else {
            holder.svBigLayout.removeView(remoteTextureViewList.get(position));

        }
        PortraitUtil.fillIcenterPortrait(context, participantsInfo.getUserUri(), holder.headPortrait);

    }

    /**
     * Sets every slot to status 0 and posts "%", so tiles only resize now. The new status is used
     * at the next full or "*" bind.
     */
    public void refreshRecyclerView() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {

                holderVideoStatusList.set(i, 0);
                notifyItemChanged(i, "%");
            }
            ConfLog.d(TAG, "refreshRecyclerView mData:"+mData.size());
        }
    }
    /**
     * True makes the view fill the tile in either orientation, since both branches do the same;
     * false leaves sizing to UcspManager with arguments 1, 1.
     */
    public void showOrHideSmallVideoWindow(View svWindow, boolean isBigWindow) {

        if (isBigWindow) {
            if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT || getUcspManager().getCurrentOrientation()
                    == UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
                resetViewLayoutParams(svWindow);
            } else {
                resetViewLayoutParams(svWindow);
            }
        } else {
            getUcspManager().resetViewLayoutParams(svWindow,1,1);
        }

    }
    /**
     * The view must already have layout params, as the TextureView does once svBigLayout.addView
     * has run; both dimensions become MATCH_PARENT.
     */
    public void resetViewLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }
}
