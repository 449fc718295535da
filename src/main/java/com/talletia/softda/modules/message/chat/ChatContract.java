/*
 * Declares the contract between the chat screen and its presenter, each typed to the other through
 * the BasePresenter and BaseView generics. IPresenter exposes the chat message list with
 * operations for loading, paging, syncing, updating, pinning and deleting messages. IView takes
 * callbacks for a finished send, a finished cache removal and a stopped refresh. IModel declares
 * nothing.
 */
package com.talletia.softda.modules.message.chat;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.BasePresenter;
import com.talletia.softda.modules.BaseView;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public interface ChatContract {
    /**
     * Reads of the message list go through getChatMessageList, getMessageByPosition and
     * getChatMessageListSize, while the add, sort, clear and remove methods are the ones declared
     * to change it.
     */
    interface IPresenter extends BasePresenter<ChatContract.IView>{
            int getFirstUnreadPosition(int position);
            void removeTopMsg(String current_chat, ChatTopMsg topMsg);
            void setSendMsgTime(Long sendMsgTime);
            void checkMessage(String msgUri);
            /**
             * There are two overloads: this one takes a single message, and the one below takes a
             * position with a list of messages.
             */
            void addToChatMessageList(ImMessage message);
            int getLastUnreadGroupNoticePosition(int position);
            void addToChatMessageList(int position, List<ImMessage> imMessageList);
            void setLoading(boolean isLoading);
            void setEnd(boolean isEnd);
            boolean isNewMessage(boolean isGroupChat, int position, ImMessage m);
            /**
             * Takes the chat's URI and type, optional ids of a forwarded message and a file
             * message, and two message counts.
             */
            void firstLoadData(String chatUri, int chatType, String forwardMsgId, String fileMsgId, int firstLoadMsgNumber, int lastReadMsgNumber);
            void loadTopMsgData(String current_chat, String afterLastUnreadId, String chatUri);
            void upateCombineSubMsgFilePath(ImMessage message);
            void startSyncTimer(String chatUri);
            void stopSyncTimer();
            void notFirstLoadData(String current_chat, int chatType);
            List<ImMessage> getChatMessageList();
            void setLoadMoreMsgTop(ImMessage messageVCard);
            ImMessage getMessageByPosition(int which);
            boolean updataCompressVideoMessge(ImMessage message);
            void addForwardMessage(ImMessage message);
            void setReLoadInitData(boolean reloadInitData);
            void clearMessageList();
            /**
             * Takes a refresh flag, the chat type and the message, and returns a boolean.
             */
            boolean saveOrUpdateMessage(boolean isRefreshMsg, int chatType, ImMessage message);
            void syncReadMessage(String msgCallId, String current_chat);
            void batchDeleteMsg(HashSet<String> deleteMsgs, String chatUri);
            void loadUnReadData(String current_chat, int firstLoadMsgNumber);
            void setShowTimeFormat();
            int getChatMessageListSize();
            void addToChatMessageListAndChangeState(ImMessage message);
            void sortChatMsgList();
            void setMsgToTop(String current_chat, ImMessage message);
            boolean updateOriginalImgInfo(int position,ImMessage message);
            void updataTranslateMessge(ImMessage message);
            void updataTranslateMessgeStatus(String messageUri, int messageStatus);

            void choseContact(int position,String account,ImMessage message);
            void monitorDelMsg(HashMap<String, ImMessage> batchDeleteMsg, String jidId, String forwardUri,String typeUri);
            void removeFromMsgListCache(List<String> removeMsgList);
    }

    /**
     * The view is bound to IPresenter through BaseView, mirroring the presenter's binding to
     * IView.
     */
    interface IView extends BaseView<ChatContract.IPresenter> {
        void afterSendMessage(ImMessage message);
        void removeMsgFromCacheFinished();
        void stopRefresh();
        /**
         * Unlike the other view callbacks it returns a value, a String handed back to the caller.
         */
        String beforeSendTextMessage();
    }

    /**
     * Declares no members, so ChatModel, which implements it, has nothing to provide.
     */
    interface IModel{

    }
}
