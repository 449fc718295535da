/*
 * Callback contract for pushing updated apply and to-do counts to a listener.
 */
package cn.com.talletia.approval.manager

interface IRefreshCounInterface {
    fun refreshApplyCount(applyCount : Int)

    fun refreshTodoCount(todoCount: Int)
}
