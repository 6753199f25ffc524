/*
 * A second subnet mapping exception type built on NMSServerException. It has the same four
 * constructors as SubnetMapException, so callers can catch the two types apart.
 */
package com.brivilio.nms.configuration.device.subnetmap;

import com.brivilio.nms.common.NMSServerException;

public class SubnetMapSystemException extends NMSServerException {

    private static final long serialVersionUID = 2022377762744793990L;

    public SubnetMapSystemException() {
        super();
    }

    public SubnetMapSystemException(String message) {
        super(message);
    }

    public SubnetMapSystemException(Throwable cause) {
        super(cause);
    }

    public SubnetMapSystemException(String message, Throwable cause) {
        super(message, cause);
    }

}
