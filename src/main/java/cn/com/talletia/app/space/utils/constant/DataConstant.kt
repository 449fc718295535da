package cn.com.talletia.app.space.utils.constant

/**
 * 空间模块常量
 */
object DataConstant {
    /** Intent 中空间ID的键 */
    const val KEY_SPACE_ID = "spaceId"

    /** 天翼云版本 */
    val IS_FLAVOR_CTYUN = "icenter" == "ctyun"

    /** 文章页 PC 地址 */
    const val PC_BASE_URL = "https://space.example/"

    /** 转发服务地址 */
    const val AT_SERVER_BASE_URL = "https://space.example/at/"

    /** 文章PC端链接：{0} 空间ID，{1} 文章ID */
    const val CONTENT_FORWARD_LINK_PC = PC_BASE_URL + "#/space/{0}/wiki/page/{1}/view"

    /** 文章移动端链接：{0} 文章ID，{1} 空间ID */
    const val CONTENT_FORWARD_LINK_MOBILE = PC_BASE_URL + "mobile/#/content/{0}?spaceId={1}"
}
