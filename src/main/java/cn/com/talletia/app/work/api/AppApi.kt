/*
 * Declares adding an app to the user's own list, with an observable result.
 */
package cn.com.talletia.app.work.api

import androidx.lifecycle.LiveData

interface AppApi {

	/**
	 * 添加到我的app
	 */
	fun addToMyApp(appId: String): LiveData<Boolean>
}
