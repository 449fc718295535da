/*
 * Passes each selected image path to the activity one at a time. Every path becomes a file URI,
 * wrapped in an Intent that carries the current chatType, and is handed to
 * ChattingActivity.access$4700. Paths are handled in array order, and an empty array does nothing.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.net.Uri;

import com.talletia.softda.util.UcsLog;

import java.io.File;

final class ChattingActivity$23 implements Runnable
{
    final ChattingActivity activity;
    final String[] imagePaths;
    
    ChattingActivity$23(ChattingActivity activity, String[] imagePaths)
    {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }
    
    @Override
    public void run()
    {
        for (int i = 0; i < this.imagePaths.length; ++i)
        {
            String path = this.imagePaths[i];
            File file = new File(path);
            Uri imgUri = Uri.fromFile(file);
            Intent data = new Intent();
            data.setData(imgUri);
            data.putExtra("chatType", this.activity.chatType);
            UcsLog.info(ChattingActivity.logTag,
                    "doSendSelectedImages==img:" + path + ", imgUri：" + imgUri);
            ChattingActivity.access$4700(this.activity, data);
        }
    }
}
