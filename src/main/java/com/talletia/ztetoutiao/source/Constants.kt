/*
 * Shared paging defaults, server result codes and the wire strings that getByType maps onto
 * ImageType values.
 */
package com.talletia.ztetoutiao.source

/**
 * 清单配置menu
 */
const val EXTRA_CONFIG_MENU: String = "extra_config_menu"

/**
 * Key that AppResultData.trackId() looks up in the reply's other map.
 */
const val TRACK_ID = "track_id"
const val VIDEO_TIME_FILE_NAME = "toutiao_video_file"
const val PAGE_START = 0
const val PAGE_SIZE = 18

const val STR_VIDEO_ONE = "video"
const val STR_AD = "ad"

const val PIC_STR_TWO = "pic_two"
const val PIC_STR_THREE = "pic_three"
const val PIC_STR_MULTI = "pic_multi"
const val PIC_STR_NONE = "pic_none"
const val PIC_STR_ONE = "pic_one"

const val IMAGE_TYPE = "image_type"

const val DEVICE_ANDROID = "android"


//返回结果状态码
const val CODE_SUCCESS = "0000"

//0007表示没有权限访问，需要做特别处理
const val PERMISSION_OFFLINE = "0007"
