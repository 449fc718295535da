/*
 * Runs the React Native package update on an RxJava IO thread and reports through LiveData
 * postValue, which may be called from that thread. The steps run in order: download, unpack, then
 * deletion of older version zips. A failure at any step therefore leaves the older zips in place
 * and posts an error instead. download writes to a .part file and renames it only after the whole
 * body is copied, so an interrupted download never takes the final name.
 */
package cn.com.talletia.appupdate.utils

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.router.appupdate.AppUpdateStatus

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import okhttp3.Request

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Downloads the React Native app package that [response] offers and unpacks it over the installed
 * app (external files rn/<appId>/, whose app.json gives the installed version). The package stays
 * beside it as <appId>_V<versionCode>.zip, the base a later update may be patched against.
 * Posts [AppUpdateStatus.OnDownloadComplete] with that file, or [AppUpdateStatus.OnError].
 */
internal fun downloadRNPackageAndPatch(response: AppVersionResponse, statusData: MutableLiveData<AppUpdateStatus>) {
    val bo = response.bo
    val url = bo?.url
    val appId = bo?.appId
    // An empty URL or app id fails at once, before any thread or file is used.
    if (url.isNullOrEmpty() || appId.isNullOrEmpty()) {
        statusData.postValue(AppUpdateStatus.OnError(IllegalArgumentException("no package in the answer")))
        return
    }
    val appDir = File(BaseApp.instance.getExternalFilesDir(null), "rn${File.separator}$appId")
    Single.fromCallable {
        Log.i("[RN] download $url for $appId")
        // Version 12 of app abc becomes abc_V12.zip in the app's folder.
        val zip = File(appDir, "${appId}_V${bo.versionCode}.zip")
        download(url, zip)
        unpack(zip, appDir)
        // Only after a successful unpack are the other version zips of this app deleted; the new
        // one is excluded.
        appDir.listFiles { f -> f.name.startsWith("${appId}_V") && f.name.endsWith(".zip") && f != zip }
            ?.forEach { it.delete() }
        zip
    }
        .subscribeOn(Schedulers.io())
        .subscribe({ zip ->
            Log.i("[RN] $appId updated to ${bo.versionCode}")
            statusData.postValue(AppUpdateStatus.OnDownloadComplete(url, zip))
        }, { error ->
            Log.w("[RN] update of $appId failed", error)
            statusData.postValue(AppUpdateStatus.OnError(error))
        })
}

private fun download(url: String, target: File) {
    target.parentFile?.mkdirs()
    val part = File(target.parentFile, target.name + ".part")
    DefaultOkHttpClient.httpClient.value.newCall(Request.Builder().url(url).build()).execute().use { resp ->
        if (!resp.isSuccessful) throw IOException("download of $url failed: HTTP ${resp.code}")
        part.outputStream().use { out -> resp.body!!.byteStream().copyTo(out) }
    }
    if (!part.renameTo(target)) throw IOException("cannot write $target")
}

private fun unpack(zip: File, dir: File) {
    val root = dir.canonicalPath + File.separator
    ZipInputStream(zip.inputStream()).use { zin ->
        var entry = zin.nextEntry ?: throw IOException("$zip is no package")
        while (true) {
            val out = File(dir, entry.name)
            // An entry whose canonical path leaves the target folder, such as ../x, is refused and
            // ends the update with an error.
            if (!out.canonicalPath.startsWith(root)) throw IOException("bad entry ${entry.name} in $zip")
            if (entry.isDirectory) {
                out.mkdirs()
            } else {
                out.parentFile?.mkdirs()
                out.outputStream().use { zin.copyTo(it) }
            }
            entry = zin.nextEntry ?: break
        }
    }
}
