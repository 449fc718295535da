package com.talletia.softda.ocx;

/**
 * A part of a parameter of the native call layer (HTTP_HANGUP_CONF_EVENT_PARAM); the layer fills it.
 */
public class HTTP_HANGUP_CONF_EVENT_PARAM
{
}
