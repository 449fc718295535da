/*
 * Package-private holder of a long result, a peer URI and a String array.
 */
package com.talletia.softda.ocx;

public class FireQueryPersonalAbility {
    long lResult;
    String cPeerURI;
    String[] cServiceTags;
}
