/*
 * Declares app operations: checking and launching installed apps by package name, installing from
 * a path, and refreshing install states.
 */
package cn.com.talletia.app.work.device

import java.util.HashMap

interface AppInfoManager {

     fun isInstalledApp(packageName: String):Boolean

     fun startAppByPackage(packageName: String)

     fun installApp(path: String)

     fun updateInstalledAppsMap(appStates: HashMap<String, Boolean>): HashMap<String, Boolean>

}
