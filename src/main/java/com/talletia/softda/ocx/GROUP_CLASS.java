package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (GROUP_CLASS); the layer fills it.
 */
public class GROUP_CLASS
{
}
