/*
 * Launches one outside activity when first created, either the camera or the system content
 * chooser, and turns what comes back into files that ImagePicker saves or copies into the cache,
 * wrapped as ImageItems with absolute paths. onCreate picks the request code and onActivityResult
 * branches on it. The activity finishes at the end of onActivityResult whatever the outcome, and
 * also in onCreate when the launch throws.
 */
package cn.com.talletia.commonutils.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import cn.com.talletia.commonutils.imagepicker.ImagePicker;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

/**
 * Picks images through the system's chooser (or, with "TAKE", the camera) and returns them as
 * {@link ImagePicker#EXTRA_RESULT_ITEMS} under {@link ImagePicker#RESULT_CODE_ITEMS}. Extras:
 * "single_model" / "SINGLE_MODE" pick one image only.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_TAKE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the chooser or camera launched earlier is still pending, and its result
        // reaches onActivityResult of the new instance, so launching again would open a second
        // one.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        int request;
        if (getIntent().getBooleanExtra("TAKE", false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            request = REQUEST_TAKE;
        } else {
            // Either extra spelling turns multiple selection off; with neither set, the chooser
            // may return several images.
            boolean single = getIntent().getBooleanExtra("single_model", false) || getIntent().getBooleanExtra("SINGLE_MODE", false);
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
            request = REQUEST_PICK;
        }
        try {
            // RuntimeException covers ActivityNotFoundException, thrown when no app handles the
            // intent; the picker then ends as cancelled.
            startActivityForResult(intent, request);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_TAKE) {
                // ACTION_IMAGE_CAPTURE without an output location returns only a small Bitmap
                // under the "data" extra; any other value there is ignored.
                Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
                if (bitmap instanceof Bitmap) {
                    add(items, ImagePicker.saveToCache(this, (Bitmap) bitmap));
                }
            } else {
                // Several picks arrive as ClipData, while one pick may come only through getData,
                // so ClipData is checked first and getData is the fallback.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        add(items, ImagePicker.copyToCache(this, clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    Uri uri = data.getData();
                    add(items, ImagePicker.copyToCache(this, uri));
                }
            }
        }
        // An empty list also covers a cancelled chooser and files that could not be produced, so
        // the caller gets RESULT_CANCELED instead of an empty list.
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    /**
     * A null file adds nothing, so only files that ImagePicker actually returned become items.
     */
    private static void add(ArrayList<ImageItem> items, File file) {
        if (file != null) {
            items.add(new ImageItem(file.getAbsolutePath()));
        }
    }
}
