/*
 * Wires the space module's HTTP layer. A Retrofit instance on SPACE_BASE_URL with Gson conversion
 * is registered once in the Koin module, and SpaceApi, ContentApi and EditorApi are all created
 * from that one instance, so the repositories share its client. Image uploads work differently:
 * createEditorUploadApi builds its own client, whose network interceptor wraps every outgoing body
 * in ProgressRequestBody. That wrapper counts bytes as they reach the socket sink and reports them
 * through the caller's callback.
 */
package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.entity.netentity.EditorUploadInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 空间服务地址：本机上的服务替身（stubs/work-server）
 */
const val SPACE_BASE_URL = "http://127.0.0.1:18386/"

/**
 * The default argument builds a fresh OkHttpClient on each call that passes no client, so nothing
 * is shared between callers that rely on it.
 */
private fun retrofit(client: OkHttpClient = OkHttpClient()): Retrofit = Retrofit.Builder()
    .baseUrl(SPACE_BASE_URL)
    .addConverterFactory(GsonConverterFactory.create())
    .client(client)
    .build()

/**
 * 空间模块的网络接口，供 reposModule 中的仓库取用
 */
internal val networkModule = module {
    // single keeps one Retrofit for the process, and get<Retrofit>() in the three lines below
    // resolves that same instance.
    single { retrofit() }
    single { get<Retrofit>().create(SpaceApi::class.java) }
    single { get<Retrofit>().create(ContentApi::class.java) }
    single { get<Retrofit>().create(EditorApi::class.java) }
}

/**
 * 编辑器图片上传接口
 */
interface EditorUploadApi {
    /**
     * Each element of parts becomes one section of a single multipart body.
     */
    @Multipart
    @POST("zte-km-icenter-space/editor/images")
    suspend fun uploadImages(@Part parts: List<MultipartBody.Part>): BaseListResponse<EditorUploadInfo>?
}

/**
 * 创建带上传进度的上传接口：process(已写字节数, 总字节数)
 */
fun createEditorUploadApi(process: (Long, Long) -> Unit): EditorUploadApi {
    // Bodiless requests pass through unchanged. Any other request is rebuilt with the same method
    // and the body wrapped, so progress reflects the bytes OkHttp actually writes.
    val client = OkHttpClient.Builder()
        .addNetworkInterceptor { chain ->
            val request = chain.request()
            val body = request.body
            if (body == null) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder().method(request.method, ProgressRequestBody(body, process)).build())
            }
        }
        .build()
    // Each call yields a separate client and Retrofit, distinct from the ones registered in
    // networkModule.
    return retrofit(client).create(EditorUploadApi::class.java)
}

/**
 * 写出时统计字节数的请求体
 */
private class ProgressRequestBody(
    private val delegate: RequestBody,
    private val process: (Long, Long) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    /**
     * total is the delegate's length, which can be -1 when it is unknown. As an example, a
     * 20000-byte body that reaches the sink in writes of 8192, 8192 and 3616 bytes reports (8192,
     * 20000), (16384, 20000) and (20000, 20000).
     */
    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        // Each write is passed on to sink first and counted afterwards, so the reported value
        // never runs ahead of the bytes already handed on.
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                process(written, total)
            }
        }.buffer()
        delegate.writeTo(counting)
        // Flushing pushes bytes still held in counting's buffer through to sink and triggers the
        // last progress report. Without it, the tail would be lost; closing instead would also
        // close sink.
        counting.flush()
    }
}
