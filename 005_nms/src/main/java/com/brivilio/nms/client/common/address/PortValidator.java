package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

public class PortValidator implements ValidatorI {

    /**
     * validate that the port in the valid range
     *
     * @param sToValidate string to validate
     *
     * @return error message if failed validates or null
     */
    public MsgI validate(String sToValidate) {
        try {
            // A null, empty or non numeric string ends in the catch and is reported as an illegal
            // port.
            int port = Integer.parseInt(sToValidate);
            // Port 0 is accepted here, while PortRange.WHOLE_RANGE starts at 1.
            if ((port<0)  || (port>Port.MAX_VALUE)) {
                return new Msg(AddressMsgs.ADS_0060_ILLEAGL_PORT);
            }
            return null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new Msg(AddressMsgs.ADS_0060_ILLEAGL_PORT);
        }

    }
}
