package cn.com.talletia.app.work.navigate

import android.app.Activity

import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.util.LangUtil
import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo

import com.alibaba.android.arouter.launcher.ARouter

class DocumentNavigator {

    private fun getParamFromTodoInfo(dataInfo: WorkbenchToDoInfo): ShareParamInfo? {
        // Both values stay empty strings when the item has no view or no params map; keys missing
        // from a non-empty map give null.
        var versionNum: String? = ""
        var fileId: String? = ""

        val param = dataInfo.view?.params
        if (null != param) {
            if (param.isNotEmpty()) {
                fileId = param["fileId"]
                versionNum = param["versionNum"]
            } else {
                // 参数为空时从链接中解析文档信息
                val url = dataInfo.view!!.url
                if (!url.isNullOrEmpty()) {
                    // For example, a URL whose query is fileId=12&versionNum=3 yields 12 and 3,
                    // but a query holding only fileId=12 yields an empty map, so both values
                    // become null.
                    val data = NavigateDataHelper.getDocumentData(url)
                    fileId = data["documentId"]
                    versionNum = data["documentVersion"]
                } else {
                    // Logs with a new Exception so a stack trace is recorded; fileId keeps its
                    // empty default.
                    WorkLogger.w(this::class.java.simpleName, "No versionNum, no fileId.", Exception("url.isNullOrEmpty() == true"))
                    versionNum = ""
                }
            }
        }
        // A missing title gives a null file name.
        val fileName = if (LangUtil.isChinese()) dataInfo.title?.zh else dataInfo.title?.en
        val shareParamInfo =ShareParamInfo()
        shareParamInfo.document_id = fileId
        shareParamInfo.file_name = fileName
        shareParamInfo.version_num = versionNum
        // Returns an object on every path, although the type allows null.
        return shareParamInfo
    }

    private fun getParamFromReceiveInfo(receiveInfo: WorkBenchReceiveInfo): ShareParamInfo? {
        var versionNum: String? = ""
        var fileId: String? = ""

        val param = receiveInfo.view?.params
        if (null != param) {
            if (param.isNotEmpty()) {
                fileId = param["fileId"]
                versionNum = param["versionNum"]
            } else {
                // 参数为空时从链接中解析文档信息
                val url = receiveInfo.view!!.url
                if (!url.isNullOrEmpty()) {
                    val data = NavigateDataHelper.getDocumentData(url)
                    fileId = data["documentId"]
                    versionNum = data["documentVersion"]
                } else {
                    WorkLogger.w(this::class.java.simpleName, "No versionNum, no fileId.", Exception("url.isNullOrEmpty() == true"))
                    versionNum = ""
                }
            }
        }
        val fileName = if (LangUtil.isChinese()) receiveInfo.title?.zh else receiveInfo.title?.en
        val shareParamInfo =ShareParamInfo()
        shareParamInfo.document_id = fileId
        shareParamInfo.file_name = fileName
        shareParamInfo.version_num = versionNum
        return shareParamInfo
    }

    fun documentDetail(activity: Activity, dataInfo: Any) {
        // Dispatches on runtime type; anything but the two item types yields null.
        val paramInfo = if (dataInfo is WorkbenchToDoInfo) {
            getParamFromTodoInfo(dataInfo)
        } else if (dataInfo is WorkBenchReceiveInfo) {
            getParamFromReceiveInfo(dataInfo)
        } else {
            null
        }
        // Only a built parameter set leads to the service lookup and the open call.
        paramInfo?.let {
            val routerService = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
            val service = routerService as DocumentInterface
            service.openDocumentDetail(activity, Languages.getLocaleLanguage().language, it)
        }
    }
}
