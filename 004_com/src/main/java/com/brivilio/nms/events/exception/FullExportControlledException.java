/*
 * Checked exception with an optional message; callers must either catch it or declare it.
 */
package com.brivilio.nms.events.exception;

public class FullExportControlledException extends Exception{
    public FullExportControlledException()
    {
    }

    public FullExportControlledException(String msg)
    {
        super(msg);
    }
}
