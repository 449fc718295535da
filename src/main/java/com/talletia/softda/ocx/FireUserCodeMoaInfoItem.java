/*
 * Pairs a user code with an int flag; toString prints both in single quotes, e.g. MoaFlag='1'.
 */
package com.talletia.softda.ocx;

public class FireUserCodeMoaInfoItem {
    public String UserCode;
    //0:FTMO 1:MOA

    public int MoaFlag;


    @Override
    public String toString() {
        return "FireUserCodeMoaInfoItem{" +
                "UserCode='" + UserCode + '\'' +
                ", MoaFlag='" + MoaFlag + '\'' +
                '}';
    }
}
