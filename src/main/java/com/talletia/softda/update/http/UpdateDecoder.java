/*
 * Fills an UpdateResult from the server reply by plain substring search between fixed tag pairs,
 * not by an XML parser, and then checks the outcome. Each field is set only when both of its tags
 * are found; otherwise the result keeps its earlier value.
 */
package com.talletia.softda.update.http;

public class UpdateDecoder
{

    public static void parseResponse(UpdateResult result, String response)
    {
        // An empty reply leaves the result untouched, so a fresh UpdateResult still reads
        // resultCode -1.
        if (response.length() == 0)
        {
            return;
        }
        // 解析更新结果到UpdateResult类中
        // 提取action字段
        int startPos = response.indexOf("<action>");
        if (startPos >= 0)
        {
            int endPos = response.indexOf("</action>");
            if (endPos >= 0)
            {
                String action = response.substring(startPos + "<action>".length(), endPos);
                try
                {
                    // For example <action>1</action> gives 1; any text that is not an integer,
                    // spaces included, gives -1.
                    result.setResultCode(Integer.valueOf(action));
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                    result.setResultCode(-1);
                }
            }
        }

        // 提取current字段
        startPos = response.indexOf("<current>");
        if (startPos >= 0)
        {
            int endPos = response.indexOf("</current>");
            if (endPos >= 0)
            {
                String current = response.substring(startPos + "<current>".length(), endPos);
                // 将当前版本号写入结果中
                result.setCurrentVersion(current);
            }
        }

        // 提取fileSize字段
        startPos = response.indexOf("<updatefile-size>");
        if (startPos >= 0)
        {
            int endPos = response.indexOf("</updatefile-size>");
            if (endPos >= 0)
            {
                String updateSize = response.substring(startPos + "<updatefile-size>".length(), endPos);
                // 将更新文件大小写入结果中
                result.setFileSize(updateSize);
            }
        }

        // 提取downloadUrl字段
        startPos = response.indexOf("<download-url>");
        if (startPos >= 0)
        {
            int endPos = response.indexOf("</download-url>");
            if (endPos >= 0)
            {
                String downloadUrl = response.substring(startPos + "<download-url>".length(), endPos);
                // 将更新文件的下载地址写入结果中
                result.setDownloadUrl(downloadUrl);
            }
        }

        // This check runs after action was read, so a missing version, size or URL forces -1 even
        // when the server sent a valid action.
        if ((result.getCurrentVersion().length() == 0) || (result.getFileSize().length() == 0) || (result.getDownloadUrl().length() == 0))
        {
            // 确认返回的是确实有效的数据
            result.setResultCode(-1);
        }

        // fileSize字段的xml值实际为一个long类型数据，此处用于验证其确实是一个合法的数值
        try
        {
            // The parsed value is discarded and only failure matters: "2048000" passes, while
            // "2MB" or an empty size sets -1.
            Long.valueOf(result.getFileSize());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            // fileSize字段非法
            result.setResultCode(-1);
        }
    }
}
