package cn.com.talletia.app.work.navigator

/**
 * 事项跳转处理
 */
object TodoNavigator {

    // 事项点击处理
    val itemClick: TodoItemClickHandler by lazy { TodoItemClickHandler() }

    // 事项按钮点击跳转处理
    val itemButtonClicker: TodoButtonClickHandler by lazy{ TodoButtonClickHandler() }
}
