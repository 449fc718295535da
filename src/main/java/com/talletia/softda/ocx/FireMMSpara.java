/*
 * Holds the text, media, parties, title and ID of one multimedia message.
 */
package com.talletia.softda.ocx;

public class FireMMSpara {

	String pText;
	String pPFPhoto;
	String pPFAudio;
	String pSender;
	String pReceiver;
	String pTitle;
	String pMMSID;
}
