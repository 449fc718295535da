/*
 * Shows a bottom-anchored dialog that lists the conference's phone numbers and lets the user
 * either close it or switch to a dialog for typing a number. The constructor copies the given
 * numbers into its own list, registers with EventBus and connects a
 * CallIntoMeetingRecyclerViewAdapter to that list. Later ConfPhoneInfoEvent posts refill the same
 * list and resize the list view. The list's height depends on the orientation that UcspManager
 * reports and on how many numbers there are. exitDialog is the only method here that unregisters
 * from EventBus.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.adapter.CallIntoMeetingRecyclerViewAdapter;
import com.talletia.softda.sdk_ucsp.adapter.CallIntoMeetingRecyclerViewAdapter.AdapterClickListener;
import com.talletia.softda.sdk_ucsp.event.ConfPhoneInfoEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.RecycleViewDivider;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.StaticSlidingGridLayoutManager;
import com.talletia.softda.sdk_ucsp.view.customview.TopRoundCornerRecyclerView;
import com.talletia.softda.util.DisplayUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallIntoMeetingDialog extends Dialog {
    private String TAG = "CallIntoMeetingDialog";
    private Context context;
    private TextView tvCancel;
    private TextView customNumberButton;
    private TopRoundCornerRecyclerView callPhoneRecyclerView;
    /**
     * The adapter receives this same object, and it is only ever cleared and refilled, never
     * reassigned, so the adapter and the resize logic always read the same contents.
     */
    private ArrayList<PhoneDetailInfo> phoneList = new ArrayList<>();
    private CallIntoMeetingRecyclerViewAdapter callPhoneRecyclerViewAdapter;
    private AdapterClickListener adapterClickListener;
    private StaticSlidingGridLayoutManager layoutManager;
    /**
     * Row thresholds: with more than 5 numbers in portrait or 3 in landscape, the list gets a
     * fixed height and scrolls. The same value is also added to that height in pixels.
     */
    private static final int PORTRAIT = 5;
    private static final int HORIZONTAL = 3;
    /**
     * Kept so that refreshRecyclerView can pass text refreshes on to the custom-number dialog once
     * it has been opened from here.
     */
    private CustomCallIntoMeetingDialog customCallIntoMeetingDialog;
    private UcspManager ucspManager = null;

    public CallIntoMeetingDialog(final Context context, ArrayList<PhoneDetailInfo> phoneList) {
        super(context, R.style.meeting_delay_time);
        this.context = context;
        // A null list leaves the dialog empty. Otherwise each entry is rebuilt as a new
        // PhoneDetailInfo, so the dialog holds its own instances rather than the caller's.
        if (phoneList != null) {
            for (PhoneDetailInfo phoneDetailInfo : phoneList) {
                this.phoneList.add(new PhoneDetailInfo(phoneDetailInfo));
            }
        }
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(R.layout.call_into_the_meeting_dialog);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Registering here lets dealConfPhoneInfoEvent update the list while the dialog exists;
        // exitDialog unregisters it.
        // The isRegistered check avoids registering the same object with EventBus twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);

        tvCancel = (TextView)dialogWindow.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallIntoMeetingDialog.this.dismiss();
            }
        });
        customNumberButton = (TextView)dialogWindow.findViewById(R.id.custom_number_button);
        // This dialog closes before the custom-number one opens, so only one sheet is shown at a
        // time. Each click creates a new instance and replaces the stored reference.
        customNumberButton.setOnClickListener(v -> {
            CallIntoMeetingDialog.this.dismiss();
            customCallIntoMeetingDialog = new CustomCallIntoMeetingDialog(context);
            customCallIntoMeetingDialog.show();
        });
        // Given to the adapter so that an item action can close this dialog.
        adapterClickListener = new AdapterClickListener() {
            @Override
            public void dismissParentDialog() {
                CallIntoMeetingDialog.this.dismiss();
            }
        };

        callPhoneRecyclerView = (TopRoundCornerRecyclerView)dialogWindow.findViewById(R.id.call_recyclerView);
        callPhoneRecyclerViewAdapter = new CallIntoMeetingRecyclerViewAdapter(context, this.phoneList, adapterClickListener, this.phoneList);
        layoutManager = new StaticSlidingGridLayoutManager(context, 1);
        callPhoneRecyclerView.setLayoutManager(layoutManager);
        callPhoneRecyclerView.setAdapter(callPhoneRecyclerViewAdapter);
        callPhoneRecyclerView.addItemDecoration(new RecycleViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                1,
                R.color.little_gray));
        resizeCallPhoneRecyclerView();
    }
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * The adapter adjusts to the new orientation first, and then the height and scroll state are
     * recomputed. Nothing happens if there is no adapter.
     */
    public void changeHorizontalVertical() {
        if (callPhoneRecyclerViewAdapter != null) {
            callPhoneRecyclerViewAdapter.changeHorizontalVertical();
            resizeCallPhoneRecyclerView();
        }
    }

    /**
     * Reloads both button labels from resources and pushes the list back into the adapter before
     * asking it to redraw. The custom-number dialog is refreshed too, if one has been opened.
     */
    public void refreshRecyclerView() {
        tvCancel.setText(this.context.getString(R.string.str_common_cancel));
        customNumberButton.setText(this.context.getString(R.string.conf_meeting_meeting_custom_number));
        resetListToAdapter();
        if (callPhoneRecyclerViewAdapter != null) {
            callPhoneRecyclerViewAdapter.refreshRecyclerView();
        }
        if (customCallIntoMeetingDialog != null) {
            customCallIntoMeetingDialog.refreshRecyclerView();
        }
    }

    /**
     * Tells the adapter to exit, drops the EventBus subscription made in the constructor, then
     * dismisses. A plain dismiss, as the buttons use, leaves the subscription in place.
     */
    public void exitDialog() {
        if (callPhoneRecyclerViewAdapter != null) {
            callPhoneRecyclerViewAdapter.exitDialog();
        }
        EventBus.getDefault().unregister(this);
        dismiss();
    }

    private void resetListToAdapter() {
        if (callPhoneRecyclerViewAdapter != null) {
            callPhoneRecyclerViewAdapter.setShowList(phoneList);
        }
    }

    /**
     * Example: in portrait with 7 numbers, the height is dip2px(286) + 5 and scrolling is on. With
     * 4 numbers the list wraps its content and scrolling is off. Both portrait orientations count
     * as portrait, and every other reported orientation uses the landscape cut-off of 3 and
     * dip2px(182) + 3.
     */
    private void resizeCallPhoneRecyclerView() {
        if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT || getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
            if (phoneList.size() > PORTRAIT) {
                changeViewSize(callPhoneRecyclerView, DisplayUtil.dip2px(286f), PORTRAIT);
                layoutManager.setScrollEnabled(true);
            } else {
                changeViewSize(callPhoneRecyclerView, LayoutParams.WRAP_CONTENT, 0);
                layoutManager.setScrollEnabled(false);
            }
        } else {
            if (phoneList.size() > HORIZONTAL) {
                changeViewSize(callPhoneRecyclerView, DisplayUtil.dip2px(182f), HORIZONTAL);
                layoutManager.setScrollEnabled(true);
            } else {
                changeViewSize(callPhoneRecyclerView, LayoutParams.WRAP_CONTENT, 0);
                layoutManager.setScrollEnabled(false);
            }
        }
    }

    /**
     * The cast requires the RecyclerView's parent in the layout to be a LinearLayout. height is
     * already in pixels or is the WRAP_CONTENT constant. Callers pair WRAP_CONTENT with a
     * scaleSize of 0, so that constant is kept unchanged.
     */
    private void changeViewSize(RecyclerView listContent, int height,int scaleSize) {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) listContent.getLayoutParams();
        contentParams.weight = -1;
        contentParams.height = height + scaleSize;

        listContent.setLayoutParams(contentParams);
    }

    /**
     * Delivered on the main thread, so the list and the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfPhoneInfoEvent(ConfPhoneInfoEvent confEvent) {
        ConfLog.d(TAG, "dealConfPhoneInfoEvent " + confEvent);
        // Null events, failed events and events without a list leave the numbers as they are. A
        // successful event with an empty list clears them.
        if (confEvent == null) {
            return;
        }
        if (!confEvent.isSuccess()) {
            return;
        }
        ArrayList<PhoneDetailInfo> phoneInfoList = confEvent.getPhoneList();
        if (phoneInfoList == null) {
            return;
        }
        // Refilled in place, again with new PhoneDetailInfo copies, so the adapter's reference
        // stays valid. The height is then recomputed from the new size.
        phoneList.clear();
        for (PhoneDetailInfo phoneDetailInfo : phoneInfoList) {
            this.phoneList.add(new PhoneDetailInfo(phoneDetailInfo));
        }
        resetListToAdapter();
        if (callPhoneRecyclerView != null) {
            resizeCallPhoneRecyclerView();
        }
    }
}
