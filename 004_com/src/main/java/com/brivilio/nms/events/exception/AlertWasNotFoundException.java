/*
 * Checked exception with an optional message; callers must either catch it or declare it.
 */
package com.brivilio.nms.events.exception;

public class AlertWasNotFoundException extends Exception
{
    public AlertWasNotFoundException()
    {
    }
    
    public AlertWasNotFoundException(String msg)
    {
        super(msg);
    }
    
}
