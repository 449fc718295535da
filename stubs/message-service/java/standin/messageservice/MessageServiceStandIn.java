/*
 * Stand-in for the message module's routed service (ARouter: /cn_com_talletia_message/messageService,
 * cn.com.talletia.router.message.IMessageInterface). The IM module that implements it (chats over the
 * native ucsp SDK) is not in the source, yet the favourites call it for their message attachments and
 * texts. This stand-in lets them run: it downloads a favourite's attachment over HTTP to the file the
 * caller names and tells the favourite observer how it went, gives message text with the searched words
 * marked, and keeps each favourite message it is asked to show (shown()), as the IM screens that would
 * show them are not here. It never signs in (messageIsReady stays false): chats, portraits, sending and
 * message search do nothing (no search is started), and its message and contact tabs are empty pages.
 */
package standin.messageservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.com.talletia.router.message.FavoriteMsgObserver;
import cn.com.talletia.router.message.IMessageInterface;
import cn.com.talletia.router.message.IMessageSearchObserver;
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam;
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadParam;
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse;
import cn.com.talletia.router.message.bean.MessageLoginType;
import cn.com.talletia.router.message.bean.MsgItem;
import cn.com.talletia.router.message.bean.SessionPositionType;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

@Route(path = "/cn_com_talletia_message/messageService")
public class MessageServiceStandIn implements IMessageInterface {

    private static final int MARK_COLOR = 0xFF1E7BE0;

    private final ExecutorService downloads = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "favorite-attach");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EnterFavoriteMsgParam> shown = new CopyOnWriteArrayList<>();
    private volatile FavoriteMsgObserver favoriteObserver;

    @Override
    public void init(Context context) {
    }

    /** The favorite messages asked to be shown, oldest first. */
    public List<EnterFavoriteMsgParam> shown() {
        return new ArrayList<>(shown);
    }

    @Override
    public void setFavoriteMsgObserver(FavoriteMsgObserver observer) {
        favoriteObserver = observer;
    }

    @Override
    public void downLoadFavoriteMsgAttach(FavoriteAttachDownLoadParam param) {
        downloads.execute(() -> {
            File file = new File(param.getSavePath(), param.getFileName());
            boolean ok = download(param.getUrl(), file);
            FavoriteAttachDownLoadResponse response = new FavoriteAttachDownLoadResponse(param.getReqId(),
                    param.getFavoriteId(), ok, ok ? file.getPath() : null);
            main.post(() -> {
                FavoriteMsgObserver observer = favoriteObserver;
                if (observer != null) {
                    observer.onDownLoadFavoriteMsgAttachNotify(response);
                }
            });
        });
    }

    /** Writes [url] to [file] through a temporary file, so a failed download leaves no file. */
    private static boolean download(String url, File file) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void enterFavoriteMsg(EnterFavoriteMsgParam param) {
        shown.add(param);
    }

    @Override
    public SpannableStringBuilder parseEmotionUrlClick(Context context, String content, String[] keywords) {
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        String lower = text.toString().toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) {
                continue;
            }
            for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
                text.setSpan(new ForegroundColorSpan(MARK_COLOR), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    @Override
    public void chatTo(Context context, String id, String name) {
    }

    @Override
    public void gotoChat(Context context, String personUid, String conversationName, int type, int extra) {
    }

    @Override
    public void fillGroupPortrait(Context context, String uri, ImageView view) {
    }

    @Override
    public void setMessageSearchObserver(IMessageSearchObserver observer) {
    }

    @Override
    public boolean searchConvergedMsg(String reqId, String keyword, int count) {
        return false;
    }

    @Override
    public boolean searchDetailMsg(String reqId, String chatUri, String keyword) {
        return false;
    }

    @Override
    public boolean searchGroup(String reqId, String keyword, int count) {
        return false;
    }

    @Override
    public boolean searchPubAccounts(String reqId, String keyword, int count) {
        return false;
    }

    @Override
    public boolean getTranslateEnable() {
        return false;
    }

    @Override
    public boolean isFirstEnterTranslateSetting() {
        return false;
    }

    @Override
    public void gotoMessageSetting(Activity activity) {
    }

    @Override
    public boolean getMessageIsReady() {
        return false;
    }

    @Override
    public void messageLogin(MessageLoginType loginType) {
    }

    @Override
    public ISupportFragment getMessageMainFragment(int index) {
        return new SupportFragment();
    }

    @Override
    public ISupportFragment getContactMainFragment(int index) {
        return new SupportFragment();
    }

    @Override
    public void selectContactFragment() {
    }

    @Override
    public void positionSession(SessionPositionType type) {
    }

    @Override
    public void sendMsg(String reqId, MsgItem msgItem) {
    }

    @Override
    public void onDestroy() {
    }
}
