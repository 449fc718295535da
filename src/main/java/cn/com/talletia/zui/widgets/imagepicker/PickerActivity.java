/*
 * Asks the system content picker for images, copies each picked item into local files and hands
 * the copies' absolute paths back to the caller. onCreate launches the picker once, allowing
 * several selections only when the requested count is above one. onActivityResult collects URIs
 * from either the clip data or the single data URI, then select copies them through
 * ImagePicker.copyToCache and keeps the copies within the count and size limits. The result key is
 * the one TakePhotoActivity uses, so callers read both activities' answers the same way. A
 * cancelled picker, an empty selection or a failed launch all answer RESULT_CANCELED.
 */
package cn.com.talletia.zui.widgets.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.commonutils.imagepicker.ImagePicker;

/**
 * Picks up to "max_select_count" images from the device's gallery (the system's picker), skipping
 * those larger than "max_select_size" bytes; answers RESULT_OK with their copies' paths in
 * "select_path_result".
 */
public class PickerActivity extends Activity {
    public static final String EXTRA_MAX_SIZE = "max_select_size";
    public static final String EXTRA_MAX_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = TakePhotoActivity.EXTRA_RESULT;
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated while the first picker request is
        // still pending, and that result arrives at the new instance; launching again here would
        // open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        // If no activity can handle the intent, the launch throws a RuntimeException, and the
        // caller gets RESULT_CANCELED.
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Multiple selections come back as ClipData, while a single pick may only set getData,
            // so both are checked, with ClipData taking precedence.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // The limits are read again from the launching intent, defaulting to one image and no size
        // limit.
        ArrayList<String> paths = select(uris, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1),
                getIntent().getLongExtra(EXTRA_MAX_SIZE, Long.MAX_VALUE));
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    /** Copies of [uris], at most [maxCount] of them, none larger than [maxSize] bytes. */
    private ArrayList<String> select(List<Uri> uris, int maxCount, long maxSize) {
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // The count is checked before copying, so no copy is made once the limit is reached.
            // Only kept copies count: with maxCount 2 and five URIs where the first copy fails,
            // the second and third are kept and the rest are never copied.
            if (paths.size() >= maxCount) {
                break;
            }
            File file = ImagePicker.copyToCache(this, uri);
            if (file == null) {
                continue;
            }
            // The size is measured on the cached copy, not on the source. An oversized copy is
            // deleted so it does not remain in the cache.
            if (file.length() > maxSize) {
                file.delete();
                continue;
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
