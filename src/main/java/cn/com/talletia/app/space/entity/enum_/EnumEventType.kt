/*
 * Four kinds of space change, with no data attached to any constant.
 */
package cn.com.talletia.app.space.entity.enum_

/**
 * 空间模块内页面间通知的事件类型
 */
enum class EnumEventType {
    SPACE_UPDATE,
    SPACE_DISSOLVE,
    SPACE_EXIT,
    SPACE_FOLLOW
}
