/*
 * Binds task remark and reply entries into rows whose body is HTML rendered in a WebView, and
 * turns links and images in that HTML into in-app actions. For each row, onBindData shapes the
 * tree lines by level and builds a title naming the sender and the person replied to. It then adds
 * the HTTP prefix to anchor hrefs that have no scheme, records each anchor in mDocs and loads the
 * HTML. The shared WebViewClient later strips that prefix from clicked URLs and looks them up in
 * mDocs to open a document or a profile through router services. After each page load it also
 * injects script that sends image taps to the jsCallJavaObj bridge registered during binding.
 */
package cn.com.talletia.ztetask.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.router.account.AccountInterface;
import cn.com.talletia.router.document.DocumentInterface;
import cn.com.talletia.router.document.ShareParamInfo;
import cn.com.talletia.router.urltransit.UrlTransitInterface;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.manager.OtherAppLaunchIcenter;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.ui.TaskImageBrowseActivity;
import cn.com.talletia.ztetask.utils.GlideUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.widget.CircleImageView;
import cn.com.talletia.ztetask.widget.EasyAdapterOnClickListener;
import cn.com.talletia.ztetask.widget.EasyHolder;
import cn.com.talletia.ztetask.widget.EasyItemType;
import cn.com.talletia.ztetask.widget.EasyTextView;
import cn.com.talletia.ztetask.widget.EasyTreeRecyclerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <c>TaskDetailRemarkAdapter</c>
 * <desc>
 * 任务详情-备注
 * </desc>
 * {@link EasyTreeRecyclerAdapter}
 * {@link EasyHolder}
 */
public class TaskDetailRemarkAdapter<T extends TaskProgressInfo> extends EasyTreeRecyclerAdapter {

    /**
     * One client is shared by every row's WebView, so all rows use the same URL handling and the
     * same mDocs lookup.
     */
    private WebViewClient mClient;
    private Activity mActivity;
    /**
     * Prefix added at bind time to anchor hrefs that have no scheme and removed again in
     * shouldOverrideUrlLoading, so a clicked URL matches the raw href used as its mDocs key.
     */
    private final String HTTP = "http://www.";
    /**
     * Anchors from every bound remark, keyed by href as written. Entries are added on each bind
     * and cleared only in the constructor, so a key remains after its row scrolls away.
     */
    private final Map<String, Doc> mDocs = new HashMap<String, Doc>();

    public TaskDetailRemarkAdapter(Activity ctx, List<T> datas) {
        super(ctx, datas);
        mClient = new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for an empty URL swallows it, so the WebView does not navigate.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }

                Log.d("webview", "url = " + url);

                // Undoes the bind-time prefix and drops one trailing slash. An href written as abc
                // was loaded with the prefix in front, and a click on it, with or without a
                // trailing slash, reduces back to abc.
                url = url.replaceFirst(HTTP, "");
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                // URLs the launch center claims go to the URL transit service; this check takes
                // priority over the mDocs lookup.
                if (OtherAppLaunchIcenter.INSTANCE.isHandleUrl(url)) {
                    ((UrlTransitInterface) ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation())
                            .openUrl((Activity) mContext, url);
                    return true;
                }

