package com.example.ztefavorite.bean.event

/**
 * 语音收藏长按菜单中点了“转听筒/免提”：详情页收到后切换扬声器模式
 */
class FavoriteLongClickEvent
