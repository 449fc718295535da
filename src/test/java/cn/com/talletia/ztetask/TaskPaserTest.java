/*
 * Tests for TaskPaser, which turns Gson-parsed task columns into typed Column objects. Text
 * columns of type 1 carry an Attr1 and choice columns of type 2 carry an Attr2, and the sort keys
 * list the columns by their sort field. One test writes the columns back to JSON with
 * extendObjToJsonString, parses them again and checks that nothing changed. Another covers columns
 * that lack min_len or lack attr altogether.
 */
package cn.com.talletia.ztetask;

import com.google.gson.Gson;

import org.junit.Test;

import cn.com.talletia.ztetask.entity.TaskExtendObj;
import cn.com.talletia.ztetask.manager.TaskPaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskPaserTest {

    /**
     * Three columns. Budget is text with sort 1. Risk is a choice column with sort 3. Note is
     * hidden, has the non-numeric max_len "x", and shares sort 3 with risk.
     */
    private static final String COLUMNS = "{"
            + "\"risk\":{\"type\":2,\"hidden\":false,\"name\":\"Risk\",\"sort\":3,"
            + "\"attr\":{\"default\":[\"Low\"],\"options\":[\"Low\",\"High\"],\"value\":[\"High\"],\"required\":1}},"
            + "\"budget\":{\"type\":1,\"hidden\":false,\"name\":\"Budget\",\"sort\":1,"
            + "\"attr\":{\"default\":\"0\",\"min_len\":0,\"max_len\":\"10\",\"value\":\"250\",\"required\":0}},"
            + "\"note\":{\"type\":1,\"hidden\":true,\"name\":\"Note\",\"sort\":3,"
            + "\"attr\":{\"default\":\"\",\"min_len\":0,\"max_len\":\"x\",\"value\":\"\",\"required\":0}}}";

    @Test
    public void columnsAreTypedAndOrderedBySort() {
        // as the task detail reads config_value
        TaskExtendObj obj = new Gson().fromJson(COLUMNS, TaskExtendObj.class);

        TaskPaser.extendObjPaser(obj);

        // All three keys are kept, including the hidden column and the one with the bad max_len.
        assertEquals(3, obj.getSortKeys().size());
        // Budget has the lowest sort (1), so it comes first. The order of the two columns tied at
        // 3 is not asserted.
        assertEquals("budget", obj.getSortKeys().get(0));
        TaskExtendObj.Column budget = (TaskExtendObj.Column) obj.get("budget");
        assertEquals("250", ((TaskExtendObj.Column.Attr1) budget.getAttr()).getValue());
        TaskExtendObj.Column risk = (TaskExtendObj.Column) obj.get("risk");
        // The options list prints in JSON order as "[Low, High]".
        assertEquals("[Low, High]", ((TaskExtendObj.Column.Attr2) risk.getAttr()).getOptions().toString());
        assertTrue(((TaskExtendObj.Column) obj.get("note")).isHidden());
    }

    @Test
    public void writtenColumnsReadBackTheSame() {
        TaskExtendObj obj = new Gson().fromJson(COLUMNS, TaskExtendObj.class);
        TaskPaser.extendObjPaser(obj);

        // The re-parsed object is typed again with extendObjPaser before it is compared.
        TaskExtendObj again = new Gson().fromJson(TaskPaser.extendObjToJsonString(obj), TaskExtendObj.class);
        TaskPaser.extendObjPaser(again);

        assertEquals(obj.getSortKeys(), again.getSortKeys());
        // The stored value keeps the chosen "High", not the default "Low".
        assertEquals("High", ((TaskExtendObj.Column.Attr2) ((TaskExtendObj.Column) again.get("risk")).getAttr()).getValue().get(0));
    }

    @Test
    public void columnsWithoutLengthLimitOrAttrAreStillTyped() {
        // a text column that gives no min_len, and a choice column with no attr at all
        TaskExtendObj obj = new Gson().fromJson("{"
                + "\"memo\":{\"type\":1,\"hidden\":false,\"name\":\"Memo\",\"sort\":1,"
                + "\"attr\":{\"default\":\"\",\"max_len\":\"50\",\"value\":\"ok\",\"required\":1}},"
                + "\"level\":{\"type\":2,\"hidden\":false,\"name\":\"Level\",\"sort\":2}}", TaskExtendObj.class);

        TaskPaser.extendObjPaser(obj);

        assertEquals("ok", ((TaskExtendObj.Column.Attr1) ((TaskExtendObj.Column) obj.get("memo")).getAttr()).getValue());
        // A choice column with no attr still ends up with an Attr2.
        assertTrue(((TaskExtendObj.Column) obj.get("level")).getAttr() instanceof TaskExtendObj.Column.Attr2);
    }
}
