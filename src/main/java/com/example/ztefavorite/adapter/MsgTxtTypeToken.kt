package com.example.ztefavorite.adapter

import com.example.ztefavorite.bean.FavoriteMsgChatInfo
import com.google.gson.reflect.TypeToken

/**
 * 文本消息体的泛型
 * */
class MsgTxtTypeToken:TypeToken<List<FavoriteMsgChatInfo>>()
