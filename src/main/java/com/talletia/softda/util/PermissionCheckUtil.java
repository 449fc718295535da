/*
 * Tells whether the app holds a runtime permission, chosen by request code. The microphone and
 * camera are checked as grants through the context, and the floating window is checked through the
 * overlay setting.
 */
package com.talletia.softda.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app holds the permissions its calls and conferences need. Request codes: 101
 * microphone, 102 camera, 103 floating window, 105 camera and microphone.
 */
public class PermissionCheckUtil
{
    public static boolean hasMicPermission(Context context)
    {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCameraPermission(Context context)
    {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasFlowWindowPermissions(Context context)
    {
        // Before Android M (API 23) there is no overlay permission to grant, so it counts as held.
        // From M on, the system's overlay setting decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasPermissions(Context context, int requestCode)
    {
        switch (requestCode)
        {
            case 101:
                return hasMicPermission(context);
            case 102:
                return hasCameraPermission(context);
            case 103:
                return hasFlowWindowPermissions(context);
            default:
                // Any code other than 101 to 103, 105 included, needs both the microphone and the
                // camera.
                return hasMicPermission(context) && hasCameraPermission(context);
        }
    }

    private static boolean granted(Context context, String permission)
    {
        // Only PERMISSION_GRANTED counts, so a denied permission gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
