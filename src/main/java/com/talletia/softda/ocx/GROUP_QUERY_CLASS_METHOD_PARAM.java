package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (GROUP_QUERY_CLASS_METHOD_PARAM); the layer fills it.
 */
public class GROUP_QUERY_CLASS_METHOD_PARAM
{
}
