/*
 * Saves and loads each user's topic list as a JSON file named with the user number followed by
 * "christholiday.json", inside the directory given by ChristHolidayApplication.getFileDir. Every
 * method reads that directory through ChristHolidayApplication.getInstance, so the singleton must
 * exist before any of them is called. A missing file reads as "", a read error as null, and
 * getLocalEntity turns either of these, or JSON that will not parse, into a null list.
 */
package cn.com.talletia.ztechrist.manager;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class ChristHolidayFileCacheUtils {
    private static final String TAG = "HolidayFileCacheUtils";

    public static final String holidayFileName = "christholiday.json";

    /**
     * Creates the directory if needed and overwrites any earlier file for this user; errors are
     * printed, not thrown.
     */
    public static void saveJsonFile(final String theWorkNo, String json){
        OutputStreamWriter osw = null;
        FileWriter fw = null;
        File jsonFile = null;
        BufferedWriter bw = null;
        FileOutputStream savePath = null;
        try {
            // The user number is a prefix of the file name, so "u1" gives "u1christholiday.json".
            String fileName = theWorkNo + holidayFileName;
            String filedir  = ChristHolidayApplication.getInstance().getFileDir();
            Log.d("xdq","saveJsonFile--->" + filedir);
            File vfFileDir = new File(filedir);
            if(!vfFileDir.exists()){
                vfFileDir.mkdirs();
            }
            jsonFile = new File(filedir,fileName);
            jsonFile.createNewFile();
            savePath = new FileOutputStream(jsonFile);
            osw = new OutputStreamWriter(savePath,"UTF-8");
            // append is false, so the file is truncated and only the new JSON remains.
            fw = new FileWriter(jsonFile,false);
            bw = new BufferedWriter(fw);
            bw.write(json);
            bw.flush();
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bw!=null){
                try {
                    fw.close();
                    bw.close();
                    savePath.close();
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins the file's lines with no separators, which keeps JSON valid because line breaks there
     * are only whitespace.
     */
    public static String readJsonFile(String theWorkNo){
        BufferedReader br = null;
        FileReader fr = null;
        try {
            String filedir  = ChristHolidayApplication.getInstance().getFileDir();
            String fileName = theWorkNo + holidayFileName;
            File jsonFile = new File(filedir,fileName);
            // A missing file gives "", which callers treat as having no cache.
            if (!jsonFile.exists()){
                return "";
            }
            StringBuilder jsonString = new StringBuilder();
            fr = new FileReader(jsonFile);
            br =new BufferedReader(fr);
            String tmp;
            while ((tmp=br.readLine())!=null) {
                jsonString.append(tmp);
            }
            return jsonString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                fr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses the cached JSON into a list of TopicEntity using a TypeToken, because a plain class
     * literal cannot carry the List element type.
     */
    public static List<TopicEntity> getLocalEntity(String theWorkNo) {
        List<TopicEntity> topicEntities = null;
        String json = ChristHolidayFileCacheUtils.readJsonFile(theWorkNo);
        if (!TextUtils.isEmpty(json)) {
            TypeToken<List<TopicEntity>> type = new TypeToken<List<TopicEntity>>() {
            };
            try {
                topicEntities = new Gson().fromJson(json, type.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return topicEntities;
    }

    /**
     * Deletes the whole cache directory, not just one user's file.
     */
    public static void deleteCacheFile() {
        String filedir = ChristHolidayApplication.getInstance().getFileDir();
        FileUtil.deleteDirectory(filedir);
    }


}
