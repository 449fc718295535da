/*
 * Empty model for the chat screen: it implements ChatContract.IModel, which declares no methods,
 * and holds only a log tag.
 */
package com.talletia.softda.modules.message.chat;

/**
 * 聊天界面
 */

public final class ChatModel implements ChatContract.IModel {
    private final String TAG = "ChatModel";

}
