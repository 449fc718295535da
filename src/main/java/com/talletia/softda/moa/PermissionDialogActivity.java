/*
 * Base activity for screens that need runtime permissions. Its check helpers test a permission
 * through PermissionCheckUtil and, if it is missing, request it through EasyPermissions under a
 * fixed request code: 101 microphone, 102 camera, 103 overlay window, 105 camera plus microphone.
 * The system result goes to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied; a denial under one of those four codes opens a dialog that can send the
 * user to the matching settings screen. checkConfPermission chooses which checks an audio or video
 * conference needs. Each check returns the state from before its request, so false means the
 * caller must wait for the callback.
 */
package com.talletia.softda.moa;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.UcsLog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionDialogActivity extends UcsActivity implements EasyPermissions.PermissionCallbacks
{
    private final String TAG = "PermissionDialogActivity";
    /**
     * Holds only the latest denial dialog, so onDestroy can dismiss it if it is still showing.
     */
    private CommonDialog commonDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.d(TAG, "onDestroy");
        super.onDestroy();

        if (commonDialog!=null&&commonDialog.isShowing()){
            commonDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this activity as receiver, which dispatches to
        // the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
        UcsLog.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {
        UcsLog.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only the four request codes used in this class get a dialog; any other code is ignored.
        switch (requestCode)
        {
            case 101:
            case 102:
            case 103:
            case 105:
                commonDialog = showPermissionDialog(requestCode);
                break;
            default:
                break;
        }
    }




    protected boolean checkFlowWindowPerm()
    {
        boolean hasPerm = PermissionCheckUtil.hasFlowWindowPermissions(this);
        if (!hasPerm)
        {
            String[] perm = {Manifest.permission.SYSTEM_ALERT_WINDOW};
            UcsLog.d(TAG, "checkFlowWindowPerm request start");
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need),
                    103, perm);
        }
        return hasPerm;
    }

    private boolean checkCameraPerm()
    {
        boolean hasPerm = PermissionCheckUtil.hasCameraPermission(this);
        if (!hasPerm)
        {
            UcsLog.d(TAG, "checkCameraPerm request start");
            String[] perm = {Manifest.permission.CAMERA};
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need),
                    102, perm);
        }
        return hasPerm;
    }

    private boolean checkMicPerm()
    {
        boolean hasPerm = PermissionCheckUtil.hasMicPermission(this);
        if (!hasPerm)
        {
            UcsLog.d(TAG, "checkMicPerm request start");
            String[] perm = {Manifest.permission.RECORD_AUDIO};
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need),
                    101, perm);
        }
        return hasPerm;
    }

    private boolean checkMicAndCameraPerm()
    {
        boolean hasPerm = PermissionCheckUtil.hasPermissions(this, 105);
        if (!hasPerm)
        {
            UcsLog.d(TAG, "checkMicAndCameraPerm request start");
            String[] perm = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need),
                    105, perm);
        }
        return hasPerm;
    }

    /**
     * Each code gets its own message and a settings intent aimed at this package; 103 opens the
     * overlay permission screen, the others the app details screen, and an unknown code shows
     * empty content.
     */
    private CommonDialog showPermissionDialog(int type)
    {
        String alertContent;
        Intent intent;
        switch (type)
        {
            case 101:
                alertContent = getString(R.string.moa_permission_microphone);
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case 102:
                alertContent = getString(R.string.moa_permission_camera);
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case 103:
                alertContent = getString(R.string.moa_permission_float_window);
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case 105:
                alertContent = getString(R.string.moa_permission_mic_camera);
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            default:
                alertContent = "";
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;

        }
        CommonDialog dialog = new CommonDialog(this, true, true);
        // Neither back nor an outside touch closes it, so only its two buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(getString(R.string.permission_title));
        dialog.setTitleTextColor(ContextCompat.getColor(this, R.color.font_color_313b40));
        dialog.setContentText(alertContent);
        dialog.setContentTextColor(ContextCompat.getColor(this, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 10, 20, 10);
        dialog.setRightBtnTextColor(ContextCompat.getColor(this, R.color.button_bg_light_blue));
        dialog.setRightBtnText(getString(R.string.btn_permission_setting));
        dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.font_color_313b40));
        dialog.setLeftBtnText(getString(R.string.close));
        dialog.setRightBtnClicklistener((View v) ->
        {
            // Settings are started only if some activity can handle the intent; the dialog closes
            // in either case.
            if (intent.resolveActivity(getPackageManager()) != null)
            {
                UcsLog.d(TAG, "showDialog permission activity start");
                startActivity(intent);
            }
            dialog.dismiss();

        });
        dialog.setLeftBtnClicklistener((View v) ->
        {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    public boolean checkMicPermissionsAndPopDialog()
    {
        // checkMicPerm repeats the check before requesting, so a request is made only when the
        // permission is missing.
        boolean hasPerm = PermissionCheckUtil.hasMicPermission(this);
        if (!hasPerm)
        {
            checkMicPerm();
        }
        return hasPerm;
    }

    public boolean checkCameraPermissionsAndPopDialog()
    {
        boolean hasPerm = PermissionCheckUtil.hasCameraPermission(this);
        if (!hasPerm)
        {
            checkCameraPerm();
        }
        return hasPerm;
    }

    public boolean checkFlowWindowPermAndPopDialog()
    {
        boolean hasPerm = PermissionCheckUtil.hasFlowWindowPermissions(this);
        if (!hasPerm)
        {
            checkFlowWindowPerm();
        }
        return hasPerm;
    }

    public boolean checkPermissionsAndPopDialog(int requestCode)
    {
        // requestCode is used only for the check; when it fails, the request always asks for
        // camera and microphone under 105.
        boolean hasPerm = PermissionCheckUtil.hasPermissions(this, requestCode);
        if (!hasPerm)
        {
            checkMicAndCameraPerm();
        }
        return hasPerm;
    }

    // confType 2: video conference, 1: audio conference
    protected boolean checkConfPermission(int confType, boolean isNeedMic, boolean isNeedCamera)
    {
        // Video needing both goes through checkConfPermissions, and a single need checks only that
        // permission; audio needs only the microphone. Any other combination, including no needs
        // or an unknown type, returns true.
        if (confType == 2)
        {
            if (isNeedMic && isNeedCamera)
            {
                return checkConfPermissions(confType);
            }
            else if (isNeedMic)
            {
                return checkMicPermissionsAndPopDialog();
            }
            else if (isNeedCamera)
            {
                return checkCameraPermissionsAndPopDialog();
            }
        }
        else if (confType == 1)
        {
            if (isNeedMic)
            {
                return checkConfPermissions(confType);
            }

        }
        return true;
    }

    protected boolean checkConfPermissions(int statusType)
    {
        if (2 == statusType)
        {
            // Below API 23 the camera is checked first and the microphone only if the camera is
            // present; from API 23 both are checked and requested together under 105.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                if (!checkCameraPermissionsAndPopDialog())
                    return false;
                else if (!checkMicPermissionsAndPopDialog())
                    return false;
            }
            else
            {
                if (!checkPermissionsAndPopDialog(105))
                    return false;
            }
        }
        else
        {
            // Any statusType other than 2 is handled as audio and needs only the microphone.
            if (!checkMicPermissionsAndPopDialog())
                return false;
        }
        return true;
    }

}
