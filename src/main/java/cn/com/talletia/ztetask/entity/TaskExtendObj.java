package cn.com.talletia.ztetask.entity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务扩展字段 (config_value of a task): column key to column. As read from the server each value is
 * the column's raw JSON; TaskPaser.extendObjPaser replaces it by a {@link Column} and fills
 * getSortKeys() with the keys in column sort order.
 */
public class TaskExtendObj extends JSONObject {

    private final List<String> sortKeys = new ArrayList<>();

    public List<String> getSortKeys() {
        return sortKeys;
    }

    /**
     * One extended field: type 1 is a text with {@link Attr1}, type 2 a choice list with
     * {@link Attr2}. The JSON names are those of the raw column, so a written column reads back.
     */
    public static class Column implements Serializable {
        private transient String key;
        @SerializedName("type")
        private int type;
        @SerializedName("hidden")
        private boolean hidden;
        @SerializedName("name")
        private String name;
        @SerializedName("sort")
        private int sort;
        @SerializedName("attr")
        private Attr attr;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public Attr getAttr() {
            return attr;
        }

        public void setAttr(Attr attr) {
            this.attr = attr;
        }

        /** What the field holds, by column type. */
        public static class Attr implements Serializable {
            @SerializedName("type")
            private int type;

            public void setType(int type) {
                this.type = type;
            }
        }

        /** A text: its default, length limits, value and whether it is required (1). */
        public static class Attr1 extends Attr {
            @SerializedName("default")
            private String def;
            @SerializedName("min_len")
            private int min_len;
            @SerializedName("max_len")
            private String max_len;
            @SerializedName("value")
            private String value;
            @SerializedName("required")
            private int required;

            public void setDef(String def) {
                this.def = def;
            }

            public void setMin_len(int min_len) {
                this.min_len = min_len;
            }

            public String getMax_len() {
                return max_len;
            }

            public void setMax_len(String max_len) {
                this.max_len = max_len;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public void setRequired(int required) {
                this.required = required;
            }
        }

        /** A choice list: default, options, chosen values and whether it is required (1). */
        public static class Attr2 extends Attr {
            @SerializedName("default")
            private List<String> def;
            @SerializedName("options")
            private List<String> options;
            @SerializedName("value")
            private List<String> value;
            @SerializedName("required")
            private int required;

            public void setDef(List<String> def) {
                this.def = def;
            }

            public List<String> getOptions() {
                return options;
            }

            public void setOptions(List<String> options) {
                this.options = options;
            }

            public List<String> getValue() {
                return value;
            }

            public void setValue(List<String> value) {
                this.value = value;
            }

            public void setRequired(int required) {
                this.required = required;
            }
        }
    }
}
