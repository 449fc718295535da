/*
 * Opens a pickerview date picker with only year, month and day wheels, attached to the given decor
 * view. The confirmed date is passed to ISelectTimeListener. The picker opens on the current time
 * and is limited to the years 2000 to 2100. It is built with the application context from BaseApp
 * rather than an activity context.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerPop {


    /**
     * decorView is the parent the picker is drawn into. timePopView goes to show(), and pickerview
     * passes it back as v in onTimeSelect, where it goes unused.
     */
    public static void openTimePickerView(ViewGroup decorView, View timePopView,
                                          ISelectTimeListener choseTimeListener) {
        Context context = BaseApp.Companion.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();//起始时间
        Calendar endDate = Calendar.getInstance();//终止时间
        // Calendar months are zero-based, so 0 means January. The time-of-day fields keep whatever
        // getInstance() set, for both bounds.
        startDate.set(2000, 0, 1);
        // Starting from the current time makes the wheels open on today.
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        endDate.set(2100, 0, 1);

        // In the builder chain, setOutSideCancelable(false) means a tap outside does not close the
        // picker, so the user must cancel or confirm. isCyclic(true) makes the wheels wrap around.
        // setType shows only year, month and day.
        TimePickerView timePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date dueTime, View v) {
                // A null listener is allowed, and then the confirmed date is simply dropped.
                if (choseTimeListener != null) {
                    choseTimeListener.choseTimeText(dueTime);
                }
            }
        })

                .setCancelText(BaseApp.Companion.getInstance().getString(R.string.cancel))
                .setSubmitText(BaseApp.Companion.getInstance().getString(R.string.confirm))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    // Wheel movement before confirming is ignored; only onTimeSelect delivers a
                    // date.
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setDecorView(decorView)
                .build();
        // Nothing appears until this call; the built picker is not kept, so each call creates a
        // new one.
        timePicker.show(timePopView);
    }

    public interface ISelectTimeListener {
        void choseTimeText(Date timeText);
    }
}
