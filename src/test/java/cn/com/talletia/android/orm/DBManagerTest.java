/*
 * Exercises DBManager's transactional path for DBAsyncTask on a database Robolectric provides.
 * setUp registers one entity class in a shared DBConfig, builds the shared DBHelper and gets its
 * DAO. Each insert runs a task through executeInTransaction, then pumps the main looper until the
 * task's success or failure callback appends to outcomes. The single test checks three things: a
 * throwing task leaves no row, a successful one keeps its row, and clearing shared data empties
 * the table.
 */
package cn.com.talletia.android.orm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.http.MainLooper;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.orm.helper.DBHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {

    /**
     * Maps to T_INSTALLED_APP with appId as primary key. The public no-argument constructor is
     * there because ORMLite creates row objects reflectively when it reads them.
     */
    @DatabaseTable(tableName = "T_INSTALLED_APP")
    public static class AppRow {
        @DatabaseField(id = true)
        String appId;

        public AppRow() {
        }

        AppRow(String appId) {
            this.appId = appId;
        }
    }

    private DBManager manager;
    private DBHelper helper;
    private Dao<AppRow, String> dao;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBConfig shared = new DBConfig();
        shared.addDatabaseTableArrays(new String[] {AppRow.class.getName()});
        // The second, empty DBConfig lists no tables. Every query here goes through the shared
        // helper built from the first config.
        manager = new DBManager(app, shared, new DBConfig());
        manager.initSharedDBHelper();
        helper = manager.getSharedDBHelper();
        dao = helper.getDao(AppRow.class);
    }

    @After
    public void tearDown() {
        // Releases the database helpers opened in setUp, so the next test builds its own.
        manager.closeDBHelper();
    }

    /**
     * Runs one insert of appId inside executeInTransaction and blocks until the task reports back.
     * With fail set, the row is created first and only then is an SQLException thrown. A row that
     * survives would therefore mean the write was not undone.
     */
    private void insertInTransaction(final String appId, final boolean fail) throws InterruptedException {
        DBAsyncTask<Object, Object, String> task = new DBAsyncTask<Object, Object, String>(
                RuntimeEnvironment.getApplication(), false) {
            @Override
            protected BaseAsyncTaskResult<String> doInBackgroundInner(Object... params) throws SQLException {
                dao.create(new AppRow(appId));
                if (fail) {
                    throw new SQLException("constraint failed");
                }
                BaseAsyncTaskResult<String> result = new BaseAsyncTaskResult<>();
                result.setResult(appId);
                return result;
            }

            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<String> result) {
                outcomes.add("saved " + result.getResult());
            }

            @Override
            protected void onPostExecuteFailure() {
                outcomes.add("failed");
            }
        };
        // The size taken before the call lets the wait tell this call's callback apart from
        // earlier ones. For example, the second insert waits for size greater than 1.
        int before = outcomes.size();
        DBManager.executeInTransaction(helper, task);
        // The callbacks are posted to the main looper, which the test thread has to idle itself.
        // runUntil does this until a new outcome appears, or fails after ten seconds.
        MainLooper.runUntil(() -> outcomes.size() > before);
    }

    @Test
    public void aFailingTaskRollsBackItsWritesAndAGoodOneKeepsThem() throws Exception {
        insertInTransaction("A1", true);
        // Zero rows means the create inside the failed task did not persist.
        assertEquals(0, dao.countOf());

        insertInTransaction("A2", false);
        assertEquals(1, dao.countOf());
        // Order shows each callback ran once and on the right path: failure for A1, then success
        // carrying A2's result.
        assertEquals("[failed, saved A2]", outcomes.toString());

        manager.clearAllSharedDBData();
        assertEquals(0, dao.countOf());
    }
}
