package cn.com.talletia.router.space

/** Which screen opened a space page. */
enum class EnumWikiSource { SOURCE_SEARCH, SOURCE_DISCOVER }
