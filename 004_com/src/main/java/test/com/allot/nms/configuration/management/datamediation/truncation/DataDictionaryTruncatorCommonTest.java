/*
 * Shared assertions for the data dictionary truncation tests, used by composition rather than run
 * directly. Each check loads a before XML file from a named test folder, runs it through
 * DataDictionaryTruncator with a list of properties, and compares the result with an expected
 * string: the matching after file when truncating, or the unchanged input when not.
 */
package test.com.allot.nms.configuration.management.datamediation.truncation;

import com.brivilio.nms.configuration.management.datamediation.truncation.DataDictionaryTruncator;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Assert;

public class DataDictionaryTruncatorCommonTest {
    /**
     * Resolved against the process working directory, so the tests must start from the directory
     * that contains src for the files to be found.
     */
    private static final String testDirectory = "./src/tests/test/com/allot/nms/configuration/management/datamediation/truncation";
    private final DataDictionaryTruncator truncator = new DataDictionaryTruncator();

    public void truncates(String directoryName, Property... unsupportedProperties) throws IOException {
        String dictionaryBefore = DataDictionaryFiles.before.getFileContent(directoryName);
        String expectedDictionaryAfter = DataDictionaryFiles.after.getFileContent(directoryName);

        applyTruncationAndAssertResult(dictionaryBefore, expectedDictionaryAfter, unsupportedProperties);
    }

    public void doesNotTruncate(String directoryName) throws IOException {
        String dictionaryBefore = DataDictionaryFiles.before.getFileContent(directoryName);

        // The expected result is the input itself, so this passes only if truncating for
        // aosQosPriority32 leaves the file untouched.
        Property irrelevantProperty = Property.aosQosPriority32;
        applyTruncationAndAssertResult(dictionaryBefore, dictionaryBefore, irrelevantProperty);
    }

    private void applyTruncationAndAssertResult(String dictionaryBefore, String expectedDictionaryAfter, Property... propertiesToTest) {
        String actualDictionaryAfter = truncator.truncate(dictionaryBefore, Arrays.asList(propertiesToTest));
        Assert.assertEquals(expectedDictionaryAfter, actualDictionaryAfter);
    }

    private enum DataDictionaryFiles {
        before("before"),
        after("after");

        final String nameSuffix;

        DataDictionaryFiles(String nameSuffix) {
            this.nameSuffix = nameSuffix;
        }

        String getFilePath(String directoryName) {
            // For example, directory is-deprecated-attribute with suffix before gives
            // ./is-deprecated-attribute/DataDictionary-before.xml, which is then resolved below
            // testDirectory.
            String filePath = String.format("./%s/DataDictionary-%s.xml", directoryName, nameSuffix);
            return filePath;
        }

        String getFileContent(String directoryName) throws IOException {
            Path path = Paths.get(testDirectory, getFilePath(directoryName));
            // Joining from an empty seed puts a newline before every line, so lines a and b become
            // newline, a, newline, b with no trailing newline, and an empty file gives an empty
            // string; before and after files go through the same reduction.
            return Files.readAllLines(path).stream().reduce("", (x,y) -> String.join("\n", x, y));
        }
    }
}
