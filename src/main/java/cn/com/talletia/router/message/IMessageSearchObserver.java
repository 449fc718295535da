package cn.com.talletia.router.message;

import java.util.List;

import cn.com.talletia.router.message.bean.ConvergedMsg;
import cn.com.talletia.router.message.bean.DetailGroup;
import cn.com.talletia.router.message.bean.DetailPubAccount;

/** Receiver of the message module's search answers; each carries the request id it answers. */
public interface IMessageSearchObserver {
    void onSearchConvergedMsg(String reqId, List<? extends ConvergedMsg> result);

    void onSearchGroupChat(String reqId, List<? extends DetailGroup> result);

    void onSearchPubAccount(String reqId, List<? extends DetailPubAccount> result);

    void onSearchDetailMsg(String reqId, String chatUri, List<? extends ConvergedMsg> result);
}
