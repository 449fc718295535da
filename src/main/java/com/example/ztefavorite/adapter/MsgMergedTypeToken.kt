package com.example.ztefavorite.adapter

import com.example.ztefavorite.bean.FavoriteMsgChatInfo
import com.google.gson.reflect.TypeToken

/**
 * 合并消息的泛型
 * */
class MsgMergedTypeToken:TypeToken<List<FavoriteMsgChatInfo>>()
