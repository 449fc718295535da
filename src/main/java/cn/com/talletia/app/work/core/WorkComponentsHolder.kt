/*
 * Keeps one replaceable WorkComponentsImpl, built from BaseApp.instance cast to Application when
 * this object initializes.
 */
package cn.com.talletia.app.work.core

import android.app.Application

import cn.com.talletia.app.base.ui.BaseApp

/**
 * 持有WorkComponents实例
 *
 */
object WorkComponentsHolder {

    var components = WorkComponentsImpl(BaseApp.instance as Application)

}
