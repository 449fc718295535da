package cn.com.talletia.android.ztepermission.annotation

/**
 * 标记权限方法中用于请求权限的 Context 参数
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermissionContext
