/*
 * Coordinates the camera and a background DecodeThread from the main thread. The constructor
 * starts the decode thread, starts the preview and asks for the first frame to be decoded. Results
 * come back as messages: a failure asks for another frame, and a success acts by mode. In register
 * mode it stores a face feature and then either saves the returned id locally or uploads the
 * features. Recognition finishes with RESULT_OK, and identify shows the feature in a toast. State
 * makes restartPreviewAndDecode request a frame only after a success, and quitSynchronously stops
 * the preview and decode thread and drops pending results.
 */
package cn.com.talletia.facerecognize.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.facerecognize.FaceManager;
import cn.com.talletia.facerecognize.R;
import cn.com.talletia.facerecognize.camera.CameraManager;
import cn.com.talletia.facerecognize.decode.DecodeThread;
import cn.com.talletia.facerecognize.net.NetApiCallBack;
import cn.com.talletia.facerecognize.net.UploadRequest;
import cn.com.talletia.facerecognize.net.UploadTask;
import cn.com.talletia.facerecognize.util.SystemUtils;

import com.alibaba.fastjson.JSON;

public class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;
    /**
     * One of CaptureActivity.REGISTER, RECOGNITION or IDENTIFY; it decides what a decode_succeeded
     * message does.
     */
    private int mode;
    /**
     * Number of features stored so far, also used as the next row index into faceFeatures.
     */
    private int count = 0;
    /**
     * Three rows of 128 floats. The whole array is serialized to JSON for upload, rows not yet
     * filled included.
     */
    private float[][] faceFeatures = new float[3][128];
    private final CameraManager cameraManager;
    TextView sampleText;
    /**
     * Becomes true when an upload fails. While it is true, tapping the prompt text sends the
     * upload again.
     */
    boolean toUpload = false;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int mode) {

        this.activity = activity;
        // The decode thread gets this handler to post decode_succeeded and decode_failed back to
        // the main thread, plus the mode and camera orientation.
        decodeThread = new DecodeThread(this, mode,cameraManager.getCameraOrientation());
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call at the end of the constructor
        // send the first frame request.
        state = State.SUCCESS;
        this.mode=mode;
        sampleText = (TextView) this.activity.findViewById(R.id.sample_text);
        sampleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless a previous upload failed.
                if (toUpload) {
                    // fastjson writes the float[][] as a nested JSON array, for example
                    // [[0.1,...],[0.0,...],[0.0,...]].
                    String jsonInfo = JSON.toJSONString(faceFeatures);
                    UploadRequest uploadRequest = new UploadRequest();
                    uploadRequest.setUserId(FaceManager.getInstance().getUserId());
                    uploadRequest.setSystemCode(FaceManager.getInstance().getSystemCode());
                    uploadRequest.setFeatureContent(jsonInfo);
                    // The feature version is the integer label from SystemUtils, sent as a decimal
                    // string.
                    uploadRequest.setFeatureVersion(Integer.toString(SystemUtils.zteGetFaceFeatureLabel()));
                    uploadRequest.setDeviceType(Build.MODEL);
                    new UploadTask(uploadRequest, FaceManager.getInstance().isRelease(), new NetApiCallBack<Object>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            // toUpload is cleared before finishing, so a late tap cannot send the
                            // same upload again.
                            activity.setResult(Activity.RESULT_OK);
                            toUpload = false;
                            activity.finish();
                        }

                        @Override
                        public Object parseResponse(String response) throws Exception {
                            // The response body is ignored; onSuccess receives null.
                            return null;
                        }

                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.face_upload_failed), Toast.LENGTH_LONG).show();
                        }
                    }).execute();
                }
            }
        });
        this.cameraManager = cameraManager;
        // Preview must be running before restartPreviewAndDecode asks the camera for a frame.
        cameraManager.startPreview();
        this.restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            this.restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
            if(mode==CaptureActivity.REGISTER) {
                // The feature for the frame that just decoded is read from SystemUtils and placed
                // at row count.
                faceFeatures[count] = SystemUtils.getFaceFeature();
                count++;
                if (count == 1) {
                    progressBar.setProgress(100 * count);
                    // In local mode no upload is made. The face id carried in message.obj, which
                    // must be an Integer, is saved under the user id in the "userFaceId"
                    // preferences.
                    if (FaceManager.getInstance().isLocalMode()) {
                        sampleText.setText(R.string.face_reg_succeed);
                        //此处保存人脸库id
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("userFaceId",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt(FaceManager.getInstance().getUserId(), (Integer) message.obj);
                        // commit writes synchronously, so the id is stored before the activity
                        // finishes.
                        editor.commit();

                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // Outside local mode, the collected features are uploaded, and the
                        // activity finishes only when the upload succeeds.
                        String jsonInfo = JSON.toJSONString(faceFeatures);
                        UploadRequest uploadRequest = new UploadRequest();
                        uploadRequest.setUserId(FaceManager.getInstance().getUserId());
                        uploadRequest.setSystemCode(FaceManager.getInstance().getSystemCode());
                        uploadRequest.setFeatureContent(jsonInfo);
                        uploadRequest.setFeatureVersion(Integer.toString(SystemUtils.zteGetFaceFeatureLabel()));
                        uploadRequest.setDeviceType(Build.MODEL);
                        new UploadTask(uploadRequest, FaceManager.getInstance().isRelease(), new NetApiCallBack<Object>() {
                            @Override
                            public void onBefore() {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                Toast.makeText(activity, "up success!", Toast.LENGTH_LONG).show();
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }

                            @Override
                            public Object parseResponse(String response) throws Exception {
                                return null;
                            }

                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(activity, activity.getString(R.string.face_upload_failed), Toast.LENGTH_LONG).show();
                                // Leaves the activity open and switches the prompt to a retry
                                // message; the click listener set in the constructor performs the
                                // retry.
                                toUpload = true;
                                sampleText.setText(activity.getString(R.string.face_upload_retry));
                            }
                        }).execute();

                    }
                } else {
                    // Progress grows by 30 per stored sample, for example 60 at count 2, and the
                    // prompt shows the count.
                    progressBar.setProgress(30 * count);
                    sampleText.setText(String.format(activity.getString(R.string.count), count));
                    try {
                        // Waits up to one second for the decode thread before the next request; an
                        // interruption is ignored.
                        decodeThread.join(1000);
                    } catch (InterruptedException e) {

                    }
                    // Asks the camera to deliver the next preview frame to the decode thread to
                    // collect another sample.
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                }
            }else if(mode==CaptureActivity.IDENTIFY){
                // No new frame is requested in this branch, so decoding stops after the feature is
                // shown.
                float[] feature=SystemUtils.getFaceFeature();
                Toast.makeText(activity,"face:"+java.util.Arrays.toString(feature),Toast.LENGTH_SHORT).show();
            }
            else if(mode==CaptureActivity.RECOGNITION){
                sampleText.setText(R.string.face_rec_succeed);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (message.what == R.id.decode_failed) {
            // The failure reason in message.obj is only logged. State returns to PREVIEW and a new
            // frame is requested at once, so decoding repeats until a success.
            Log.d("CaptureActivityHandler", "message:" + message.obj);
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        // DONE stops restartPreviewAndDecode from requesting more frames.
        state = State.DONE;
        cameraManager.stopPreview();
        // Asks the decode thread to quit through its own handler, then waits at most 500 ms for it
        // to end.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {

        }
        // Drops results the decode thread has already posted, so handleMessage does not act on
        // them after the pause.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Only a SUCCESS state leads to a new request. While a frame is pending (PREVIEW) or after
        // quitting (DONE), the call does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * PREVIEW means a frame request is outstanding, SUCCESS that the last decode succeeded, and
     * DONE that the handler has quit.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE,
    }

}
