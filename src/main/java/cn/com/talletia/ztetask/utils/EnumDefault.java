/*
 * Two constants carrying the codes "0" and "1", read through getValue.
 */
package cn.com.talletia.ztetask.utils;

public enum EnumDefault {
    DEFAULT("0"),Other("1");

    private String value;

    EnumDefault(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
