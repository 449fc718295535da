/*
 * Runs a looper thread that takes camera preview frames and hands them to the native face engine,
 * then reports each result to the capture handler. A caller constructs it, starts it, and then
 * calls getHandler, which blocks until run has created the handler. The engine is set up once, on
 * the first frame, from that frame's size, the register or recognize mode and the user's stored
 * face id. It stays loaded until a quit message releases it and stops the looper.
 */
package cn.com.talletia.facerecognize.decode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.talletia.facerecognize.R;
import cn.com.talletia.facerecognize.activity.CaptureActivity;
import cn.com.talletia.facerecognize.camera.CameraManager;
import cn.com.talletia.facerecognize.util.SystemUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 人脸解码线程：收到 R.id.decode 的预览帧后交给人脸引擎，注册/识别成功时向
 * CaptureActivityHandler 发送 R.id.decode_succeeded（obj 为人脸库 id），否则 R.id.decode_failed；
 * R.id.quit 释放引擎并结束线程
 */
public final class DecodeThread extends Thread {

    private final Handler captureHandler;
    private final int mode;
    private final int cameraOrientation;
    /**
     * Counted down once in run, after the handler field is set, so getHandler cannot return a
     * handler that has not been created yet.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(Handler captureHandler, int mode, int cameraOrientation) {
        this.captureHandler = captureHandler;
        this.mode = mode;
        this.cameraOrientation = cameraOrientation;
    }

    /** The decode thread's handler, once its looper runs. */
    public Handler getHandler() {
        try {
            // If the wait is interrupted, the method returns whatever the field holds, which may
            // still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare, so its messages are handled on this thread.
        handler = new DecodeHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private final class DecodeHandler extends Handler {
        /**
         * Ensures the engine is initialized only once, and released on quit only if it was
         * initialized.
         */
        private boolean engineReady = false;

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode) {
                // obj holds the NV21 frame bytes, arg1 the width and arg2 the height.
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == R.id.quit) {
                if (engineReady) {
                    SystemUtils.releaseEngineJNI();
                    engineReady = false;
                }
                // Ending the loop lets run return, which ends the thread.
                Looper.myLooper().quit();
            }
        }

        private void decode(byte[] nv21, int width, int height) {
            CameraManager camera = CameraManager.get(null);
            Context context = camera.getContext();
            if (!engineReady) {
                String path = context.getFilesDir().getAbsolutePath() + File.separator + "facerecbins";
                // 注册时新建人脸；识别时比对该用户已注册的人脸
                int instanceId = mode == CaptureActivity.REGISTER ? -1
                        : context.getSharedPreferences("userFaceId", Context.MODE_PRIVATE).getInt(camera.getUser(), -1);
                // Liveness is 1 only for silenceAndInteract; any other security setting gives 0.
                int liveness = camera.getSecurity() == CaptureActivity.Security.silenceAndInteract ? 1 : 0;
                // Uses the first frame's width and height, so this frame size stays fixed in the
                // engine until it is released.
                SystemUtils.initEngineJNI(path, instanceId, width, height, liveness);
                engineReady = true;
            }
            int faceId = SystemUtils.registerJNI(nv21, width, height, cameraOrientation);
            // A result of -1 means no face was found; any other value is sent as the message's
            // obj.
            if (faceId != -1) {
                Message.obtain(captureHandler, R.id.decode_succeeded, faceId).sendToTarget();
            } else {
                Message.obtain(captureHandler, R.id.decode_failed, "no face").sendToTarget();
            }
        }
    }
}
