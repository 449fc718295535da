/*
 * Lists a task's attachments, passed in as a serialized List<Object> that can hold document
 * entries and wiki entries, in a ListView through TaskAnnexAdapter. initData copies the extra into
 * mDatas before initView builds the adapter over that same list, and initListener attaches a click
 * callback to the adapter. A click on a document opens it through the ARouter document service
 * when online viewing is supported, and otherwise shows an error toast. A click on a wiki entry
 * opens it through the space service, using a space id taken from its URL.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.router.document.DocumentInterface;
import cn.com.talletia.router.document.ShareParamInfo;
import cn.com.talletia.router.space.EnumWikiSource;
import cn.com.talletia.router.space.SpaceInterface;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskAnnexAdapter;
import cn.com.talletia.ztetask.entity.TaskContentAnnex;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.utils.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskAnnexActivity extends TaskBasicActivity {


    ListView listView;


    /**
     * The same list instance is handed to the adapter, so initData must fill it before initView
     * runs.
     */
    private List<Object> mDatas = new ArrayList<>();


    private TaskAnnexAdapter mAdapter;

    /**
     * 界面跳转
     * @param context
     * @param list
     */
    public static void actionStart(Context context, List<Object> list) {
        // The list must be Serializable at runtime, or the cast throws ClassCastException.
        Intent intent = new Intent(context, TaskAnnexActivity.class);
        intent.putExtra("data", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_annex);
    }

    @Override
    public void initData() {
        super.initData();

        // A missing extra leaves mDatas empty, so the list shows nothing.
        List<Object> list = (List<Object>) getIntent().getSerializableExtra("data");
        if (null != list) {
            mDatas.clear();
            mDatas.addAll(list);
        }
    }

    @Override
    public void initView() {
        super.initView();
        listView = findViewById(R.id.listView);
        mAdapter = new TaskAnnexAdapter(this, mDatas);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setLeftTextClickListener(view -> finish());
        mAdapter.setmClick(new TaskAnnexAdapter.SpaceSeachClick() {
            @Override
            public void onItemClick(int position, Object item) {


                ShareParamInfo info = new ShareParamInfo();
                if(item != null){
                    if (item instanceof TaskDocumentModel) {


                        //文档查看
                        TaskDocumentModel model = (TaskDocumentModel) item;

                        // Fixes the version to "1.0" and the content id to an empty string; the
                        // other values come from the model.
                        ShareParamInfo shareParamInfo = new ShareParamInfo();
                        shareParamInfo.setTask_id(model.getTaskId());
                        shareParamInfo.setSpace_id(model.getSpaceId());
                        shareParamInfo.setFile_name(model.getFileName());
                        shareParamInfo.setVersion_num("1.0");
                        shareParamInfo.setContent_id("");
                        shareParamInfo.setDocument_id(model.getId());


                        // Passes the current locale language to the viewer.
                        if (model.isSupportOnlineView()){
                            ((DocumentInterface) ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()).
                                    openDocumentDetail(TaskAnnexActivity.this, Languages.INSTANCE.getLocaleLanguage().getLanguage(),shareParamInfo);
                        }else {
                            ToastUtil.INSTANCE.showErrorCustomToast(getString(R.string.tips_doc_not_support_preview));
                        }

                    }else if (item instanceof TaskContentAnnex) {
                        //wiki
                        TaskContentAnnex annex = (TaskContentAnnex) item;


                        // Takes the space id from between "shared/" and "/wiki", for example
                        // ".../shared/abc/wiki/1" gives "abc". It is left empty for null URLs, for
                        // URLs containing "ssid_workbench", and when "shared/" is missing or
                        // "/wiki" does not come after it. The +7 skips the length of "shared/".
                        String url = annex.getUrl();
                        String space_id = "";
                        if (null != url) {
                            if (!url.contains("ssid_workbench")) {
                                // 从链接中截取 shared/ 与 /wiki 之间的空间id
                                int start = url.indexOf("shared/") + 7;
                                int end = url.indexOf("/wiki");
                                if (url.contains("shared/") && end > start) {
                                    space_id = url.substring(start, end);
                                }
                            }
                        }

                        ((SpaceInterface)ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()).openWiKiUri(TaskAnnexActivity.this, space_id,
                                annex.getId(),
                                EnumWikiSource.SOURCE_FAVORITE);
                    }
                }
            }
        });

    }


}
