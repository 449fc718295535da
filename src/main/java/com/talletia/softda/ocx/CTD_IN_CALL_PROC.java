package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (CTD_IN_CALL_PROC); the layer fills it.
 */
public class CTD_IN_CALL_PROC
{
}
