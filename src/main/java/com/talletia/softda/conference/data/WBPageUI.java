/*
 * Extends WBPage with its own list of shapes for the UI. Shapes are appended in arrival order and
 * removed by matching chID.
 */
package com.talletia.softda.conference.data;

import com.talletia.softda.ocx.conference.wb.WBPage;
import com.talletia.softda.ocx.conference.wb.WBShape;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class WBPageUI extends WBPage
{
    private final static String TAG = "WBPageUI";

    /**
     * getShapeList returns this list itself, so changes a caller makes to it show up here.
     */
    private List<WBShape> uiShapeList = new ArrayList<WBShape>();

    public void addOneShape(WBShape shape)
    {
        UcsLog.d(TAG, "[addOneShape] shape=" + shape.toString());

        uiShapeList.add(shape);
    }

    public void removeOneShape(WBShape shape)
    {
        int shapeSize = uiShapeList.size();

        // Removes only the first shape whose chID equals the given one; if nothing matches, the
        // list is unchanged. The given shape's chID must not be null.
        for (int i = 0;i < shapeSize;i++)
        {
            WBShape eachShape = uiShapeList.get(i);
            UcsLog.d(TAG, "[removeOneShape] eachShape.chID=" + eachShape.chID + "; shape.chID=" + shape.chID);

            if (shape.chID.equals(eachShape.chID))
            {
                uiShapeList.remove(i);
                UcsLog.d(TAG, "[removeOneShape] uiShapeList.size()=" + uiShapeList.size());
                break;
            }
        }
    }

    public List<WBShape> getShapeList()
    {
        return uiShapeList;
    }

    @Override
    public String toString()
    {
        return super.toString() + "; WBPageUI{" +
                "uiShapeList=" + uiShapeList +
                '}';
    }
}
