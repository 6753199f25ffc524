package com.brivilio.nms.client.ui.wu;

/**
 * One row of the summary of an installation to devices: the device, the result and (for a
 * failure) the description. The operation, type and name are not known per device and show "-".
 */
public class SummaryDeviceDetails extends SummaryDetails {

    public SummaryDeviceDetails(String result, String desc, String device) {
        // Result, description and device are passed through in the order the parent expects.
        super("-", "-", "-", result, desc, device);
    }
}
