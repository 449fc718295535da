/*
 * Holds one phone number split into parts (country code, main number, city code) plus a type label
 * and two region codes, all as public mutable strings with matching getters and setters. The copy
 * constructor duplicates an existing instance field by field, and toString prints every field for
 * logging.
 */
package com.talletia.softda.sdk_login.bean;

public class PhoneDetailInfo {

    public String countryCode;
    public String mainNumber;
    public String cityCode;
    public String infoType;
    public String provinceMdmCode;
    public String countryMdmCode;

    /**
     * Leaves all six fields null until setters or direct field writes fill them.
     */
    public PhoneDetailInfo() {

    }

    /**
     * Copies the six fields one by one; because String is immutable, the copy shares no mutable
     * state with the source, and a null argument throws NullPointerException.
     */
    public PhoneDetailInfo(PhoneDetailInfo phoneDetailInfo) {
        this.countryCode = phoneDetailInfo.countryCode;
        this.mainNumber = phoneDetailInfo.mainNumber;
        this.cityCode = phoneDetailInfo.cityCode;
        this.infoType = phoneDetailInfo.infoType;
        this.provinceMdmCode = phoneDetailInfo.provinceMdmCode;
        this.countryMdmCode = phoneDetailInfo.countryMdmCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMainNumber() {
        return mainNumber;
    }

    public void setMainNumber(String mainNumber) {
        this.mainNumber = mainNumber;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getProvinceMdmCode() {
        return provinceMdmCode;
    }

    public void setProvinceMdmCode(String provinceMdmCode) {
        this.provinceMdmCode = provinceMdmCode;
    }

    public String getCountryMdmCode() {
        return countryMdmCode;
    }

    public void setCountryMdmCode(String countryMdmCode) {
        this.countryMdmCode = countryMdmCode;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example countryCode='null'.
        return "PhoneDetailInfo{" +
                "countryCode='" + countryCode + '\'' +
                ", mainNumber='" + mainNumber + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", infoType='" + infoType + '\'' +
                ", provinceMdmCode='" + provinceMdmCode + '\'' +
                ", countryMdmCode='" + countryMdmCode + '\'' +
                '}';
    }
}
