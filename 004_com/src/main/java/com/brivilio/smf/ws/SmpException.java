package com.brivilio.smf.ws;

import javax.xml.ws.WebFault;

/**
 * Same fault shape as the configws class, but bound to the ws namespace; the two are not
 * interchangeable.
 */
@WebFault(name = "SmpException", targetNamespace = "http://ws.smf.brivilio.com")
public class SmpException
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private com.brivilio.smf.common.SmpException faultInfo;

    /**
     * Constructor with empty parameters
     * 
     */
    public SmpException() {
        super();
    }

    /**
     * Constructor with String message
     * 
     * @param message
     */
    public SmpException(String message) {
        super(message);
    }

    /**
     * Constructor with String message and Throwable cause
     * 
     * @param message
     * @param cause
     */
    public SmpException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor with String message and SmpException
     * 
     * @param message
     * @param smpException
     */
    public SmpException(String message, com.brivilio.smf.common.SmpException smpException) {
        // Only these two constructors set faultInfo; the others leave getFaultInfo() returning
        // null.
        super(message);
        faultInfo = smpException;
    }

    /**
     * Constructor with String message, SmpException and Throwable cause
     * 
     * @param message
     * @param smpException
     * @param cause
     */
    public SmpException(String message, com.brivilio.smf.common.SmpException smpException, Throwable cause) {
        super(message, cause);
        faultInfo = smpException;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.brivilio.smf.common.SmpException
     */
    public com.brivilio.smf.common.SmpException getFaultInfo() {
        // May return null when the exception was built without a fault bean.
        return faultInfo;
    }

}
