/*
 * Process-wide singleton holding a mutable map from string keys to factories that produce a
 * `Single<Int>`.
 */
package cn.com.talletia.app.work.presenters

import io.reactivex.Single

/**
 * 描述        ：App 图标变化更新
 */
object AppIconUpdaterConfiger{
    val map = HashMap<String,()->Single<Int>>()
}
