/*
 * Bundles two search parameter objects; the constructor builds both, the first from four empty
 * Strings, so neither field starts null.
 */
package com.talletia.softda.ocx;

public class FireSerachDepartPara {
    public FireEcpDeptSearchAdvMethod fireEcpDeptSearchAdvMethod;
    public FireDeptSearchAdvMethod fireDeptSearchAdvMethod;

    public FireSerachDepartPara(){
        fireEcpDeptSearchAdvMethod = new FireEcpDeptSearchAdvMethod("","","","");
        fireDeptSearchAdvMethod = new FireDeptSearchAdvMethod();
    }
}
