@file:JvmName("TimePickerPopKt")

package cn.com.talletia.approval.manager

//开始年份
const val BEGIN_YEAR = 2000

//结束年份
const val END_YEAR = 2100

//开始默认月份
const val BEGIN_MONTH = 0

//开始默认天数
const val BEGIN_DAY = 1
