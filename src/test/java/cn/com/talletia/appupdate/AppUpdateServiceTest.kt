/*
 * Runs the app update service end to end under Robolectric against a local version server. Each
 * test starts the server with its default data or with a temporary folder built from entries, and
 * may set the active network type. It then starts a check, either from the About screen's update
 * button or through the service that ARouter returns for the update route. Because the answers
 * arrive on other threads, every expectation is reached by idling the main looper until the
 * dialog, toast, status or installer intent appears. setUp registers the download provider and
 * clears FileProvider's cached folders. tearDown stops whichever server the test started last.
 */
package cn.com.talletia.appupdate

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider

import cn.com.talletia.app.settings.ui.SettingAboutActivity
import cn.com.talletia.appupdate.ui.AppUpdateDialog
import cn.com.talletia.router.appupdate.AppUpdateConfig
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.AppUpdateStatus

import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.okdownload.OkDownloadProvider

import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

import standin.platformserver.VersionServer

import java.io.File
import cn.com.talletia.account.SignedIn

/** The update route as the settings page (and home) calls it, on the version server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateServiceTest {
    @get:Rule
    val signedIn = SignedIn()

    /**
     * Each test gets a fresh folder, removed afterwards. newFolder("server") fails if the folder
     * already exists, so serve with entries can run only once per test.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Stays null until serve runs, so a test that fails before serving leaves nothing to stop.
     */
    private var server: VersionServer? = null
    /**
     * Downloads are compared byte for byte against this file, and serve copies it under files/
     * with the same name, which is why entries name it as apk.name.
     */
    private val apk = File("stubs/platform-server/files/softda_9.9.0.apk")

    @Before
    fun setUp() {
        // Android creates the manifest's providers before the app starts; Robolectric does not
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.talletia.softda.com.liulishuo.okdownload")
        // FileProvider keeps the folders it read at its first use, and each test has folders of its own
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    @After
    fun tearDown() {
        // The safe call covers a test that never reached serve.
        server?.stop()
    }

    /** The stand-in with its own data, or with [entries] ("app id=server id,code,name,forced,file,summary"). */
    private fun serve(vararg entries: String) {
        // With no entries the server's own data directory is used. Otherwise the folder gets an
        // empty versions.properties, an app-versions.properties with one entry per line, and the
        // package under files/. For example, serve("A00154=SRV-1,1,1.0,0,…") writes that single
        // line.
        val dir = if (entries.isEmpty()) File(VersionServer.DEFAULT_DIR) else tmp.newFolder("server").also {
            File(it, "versions.properties").writeText("")
            File(it, "app-versions.properties").writeText(entries.joinToString("\n"))
            apk.copyTo(File(it, "files/${apk.name}"))
        }
        // Each call replaces the reference, so tearDown stops only the last server started.
        server = VersionServer.start(VersionServer.DEFAULT_PORT, dir)
    }

    private fun network(type: Int) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The active network becomes a connected one of the given type, for example TYPE_WIFI or
        // TYPE_MOBILE. Tests that skip this keep Robolectric's default network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Runs the main looper's pending tasks, then asks get and returns its first non-null answer.
     * The 10 ms sleep between tries lets the server and download threads post back. After 15
     * seconds it fails with an AssertionError that names what it was waiting for.
     */
    private fun <T> idleFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            ShadowLooper.idleMainLooper()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * The service is looked up by its route path, as the app does. The cast fails if that route
     * yields another type.
     */
    private fun service() = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService")
        .navigation() as AppUpdateInterface

    private fun checkFromSettings(): SettingAboutActivity {
        // setup takes the activity through create, start and resume before its update button is
        // clicked.
        val about = Robolectric.buildActivity(SettingAboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.aboutUpdateButton).performClick()
        return about
    }

    /**
     * The dialog is a fragment tagged with its class's simple name and is added only after the
     * server answers, so it is polled for.
     */
    private fun dialogOf(about: SettingAboutActivity) = idleFor("the update dialog") {
        about.supportFragmentManager.findFragmentByTag(AppUpdateDialog::class.java.simpleName) as AppUpdateDialog?
    }

    @Test
    fun settingsOffersANewerVersionAndInstallsIt() {
        serve()
        network(ConnectivityManager.TYPE_MOBILE)
        val about = checkFromSettings()
        val dialog = dialogOf(about)
        val view = dialog.requireView()
        // The version text is filled in after the dialog's view exists, so the test waits for it
        // to be non-empty before asserting.
        idleFor("the version") { view.findViewById<TextView>(R.id.newVersionNumber).text.takeIf { it.isNotEmpty() } }
        assertEquals("9.9.0", view.findViewById<TextView>(R.id.newVersionNumber).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.tvUpdateMsgC).text.contains("Faster start"))
        // The close control is visible because the default data does not mark this version as
        // forced.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llClose).visibility)
        assertEquals("A00154-9.9.0", service().queryServerId("A00154"))

        view.findViewById<View>(R.id.updateButton).performClick()
        // nextStartedActivity returns null until the installer intent has been started, so the
        // download finishes before this returns.
        val install = idleFor("the installer") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is expected in the activity's external cache directory, under the same file
        // name it has on the server.
        val file = File(about.externalCacheDir, apk.name)
        assertEquals(FileProvider.getUriForFile(about, about.packageName + ".WorkFileProvider", file), install.data)
        // Without the read grant the installer could not open the content URI.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(apk.readBytes(), file.readBytes())
        // After handing off to the installer the dialog removes itself; this literal tag equals
        // the class's simple name used above.
        idleFor("the dialog to close") { about.supportFragmentManager.findFragmentByTag("AppUpdateDialog") == null }
    }

    @Test
    fun sameVersionShowsNoDialogButSaysSo() {
        // Version code 1 with the forced field 0. The test expects this not to count as newer than
        // the installed app, so no network type is set.
        serve("A00154=SRV-1,1,1.0,0,${apk.name},Nothing new")
        val about = checkFromSettings()
        idleFor("the toast") { ShadowToast.getTextOfLatestToast() }
        assertEquals(about.getString(R.string.lib_update_no_new_version), ShadowToast.getTextOfLatestToast())
        assertNull(about.supportFragmentManager.findFragmentByTag(AppUpdateDialog::class.java.simpleName))
    }

    @Test
    fun aForcedUpdateCannotBeClosed() {
        // The forced field is 1 here.
        serve("A00154=SRV-8,2,9.9.0,1,${apk.name},Security fix")
        network(ConnectivityManager.TYPE_MOBILE)
        val dialog = dialogOf(checkFromSettings())
        // The close control is hidden only once the dialog has bound its data, so this is polled
        // rather than read at once.
        idleFor("the binding") { dialog.requireView().findViewById<View>(R.id.llClose).takeIf { it.visibility == View.GONE } }
        // A non-cancelable dialog is not dismissed by back or an outside tap.
        assertFalse(dialog.isCancelable)
    }

    @Test
    fun onWifiThePackageIsFetchedBeforeTheDialog() {
        serve("A00154=SRV-9,2,9.9.0,0,${apk.name},Faster start")
        network(ConnectivityManager.TYPE_WIFI)
        val about = checkFromSettings()
        // Only the dialog is waited for. The toast and the bytes checked next must already be in
        // place by then, which shows the package is fetched on Wi-Fi before the dialog.
        dialogOf(about)
        assertEquals(about.getString(R.string.downloading_new_version), ShadowToast.getTextOfLatestToast())
        assertArrayEquals(apk.readBytes(), File(about.externalCacheDir, apk.name).readBytes())
    }

    @Test
    fun aPackageFetchedAfterTheScreenIsLeftDoesNotCrash() {
        serve("A00154=SRV-9,2,9.9.0,0,${apk.name},Faster start")
        network(ConnectivityManager.TYPE_WIFI)
        val screen = Robolectric.buildActivity(SettingAboutActivity::class.java).setup()
        val about = screen.get()
        val statuses = mutableListOf<AppUpdateStatus>()
        // observeForever needs no lifecycle owner, so statuses keep arriving after the screen
        // stops. The list records them in order.
        service().checkNewVersion(about, "A00154", AppUpdateConfig(), false).observeForever { statuses.add(it) }
        // Waiting for the answer first means the screen is left after the check has been answered.
        idleFor("the answer") { statuses.filterIsInstance<AppUpdateStatus.OnServerResponse>().firstOrNull() }
        // the user leaves the screen while the package is fetched
        screen.pause().stop()
        idleFor("the package") { statuses.filterIsInstance<AppUpdateStatus.OnDownloadComplete>().firstOrNull() }
        assertArrayEquals(apk.readBytes(), File(about.externalCacheDir, apk.name).readBytes())
    }

    @Test
    fun aReactNativeAppIsDownloadedAndUnpacked() {
        serve()
        val statuses = mutableListOf<AppUpdateStatus>()
        val config = AppUpdateConfig(isNativeApplication = false, usePatch = true, rnVersion = "0.59")
        // No activity is passed, so nothing is shown and only the statuses report progress.
        service().checkNewVersion(null, "RN_DOCUMENT", config, false).observeForever { statuses.add(it) }
        val done = idleFor("the package") { statuses.filterIsInstance<AppUpdateStatus.OnDownloadComplete>().firstOrNull() }
        // The package is unpacked under the external files directory at rn/ followed by the app
        // id.
        val appDir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "rn/RN_DOCUMENT")
        // The zip is named after the app id and version code, for example RN_DOCUMENT_V3.zip for
        // code 3.
        assertEquals(File(appDir, "RN_DOCUMENT_V3.zip"), done.file)
        assertTrue(File(appDir, "app.json").readText().contains("\"versionCode\":3"))
        assertTrue(File(appDir, "index.android.bundle").isFile)

        // the unpacked app.json now gives the installed version: nothing newer
        statuses.clear()
        service().checkNewVersion(null, "RN_DOCUMENT", config, false).observeForever { statuses.add(it) }
        val answer = idleFor("the answer") { statuses.filterIsInstance<AppUpdateStatus.OnServerResponse>().firstOrNull() }
        assertFalse(answer.hasNewVersion)
    }

    @Test
    fun errorsAreReportedAndShowNoDialog() {
        // no server
        val about = Robolectric.buildActivity(SettingAboutActivity::class.java).setup().get()
        val statuses = mutableListOf<AppUpdateStatus>()
        service().checkNewVersion(about, "A00154", AppUpdateConfig(), false).observeForever { statuses.add(it) }
        idleFor("the error") { statuses.filterIsInstance<AppUpdateStatus.OnError>().firstOrNull() }
        assertNull(about.supportFragmentManager.findFragmentByTag(AppUpdateDialog::class.java.simpleName))

        // a newer React Native package that the server cannot deliver
        serve("RN_BROKEN=SRV-2,2,2.0,0,missing.zip,Gone")
        statuses.clear()
        service().checkNewVersion(null, "RN_BROKEN", AppUpdateConfig(isNativeApplication = false), false)
            .observeForever { statuses.add(it) }
        idleFor("the download error") { statuses.filterIsInstance<AppUpdateStatus.OnError>().firstOrNull() }
        val appDir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "rn/RN_BROKEN")
        // With no app.json written, nothing was unpacked for this app.
        assertFalse(File(appDir, "app.json").exists())
    }
}
