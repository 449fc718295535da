/*
 * Checked exception FixedAES throws for a null seed, an unsupported key size or a failed cipher
 * setup.
 */
package com.talletia.softda.secure.encrypt;

public class AESInvalidParamException extends Exception
{
    private static final long serialVersionUID = 3458239232849711285L;

    public AESInvalidParamException()
    {
        super();
    }

    public AESInvalidParamException(String message)
    {
        super(message);
    }
}
