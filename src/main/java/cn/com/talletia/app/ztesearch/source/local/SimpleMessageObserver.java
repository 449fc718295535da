package cn.com.talletia.app.ztesearch.source.local;

import java.util.List;

import cn.com.talletia.router.message.IMessageSearchObserver;
import cn.com.talletia.router.message.bean.ConvergedMsg;
import cn.com.talletia.router.message.bean.DetailGroup;
import cn.com.talletia.router.message.bean.DetailPubAccount;

/**
 * Receiver of the message module's search answers that ignores every answer; a search overrides
 * the answers it waits for.
 */
public class SimpleMessageObserver implements IMessageSearchObserver {
    @Override
    public void onSearchConvergedMsg(String reqId, List<? extends ConvergedMsg> result) {
    }

    @Override
    public void onSearchGroupChat(String reqId, List<? extends DetailGroup> result) {
    }

    @Override
    public void onSearchPubAccount(String reqId, List<? extends DetailPubAccount> result) {
    }

    @Override
    public void onSearchDetailMsg(String reqId, String chatUri, List<? extends ConvergedMsg> result) {
    }
}
