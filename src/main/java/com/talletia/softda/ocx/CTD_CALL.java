package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (CTD_CALL); the layer fills it.
 */
public class CTD_CALL
{
}
