/*
 * Unchecked EJB exception that carries its own cause, a description and a return code. When the
 * description or code is not set on this instance, the getters fall back to a nested
 * NMSServerException cause.
 */
package com.brivilio.nms.common;

import javax.ejb.EJBException;

public class NMSServerException extends EJBException {
    protected Throwable cause = null;
    private String errorDescription = null;
    private NMSReturnCodeEnum errorCode = NMSReturnCodeEnum.UNKNOWN; 
    
    public NMSServerException() { 
        super(); 
    }

    public NMSServerException(String message) { 
        super(message);
        // Constructors that take a message use it as the description; the cause-only constructor
        // takes the cause's message instead.
        setErrorDescription(message);
    }

    public NMSServerException(Throwable cause) { 
        super((Exception) cause);
        setCause(cause);
        setErrorDescription(cause.getMessage());
    }

    public NMSServerException(String message, Throwable cause) {
        super(message, (Exception) cause);
        setCause(cause);
        setErrorDescription(message);
    }
    
    public String getErrorDescription() {
        if(errorDescription != null)
            return errorDescription;
        if (getCause() instanceof NMSServerException) {
            NMSServerException nested = (NMSServerException)getCause();
            return nested.getErrorDescription();
        }
        else
            return "no error description";
    }
    
    public void setErrorDescription(String errorDescription){
        this.errorDescription = errorDescription;
    }
    
    /**
     * A code other than UNKNOWN wins. Otherwise the nested NMSServerException cause is asked
     * recursively, so an UNKNOWN wrapper around a cause with a set code reports that code. Without
     * such a cause, UNKNOWN is returned.
     */
    public NMSReturnCodeEnum getErrorCode() {
        if(errorCode != NMSReturnCodeEnum.UNKNOWN)
            return errorCode;
        if (getCause() instanceof NMSServerException) {
            NMSServerException nested = (NMSServerException)getCause();
            return nested.getErrorCode();
        }
        else
            return errorCode;
    }
    
    public void setErrorCode(NMSReturnCodeEnum errorCode){
        this.errorCode = errorCode;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    
}
