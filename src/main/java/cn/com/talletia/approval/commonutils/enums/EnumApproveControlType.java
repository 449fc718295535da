/*
 * Lists the form field control types, each paired with the text the approval server sends for it,
 * which getValue returns so a field's controlType can be compared with a constant.
 */
package cn.com.talletia.approval.commonutils.enums;

/**
 * 审批单扩展控件类型: the controlType text the approval server sends for each form field.
 */
public enum EnumApproveControlType {
    CATALOGPAGE("catalogpage"),
    SINGLELABEL("singlelabel"),
    SINGLENUMBER("singlenumber"),
    LABELTXT("labeltxt"),
    DATEPICKER("datepicker"),
    DATETIME("datetime"),
    BOOTSTRAPSWITCH("bootstrapswitch"),
    SEARCHRADIO("searchradio"),
    SEARCHCHECKBOX("searchcheckbox"),
    SEARCHPOSTTREE("searchposttree"),
    SEARCHPERSON("searchperson"),
    SEARCHDEPT("searchdept"),
    RADIOPERSON("radioperson"),
    CHECKBOXPERSON("checkboxperson"),
    RADIO("radio"),
    CHECKBOX("checkbox"),
    DROPLIST("droplist");

    /**
     * The wire text, in each case the constant's own name in lower case, such as datepicker for
     * DATEPICKER.
     */
    private final String value;

    EnumApproveControlType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
