package cn.com.talletia.framework.base.mvp

/**
 * Something a screen releases when it is destroyed.
 */
interface Destroyable {
    fun destroy()
}
