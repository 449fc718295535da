package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.android.common.util.JsonUtil;

/**
 * A tag put on an event: its id, name and colour. A list of them travels as JSON text.
 */
public class NoteTagInfo implements Serializable {

    private String ID;
    private String N;
    private String C;

    public String getID() {
        return ID;
    }

    public String getN() {
        return N;
    }

    public String getC() {
        return C;
    }

    /** The tags of [json]; an empty list for empty or unreadable text. */
    public static List<NoteTagInfo> from(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<NoteTagInfo> tags = JsonUtil.fromJson(json, new TypeToken<List<NoteTagInfo>>() {});
        return tags == null ? new ArrayList<NoteTagInfo>() : tags;
    }

    public static String toJson(List<NoteTagInfo> tags) {
        return tags == null ? "" : JsonUtil.toJson(tags);
    }
}
