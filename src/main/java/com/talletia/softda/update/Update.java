/*
 * Holds one update description read from XML and builds it from a stream. parse walks the
 * pull-parser events and creates the object when it meets an update start tag. It then fills each
 * field from the text of the matching child tag. The getters and setters only store the strings,
 * and toString joins all six fields for logging.
 */
package com.talletia.softda.update;

import android.util.Xml;

import com.talletia.softda.util.UcsLog;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every field keeps the raw string taken from the XML; a field whose tag never appears stays null.
 */
public class Update {
    private String versionCode;

    private String versionName;

    private String downloadUrl;

    private String updateLog;

    private String minimumVersion;

    private String latestVersion;

    /**
     * 解析版本xml
     */
    public static Update parse(InputStream inputStream) {
        // Stays null until an update start tag is seen, so a document without one returns null.
        Update update = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType(); // 产生第一个事件
            // getName is read for every event, but it is only used in the START_TAG branch, where
            // it is non-null.
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                case XmlPullParser.START_TAG:
                    // Tag names match case-insensitively; a second update tag replaces the object
                    // built so far and drops its earlier fields.
                    if (name.equalsIgnoreCase("update")) {
                        update = new Update();
                    } else if (update != null) {
                        if (name.equalsIgnoreCase("version")) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the next() at the bottom of the loop moves past the
                            // element.
                            update.setVersionCode(parser.nextText());
                            UcsLog.info("Update", "[parse] version["+ update.getVersionCode() + "]");
                        } else if (name.equalsIgnoreCase("name")) {
                            update.setVersionName(parser.nextText());
                            UcsLog.info("Update", "[parse] name["+ update.getVersionName() + "]");
                        } else if (name.equalsIgnoreCase("url")) {
                            update.setDownloadUrl(parser.nextText());
                            UcsLog.info("Update", "[parse] url["+ update.getDownloadUrl() + "]");
                        } else if (name.equalsIgnoreCase("msg")) {
                            update.setUpdateLog(parser.nextText());
                            UcsLog.info("Update", "[parse] info["+ update.getUpdateLog() + "]");
                        } else if (name.equalsIgnoreCase("minimumVersion")) {
                            update.setMinimumVersion(parser.nextText());
                            UcsLog.info("Update", "[parse] info["+ update.getMinimumVersion() + "]");
                        } else if (name.equalsIgnoreCase("latestVersion")) {
                            update.setLatestVersion(parser.nextText());
                            UcsLog.info("Update", "[parse] info["+ update.getLatestVersion() + "]");
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }

                event = parser.next(); // 进入下一个元素并触发相应事件
            }
        } catch (Exception e) {
            // Any parse or read failure discards the partly filled object, so a failed parse
            // returns null rather than incomplete data.
            e.printStackTrace();
            UcsLog.d("Update", e.getMessage());
            update = null;
        } finally {
            // The stream is closed on every path, so callers must not read from it after parse
            // returns.
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return update;
    }
    
    public String getMinimumVersion() {
        return minimumVersion;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    @Override
    public String toString() {
        return "versionCode="+versionCode+", versionName="+versionName+
                ", downloadUrl="+downloadUrl+", updateLog="+updateLog+", minimumVersion="+minimumVersion+
                ", latestVersion="+latestVersion;
    }
}
