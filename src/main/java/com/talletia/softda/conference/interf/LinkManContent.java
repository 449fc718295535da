package com.talletia.softda.conference.interf;

/**
 * A contact entry of the conference screens' shared lists (GolableData).
 */
public class LinkManContent
{
}
