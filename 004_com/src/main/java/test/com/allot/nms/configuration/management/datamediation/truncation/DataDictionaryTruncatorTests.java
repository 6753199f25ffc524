/*
 * Groups the two truncation test classes so the JUnit 4 Suite runner executes both from this one
 * class, which has no tests of its own.
 */
package test.com.allot.nms.configuration.management.datamediation.truncation;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
        DataDictionaryTruncatorIsDeprecatedAttributeTest.class,
        DataDictionaryTruncatorSubscriberReportsFormatsTest.class
})
public class DataDictionaryTruncatorTests {
}
