/*
 * Declares a marker interface with no methods, used as a callback type.
 */
package com.talletia.softda.im.interf;

public interface ImUiCallbackInterface
{
}
