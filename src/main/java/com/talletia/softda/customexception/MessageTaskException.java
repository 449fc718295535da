package com.talletia.softda.customexception;

/**
 * A message task (a deletion the server asked for) failed: code and message go back to the
 * server in the task's report.
 */
public class MessageTaskException extends Exception
{
    private static final long serialVersionUID = 1L;

    public final int code;

    public final String message;

    public MessageTaskException(int code, String message)
    {
        super(message);
        this.code = code;
        this.message = message;
    }
}
