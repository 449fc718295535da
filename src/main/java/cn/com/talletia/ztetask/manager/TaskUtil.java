/*
 * Static helpers for the task screens. Two lookups map a file extension to a file-type drawable.
 * One helper shows a permission dialog whose confirm button opens the app's system settings page,
 * and two build HTML text for feedback. The private sendShare reads a task id and manager names
 * from either a TaskDetailInfo or a TaskInfo through the four manager-name helpers, which join
 * names with "、". No state is kept between calls.
 */
package cn.com.talletia.ztetask.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.talletia.router.document.ShareParamInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog;
import cn.com.talletia.zui.widgets.dialog.PermissionDialogUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskUtil {
    /**
     * Matching is exact and case-sensitive, so "DOCX" or " pdf" gets the unknown icon. docType
     * must be non-null, because a switch on a null String throws NullPointerException. Example:
     * "xlsx" returns the excel drawable and "webp" the unknown one.
     */
    public static int getFileType(Context mContext, String docType) {
        int docResId;
        switch (docType) {
            case "doc":
            case "docx":
                docResId = R.drawable.task_file_type_word;
                break;
            case "txt":
                docResId = R.drawable.task_file_type_text;
                break;
            case "ppt":
            case "pptx":
                docResId = R.drawable.task_file_type_ppt;
                break;
            case "pdf":
                docResId = R.drawable.task_file_type_pdf;
                break;
            case "xls":
            case "xlsx":
                docResId = R.drawable.task_file_type_excel;
                break;
            case "rar":
            case "zip":
            case "7z":
                docResId = R.drawable.task_file_type_rar;
                break;
            case "mp4":
            case "avi":
            case "mkv":
                docResId = R.drawable.task_file_type_video;
                break;
            case "exe":
            case "apk":
            case "msi":
                docResId = R.drawable.task_file_type_install;
                break;
            case "gif":
            case "jpg":
            case "jpeg":
            case "bmp":
            case "png":
                docResId = R.drawable.task_file_type_pic;
                break;
            default:
                docResId = R.drawable.task_file_type_unknow;
                break;
        }
        return docResId;
    }

    /**
     * 显示权限不足的错误提示框
     */
    public static void showNoPermission(final Activity activity, final String info) {
        // The confirm callback sends the user to the system's application details settings for
        // this app. The cancel callback has no action.
        IPermissionDialog iPermissionDialog = new IPermissionDialog() {

            @Override
            public void sureOnClick() {
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Builds the URI "package:" plus this app's package name, which tells the settings
                // screen which app to show.
                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(localIntent);
            }

            @Override
            public void cancelOnClick() {


            }
        };

        PermissionDialogUtil.INSTANCE.showPermissionInfo(activity, info, iPermissionDialog);
    }

    //=========================意见反馈_START======================

    /**
     * 意见反馈模板
     */
    public static String feedbackTemplate(final Context context) {

        // Produces an HTML draft: two labelled prompts, each followed by a full-width colon and
        // two <br/> breaks, then "@", the who-label and a colon.
        String stringBuffer = "" + context.getString(R.string.task_help_difficulty) + "：<br/><br/>"
                + context.getString(R.string.task_help_actions) + "：<br/><br/>"
                + "@" + context.getString(R.string.task_help_who) + "：";
        return stringBuffer;
    }

    /**
     * 意见反馈处理
     */
    public static String feedbackPattern(String content) {
        // Each "\n" becomes "<br/>", and a "\r" before it is kept. Example: "a\nb" gives
        // "<p>a<br/>b</p>". content must be non-null, since Pattern.matcher throws on null.
        Pattern p = Pattern.compile("\n");
        Matcher m = p.matcher(content);
        String finalstr = m.replaceAll("<br/>");

        /**接口要用<p></p>包裹发送*/
        StringBuffer tmpStr = new StringBuffer();
        tmpStr.append("<p>");
        tmpStr.append(finalstr);
        tmpStr.append("</p>");


        return tmpStr.toString();
    }

    /**
     * 发布分享
     */
    private static void sendShare(boolean isTime, boolean isTitle, String title, String content, Object o) {
        int id = 0;
        String name = "";
        // Any other type, including null, returns before a ShareParamInfo is built.
        if (o instanceof TaskDetailInfo) {
            id = ((TaskDetailInfo) o).getId();
            name = ((TaskDetailInfo) o).getName();
            name = getManagerName(((TaskDetailInfo) o));
            // Each assignment replaces the one before, so name ends up holding the English manager
            // names.
            name = getManagerNameEn(((TaskDetailInfo) o));
        } else if (o instanceof TaskInfo) {
            id = ((TaskInfo) o).getId();
            name = ((TaskInfo) o).getName();
            name = getManagerName(((TaskInfo) o));
            name = getManagerNameEn(((TaskInfo) o));
        } else {
            return;
        }

        ShareParamInfo shareParamInfo = new ShareParamInfo();
        shareParamInfo.setTask_id(id);
        // The content argument is stored as the space id.
        shareParamInfo.setSpace_id(content);
    }

    /**
     * Strips the text returned by getNo out of each manager name that contains it, then joins the
     * names with "、" and no trailing separator. Example: "Li123" with number "123", followed by
     * "Wang", gives "Li、Wang". A null info or a null manager list gives "".
     */
    private static String getManagerName(TaskDetailInfo taskDetailInfo) {
        String name = "";
        if (taskDetailInfo == null) {
            return name;
        }
        List<TaskUserInfo> list = taskDetailInfo.getManagers();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String nameTmp = list.get(i).getName();
                if (nameTmp.contains(list.get(i).getNo())) {
                    nameTmp = nameTmp.replace(list.get(i).getNo(), "");
                }

                if (i == list.size() - 1) {
                    name += nameTmp;
                } else {
                    name += nameTmp + "、";
                }
            }
        }
        return name;
    }

    /**
     * Same stripping and joining as the TaskDetailInfo overload, reading the managers from a
     * TaskInfo.
     */
    private static String getManagerName(TaskInfo taskInfo) {
        String name = "";
        if (taskInfo == null) {
            return name;
        }
        List<TaskUserInfo> list = taskInfo.getManagers();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String nameTmp = list.get(i).getName();
                if (nameTmp.contains(list.get(i).getNo())) {
                    nameTmp = nameTmp.replace(list.get(i).getNo(), "");
                }
                if (i == list.size() - 1) {
                    name += nameTmp;
                } else {
                    name += nameTmp + "、";
                }
            }
        }
        return name;
    }

    /**
     * Works like getManagerName but reads getNameEn; the getNo text is still stripped from each
     * English name.
     */
    private static String getManagerNameEn(TaskDetailInfo taskDetailInfo) {
        String name = "";
        if (taskDetailInfo == null) {
            return name;
        }
        List<TaskUserInfo> list = taskDetailInfo.getManagers();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String nameTmp = list.get(i).getNameEn();
                if (nameTmp.contains(list.get(i).getNo())) {
                    nameTmp = nameTmp.replace(list.get(i).getNo(), "");
                }
                if (i == list.size() - 1) {
                    name += nameTmp;
                } else {
                    name += nameTmp + "、";
                }
            }
        }
        return name;
    }

    /**
     * English-name version for a TaskInfo, with the same "、" joining and the same "" result for
     * null input or a null list.
     */
    private static String getManagerNameEn(TaskInfo taskInfo) {
        String name = "";
        if (taskInfo == null) {
            return name;
        }
        List<TaskUserInfo> list = taskInfo.getManagers();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String nameTmp = list.get(i).getNameEn();
                if (nameTmp.contains(list.get(i).getNo())) {
                    nameTmp = nameTmp.replace(list.get(i).getNo(), "");
                }
                if (i == list.size() - 1) {
                    name += nameTmp;
                } else {
                    name += nameTmp + "、";
                }
            }
        }
        return name;
    }

    //=========================意见反馈_END======================

    /**
     * 根据扩展名，获取文件资源id
     */
    public static int getResourceByExName(String exName) {
        // The unknown icon is the starting value, so it is returned for null, empty or unlisted
        // extensions.
        int resId = R.drawable.src_img_unknow;
        if (!TextUtils.isEmpty(exName)) {
            // Lower-casing and trimming first lets " PNG " match "png", unlike getFileType, which
            // matches exactly. This method also maps csv to the excel icon and pptm, potx, potm,
            // pps and ppsx to the ppt icon. It gives mkv, exe, apk and msi the unknown icon.
            exName = exName.toLowerCase().trim();
            if ("xls".equals(exName) || "xlsx".equals(exName) || "csv".equals(exName)) {
                resId = R.drawable.src_img_excel;
            } else if ("png".equals(exName) || "jpg".equals(exName) || "jpeg".equals(exName) || "bmp".equals(exName) || "gif".equals(exName)) {
                resId = R.drawable.src_img_pic;
            } else if ("ppt".equals(exName) || "pptx".equals(exName) || "pptm".equals(exName) || "potx".equals(exName) || "potm".equals(exName) || "pps".equals(exName) || "ppsx".equals(exName)) {
                resId = R.drawable.src_img_ppt;
            } else if ("doc".equals(exName) || "docx".equals(exName)) {
                resId = R.drawable.src_img_word;
            } else if ("txt".equals(exName)) {
                resId = R.drawable.src_img_txt;
            } else if ("pdf".equals(exName)) {
                resId = R.drawable.src_img_pdf;
            } else if ("zip".equals(exName) || "rar".equals(exName) || "7z".equals(exName)) {
                resId = R.drawable.src_img_rar;
            } else if ("avi".equals(exName) || "mp4".equals(exName) || "mp4".equals(exName)) {
                resId = R.drawable.src_img_video;
            }
        }
        return resId;
    }


}
