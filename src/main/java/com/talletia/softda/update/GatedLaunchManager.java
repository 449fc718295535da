/*
 * Keeps one grey-release offer (version, download address, size and text) under four keys in the
 * shared config store, reached through MainService.appContext. checkGatedLaunch asks the server on
 * a background thread, dealGatedLaunch stores an offer, hasOffer tests it, showNoticeDialog shows
 * it and delGatedLaunchInfo clears it once the running version matches. The running version comes
 * from getVersionName, which both the store and clear steps compare against. Until appContext is
 * set, nothing is stored or cleared and hasOffer is false.
 */
package com.talletia.softda.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.analysis.GatedLaunchLog;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.UcsLog;

/**
 * Gated launch (grey release): the server may offer some users a newer version before the
 * others. The offer is kept until the user runs that version.
 */
public class GatedLaunchManager
{
    private static final String TAG = "GatedLaunchManager";

    /**
     * The four keys form one offer: they are written together and cleared together, and an empty
     * version value means there is no offer.
     */
    private static final String KEY_VERSION = "gray_version";
    private static final String KEY_URI = "gray_download_uri";
    private static final String KEY_SIZE = "gray_download_size";
    private static final String KEY_INFO = "gray_version_info";

    private static final GatedLaunchManager INSTANCE = new GatedLaunchManager();

    public static GatedLaunchManager getInstance()
    {
        return INSTANCE;
    }

    /** This app's version name, "" when it cannot be read. */
    public String getVersionName()
    {
        // Without the shared context there is no package manager to ask, so the name reads as
        // empty.
        Context context = MainService.appContext;
        if (context == null)
        {
            return "";
        }
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName becomes "" so that callers can call equals on the result
            // without a null check.
            return info.versionName == null ? "" : info.versionName;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** Asks the server, off the main thread, whether a grey version is offered. */
    public static void checkGatedLaunch()
    {
        // A new thread on each call keeps the server request off the caller's thread.
        new Thread("checkGatedLaunch")
        {
            @Override
            public void run()
            {
                GatedLaunchLog.checkGrayVersion();
            }
        }.start();
    }

    /** Keeps the offered version unless it is the one running. */
    public static void dealGatedLaunch(String version, String downloadUri, String downloadSize, String versionInfo)
    {
        // An offer of the version already running is dropped: running "2.1" with offered "2.1"
        // stores nothing. An offered "" is stored, but hasOffer still treats it as no offer.
        if (MainService.appContext == null || version == null || version.equals(getInstance().getVersionName()))
        {
            return;
        }
        ConfigXmlManager config = ConfigXmlManager.getInstance(MainService.appContext);
        config.setValue(KEY_VERSION, version);
        // Null parts are stored as empty strings, so later reads return "" rather than null.
        config.setValue(KEY_URI, downloadUri == null ? "" : downloadUri);
        config.setValue(KEY_SIZE, downloadSize == null ? "" : downloadSize);
        config.setValue(KEY_INFO, versionInfo == null ? "" : versionInfo);
        UcsLog.i(TAG, "grey version offered: " + version);
    }

    /** Forgets the offer once the offered version runs. */
    public static void delGatedLaunchInfo()
    {
        if (MainService.appContext == null)
        {
            return;
        }
        ConfigXmlManager config = ConfigXmlManager.getInstance(MainService.appContext);
        String offered = config.getValue(KEY_VERSION, "");
        // Only an offer that matches the running version is cleared. With "2.2" stored while "2.1"
        // runs, the offer stays. The length check skips the writes when nothing is stored.
        if (offered.length() > 0 && offered.equals(getInstance().getVersionName()))
        {
            config.setValue(KEY_VERSION, "");
            config.setValue(KEY_URI, "");
            config.setValue(KEY_SIZE, "");
            config.setValue(KEY_INFO, "");
        }
    }

    /** Whether a grey version is offered now. */
    public boolean hasOffer()
    {
        // Only the version key decides, so an offer with an empty address still counts.
        return MainService.appContext != null
                && ConfigXmlManager.getInstance(MainService.appContext).getValue(KEY_VERSION, "").length() > 0;
    }

    /** Shows the offer; "update" opens the version's download address. */
    public void showNoticeDialog(final Activity activity, Handler handler)
    {
        // With no offer this returns without showing anything.
        if (!hasOffer())
        {
            return;
        }
        ConfigXmlManager config = ConfigXmlManager.getInstance(activity);
        final String uri = config.getValue(KEY_URI, "");
        // The title fills the string resource with the offered version, and the message is the
        // stored text.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.softda_gray_title, config.getValue(KEY_VERSION, "")))
                .setMessage(config.getValue(KEY_INFO, ""))
                .setPositiveButton(R.string.update_notice_update, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            // If no installed app can open the address, the exception is only
                            // logged. The AlertDialog closes on any button click either way.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        }
                        catch (ActivityNotFoundException e)
                        {
                            UcsLog.w(TAG, "no app opens " + uri);
                        }
                    }
                })
                .setNegativeButton(R.string.update_notice_remind_later, null)
                .show();
    }
}
