/*
 * Writes and removes the one CSV file that the parser tests share, named "test" in the working
 * directory. The file holds an optional header line followed by one "key,value" line per map
 * entry.
 */
package test.com.allot.nms.catalogs.dm.file.catalog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

class DmFileCatalogParserTestUtil {

    private static final String TEST_FILE_NAME = "test";

    /**
     * The header strings are joined with commas into one line; each map entry becomes a
     * "key,value" line in HashMap iteration order, so the tests look entries up by key rather than
     * by position.
     */
    public static File createTestFile(Map<String, String> values, String... headers) {

        try {
            File tmpFile = new File(TEST_FILE_NAME);

            // Fails with an IOException if the file already exists, which is why each test class
            // deletes it in tearDown.
            Files.createFile(tmpFile.toPath());

            FileWriter writer = new FileWriter(tmpFile);

            String header = String.join(",", Arrays.asList(headers));

            // If the joined header is empty, no header line is written and the first data line
            // becomes the file's first line.
            if (StringUtils.isNotEmpty(header)) {
                writer.write(header + "\n");
            }

            for (Map.Entry<String, String> entry: values.entrySet()) {
                writer.write(entry.getKey() + "," + entry.getValue() + "\n");
            }

            writer.close();

            return tmpFile;
        }
        catch (IOException e) {
            // The IOException is wrapped so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static void deleteTestFile() {

        File file = new File(TEST_FILE_NAME);

        try {
            // deleteIfExists does nothing for an absent file, and an IOException is ignored, so
            // cleanup never fails a test.
            Files.deleteIfExists(file.toPath());
        }
        catch (IOException ignored) {}
    }
}
