/*
 * USABLE carries "0" and UNUsable carries "1"; getValue returns that code.
 */
package cn.com.talletia.ztetask.utils;

public enum EnumIsUsable {
    USABLE("0"),UNUsable("1");

    private String value;

    EnumIsUsable(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
