/*
 * Checked exception that keeps its own cause field and an optional error description, and falls
 * back through a chain of nested NMSIllegalStateException causes.
 */
package com.brivilio.nms.common;

public class NMSIllegalStateException extends Exception {
    protected Throwable cause = null;
    private String errorDescription = null;
    
    public NMSIllegalStateException() { 
        super(); 
    }

    public NMSIllegalStateException(String message) { 
        super(message); 
    }

    public NMSIllegalStateException(Throwable cause) { 
        super((Exception) cause);        
        setCause(cause); 
    }

    public NMSIllegalStateException(String message, Throwable cause) {
        super(message, (Exception) cause);
        setCause(cause);
    }
    
    /**
     * Returns this instance's description if one is set, otherwise asks a nested
     * NMSIllegalStateException cause, recursing down the chain. For example, an outer exception
     * without a description that wraps one holding "disk full" returns "disk full". Any other
     * cause type yields "no error description".
     */
    public String getErrorDescription() {
        if(errorDescription != null)
            return errorDescription;
        if (getCause() instanceof NMSIllegalStateException) {
            NMSIllegalStateException nested = (NMSIllegalStateException)getCause();
            return nested.getErrorDescription();
        }
        else
            return "no error description";
    }
    
    public void setErrorDescription(String errorDescription){
        this.errorDescription = errorDescription;
    }
    @Override
    public Throwable getCause() {
        return cause;
    }
    public void setCause(Throwable cause) {
        this.cause = cause;
    }
}
