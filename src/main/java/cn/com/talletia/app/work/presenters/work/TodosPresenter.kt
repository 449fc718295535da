package cn.com.talletia.app.work.presenters.work

const val DEFAULT_PAGE_SIZE = 30
