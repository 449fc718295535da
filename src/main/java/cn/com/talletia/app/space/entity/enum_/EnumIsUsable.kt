/*
 * Maps availability to an integer value: 0 for unusable, 1 for usable.
 */
package cn.com.talletia.app.space.entity.enum_

/**
 * 菜单按钮是否可用
 */
enum class EnumIsUsable(val value: Int) {
    UNUSABLE(0),
    USABLE(1)
}
