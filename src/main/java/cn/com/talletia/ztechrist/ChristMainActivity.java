/*
 * Shows the given holiday topics as a vertical list of tappable names, with a cancel row
 * underneath. The topics cross the Intent as Gson JSON and are parsed back in onCreate. Tapping a
 * name asks the holiday application to open that topic and closes this screen. Cancel sets the
 * local hide-all flag before closing.
 */
package cn.com.talletia.ztechrist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 节日浮层：列出当前节日，点击打开该节日，关闭时可隐藏全部节日
 */
public class ChristMainActivity extends Activity {

    private static final String EXTRA_TOPICS = "topics";

    public static void actionStart(Context context, List<TopicEntity> topicEntities) {
        Intent intent = new Intent(context, ChristMainActivity.class);
        // The list is passed as a JSON string, so TopicEntity must stay Gson-serializable both
        // ways.
        intent.putExtra(EXTRA_TOPICS, new Gson().toJson(topicEntities));
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        List<TopicEntity> topics = new Gson().fromJson(getIntent().getStringExtra(EXTRA_TOPICS),
                new TypeToken<List<TopicEntity>>() {
                }.getType());
        // A missing extra parses to null, which leaves only the cancel row on screen.
        if (topics != null) {
            for (final TopicEntity topic : topics) {
                TextView item = new TextView(this);
                item.setText(topic.getName());
                // Padding values are in pixels, not dp.
                item.setPadding(32, 32, 32, 32);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChristHolidayApplication.getInstance().openLink(topic);
                        finish();
                    }
                });
                root.addView(item);
            }
        }
        TextView close = new TextView(this);
        close.setText(android.R.string.cancel);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does more than dismiss this screen: it also records the hide-all choice
                // in the holiday application.
                ChristHolidayApplication.getInstance().setADChristHideAllLocal(true);
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
