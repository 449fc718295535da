package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (IM_PREFERENCE_STRUCT); the layer fills it.
 */
public class IM_PREFERENCE_STRUCT
{
}
