/*
 * Toggles selection of a chat message when its list row is clicked. selectedMsgIds maps an adapter
 * position to a message id. If the clicked message's id is already present, that entry is removed;
 * otherwise position minus one is added. The adapter's own selected set is updated in step before
 * the adapter is told to redraw.
 */
package com.talletia.softda.moa;

import android.view.View;
import android.widget.AdapterView;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.Iterator;

final class ChattingActivity$19 implements android.widget.AdapterView.OnItemClickListener
{
    final ChattingActivity activity;
    
    ChattingActivity$19(ChattingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        UcsLog.info(ChattingActivity.logTag, "onItemClick:position[" + position + "]");
        // The row position is shifted down by one to get the adapter index, e.g. row 3 reads item
        // 2; the same shifted value is the key stored below.
        ImMessage msg = (ImMessage) this.activity.messageAdapter.getItem(position - 1);
        if (msg == null || this.activity.selectedMsgIds == null)
        {
            return;
        }
        boolean isUnCheck = false;
        for (Iterator<Integer> iterator = this.activity.selectedMsgIds.keySet().iterator(); iterator
                .hasNext();)
        {
            int msgPositioin = iterator.next().intValue();
            String selectedMsgId = this.activity.selectedMsgIds.get(Integer
                    .valueOf(msgPositioin)).toString();
            // A message with a null or empty id never matches, so it is always added rather than
            // removed.
            if (SystemUtil.isNullOrEmpty(msg.messageId)
                    || !msg.messageId.equals(selectedMsgId))
            {
                continue;
            }
            isUnCheck = true;
            this.activity.selectedMsgIds.remove(Integer.valueOf(msgPositioin));
            if (this.activity.messageAdapter != null)
            {
                this.activity.messageAdapter.removeSelectedMsgId(selectedMsgId);
            }
            // The loop breaks straight after removing from the map, so the keySet iterator is not
            // advanced after the change.
            break;
        }
        if (!isUnCheck)
        {
            this.activity.selectedMsgIds.put(Integer.valueOf(position - 1), msg.messageId);
            if (this.activity.messageAdapter != null)
            {
                this.activity.messageAdapter.addSelectedMsgId(msg.messageId);
            }
        }
        if (this.activity.messageAdapter != null)
        {
            this.activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
