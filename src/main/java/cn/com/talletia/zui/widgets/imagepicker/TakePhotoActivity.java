/*
 * Launches the camera once, then saves the Bitmap that the camera returns under the "data" result
 * extra into the cache through ImagePicker.saveToCache. The file's path is returned as a
 * one-element list under EXTRA_RESULT, matching PickerActivity's answer. A failed launch, a
 * cancel, missing extras or a value that is not a Bitmap all answer RESULT_CANCELED.
 */
package cn.com.talletia.zui.widgets.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import cn.com.talletia.commonutils.imagepicker.ImagePicker;

/**
 * Takes a picture with the camera and returns its file path in the list extra
 * "select_path_result".
 */
public class TakePhotoActivity extends Activity {
    public static final String EXTRA_RESULT = "select_path_result";
    private static final int REQUEST_TAKE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means a capture request is already pending for this activity, so starting
        // another would open the camera twice.
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object bitmap = resultCode == RESULT_OK && data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        // The instanceof test also rejects null, so a missing "data" extra ends in the cancelled
        // branch rather than a cast failure.
        File file = bitmap instanceof Bitmap ? ImagePicker.saveToCache(this, (Bitmap) bitmap) : null;
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }
}
