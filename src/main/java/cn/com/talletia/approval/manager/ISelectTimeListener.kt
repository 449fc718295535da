/*
 * Callback that receives the Date a user picks in a picker.
 */
package cn.com.talletia.approval.manager

import java.util.Date

interface ISelectTimeListener {
    fun choseTimeText(date: Date)
}
