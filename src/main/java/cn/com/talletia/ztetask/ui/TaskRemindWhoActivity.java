/*
 * Lets the user tick any mix of creator, manager and member as reminder recipients and returns
 * them as one integer bitmask. The launching intent supplies the current mask, and updateRemindWho
 * checks the matching boxes. Done sums the ticked boxes and returns the total under NUM, while the
 * back image closes without a result.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.widget.EasyRadioButton;

public class TaskRemindWhoActivity extends TaskBasicActivity {
    /**
     * Result extra key; TaskRemindActivity reads it with a default of 0.
     */
    public static final String NUM = "num";
    EasyRadioButton easy_radio_creator;
    EasyRadioButton easy_radio_manager;
    EasyRadioButton easy_radio_member;
    private int mRemindWho;

    /**
     * The mask is passed under "remindWho", which initData reads back with a default of 0.
     */
    public static void actionStartForResult(Activity context, int remindWho, int requestCode) {
        Intent intent = new Intent(context, TaskRemindWhoActivity.class);
        intent.putExtra("remindWho", remindWho);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_time_remind_who);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            mRemindWho = intent.getIntExtra("remindWho", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();

        easy_radio_creator = findViewById(R.id.easy_radio_creator);
        easy_radio_manager = findViewById(R.id.easy_radio_manager);
        easy_radio_member = findViewById(R.id.easy_radio_member);

        updateRemindWho(mRemindWho);
    }

    @Override
    public void initLoad() {
        super.initLoad();
    }

    @Override
    public void initListener() {
        super.initListener();

        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 字段值对应的选择
     */

    private void updateRemindWho(int remindWho) {
        // Decodes the mask using creator = 2, manager = 4 and member = 8. For example, 12 checks
        // manager and member. Zero, odd values and values above 14 check nothing.
        switch (remindWho) {
            case 2:
                easy_radio_creator.setCheck(true);
                break;
            case 4:
                easy_radio_manager.setCheck(true);
                break;
            case 6:
                easy_radio_creator.setCheck(true);
                easy_radio_manager.setCheck(true);
                break;
            case 8:
                easy_radio_member.setCheck(true);
                break;
            case 10:
                easy_radio_creator.setCheck(true);
                easy_radio_member.setCheck(true);
                break;
            case 12:
                easy_radio_manager.setCheck(true);
                easy_radio_member.setCheck(true);
                break;
            case 14:
                easy_radio_creator.setCheck(true);
                easy_radio_manager.setCheck(true);
                easy_radio_member.setCheck(true);
                break;
        }
    }

    /**
     * 设置回传值
     */

    private void setResult() {
        // Each ticked box adds its own bit. For example, creator plus member gives 2 + 8 = 10, and
        // nothing ticked gives 0, which the caller treats as "no remind".
        int creatorCode = easy_radio_creator.isCheck() ? 2 : 0;
        int managerCode = easy_radio_manager.isCheck() ? 4 : 0;
        int memberCode = easy_radio_member.isCheck() ? 8 : 0;

        int num = creatorCode + managerCode + memberCode;
        Intent intent = new Intent();
        intent.putExtra(NUM, num);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