                // Only anchors recorded during binding are handled here; any other URL returns
                // false below, and the WebView loads it itself.
                if (mDocs.containsKey(url)) {
                    //打开文档详情
                    if (url.contains("udm-doc")) {
                        Doc doc = mDocs.get(url);
                        ShareParamInfo shareParamInfo = new ShareParamInfo();
                        shareParamInfo.setFile_name(doc.name);
                        shareParamInfo.setVersion_num("1.0");
                        shareParamInfo.setContent_id("");
                        // The document id is the stored href without its first eight characters.
                        // The version is fixed at 1.0 and the content id is left empty.
                        String docPath = doc.href.substring(8);
                        shareParamInfo.setDocument_id(docPath);
                        ((DocumentInterface) ARouter.getInstance()
                                .build("/cn_com_talletia_document/DocumentService")
                                .navigation()).
                                openDocumentDetail(mActivity, Languages.INSTANCE.getLocaleLanguage().getLanguage(), shareParamInfo);
                    } else if (url.contains("#/profile/")) {
                        //打开个人名片信息
                        String empId = url.replace("#/profile/", "");
                        // Every slash is removed from what remains after the profile marker,
                        // leaving only the id passed to showPersonalInfo.
                        empId = empId.replaceAll("/", "");
                        ((AccountInterface) ARouter.getInstance()
                                .build("/cn_com_talletia_app_account/accountService")
                                .navigation()).
                                showPersonalInfo(mContext, empId);
                    }
                    // Recorded anchors that match neither pattern are still consumed, so clicking
                    // them opens nothing.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TaskLogger.INSTANCE.d("TaskLog", "url = " + url);
                // Runs after every finished load, so each newly loaded remark gets its image
                // handlers.
                setWebImageClick(view);
            }

