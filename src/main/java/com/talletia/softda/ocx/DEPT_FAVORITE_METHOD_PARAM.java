package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (DEPT_FAVORITE_METHOD_PARAM); the layer fills it.
 */
public class DEPT_FAVORITE_METHOD_PARAM
{
}
