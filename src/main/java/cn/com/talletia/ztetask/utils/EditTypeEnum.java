/*
 * Maps the three edit kinds to the string codes returned by getValue.
 */
package cn.com.talletia.ztetask.utils;

public enum EditTypeEnum {
    CONTENT("content"),
    COMMENT("comment"),
    TASK("task");

    private String value;

    EditTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
