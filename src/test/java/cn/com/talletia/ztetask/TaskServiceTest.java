/*
 * Two checks on how the task module is wired. A service looked up through ARouter by its path
 * implements TaskInterface and starts TaskListActivity from a host activity. HttpManager builds an
 * ITaskApi from the interface class alone, and that API reads task 1 from the task server that
 * TaskTestSupport starts and stops.
 */
package cn.com.talletia.ztetask;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.router.task.TaskInterface;
import cn.com.talletia.ztetask.proxy.HttpManager;
import cn.com.talletia.ztetask.proxy.api.ITaskApi;
import cn.com.talletia.ztetask.ui.TaskListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

    @Test
    public void routedServiceOpensTheTaskList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For a service path, navigation returns the service instance rather than starting a
        // screen.
        Object service = ARouter.getInstance().build("/cn_com_talletia_ztetask/TaskService").navigation();

        ((TaskInterface) service).startTaskListActivity(host);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anApiAskedForByItsClassAloneReadsTheTaskServer() throws Exception {
        TaskTestSupport.start();
        try {
            ITaskApi api = HttpManager.getIns().getRetrofitClass(ITaskApi.class);

            // blockingFirst waits for the first value of the request's observable. Id 1 shows the
            // answer came from the started server.
            assertEquals(1, api.getTaskDetail(1).blockingFirst().getTaskDetailInfo().getId());
        } finally {
            // Stopping in the finally block also signs the user out, even when the request fails.
            TaskTestSupport.stop();
        }
    }
}
