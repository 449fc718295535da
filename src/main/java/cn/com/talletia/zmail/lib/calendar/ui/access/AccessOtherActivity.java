/*
 * Reads the field when the open button is tapped. A blank or spaces-only entry does nothing and
 * the screen stays open. Any other entry starts the visitor calendar, carries this screen's
 * tracking id forward, and then closes this screen.
 */
package cn.com.talletia.zmail.lib.calendar.ui.access;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;

/** Opens another user's calendar (as a visitor) by the user number typed. */
public class AccessOtherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_access_other);
        final EditText userNo = findViewById(R.id.calendar_access_user);
        findViewById(R.id.calendar_access_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String no = userNo.getText().toString().trim();
                if (no.isEmpty()) {
                    return;
                }
                // The trimmed number fills both of the role's first two arguments, and the third
                // is null. Because finish follows, Back from the visitor calendar does not come
                // back to this screen.
                EMailAccountProvider.startCalendarVisitor(AccessOtherActivity.this,
                        AppTracker.injectTransId(getIntent()), new BaseRoleInfo(no, no, null));
                finish();
            }
        });
    }
}
