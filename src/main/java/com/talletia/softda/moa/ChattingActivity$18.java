/*
 * Item-click handler for the emoji grid that edits the text input. The clicked item comes from the
 * adapter of the face page now shown. The delete face sends a synthetic DEL key press to the
 * input. Any other face with a non-empty character is inserted at the cursor as an image span.
 */
package com.talletia.softda.moa;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.talletia.softda.moa.face.ChatEmoji;
import com.talletia.softda.moa.face.FaceAdapter;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.SystemUtil;

final class ChattingActivity$18 implements android.widget.AdapterView.OnItemClickListener
{
    final ChattingActivity activity;
    
    ChattingActivity$18(ChattingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ChatEmoji faceEmoji = (ChatEmoji) this.activity.faceAdapters
                .get(this.activity.currentFacePage).getItem(position);
        if (faceEmoji.getId() == R.drawable.faces_delete)
        {
            // Reuses the input's own key handling for deletion instead of editing the text
            // directly.
            KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            this.activity.etInput.onKeyDown(KeyEvent.KEYCODE_DEL, evt);
        }
        else
        {
            if (!SystemUtil.isEmpty(faceEmoji.getCharacter()))
            {
                SpannableStringBuilder imageSpan = FaceParser.parseFace(faceEmoji.getCharacter(), this.activity, " ");
                // The insertion point is the selection start, and insert does not replace a
                // selection, so selected text stays after the new face.
                int cursorIndex = this.activity.etInput.getSelectionStart();
                Editable editable = this.activity.etInput.getText();
                if (editable != null)
                {
                    editable.insert(cursorIndex, imageSpan);
                }
            }
        }
    }
}
