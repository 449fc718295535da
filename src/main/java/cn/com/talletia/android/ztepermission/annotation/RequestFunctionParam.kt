package cn.com.talletia.android.ztepermission.annotation

/**
 * 标记权限方法中表示功能名称（用于权限说明）的参数
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestFunctionParam
