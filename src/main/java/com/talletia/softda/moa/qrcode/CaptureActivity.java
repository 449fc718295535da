/*
 * Lets the user pick an image, decodes a code from it, and shows or opens what it holds. onClick
 * starts the picker, and onActivityResult reads the picked image into a Bitmap and passes it to
 * DecodeHandler.decodeBitmap. The decoded text goes to handleDecode, which tries, in order, a user
 * card, a public account card and a web address. Otherwise it prints the text as it is in
 * resultView.
 */
package com.talletia.softda.moa.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.qrcode.bean.PubAccQR;
import com.talletia.softda.moa.qrcode.bean.UserQR;
import com.talletia.softda.moa.qrcode.decoding.DecodeHandler;
import com.talletia.softda.util.UcsLog;

import java.io.InputStream;

/**
 * The scan screen ("Scan" of the main screen's + menu). The camera preview is a stand-in (no
 * camera here): a code is read from a picture the user picks, with zxing, and then handled as a
 * scanned one: a user's or a public account's card shows who it names, a web address opens.
 */
public class CaptureActivity extends UcsActivity implements View.OnClickListener
{
    private static final String TAG = "CaptureActivity";

    /**
     * The request code that onActivityResult checks to tell the picker's answer apart from others.
     */
    static final int REQUEST_PICK_IMAGE = 1;

    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_capture);
        findViewById(R.id.view_header_back_btn).setOnClickListener(this);
        findViewById(R.id.capture_pick_image).setOnClickListener(this);
        resultView = (TextView)findViewById(R.id.capture_result);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.view_header_back_btn)
        {
            finish();
        }
        else if (id == R.id.capture_pick_image)
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and results without a content Uri are ignored silently.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null)
        {
            return;
        }
        Result result = null;
        try
        {
            // Reading, decoding and closing share one try: any failure leaves result null and ends
            // in the same toast as a picture with no code.
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (in != null)
            {
                in.close();
            }
            if (bitmap != null)
            {
                // A file that cannot be decoded as an image gives a null bitmap and skips code
                // decoding.
                result = DecodeHandler.decodeBitmap(bitmap);
            }
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "read picture exception[" + e + "]");
        }
        if (result == null)
        {
            Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
            return;
        }
        handleDecode(result.getText());
    }

    /** What a scanned code leads to. */
    void handleDecode(String text)
    {
        UcsLog.info(TAG, "handleDecode[" + text + "]");
        if (text == null)
        {
            return;
        }
        String trimmed = text.trim();
        // Only text starting with "{" after trimming is tried as JSON.
        if (trimmed.startsWith("{"))
        {
            try
            {
                Gson gson = new Gson();
                // Both card classes are parsed from the same text; a public account card first
                // parses as UserQR with actionName "QR_PUBACC", fails this check, and is parsed
                // again below.
                UserQR userQR = gson.fromJson(trimmed, UserQR.class);
                if ("QR_USER".equals(userQR.getActionName()) && userQR.getActionInfo() != null)
                {
                    resultView.setText(getString(R.string.capture_user_card, userQR.getActionInfo().getUserName(),
                            userQR.getActionInfo().getUserUri()));
                    return;
                }
                PubAccQR pubAccQR = gson.fromJson(trimmed, PubAccQR.class);
                if ("QR_PUBACC".equals(pubAccQR.getActionName()) && pubAccQR.getActionInfo() != null)
                {
                    resultView.setText(getString(R.string.capture_pubacc_card, pubAccQR.getActionInfo().getPubAccId()));
                    return;
                }
            }
            catch (Exception e)
            {
                // Malformed JSON is logged and falls through to the address check and then to
                // showing the text.
                UcsLog.d(TAG, "not a card code [" + e + "]");
            }
        }
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trimmed));
            try
            {
                startActivity(intent);
                return;
            }
            catch (Exception e)
            {
                // If no app can open the address, it is shown as text instead.
                UcsLog.e(TAG, "open url exception[" + e + "]");
            }
        }
        // Reached for plain text, JSON that is neither card, and addresses that failed to open.
        resultView.setText(trimmed);
    }
}
