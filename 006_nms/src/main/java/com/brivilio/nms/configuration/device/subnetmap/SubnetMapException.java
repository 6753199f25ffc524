/*
 * Exception type for the subnet mapping code; SubnetMapNEUpdater throws it when a device post
 * cannot be queued. Its four constructors pass through to NMSServerException.
 */
package com.brivilio.nms.configuration.device.subnetmap;

import com.brivilio.nms.common.NMSServerException;

public class SubnetMapException extends NMSServerException {

    private static final long serialVersionUID = 3929253277876305532L;

    public SubnetMapException() {
        super();
    }

    public SubnetMapException(String message) {
        super(message);
    }

    public SubnetMapException(Throwable cause) {
        super(cause);
    }

    public SubnetMapException(String message, Throwable cause) {
        super(message, cause);
    }

}
