/*
 * Runs the camera screen for face registration, recognition or identity checks. onCreate reads the
 * language, security level, user and optional mode from the launching intent, chooses register or
 * recognition from the user's registration state unless a MODE extra is given, and sets the prompt
 * text. The camera opens in onResume if the preview surface is still valid, otherwise once
 * surfaceCreated fires. initCamera checks the camera permission, then opens the driver and creates
 * a CaptureActivityHandler that runs the decode loop. onPause stops that handler before closing
 * the driver, and any camera failure shows a dialog that finishes the activity.
 */
package cn.com.talletia.facerecognize.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.com.talletia.facerecognize.FaceManager;
import cn.com.talletia.facerecognize.R;
import cn.com.talletia.facerecognize.camera.CameraManager;
import cn.com.talletia.facerecognize.util.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    final String TAG = "CaptureActivity";
    private CaptureActivityHandler handler;
    /**
     * Intent extra keys read in onCreate: MODE overrides the chosen mode, LANGUAGE picks the UI
     * locale, SECURITY gives a level from Security, and USER names the account that is checked for
     * registration.
     */
    public final static String MODE = "mode";
    public final static String LANGUAGE="language";
    public final static String SECURITY="security";
    public final static String USER="user";
    private String user;
    private CameraManager cameraManager;
    /**
     * REGISTER, RECOGNITION and IDENTIFY are the mode values passed to CaptureActivityHandler,
     * which branches on them for each decoded frame.
     */
    public final static int REGISTER = 0;
    public final static int RECOGNITION = 1;
    private int mMode;
    private SurfaceView scanPreview = null;
    public final static int IDENTIFY=2;//身份识别
    public final static String FACEFEATURE="faceFeature";
    /**
     * Defaults to 1 (Security.silence) when the intent has no SECURITY extra, and is pushed to
     * CameraManager on every onResume.
     */
    private int security;
    /**
     * Absolute path of a "facerecbins" directory under the app's files directory; onCreate creates
     * it with mkdirs.
     */
    private String FACERECBINS;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for the whole capture, because the user may hold still for a
        // while with no touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_facerecognize);

        // "auto" keeps the system locale. Any other value, including null when the extra is
        // missing, goes to setLocal, which maps everything except "zh" to English.
        String local = getIntent().getStringExtra(LANGUAGE);
        if(!"auto".equals(local))
            setLocal(local);

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        final TextView sampleText = (TextView) findViewById(R.id.sample_text);
        FACERECBINS = getFilesDir().getAbsolutePath()+File.separator+"facerecbins";
        FaceManager.getInstance().copyFaceRecBinsToFiles(this);

        // Forwards display rotation changes to the camera. It relies on cameraManager having been
        // set in onResume before any rotation callback arrives.
        mDisplayOrientationDetector = new DisplayOrientationDetector(this) {
            @Override
            public void onDisplayOrientationChanged(int displayOrientation) {
                cameraManager.setDisplayOrientation(displayOrientation);
            }
        };

        security=getIntent().getIntExtra(SECURITY,1);
        user=getIntent().getStringExtra(USER);
        // mkdirs returns false when the directory already exists; the result is not checked.
        File directory = new File(FACERECBINS);
        directory.mkdirs();
        // The default mode comes from the registration state, and the MODE extra then overrides
        // it. For example, a registered user launched with MODE=0 still goes through registration.
        if(SystemUtils.isRegistered(this,user))
            mMode = RECOGNITION;
        else
            mMode = REGISTER;
        mMode=getIntent().getIntExtra(MODE,mMode);
        if(mMode==RECOGNITION){
            // Security.base and Security.silence both show rec_silence, and so does any unknown
            // value. Only silenceAndInteract shows rec_mode.
            switch (security){
                case Security.base:
                    sampleText.setText(R.string.rec_silence);
                    break;
                case Security.silence:
                    sampleText.setText(R.string.rec_silence);
                    break;
                case Security.silenceAndInteract:
                    sampleText.setText(R.string.rec_mode);
                    break;
                default:
                    sampleText.setText(R.string.rec_silence);
                    break;
            }
        }else if (mMode==REGISTER) {
            sampleText.setText(R.string.reg_mode);
        }else if(mMode==IDENTIFY){
            sampleText.setText("身份识别");
        }
    }
    /**
     * Request code that matches the permission result in onRequestPermissionsResult against the
     * request made in initCamera.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 2;
    /**
     * Set once the user refuses the camera permission. initCamera then returns without asking
     * again, so each onResume does not reopen the permission prompt.
     */
    private boolean cameraPermissionDenied;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which is returned when the request is interrupted, is
        // treated the same as a denial.
        if (requestCode == REQUEST_PERMISSION_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            cameraPermissionDenied = true;
            displayFrameworkBugMessageAndExit();
        }
    }
    private DisplayOrientationDetector mDisplayOrientationDetector;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enabled with the decor view's display once the window is attached, and disabled in
        // onDetachedFromWindow before detaching.
        mDisplayOrientationDetector.enable(ViewCompat.getDisplay(getWindow().getDecorView()));
    }

    @Override
    public void onDetachedFromWindow() {
        mDisplayOrientationDetector.disable();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CameraManager.get is given the application context. Security and user are set again on
        // each resume, and handler is cleared so that initCamera builds a new one.
        cameraManager = CameraManager.get(getApplication());
        cameraManager.setSecurity(security);
        cameraManager.setUser(user);
        handler = null;

        if (scanPreview.getHolder().getSurface().isValid()) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            scanPreview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The handler is stopped first, which halts preview and the decode thread, before the
        // driver they use is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // The callback is removed only when the surface is gone. onResume adds it again in that
        // same case, so it is never registered twice.
        if (!scanPreview.getHolder().getSurface().isValid()) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // An aborted registration must not leave a half-registered user behind.
        if (mMode == REGISTER) {
            SystemUtils.deleteUser(this, user);
        }
        super.onBackPressed();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e("CaptureActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        initCamera(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Do nothing.
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // initCamera can be reached from both onResume and surfaceCreated, so a second call while
        // the camera is open returns early.
        if (cameraManager.isOpen()) {
            Log.w("CaptureActivity", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }


        // Runtime permission checks apply from API 23. Below that, the manifest grant is enough
        // and the code goes straight to opening the driver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //验证是否许可打开摄像头权限
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (cameraPermissionDenied) {
                    return;
                }
                //请求获得打开照相机权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                // The permission dialog pauses the activity, so the next onResume calls initCamera
                // again and reaches the driver once access is granted.
                return;
            }
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            if (handler == null) {
                // onResume has just cleared handler, so a new CaptureActivityHandler, which starts
                // preview and decoding, is built once per successful open.
                handler = new CaptureActivityHandler(this, cameraManager, mMode);
            }
        } catch (IOException ioe) {
            Log.w("CaptureActivity", ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w("CaptureActivity", "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Both the OK button and cancelling the dialog finish the activity, so the screen never stays
     * up without a working camera.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
    private void setLocal(String local){
        // Only "zh" selects Chinese. Null, "en" and any other value select English.
        Locale locale=Locale.ENGLISH;
        if("zh".equals(local))
            locale=Locale.CHINESE;
        //获取res资源信息
        Resources resources=getResources();
        //获取配置信息
        Configuration config=resources.getConfiguration();
        //获取屏幕信息
        DisplayMetrics dm=resources.getDisplayMetrics();
        // setLocale is used from API 17 and the public locale field before that.
        // updateConfiguration then applies it to this activity's resources, so strings looked up
        // afterwards, such as the prompt set in onCreate, use the chosen locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        }else{
            config.locale=locale;
        }
        resources.updateConfiguration(config, dm);
    }
    /**
     * Values accepted in the SECURITY extra: base=0, silence=1, silenceAndInteract=2.
     */
    public static  class  Security{
        public final static int base=0;
        public final static int silence=1;
        public final static int silenceAndInteract=2;
    }
}
