/*
 * Checked exception that turns an SMF web-service SmpException into a readable message and a
 * numeric error code. Constructors that take a cause run parseException, which fills smpMessage
 * and, for an SmpException, also errorCode. Callers then read getSmpMessage and getErrCode, and
 * can overwrite both through the setters.
 */
package com.brivilio.nms.sms.subscriber.smfclient.Exception;

import com.brivilio.smf.ws.SmpException;

import javax.xml.bind.JAXBElement;

public class SubscriberHandlerException extends Exception {

    private static final long serialVersionUID = 8161813848327424043L;

    /**
     * SMF fault codes recognised by parseException; any other value maps to the unspecified error
     * text.
     */
    private static final int ERRONEOUS_IP_ADDRESS = 1;
    private static final int DB_ACCESS_ERROR = 2;
    private static final int SERVICE_PLAN_DOES_NOT_EXIST = 3;
    private static final int SUBSCRIBER_DOES_NOT_EXIST = 4;
    private static final int DOMAIN_DOES_NOT_EXIST = 5;
    private static final int SUBSCRIBER_ALREADY_EXISTS = 6;
    private static final int INTERNAL_DB_ERROR = 7;
    private static final int FAILED_TO_ADD_SUBSCRIBERS = 8;
    private static final int FAILED_TO_REMOVE_SUBSCRIBERS = 9;
    private static final int IP_DOES_NOT_EXIST = 10;
    private static final int SUBSCRIBER_QUARANTINED_ILLEGAL_ACTION = 11;
    private static final int COMMUNICATION_ERROR = 12;
    
    String smpMessage = null;
    
    /**
     * Stays 0, which matches none of the codes above, unless an SmpException cause is parsed or
     * setErrCode is called.
     */
    int errorCode;

    public SubscriberHandlerException() {
    }

    public SubscriberHandlerException(String message) {
        super(message);
       
    }

    /**
     * Passes nothing to the superclass, so getMessage and getCause return null; only the
     * translated text in smpMessage survives.
     */
    public SubscriberHandlerException(Throwable cause) {
        this.smpMessage = parseException(cause);
    }

    /**
     * Sends the message to the superclass, but the cause is only translated into smpMessage and is
     * not chained.
     */
    public SubscriberHandlerException(String message, Throwable cause) {
        super(message);
        this.smpMessage = parseException(cause);
    }
    
    public int getErrCode() {
        return errorCode;
    }

    public String getSmpMessage() {
        return smpMessage;
    }
    
    /**
     * Reads the fault's JAXB-wrapped code, unboxes it into errorCode and picks the matching fixed
     * text: code 4 gives subscriber does not exist, and code 13 gives unspecified error. Any other
     * throwable yields its own message and leaves errorCode untouched.
     */
    private String parseException(Throwable e) {
        String msg = null;
        if (e instanceof SmpException) {
            SmpException se = (SmpException) e;
            JAXBElement<Integer> errCode = se.getFaultInfo().getErrCode();
            errorCode = errCode.getValue();
            switch (errorCode) {
            case ERRONEOUS_IP_ADDRESS:
                msg = "erroneous ip address";
                break;
            case DB_ACCESS_ERROR:
                msg = "db access error";
                break;
            case SERVICE_PLAN_DOES_NOT_EXIST:
                msg = "service plan does not exist";
                break;
            case SUBSCRIBER_DOES_NOT_EXIST:
                msg = "subscriber does not exist";
                break;
            case DOMAIN_DOES_NOT_EXIST:
                msg = "domain does not exist";
                break;
            case SUBSCRIBER_ALREADY_EXISTS:
                msg = "subscriber already exists";
                break;
            case INTERNAL_DB_ERROR:
                msg = "internal db error";
                break;
            case FAILED_TO_ADD_SUBSCRIBERS:
                msg = "failed to add subscribers";
                break;
            case FAILED_TO_REMOVE_SUBSCRIBERS:
                msg = "failed to remove subscribers";
                break;
            case IP_DOES_NOT_EXIST:
                msg = "ip does not exist";
                break;
            case SUBSCRIBER_QUARANTINED_ILLEGAL_ACTION:
                msg = "subscriber quarantined illegal action";
                break;
            case COMMUNICATION_ERROR:
                msg = "communication error";
                break;
            default:
                msg = "unspecified error";
                break;
            }
        } else {
            msg = e.getMessage();
        }
        return msg;
    }

    /**
     * Lets callers set a code without an SmpException cause, for example after using the
     * message-only constructor.
     */
    public void setErrCode(int errCode) {
        this.errorCode = errCode;
    }

    public void setSmpMessage(String msg) {
        this.smpMessage = msg;
    }
    
    

}
