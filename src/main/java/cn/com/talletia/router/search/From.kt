package cn.com.talletia.router.search

/** Where the global search was opened from; [from] orders its result sections. */
enum class From(val from: Int) {
    ENTER_FROM_IM(1),
    ENTER_FROM_CONTACT(2),
    ENTER_FROM_SERVICE(3),
    ENTER_FROM_SPACE(4),
    ENTER_FROM_DISCOVER(2)
}
