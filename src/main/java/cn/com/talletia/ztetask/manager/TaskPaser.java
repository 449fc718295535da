/*
 * Converts a TaskExtendObj's raw per-column JSON into typed Column objects, and serializes the
 * object back to JSON. The parser walks every key and inserts it into the object's sort-key list
 * by the column's sort value. It then replaces the key's JSON value with a Column whose Attr
 * depends on the column type. The writer uses Gson with a Double adapter so whole numbers come out
 * without a decimal part.
 */
package cn.com.talletia.ztetask.manager;

import cn.com.talletia.ztetask.entity.TaskExtendObj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskPaser {

    public static void extendObjPaser(TaskExtendObj extendObj){
        if (extendObj == null){
            return;
        }

        // Replacing the value under an existing key leaves the key set unchanged, so the put
        // further down does not disturb this iterator.
        Iterator keys = extendObj.keySet().iterator();
        if (keys == null){
            return;
        }

        // The list held by the object itself; every key parsed on this call is inserted into it.
        List<String> sortKeys = extendObj.getSortKeys();
        String key;
        int type;
        boolean hidden;
        String name;
        int sort;

        while (keys.hasNext()){
            // A ClassCastException for one key, such as a value that is not a JSON object, is
            // printed and the loop moves on to the next key.
            try {
                key = (String) keys.next();
                JSONObject col = extendObj.getJSONObject(key);
                type = col.getInteger("type");
                hidden = col.getBoolean("hidden");
                name = col.getString("name");
                sort = col.getInteger("sort");

                // 按 sort 值插入到有序的 key 列表中
                int sortKeysSize = sortKeys.size();
                boolean isAdd = false;
                // Keeps the list in ascending sort order by placing the key before the first
                // listed key whose sort is greater or equal. With a (sort 1) and b (sort 3)
                // listed, a new key with sort 2 or 3 lands between them, and one with sort 5 is
                // appended.
                for (int i=0; i<sortKeysSize; i++){
                    String sortKey = sortKeys.get(i);
                    JSONObject sortCol = extendObj.getJSONObject(sortKey);
                    int sortInt = sortCol.getInteger("sort");
                    if (sort <= sortInt){
                        sortKeys.add(i, key);
                        isAdd = true;
                        break;
                    }
                }

                if (!isAdd){
                    sortKeys.add(key);
                }

                TaskExtendObj.Column column = new TaskExtendObj.Column();
                column.setKey(key);
                column.setType(type);
                column.setHidden(hidden);
                column.setName(name);
                column.setSort(sort);

                // The raw JSON value under this key is replaced by the typed Column.
                extendObj.put(column.getKey(), column);


                JSONObject attrJson = col.getJSONObject("attr");
                // A missing attr object becomes an empty one, so every attr read below yields
                // null.
                if (attrJson == null){
                    attrJson = new JSONObject();
                }
                TaskExtendObj.Column.Attr attr = null;
                // Type 1 gets an Attr1 with scalar fields and type 2 an Attr2 with string lists;
                // any other type leaves the column's attr null.
                switch (type){
                    case 1:
                        attr = new TaskExtendObj.Column.Attr1();
                        attr.setType(type);
                        String def = attrJson.getString("default");
                        Integer min_len = attrJson.getInteger("min_len");
                        String max_len = attrJson.getString("max_len");
                        String value = attrJson.getString("value");
                        Integer required  = attrJson.getInteger("required");
                        ((TaskExtendObj.Column.Attr1)attr).setDef(def);
                        // min_len and required are set only when present, so absent values leave
                        // Attr1's own defaults in place.
                        if (min_len != null){
                            ((TaskExtendObj.Column.Attr1)attr).setMin_len(min_len);
                        }
                        ((TaskExtendObj.Column.Attr1)attr).setMax_len(max_len);
                        ((TaskExtendObj.Column.Attr1)attr).setValue(value);
                        if (required != null){
                            ((TaskExtendObj.Column.Attr1)attr).setRequired(required);
                        }
                        break;
                    case 2:
                        attr = new TaskExtendObj.Column.Attr2();
                        attr.setType(type);
                        JSONArray defJson = attrJson.getJSONArray("default");
                        JSONArray optionsJson = attrJson.getJSONArray("options");
                        JSONArray valueJson = attrJson.getJSONArray("value");
                        required = attrJson.getInteger("required");
                        ArrayList<String> attrDef;
                        ArrayList<String> options;
                        ArrayList<String> attrValue;

                        // Missing default, options or value arrays become empty lists rather than
                        // null.
                        attrDef = new ArrayList<>();
                        if (defJson != null){
                            for (int i=0; i<defJson.size(); i++){
                                attrDef.add(defJson.getString(i));
                            }
                        }

                        options = new ArrayList<>();
                        if (optionsJson != null){
                            for (int i=0; i<optionsJson.size(); i++){
                                options.add(optionsJson.getString(i));
                            }
                        }

                        attrValue = new ArrayList<>();
                        if (valueJson != null){
                            for (int i=0; i<valueJson.size(); i++){
                                attrValue.add(valueJson.getString(i));
                            }
                        }


                        ((TaskExtendObj.Column.Attr2)attr).setDef(attrDef);
                        ((TaskExtendObj.Column.Attr2)attr).setOptions(options);
                        ((TaskExtendObj.Column.Attr2)attr).setValue(attrValue);
                        if (required != null){
                            ((TaskExtendObj.Column.Attr2)attr).setRequired(required);
                        }
                        break;
                        default:

                }

                column.setAttr(attr);

            }catch (ClassCastException e){
                e.printStackTrace();
            }
        }

    }

    public static String extendObjToJsonString(TaskExtendObj bean){
        // Returns null for a null bean.
        if (bean == null){
            return null;
        }

        // 整数值的 Double 按整数输出
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class,
                new JsonSerializer<Double>() {
                    @Override
                    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                        // A Double equal to its long value is written as an integer, so 3.0
                        // becomes 3 while 2.5 stays 2.5.
                        if(src == src.longValue())
                            return new JsonPrimitive(src.longValue());
                        return new JsonPrimitive(src);
                    }
                }).create();

        return gson.toJson(bean);
    }

}
