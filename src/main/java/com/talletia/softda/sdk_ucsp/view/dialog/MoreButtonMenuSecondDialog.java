/*
 * Shows a bottom-anchored menu dialog with two grids of item codes: a basic grid driven by
 * basicData and a host grid driven by hostData, separated by a divider line. Callers choose what
 * appears by calling one of the public mode methods. Each one edits or rebuilds a list, passes it
 * to the matching adapter through setmData, and calls notifyDataSetChanged. The two lists are
 * shared mutable state that most methods change in place, so a call's result depends on what
 * earlier calls left behind; the presets that clear and refill basicData are the exception. Only
 * hostStyle makes the host grid and divider visible, and every other method that touches their
 * visibility hides them. On dismiss the dialog asks the hosting conference activity to hide its
 * views, then clears the first-use preference flags for the setting and delay-time buttons when
 * the current meeting matches certain kinds.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.adapter.MoreButtonHostMenuAdapter;
import com.talletia.softda.sdk_ucsp.adapter.MoreButtonMenuAdapter;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.sdk_ucsp.view.customview.StaticSlidingGridLayoutManager;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreButtonMenuSecondDialog extends Dialog {

    /**
     * Used to build the layout managers and adapters, and checked in dismiss to reach the
     * conference activity when the dialog was created with one.
     */
    private Context                     context;

    RecyclerView                        basicMenuRecyclerView;
    MoreButtonMenuAdapter               moreButtonMenuAdapter;
    /**
     * Item codes for the basic grid, in display order; initDate fills it with five defaults, and
     * the mode methods later edit it in place or rebuild it.
     */
    ArrayList<Integer>                  basicData        = new ArrayList();

    RecyclerView                        hostMenuRecyclerView;
    MoreButtonHostMenuAdapter           moreButtonHostMenuAdapter;
    /**
     * Item codes for the host grid; it starts empty because initDate fills only basicData, and
     * entries appear only when a mode method adds them.
     */
    ArrayList<Integer>                  hostData         = new ArrayList();
    /**
     * Divider between the two grids; every method that sets its visibility gives it the same value
     * as the host grid.
     */
    LinearLayout                        line;
    /**
     * Stays null until getUcspManager first fills it.
     */
    private UcspManager                 ucspManager      = null;
    /**
     * Sets up the window first, then the data, then the views. setContentView must run before
     * initView, because the findViewById calls there search that content. initDate runs before
     * initView so the basic adapter is created over the five default items.
     */
    public MoreButtonMenuSecondDialog(@NonNull Context context) {
        super(context, R.style.meeting_more_dialog);

        Window window = getWindow();

        window.setContentView(R.layout.video_meeting_more_button_second_dialog);

        // Full width, height fitted to the content, anchored at the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Width and height are written again through the window attributes, matching the setLayout
        // call above, before gravity and the animation style are applied.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottomLongTime);
        this.context = context;
        initDate();
        initView();
    }

    /**
     * Default basic items in display order; notHostStyle uses the same five with MORE_MENU_SETTING
     * inserted before MORE_MENU_APPLY_HOST.
     */
    private void initDate() {
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_APPLY_HOST);
    }

    private void initView(){
        basicMenuRecyclerView = findViewById(R.id.first_fun_menu);
        hostMenuRecyclerView = findViewById(R.id.second_fun_menu);
        line = findViewById(R.id.dividing_line);

        StaticSlidingGridLayoutManager staticSlidingGridLayoutManager =new StaticSlidingGridLayoutManager(context, 5);
        staticSlidingGridLayoutManager.setScrollEnabled(false);
        basicMenuRecyclerView.setLayoutManager(staticSlidingGridLayoutManager);
        // Each adapter is constructed over the list field itself, and later methods hand that same
        // list back through setmData before notifying.
        moreButtonMenuAdapter = new MoreButtonMenuAdapter(context, basicData);
        basicMenuRecyclerView.setAdapter(moreButtonMenuAdapter);
        // Converts 20dp to pixels once. The value goes under the top key only, so the decoration
        // adds space above each item and sets no other side.
        int space = DisplayUtil.dip2px(20);
        HashMap<String, Integer> map = new HashMap<>();
        map.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, space);
        basicMenuRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

        StaticSlidingGridLayoutManager staticSlidingGridLayoutManager1 =new StaticSlidingGridLayoutManager(context, 5);
        staticSlidingGridLayoutManager1.setScrollEnabled(false);
        hostMenuRecyclerView.setLayoutManager(staticSlidingGridLayoutManager1);
        moreButtonHostMenuAdapter = new MoreButtonHostMenuAdapter(context, hostData);
        hostMenuRecyclerView.setAdapter(moreButtonHostMenuAdapter);


        // Reuses the same map instance as the basic grid, so both grids get identical top spacing
        // and any change to the map would reach both.
        hostMenuRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

    }

    public void changeLandscape() {
        // The cast requires the grid's parent to supply MarginLayoutParams, otherwise it throws
        // ClassCastException. Only the width changes, so existing margins are kept.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) basicMenuRecyclerView.getLayoutParams();
        // A fixed 515dp width in landscape. changePortrait sets it back to MATCH_PARENT.
        layoutParams.width = DisplayUtil.dip2px(515);
        basicMenuRecyclerView.setLayoutParams(layoutParams);

        // The host grid gets the same fixed width so both grids line up in landscape;
        // setLayoutParams requests a new layout pass for the change.
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) hostMenuRecyclerView.getLayoutParams();
        layoutParams2.width = DisplayUtil.dip2px(515);
        hostMenuRecyclerView.setLayoutParams(layoutParams2);
    }

    /**
     * Reverses changeLandscape by giving both grids the full width of their parent again.
     */
    public void changePortrait() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) basicMenuRecyclerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        basicMenuRecyclerView.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) hostMenuRecyclerView.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        hostMenuRecyclerView.setLayoutParams(layoutParams2);
    }

    /**
     * Refreshes the basic grid only while the setting button's first-use flag is still set. The
     * flag is not cleared here but in dismiss, so repeated calls keep refreshing until a matching
     * dismissal clears it.
     */
    public void hadClickSettingButton(){
        if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
            moreButtonMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the delay-time first-use flag before refreshing the host grid, so a second call finds
     * the flag false and does nothing.
     */
    public void hadClickDelayTimeButton(){
        if(PreferenceUtil.getMeetingDelayTimeButtonFirstTag()){
            PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            moreButtonHostMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // instanceof is already false for null, so this branch runs only when the dialog was built
        // with the conference activity as its context; it runs after super.dismiss.
        if(context != null && context instanceof UcspConferenceActivity){
            ((UcspConferenceActivity)context).beginHideView();
        }
        // Flags are cleared only when the manager reports no need to reach the cloud meeting
        // server; otherwise dismissal leaves both first-use flags as they were.
        if ( !UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
            if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
                // Meeting kinds are tested in the order group, appointment, instant, so a group
                // meeting never reaches the other two branches. For a group meeting the flag is
                // cleared only for media type 2, or for media type 1 when isClickVideoToAudio is
                // true. For example, type 1 with isClickVideoToAudio false leaves the flag set.
                if(getUcspManager().isGroupMeeting()) {
                    if(getUcspManager().getCurrentMediaType() == 2){
                        if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
                            PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
                        }
                    } else if(getUcspManager().getCurrentMediaType() == 1 &&
                            getUcspManager().isClickVideoToAudio()){
                        if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
                            PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
                        }
                    }
                }else if(getUcspManager().isAppintMentMeeting()) {
                    if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                        PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
                    }
                }else if(getUcspManager().isInstantMeeting()) {
                    if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                        PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
                    }
                }
            }

            // The delay-time flag is cleared only when the user is the sponsor and the meeting is
            // an appointment meeting; in every other case it stays set.
            if(getUcspManager().isSponsor() &&
                    PreferenceUtil.getMeetingDelayTimeButtonFirstTag())
            {
                if(getUcspManager().isAppintMentMeeting()) {
                    if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                        PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
                    }
                }
            }
        }
    }

    /**
     * Integer.valueOf boxes the code so List.remove(Object) is chosen, dropping the first matching
     * entry; a plain int would be treated as an index. Removing a code that is absent leaves the
     * list unchanged.
     */
    public void videoToAudio(boolean isShow) {
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_SWITCHING_AUDIO));
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    public void audioTovideo(boolean isShow) {
        if (!basicData.contains(UcspConstant.MORE_MENU_SWITCHING_AUDIO)) {
            // Inserts the value 3 at index 3, or at the end when the list holds fewer than 3
            // items. Example: [0,1,2,5] becomes [0,1,2,3,5], the order set in initDate. After
            // groupHostAudio the list is [0,7], which becomes [0,7,3].
            basicData.add(Math.min(3, basicData.size()), UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        }
        // Because of the contains check above, calling this repeatedly adds
        // MORE_MENU_SWITCHING_AUDIO only once.
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Each remove below is a no-op for a code that is not in the list, so this can follow any
     * preset without failing.
     */
    public void closeControl() {
        line.setVisibility(View.GONE);
        hostMenuRecyclerView.setVisibility(View.GONE);
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_SETTING));
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_ADD_PARTICIPANTS));
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_APPLY_HOST));
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();

    }

    /**
     * The host list itself is left untouched; this only drops MORE_MENU_APPLY_HOST from the basic
     * grid and reveals the host grid with its divider.
     */
    public void hostStyle(){
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_APPLY_HOST));
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds rather than edits, so the result is the same six items whatever earlier calls
     * removed.
     */
    public void notHostStyle(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        basicData.add(UcspConstant.MORE_MENU_APPLY_HOST);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Starting from the defaults or from notHostStyle, these five removals leave only
     * MORE_MENU_ADD_PARTICIPANTS; MORE_MENU_DELAY_TIME is also dropped from the host list, and
     * both adapters are refreshed.
     */
    public void isFromGAFragment(){

        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_SWITCHING_AUDIO));
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_SEND_CHAT));
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_CHAT));
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_SETTING));
        basicData.remove(Integer.valueOf(UcspConstant.MORE_MENU_APPLY_HOST));

        hostData.remove(Integer.valueOf(UcspConstant.MORE_MENU_DELAY_TIME));

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

    }
    /**
     * Puts back only MORE_MENU_SWITCHING_AUDIO and MORE_MENU_DELAY_TIME; the other codes that
     * isFromGAFragment removed stay out.
     */
    public void isNotFromGAFragment(){

        if (!basicData.contains(UcspConstant.MORE_MENU_SWITCHING_AUDIO)) {
            // Same index rule as audioTovideo: 3 is inserted at index 3, or at the end when the
            // list holds fewer than 3 items.
            basicData.add(Math.min(3, basicData.size()), UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        }
        if (!hostData.contains(UcspConstant.MORE_MENU_DELAY_TIME)) {
            // Index 0 places MORE_MENU_DELAY_TIME first in the host list, ahead of anything
            // already there.
            hostData.add(0,UcspConstant.MORE_MENU_DELAY_TIME);
        }
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

    }

    /**
     * Adds MORE_MENU_DELAY_TIME at the front of the host list when absent and refreshes only the
     * host adapter; isInstantMeeting removes it again.
     */
    public void isAppintMentMeeting(){

        if (!hostData.contains(UcspConstant.MORE_MENU_DELAY_TIME)) {
            hostData.add(0,UcspConstant.MORE_MENU_DELAY_TIME);
        }

        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();
    }

    public void isInstantMeeting(){

        // Boxed for the same remove(Object) reason as in videoToAudio; nothing changes when the
        // code is absent.
        hostData.remove(Integer.valueOf(UcspConstant.MORE_MENU_DELAY_TIME));

         moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts at index 1, right after the first item. The list must hold at least one item,
     * because add(1, ...) on an empty list throws IndexOutOfBoundsException. For example,
     * [MORE_MENU_SEND_CHAT] left by instantNotHostAudioShielded becomes [MORE_MENU_SEND_CHAT,
     * MORE_MENU_SWITCHING_AUDIO].
     */
    public void audioTovideoInShield(boolean isShow) {
        if (!basicData.contains(UcspConstant.MORE_MENU_SWITCHING_AUDIO)) {
            basicData.add(1,UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        }
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    
    
    /**
     * 临时会议 主持人 语音会议
     */
    public void groupHostAudio(){
        // Each preset from here on clears basicData and refills it in display order, so the last
        // preset called decides the basic grid regardless of earlier calls.
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        // Every preset hides the host grid and divider; only hostStyle shows them again.
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * 临时会议 非主持人 语音会议
     */
    public void groupNotHostAudio(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * 临时 主持人 1.视频会议 2.无屏蔽
     */
    public void groupHostVideoUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        // Compared with groupHostAudio, the video preset adds MORE_MENU_SWITCHING_AUDIO after
        // add-participants and MORE_MENU_SETTING at the end.
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 主持人 1.视频转语音会议 2.无屏蔽
     */
    public void groupHostVideoToAudioUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 主持人 1.视频会议 2.无屏蔽
     */
    public void appintmentHostVidoeUnshielded(){
        basicData.clear();
        // The appointment host presets insert MORE_MENU_DELAY_TIME just before
        // MORE_MENU_TRANSFORE_HOST; the matching instant host presets are the same lists without
        // it.
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_DELAY_TIME);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 主持人 1.语音会议 2.无屏蔽
     */
    public void appintmentHostAudioUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_DELAY_TIME);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        // Besides rebuilding the basic list, this preset also empties the host list while the host
        // grid stays hidden.
        hostData.clear();
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 主持人 1.视频会议 2.无屏蔽
     */
    public void instantHostVidoeUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 主持人 1.语音会议 2.无屏蔽
     */
    public void instantHostAudioUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 非主持人 1.视频会议 2.无屏蔽
     */
    public void groupNotHostVideoUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 非主持人 1.视频转语音会议 2.无屏蔽
     */
    public void groupNotHostVideoToAudioUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 非主持人 1.视频会议 2.无屏蔽
     */
    public void appintmentNotHostVidoeUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        // The non-host appointment presets place MORE_MENU_APPLY_HOST before MORE_MENU_SETTING,
        // where the host presets have delay-time and transfer-host.
        basicData.add(UcspConstant.MORE_MENU_APPLY_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 非主持人 1.语音会议 2.无屏蔽
     */
    public void appintmentNotHostAudioUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_APPLY_HOST);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 非主持人 1.视频会议 2.无屏蔽
     */
    public void instantNotHostVidoeUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 非主持人 1.语音会议 2.无屏蔽
     */
    public void instantNotHostAudioUnshielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SETTING);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 主持人 1.视频会议 2.自己屏蔽视频
     */
    public void groupHostVideoShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        // This shielded list equals groupHostVideoUnshielded without MORE_MENU_SETTING.
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        basicData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 主持人 1.视频转语音会议 2.自己屏蔽视频
     */
    public void groupHostVideoToAudioShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 主持人 1.视频会议 2.自己屏蔽视频
     */
    public void appintmentHostVidoeShielded(){
        basicData.clear();
        // The shielded appointment and instant presets have no MORE_MENU_ADD_PARTICIPANTS, so
        // MORE_MENU_SEND_CHAT becomes the first item.
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 主持人 1.语音会议 2.自己屏蔽视频
     */
    public void appintmentHostAudioShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 主持人 1.视频会议 2.自己屏蔽视频
     */
    public void instantHostVidoeShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 主持人 1.语音会议 2.自己屏蔽视频
     */
    public void instantHostAudioShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        // The host list is replaced with MORE_MENU_TRANSFORE_HOST alone, while the host grid stays
        // hidden.
        hostData.clear();
        hostData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 非主持人 1.视频会议 2.自己屏蔽视频
     */
    public void groupNotHostVideoShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 临时 非主持人 1.视频转语音会议 2.自己屏蔽视频
     */
    public void groupNotHostVideoToAudioShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_ADD_PARTICIPANTS);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 非主持人 1.视频会议 2.自己屏蔽视频
     */
    public void appintmentNotHostVidoeShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 预约 非主持人 1.语音会议 2.自己屏蔽视频
     */
    public void appintmentNotHostAudioShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        // The host list becomes MORE_MENU_DELAY_TIME followed by MORE_MENU_TRANSFORE_HOST, while
        // the host grid stays hidden.
        hostData.clear();
        hostData.add(UcspConstant.MORE_MENU_DELAY_TIME);
        hostData.add(UcspConstant.MORE_MENU_TRANSFORE_HOST);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 非主持人 1.视频会议 2.自己屏蔽视频
     */
    public void instantNotHostVidoeShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        basicData.add(UcspConstant.MORE_MENU_SWITCHING_AUDIO);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * 即开即会 非主持人 1.语音会议 2.自己屏蔽视频
     */
    public void instantNotHostAudioShielded(){
        basicData.clear();
        basicData.add(UcspConstant.MORE_MENU_SEND_CHAT);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }



    public final static        boolean                  showEnterByPhone = false;

    /**
     * Caches the first UcspManager.getInstance() result in the field and returns that reference on
     * every later call.
     */
    private UcspManager  getUcspManager(){
        if(ucspManager == null){
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    //列表分割线
    public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Map keys naming the side a value sets; a side whose key is missing from the map is not
         * written by getItemOffsets.
         */
        public static final String TOP_DECORATION    = "top_decoration";
        public static final String LEFT_DECORATION   = "left_decoration";
        public static final String RIGHT_DECORATION  = "right_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";

        /**
         * Assigned directly from the constructor argument, so changes to the caller's map take
         * effect on the next layout pass.
         */
        private HashMap<String,Integer> mSpaceValueMap;

        public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
            this.mSpaceValueMap = spaceValueMap;

        }

        /**
         * Applies the same offsets to every item regardless of position. The null check before
         * each get stops a missing key from being unboxed into a NullPointerException. Example:
         * with only the top key set to the pixel value of 20dp, outRect.top gets that value, and
         * left, right and bottom are left as they were.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if(mSpaceValueMap.get(TOP_DECORATION) != null)
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            if(mSpaceValueMap.get(LEFT_DECORATION) != null)
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            if(mSpaceValueMap.get(RIGHT_DECORATION) != null)
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            if(mSpaceValueMap.get(BOTTOM_DECORATION) != null)
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
        }
    }

}
