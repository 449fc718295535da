/*
 * Deletes a directory tree, depth first.
 */
package cn.com.talletia.ztechrist.manager;

import java.io.File;

/**
 * 节日缓存目录的文件操作
 */
public class FileUtil {

    /**
     * 删除目录及其中所有文件；目录不存在时返回 false
     */
    public static boolean deleteDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are emptied and removed before their parent, because File.delete
                // removes only empty directories. A failed deletion below shows up only as a false
                // final result.
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
