/*
 * Tests for the access-type catalog parser, built the same way as the other catalog tests: write a
 * CSV through DmFileCatalogParserTestUtil, parse it, and check the returned type and map. The
 * header comes from DmFileCatalogType.ACCESS_TYPES. The tests check that names longer than 50
 * characters are cut to 50 and that keys longer than 50 drop the line. Lines with a '%' in the key
 * or name are dropped, an empty body gives an empty catalog, and a wrong header or unreadable path
 * throws. The shared fixed file name makes the delete in tearDown required between tests.
 */
package test.com.allot.nms.catalogs.dm.file.catalog;

import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.AccessTypesCatalogParser;
import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParserException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalog;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class AccessTypesCatalogParserTest {

    /**
     * A fresh parser per test, since JUnit 4 creates one test-class instance for each test method.
     */
    private final AccessTypesCatalogParser testSubject = new AccessTypesCatalogParser();

    /**
     * Registered when the instance is built and closed in tearDown; leaving it open would block
     * the next test's mockStatic of LogUtils on the same thread.
     */
    private final MockedStatic<LogUtils> mockLogger = Mockito.mockStatic(LogUtils.class);

    private static final String ACCESS_TYPE_HEADER = DmFileCatalogType.ACCESS_TYPES.getHeader();
    /**
     * Keys and names end in '+' or '*', which the tests treat as valid; the invalid values below
     * contain '%', which the tests expect to get the line dropped.
     */
    private static final String testValidAccessTypeKeyOne = "accessTypeKeyOne+";
    private static final String testValidAccessTypeKeyTwo = "accessTypeKeyTwo*";
    private static final String testValidAccessTypeNameOne = "accessTypeNameOne+";
    private static final String testValidAccessTypeNameTwo = "accessTypeNameTwo*";
    private static final String testInvalidAccessTypeKey = "invalidKey%";
    private static final String testInvalidAccessTypeName = "invalidName%";
    /**
     * The two keys differ, so toMap raises no duplicate-key error and the map has two entries, the
     * size checked after parsing.
     */
    private static final Map<String, String> testValidValuesMap = Stream.of(
            Pair.of(testValidAccessTypeKeyOne, testValidAccessTypeNameOne),
            Pair.of(testValidAccessTypeKeyTwo, testValidAccessTypeNameTwo))
            .collect(Collectors.toMap(Pair::getKey, Pair::getValue));

    @Before
    public void setUp() throws Exception {

        // Makes LogUtils.info do nothing for any first argument and String message while the
        // parser runs.
        mockLogger.when(() -> LogUtils.info(ArgumentMatchers.any(), ArgumentMatchers.anyString())).thenAnswer(invocation -> null);
    }

    @After
    public void tearDown() throws Exception {

        // Every test writes the same "test" file, and Files.createFile refuses an existing path,
        // so the delete must run after each test.
        DmFileCatalogParserTestUtil.deleteTestFile();
        mockLogger.close();
    }

    @Test
    public void parseValidFileThenReturnAccessTypeCatalog() {

        File validFile = DmFileCatalogParserTestUtil.createTestFile(testValidValuesMap, ACCESS_TYPE_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

        Assert.assertEquals(DmFileCatalogType.ACCESS_TYPES, dmFileCatalog.getType());
        // Matching sizes show that the header line was consumed as a header and not as a data
        // entry.
        Assert.assertEquals(testValidValuesMap.size(), dmFileCatalog.getCatalog().size());
        Assert.assertEquals(testValidAccessTypeNameOne, dmFileCatalog.getCatalog().get(testValidAccessTypeKeyOne));
        Assert.assertEquals(testValidAccessTypeNameTwo, dmFileCatalog.getCatalog().get(testValidAccessTypeKeyTwo));
    }

    @Test
    public void parseValidFileNameLongerThan50ThenTrimName() {

        // 68 characters long, so the parser is expected to keep the line and cut the name to its
        // first 50 characters.
        String testValidLongName = "very_very_very_very_very_very_very_very_long_access_type_catalog_name";
        File validFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testValidAccessTypeKeyOne, testValidLongName), ACCESS_TYPE_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

        Assert.assertEquals(DmFileCatalogType.ACCESS_TYPES, dmFileCatalog.getType());
        // Exactly one entry remains, showing that an over-long name does not drop its line.
        Assert.assertEquals(1, dmFileCatalog.getCatalog().size());
        Assert.assertEquals(50, dmFileCatalog.getCatalog().get(testValidAccessTypeKeyOne).length());
        Assert.assertEquals(testValidLongName.substring(0, 50), dmFileCatalog.getCatalog().get(testValidAccessTypeKeyOne));
    }

    @Test
    public void parseValidFileKeyLongerThan50ThenLineIsIgnored() {

        // This local shadows the '%' field of the same name; it is 68 characters, over the
        // 50-character key limit, so the line must be skipped.
        String testInvalidAccessTypeKey = "very_very_very_very_very_very_very_very_long_access_type_catalog_key";
        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testInvalidAccessTypeKey, testValidAccessTypeNameOne), ACCESS_TYPE_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        // The only line is rejected, and parse still returns a catalog, just an empty one.
        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseEmptyFileThenReturnAccessTypeCatalog() {

        // An empty map produces a header-only file, which must still yield an ACCESS_TYPES
        // catalog.
        File emptyFile = DmFileCatalogParserTestUtil.createTestFile(Collections.emptyMap(), ACCESS_TYPE_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(emptyFile);

        Assert.assertEquals(DmFileCatalogType.ACCESS_TYPES, dmFileCatalog.getType());
        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseInvalidFileInvalidKeyThenLineIsIgnored() {

        // Here the field value with '%' is used, not the long key from the earlier test.
        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testInvalidAccessTypeKey, testValidAccessTypeNameOne), ACCESS_TYPE_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseInvalidFileInvalidNameThenLineIgnored() {

        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testValidAccessTypeKeyOne, testInvalidAccessTypeName), ACCESS_TYPE_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test(expected = DmFileCatalogParserException.class)
    public void parseInvalidFileInvalidHeaderThenExceptionThrown() {

        // The header is passed as one string that already holds a comma, so the first line differs
        // from the expected header and parse must throw.
        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(testValidValuesMap, "invalid,header");

        testSubject.parse(invalidFile);
    }

    @Test(expected = RuntimeException.class)
    public void parseNonExistingFileThenExceptionThrown() {

        // Expects some RuntimeException from parse; a subclass such as a parser-specific exception
        // would also pass.
        File nonExistingFile = new File("");

        testSubject.parse(nonExistingFile);
    }
}
