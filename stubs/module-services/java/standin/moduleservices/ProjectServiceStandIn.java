/*
 * Stand-in for the project module's routed service (ARouter: /cn_com_talletia_app_project/projectService,
 * cn.com.talletia.router.projects.ProjectInterface). The module and its server are not in the source;
 * this stand-in answers from its own stored projects (stubs/module-services/projects.json, by user
 * number): the signed-in user's projects, filtered by name or code and paged. The project picker
 * screen is not here either: a pick from the contact picker's menu opens nothing.
 */
package standin.moduleservices;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.router.projects.ProjectInterface;
import cn.com.talletia.router.projects.data.BasePagedBo;
import cn.com.talletia.router.projects.data.ProjectInfo;
import io.reactivex.Single;

@Route(path = "/cn_com_talletia_app_project/projectService")
public class ProjectServiceStandIn implements ProjectInterface {
    public static String projectsFile = "stubs/module-services/projects.json";

    @Override
    public void init(Context context) { }

    @Override
    public void onDestroy() { }

    @Override
    public Single<List<ProjectInfo>> loadWorkProjectInfos() {
        return Single.fromCallable(this::projects);
    }

    @Override
    public Single<BasePagedBo<ProjectInfo>> getProjectList(String keyword, int pageNo, int pageSize) {
        return Single.fromCallable(() -> {
            String word = keyword.toLowerCase(Locale.ROOT);
            List<ProjectInfo> found = new ArrayList<>();
            for (ProjectInfo p : projects()) {
                if (String.valueOf(p.getProjectName()).toLowerCase(Locale.ROOT).contains(word)
                        || String.valueOf(p.getProjectCode()).toLowerCase(Locale.ROOT).contains(word)) found.add(p);
            }
            BasePagedBo<ProjectInfo> page = new BasePagedBo<>();
            int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, found.size());
            page.setRows(new ArrayList<>(found.subList(from, Math.min(from + pageSize, found.size()))));
            page.setTotal(found.size());
            page.setPageNo(pageNo);
            page.setPageSize(pageSize);
            return page;
        });
    }

    @Override
    public void handleProjectMenuClick(Activity activity, int requestCode, boolean isElection, List<String> selected) {
        Log.w("ProjectService", "no project picker here");
    }

    private List<ProjectInfo> projects() throws Exception {
        String user = AccountApiUtils.getCurrUserNo(false);
        try (Reader in = new FileReader(projectsFile)) {
            JsonObject all = new Gson().fromJson(in, JsonObject.class);
            if (user == null || !all.has(user)) return new ArrayList<>();
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(all.get(user), ProjectInfo[].class)));
        }
    }
}
