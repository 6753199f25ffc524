/*
 * Checks DataDictionaryTruncator on the is-deprecated-attribute fixtures: listing
 * dmSupportsDeprecatedBucketFields as unsupported must turn the before file into the after file,
 * while the shared doesNotTruncate check must leave the before file as it is.
 */
package test.com.allot.nms.configuration.management.datamediation.truncation;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.IOException;

import org.junit.Test;

public class DataDictionaryTruncatorIsDeprecatedAttributeTest {
    private static final String directoryName = "is-deprecated-attribute";
    private final DataDictionaryTruncatorCommonTest truncatorTest = new DataDictionaryTruncatorCommonTest();

    @Test
    public void truncatesIsDeprecatedAttribute() throws IOException {
        Property unsupportedProperty = Property.dmSupportsDeprecatedBucketFields;
        truncatorTest.truncates(directoryName, unsupportedProperty);
    }

    @Test
    public void doesNotTruncateIsDeprecatedAttribute() throws IOException {
        truncatorTest.doesNotTruncate(directoryName);
    }
}
