/*
 * Shows a bottom-anchored dialog that lists all of the conference's phone numbers, with a close
 * button, using CallIntoMeetingRecyclerViewAdapter. The list's height is taken from fixed dp
 * values, chosen by the orientation UcspManager reports and by the exact number count. It is
 * recomputed on rotation and on every successful ConfPhoneInfoEvent. EventBus registration is made
 * in the constructor and in onStart and dropped in onStop, so the dialog receives no events after
 * it has been dismissed until it is shown again.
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
import com.talletia.softda.util.DisplayUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingShowAllPhoneDialog extends Dialog {
    private String TAG = "CallIntoMeetingDialog";
    private Context context;
    private TextView tvCancel;
    private TextView showAllPhoneTitle;
    private RecyclerView callPhoneRecyclerView;
    /**
     * Replaced by a copy in the constructor before the adapter is created, then only cleared and
     * refilled, so the adapter keeps pointing at it.
     */
    private ArrayList<PhoneDetailInfo> phoneList = new ArrayList<>();
    private CallIntoMeetingRecyclerViewAdapter callPhoneRecyclerViewAdapter;
    private AdapterClickListener adapterClickListener;
    private StaticSlidingGridLayoutManager layoutManager;
    /**
     * Compared exactly against the number count, and also added in pixels to the chosen height.
     */
    private static final int ROWS_4 = 4;
    private static final int ROWS_5 = 5;
    private static final int ROWS_6 = 6;
    private UcspManager ucspManager = null;

    public MeetingShowAllPhoneDialog(final Context context, ArrayList<PhoneDetailInfo> phoneList) {
        super(context, R.style.meeting_delay_time);
        this.context = context;
        if (phoneList != null) {
            // A new list that holds the caller's PhoneDetailInfo objects, whereas the event
            // handler builds new instances.
            this.phoneList = new ArrayList<>(phoneList);
        }
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(R.layout.call_into_show_all_phone_dialog);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The isRegistered check lets onStart repeat this registration without EventBus rejecting
        // a duplicate subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);

        showAllPhoneTitle = (TextView) dialogWindow.findViewById(R.id.show_all_phone_title);
        tvCancel = (TextView) dialogWindow.findViewById(R.id.closed_dialog);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingShowAllPhoneDialog.this.dismiss();
            }
        });
        adapterClickListener = new AdapterClickListener() {
            @Override
            public void dismissParentDialog() {
                MeetingShowAllPhoneDialog.this.dismiss();
            }
        };

        callPhoneRecyclerView = (RecyclerView) dialogWindow.findViewById(R.id.call_recyclerView);
        // Unlike CallIntoMeetingDialog, this passes a fresh empty list as the fourth argument
        // instead of phoneList.
        callPhoneRecyclerViewAdapter = new CallIntoMeetingRecyclerViewAdapter(context, this.phoneList, adapterClickListener, new ArrayList<PhoneDetailInfo>());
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
     * Landscape: exactly 4 numbers give 208 dp + 4 px, and any other count gives 234 dp + 5.
     * Portrait: 4 gives 208 + 4, 5 gives 260 + 5, 6 gives 312 + 6, and every other count, fewer or
     * more, gives 338 + 6. For example, 3 numbers in portrait take the 338 branch.
     */
    private void resizeCallPhoneRecyclerView() {
        if (getUcspManager().getCurrentOrientation() != UcspConstant.ORIENTATION_PORTRAIT && getUcspManager().getCurrentOrientation() != UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
            if (phoneList.size() == ROWS_4) {
                changeViewSize(callPhoneRecyclerView, 208, ROWS_4);
            } else {
                changeViewSize(callPhoneRecyclerView, 234, ROWS_5);
            }
        } else {
            if (phoneList.size() == ROWS_4) {
                changeViewSize(callPhoneRecyclerView, 208, ROWS_4);
            } else if (phoneList.size() == ROWS_5) {
                changeViewSize(callPhoneRecyclerView, 260, ROWS_5);
            } else if (phoneList.size() == ROWS_6) {
                changeViewSize(callPhoneRecyclerView, 312, ROWS_6);
            } else {
                changeViewSize(callPhoneRecyclerView, 338, ROWS_6);
            }
        }
    }

    /**
     * Here height is in dp and is converted to pixels before scaleSize pixels are added. The cast
     * requires a LinearLayout parent.
     */
    private void changeViewSize(RecyclerView listContent, int height,int scaleSize) {
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) listContent.getLayoutParams();
        contentParams.weight = -1;
        contentParams.height = DisplayUtil.dip2px(height) + scaleSize;

        listContent.setLayoutParams(contentParams);
    }

    /**
     * Only resizes the list; the adapter is not told about the rotation here.
     */
    public void changeHorizontalVertical() {
        resizeCallPhoneRecyclerView();
    }

    public void refreshRecyclerView() {
        if (callPhoneRecyclerViewAdapter != null) {
            callPhoneRecyclerViewAdapter.refreshRecyclerView();
        }
    }

    /**
     * A plain dismiss; unregistering from EventBus is left to onStop.
     */
    public void exitDialog() {
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A dialog's onStop runs when it is dismissed, so event delivery stops while it is hidden, and
     * onStart restores it on the next show.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Null events, failed events and events without a list are ignored,
     * and an empty list clears the numbers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfPhoneInfoEvent(ConfPhoneInfoEvent confEvent) {
        ConfLog.d(TAG, "dealConfPhoneInfoEvent " + confEvent);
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
        // Refilled in place with new PhoneDetailInfo instances. The adapter then receives the list
        // and the height is recomputed from the new count.
        phoneList.clear();
        for (PhoneDetailInfo phoneDetailInfo : phoneInfoList) {
            this.phoneList.add(new PhoneDetailInfo(phoneDetailInfo));
        }
        if (callPhoneRecyclerViewAdapter != null) {
            callPhoneRecyclerViewAdapter.setShowList(phoneList);
            resizeCallPhoneRecyclerView();
        }
    }
}
