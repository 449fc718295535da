/*
 * Declares one no-argument callback that an implementer runs to refresh its button number.
 */
package com.talletia.softda.conference.interf;

public interface AddConfMemberInterface
{
    void updateButtonNumber();
}