            /**
             * 为webview添加JavaScript代码，将点击图片的事件转为JS调用，调Java方法
             *
             * @param view
             */
            private void setWebImageClick(WebView view) {

                // Gives every img element an onclick that calls showBigImg with the image source
                // on the object registered as jsCallJavaObj in onBindData. The bridge name must be
                // the same in both places.
                String jsCode = "javascript:(function(){" +
                        "var imgs=document.getElementsByTagName(\"img\");" +
                        "for(var i=0;i<imgs.length;i++){" +
                        "imgs[i].onclick=function(){" +
                        "window.jsCallJavaObj.showBigImg(this.src);" +
                        "}" +
                        "}" +
                        "})()";
                view.loadUrl(jsCode);
                TaskLogger.INSTANCE.d("TaskLog", "jsCode = " + jsCode);
            }
        };
        mActivity = ctx;

        mDocs.clear();
    }

    @Override
    protected int[] onBindLayout() {
        // A single row layout, which matches getViewType always returning 0.
        return new int[]{R.layout.item_task_detail_remark};
    }

    @Override
    protected int setGridLayoutItemRows(int type) {
        return super.setGridLayoutItemRows(type);
    }

    @Override
    protected float itemLeftSpace() {
        return 0.0F;
    }

    @Override
    protected EasyHolder bindHolder(View root, EasyItemType type) {
        return new MyHolder(root, type);
    }


    class MyHolder extends EasyHolder {

        public MyHolder(View root, EasyItemType item) {
            super(root, item);
        }

        @Override
        protected EasyAdapterOnClickListener bindEasyAdapterOnClickListener() {
            return getEasyAdapterOnClickListener();
        }


        @Override
        protected void onBindData(View itemView, int type, final int position) {
            final TaskProgressInfo info = (TaskProgressInfo) mData.get(position);

            EasyTextView typeTv = itemView.findViewById(R.id.tv_type);

            CircleImageView headCIv = itemView.findViewById(R.id.iv_head);
            View lineH = itemView.findViewById(R.id.view_line_h);
            View lineV = itemView.findViewById(R.id.view_line_v);
            View view_line_v2 = itemView.findViewById(R.id.view_line_v2);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvTime = itemView.findViewById(R.id.tv_date);
            TextView tvReply = itemView.findViewById(R.id.tv_reply);
            WebView webView = itemView.findViewById(R.id.webView);
            // Settings and the shared client are reapplied on every bind, because rows are reused,
            // and this happens before any content is loaded.
            initWebSetting(webView);
            // Registers the bridge called by the script injected in onPageFinished; the
            // JavascriptInterface annotation is what exposes showBigImg to page script.
            webView.addJavascriptInterface(new JsCallJavaObj() {
                //加上JavascriptInterface注解，供JS调用
                @JavascriptInterface
                @Override
                public void showBigImg(String imgUrl) {
                    //用这个显示图片
                    TaskImageBrowseActivity.actionStart(mContext, imgUrl);
                }
            }, "jsCallJavaObj");

            addOnClickEvent(tvReply, position);

            // A non-zero level marks a nested reply: the avatar keeps its space but is hidden,
            // which indents the row, and only the second vertical line shows. At top level, the
            // horizontal divider is hidden only for the first row.
            if (info.getLevel() != 0) {
                headCIv.setVisibility(View.INVISIBLE);
                lineH.setVisibility(View.GONE);
                lineV.setVisibility(View.GONE);
                view_line_v2.setVisibility(View.VISIBLE);
            }else{
                headCIv.setVisibility(View.VISIBLE);
                lineH.setVisibility(position==0?View.GONE:View.VISIBLE);
                lineV.setVisibility(View.VISIBLE);
                view_line_v2.setVisibility(View.GONE);

            }
            int parentId = info.getParentId();
            int progressId = info.getProgressId();
            // Both ids zero means a top-level remark titled with its creator alone; otherwise the
            // title also names the person being replied to.
            if (parentId == 0 && progressId == 0) {
                tvName.setText(info.getCreator().getName());
            } else {
                String fromName = info.getCreator().getName();
                String reply = mContext.getString(R.string.task_reply);
                TaskProgressInfo p = info.getParent();
                String toName = "";
                TaskUserInfo creator = p.getCreator();
                // The target name comes from the parent's creator when parentId is zero or equals
                // the parent's id. Otherwise the parent's children are searched for the first
                // entry whose id equals parentId.
                if (parentId == 0 && creator != null) {
                    toName = creator.getName();
                } else if (p.getId() == parentId && creator != null) {
                    toName = creator.getName();
                } else {
                    List children = p.getChildren();
                    for (int i = 0; i < children.size(); i++) {
                        TaskProgressInfo c = (TaskProgressInfo) children.get(i);
                        TaskUserInfo tui = c.getCreator();
                        if (c.getId() == parentId && tui != null) {
                            toName = tui.getName();
                            break;
                        }
                    }
                }
                // If no target name was found, the title falls back to the sender's name alone.
                if(!TextUtils.isEmpty(toName)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(fromName + reply + toName);
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.task_feedback_text_title_name1_color)), 0, fromName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The colour ranges assume the reply word is five characters in English and
                    // two otherwise. For a three-character sender name in a non-English locale,
                    // the sender spans 0 to 3, the reply word 3 to 5, and the target 5 to 5 plus
                    // its length.
                    int end = Languages.INSTANCE.isEnglish() ? fromName.length() + 5 : fromName.length() + 2;
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.task_feedback_text_reply_color)), fromName.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.task_feedback_text_title_name2_color)), end, end + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(ssb);
                }else{
                    tvName.setText(fromName);
                }
            }


            // Falls back to content when remark is null; either may hold HTML with anchors.
            String remark = info.getRemark();
            if (remark == null) {
                remark = info.getContent();
            }
            if (remark != null && remark.contains("href=\"")) {
                // Splitting on the anchor opening tag puts each anchor's attributes at the start
                // of its own segment, so each segment is searched on its own.
                String[] aStrs = remark.split("<a ");

                for (int i = 0; i < aStrs.length; i++) {
                    if (aStrs[i].contains("href=\"")) {
                        String href;

                        // Adding 6 skips the six characters of href=". For the segment href="abc"
                        // title="x", start is 6 and end is 9, which gives abc.
                        int start = aStrs[i].indexOf("href=\"") + 6;
                        int end = aStrs[i].indexOf("\"", start);

                        // With no closing quote, end is -1 and fails start < end, so the segment
                        // is logged and skipped and gets no mDocs entry.
                        if (start < end && aStrs[i].length() >= end) {
                            href = aStrs[i].substring(start, end);

                            if (!href.contains("http://") && !href.contains("https://")) {
                                // Every occurrence of this href in the whole remark gets the
                                // prefix, which shouldOverrideUrlLoading strips later to find this
                                // entry.
                                remark = remark.replace(href, HTTP + href);
                            }
                        } else {
                            TaskLogger.INSTANCE.e(TaskDetailRemarkAdapter.class.getSimpleName(), "aStrs[i] href error");
                            continue;
                        }

                        String name = "";
                        // Without a title attribute, indexOf gives -1, so start becomes 6 and end
                        // is set equal to it, which leaves the name empty without an error. A
                        // title without a closing quote skips the anchor.
                        start = aStrs[i].indexOf("title=\"") + 7;
                        end = aStrs[i].contains("title=\"") ? aStrs[i].indexOf("\"", start) : start;
                        if (start < end && aStrs[i].length() >= end) {
                            name = aStrs[i].substring(start, end);
                        } else if (aStrs[i].contains("title=\"")) {
                            TaskLogger.INSTANCE.e(TaskDetailRemarkAdapter.class.getSimpleName(), "aStrs[i] name error");
                            continue;
                        }

                        String groupKey = null;
                        if (aStrs[i].contains("groupkey=")) {
                            // Adding 10 skips the ten characters of groupkey="; if no closing
                            // quote follows, the anchor is skipped.
                            start = aStrs[i].indexOf("groupkey=\"") + 10;
                            end = aStrs[i].indexOf("\"", start);
                            if (start < end && aStrs[i].length() >= end) {
                                groupKey = aStrs[i].substring(start, end);
                            } else {
                                TaskLogger.INSTANCE.e(TaskDetailRemarkAdapter.class.getSimpleName(), "aStrs[i] name error");
                                continue;
                            }
                        }

                        Doc doc = new Doc();
                        doc.href = href;
                        doc.name = name;
                        doc.groupKey = groupKey;
                        // Keyed by the href as written, before the prefix is added; a later anchor
                        // with the same href replaces the earlier entry.
                        mDocs.put(href, doc);
                    }
                }

            }
            // Loads the possibly rewritten HTML as UTF-8 text; link clicks and image taps then
            // pass through mClient and the bridge registered above.
            webView.loadDataWithBaseURL(null, remark, "text/html", "utf-8", null);
            String timeStr = info.getCreateTime();
            // A value without a dash is parsed as a millisecond timestamp and formatted by
            // TaskManager.formatTime8; if parsing fails, the raw string is shown. A value with a
            // dash is cut to its first 16 characters, which in a yyyy-MM-dd HH:mm:ss form ends at
            // the minute.
            if (timeStr != null && !timeStr.contains("-")) {// 毫秒时间戳需要格式化
                try {
                    timeStr = TaskManager.formatTime8(Long.parseLong(timeStr));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (timeStr != null) {// 带年月日格式的时间截取到分钟
                timeStr = timeStr.substring(0, 16);
            }
            tvTime.setText(timeStr);
            GlideUtil.loadAvatar(mContext, info.getCreator().getPortrait(), headCIv);

            // Status 2 shows the warning badge and status 3 the urgent badge, each with its own
            // fill colour. Status 1 and any other value hide the badge with INVISIBLE, which keeps
            // its space.
            int status = info.getStatus();
            switch (status) {
                case 1:
                    typeTv.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv.setText(mContext.getString(R.string.task_remark_warn));
                    typeTv.setSolidColor(mContext.getResources().getColor(R.color.task_feedback_background_status_warn_color));
                    break;
                case 3:
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv.setText(mContext.getString(R.string.task_remark_urgent));
                    typeTv.setSolidColor(mContext.getResources().getColor(R.color.task_feedback_background_status_urgent_color));
                    break;
                default:
                    typeTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initWebSetting(WebView webView) {
        // JavaScript must be on for the injected image-click script and the bridge to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);           //支持缩放，但不显示缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(mClient);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21; this setting allows insecure resources
        // inside secure content.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    @Override
    protected int getViewType(int position) {
        // Every row uses the same view type, which is the only layout returned by onBindLayout.
        return 0;
    }

    /**
     * Implemented anonymously on each bind; because it is private, only this adapter supplies the
     * bridge object.
     */
    private interface JsCallJavaObj {
        void showBigImg(String url);
    }

    /**
     * Anchor data taken from a remark: the displayed title, the raw href and an optional group
     * key. Opening a document reads only name and href.
     */
    class Doc {
        public String name;
        public String href;
        public String groupKey;
    }
}
