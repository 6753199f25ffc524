/*
 * Checks DataDictionaryTruncator on the subscriber-reports-formats fixtures: listing
 * dmSupportsSubscriberReports as unsupported must turn the before file into the after file, while
 * the shared doesNotTruncate check must leave the before file as it is.
 */
package test.com.allot.nms.configuration.management.datamediation.truncation;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.IOException;

import org.junit.Test;

public class DataDictionaryTruncatorSubscriberReportsFormatsTest {
    private static final String directoryName = "subscriber-reports-formats";
    private final DataDictionaryTruncatorCommonTest truncatorTest = new DataDictionaryTruncatorCommonTest();

    @Test
    public void truncatesSubscriberReportsFormats() throws IOException {
        Property unsupportedProperty = Property.dmSupportsSubscriberReports;
        truncatorTest.truncates(directoryName, unsupportedProperty);
    }

    @Test
    public void doesNotTruncateSubscriberReportsFormat() throws IOException {
        truncatorTest.doesNotTruncate(directoryName);
    }
}
