/*
 * Service-plan exception type that adds no state of its own; each of its four constructors passes
 * its message and cause straight to NMSServerException.
 */
package com.brivilio.nms.sms.serviceplan.exception;

import com.brivilio.nms.common.NMSServerException;

public class ServicePlanException extends NMSServerException {

    public ServicePlanException() {
    	super();
    }

    public ServicePlanException(String message) {
        super(message);
    }

    public ServicePlanException(Throwable cause) {
        super(cause);
    }

    public ServicePlanException(String message, Throwable cause) {
        super(message, cause);
    }
}
