/*
 * Saves and reads the workbench project spinner's selected index through MmkvUtils under one fixed
 * key, and reads return 0 when nothing was saved.
 */
package cn.com.talletia.app.work.data.pref

import cn.com.talletia.android.util.MmkvUtils

/**
 * 选择项目缓存工具类
 */
object ProjectHelper {
    fun saveSelectProjectIndex(index: Int) {
        MmkvUtils.put(WORKBENCH_PROJECT_SPINNER_SELECT, index)      //@应用存储用法
    }

    fun getselectProjectIndex() :Int {
       return MmkvUtils.getInt(WORKBENCH_PROJECT_SPINNER_SELECT, 0) //@应用存储用法
    }

    fun cleanProjectIndexCanche() {
    }
}
