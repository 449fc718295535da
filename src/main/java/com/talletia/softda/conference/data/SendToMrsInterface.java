/*
 * Declares callbacks that send a whiteboard graphic's addition, deletion or modification to MRS.
 */
package com.talletia.softda.conference.data;

import com.talletia.softda.graphic.action.BaseGraphic;

public interface SendToMrsInterface
{
    public void sendToMrsAddGraphicMethod(BaseGraphic shape);

    public void sendToMrsDeleteGraphicMethod(BaseGraphic shape);

    public void sendToMrsModifyGraphicMethod(BaseGraphic shape);
}
