/*
 * Carries eight package-private fields and no methods, so only code in this package can read or
 * set them.
 */
package com.talletia.softda.ocx;

public class FirePublicGroupExplorerPara {
    String cGURI ;
    String cGName;
    String cGBulletin;
    String cOwnerURI;
    int iNeedPermit;
    String cGroupClassID;
    String cIdentifier;
    String cGSubject;
}
