/*
 * Checked exception carrying an optional message; any method that throws it must declare it or
 * catch it.
 */
package com.brivilio.nms.events.exception;

public class InconsistentTrapTableCountersException extends Exception
{
    public InconsistentTrapTableCountersException()
    {
    }
    
    public InconsistentTrapTableCountersException(String msg)
    {
        super(msg);
    }
    
}
