/*
 * Checks that validateDataExportConfig throws ConfigurationException for XML whose elements are
 * never closed, instead of returning normally.
 */
package com.brivilio.nms.common.xml;

import com.brivilio.nms.configuration.exception.ConfigurationException;

import org.junit.Test;

public class ConfValidatorTest {

    @Test(expected = ConfigurationException.class)
    public void configThatIsNotWellFormedIsRejected() {
        ConfValidator.validateDataExportConfig("<DataExportConfig><DataType name=\"HDR\">");
    }
}
