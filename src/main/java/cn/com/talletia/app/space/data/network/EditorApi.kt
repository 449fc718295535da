package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.entity.netentity.EditorConfigResponse

import retrofit2.http.GET

/**
 * 编辑器接口
 */
interface EditorApi {

    /**
     * 编辑器 ZIP 包最新版本
     */
    @GET("zte-km-icenter-space/editor/version")
    suspend fun checkEditorVersion(): EditorConfigResponse?
}
