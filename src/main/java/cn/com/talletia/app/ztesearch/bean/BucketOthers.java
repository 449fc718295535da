/*
 * Data holder for the thing a filter value refers to, with public fields that the getters and
 * setters read and write directly. The two display getters choose between the local and the
 * English text according to the app language, falling back to the local text when the English one
 * is missing.
 */
package cn.com.talletia.app.ztesearch.bean;

import android.text.TextUtils;

import cn.com.talletia.framework.data.utils.Languages;

/**
 * What a filter value stands for: a person (owner, creator), a space or a library, with the names
 * and icon its row shows.
 */
public class BucketOthers {
    public String id;
    public String name;
    public String nameEn;
    public String employeeShortId;
    public String headIcon;
    public String logoIcon;
    public String deptFullName;
    public String deptFullNameEn;
    public String libraryType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameEn() { return nameEn; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public String getEmployeeShortId() { return employeeShortId; }
    public void setEmployeeShortId(String employeeShortId) { this.employeeShortId = employeeShortId; }
    public String getHeadIcon() { return headIcon; }
    public void setHeadIcon(String headIcon) { this.headIcon = headIcon; }
    public String getLogoIcon() { return logoIcon; }
    public void setLogoIcon(String logoIcon) { this.logoIcon = logoIcon; }
    public String getDeptFullName() { return deptFullName; }
    public void setDeptFullName(String deptFullName) { this.deptFullName = deptFullName; }
    public String getDeptFullNameEn() { return deptFullNameEn; }
    public void setDeptFullNameEn(String deptFullNameEn) { this.deptFullNameEn = deptFullNameEn; }
    public String getLibraryType() { return libraryType; }
    public void setLibraryType(String libraryType) { this.libraryType = libraryType; }

    /** Name in the app's language. */
    public String getDisplayName() {
        // Gives name when the app language is Chinese or nameEn is null or empty, else nameEn; for
        // example, an English interface with nameEn "" gives name, which may itself be null.
        return Languages.INSTANCE.isChinese() || TextUtils.isEmpty(nameEn) ? name : nameEn;
    }

    /** Department in the app's language. */
    public String getDisplayDeptFullName() {
        // Same rule for the department: deptFullNameEn only in a non-Chinese language and only
        // when it has text, otherwise deptFullName.
        return Languages.INSTANCE.isChinese() || TextUtils.isEmpty(deptFullNameEn) ? deptFullName : deptFullNameEn;
    }
}
