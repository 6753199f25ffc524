/*
 * Tests for the access-point catalog parser that write a small CSV file, parse it, and check the
 * resulting catalog. Each test builds its file through DmFileCatalogParserTestUtil, with the
 * enum's header line plus one "key,name" line per map entry. It then checks the catalog type and
 * the key-to-name map that parse returns. The tests cover name trimming, dropping of invalid or
 * too-long lines, an empty body, a wrong header and an unreadable path. Every test writes the same
 * fixed file name, so tearDown must delete it before the next test can create it again.
 */
package test.com.allot.nms.catalogs.dm.file.catalog;

import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.AccessPointsCatalogParser;
import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParserException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalog;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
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

public class AccessPointsCatalogParserTest {

    /**
     * JUnit 4 builds a new test-class instance for every test method, so each test gets its own
     * parser and its own static mock.
     */
    private final AccessPointsCatalogParser testSubject = new AccessPointsCatalogParser();

    /**
     * The static mock of LogUtils is registered when the instance is built and must be closed in
     * tearDown; otherwise Mockito refuses to register the next test's static mock of the same
     * class on this thread.
     */
    private final MockedStatic<LogUtils> mockLogger = Mockito.mockStatic(LogUtils.class);

    /**
     * The header is read from the enum, so the file's first line always matches what the parser
     * expects for ACCESS_POINTS.
     */
    private static final String APN_HEADER = DmFileCatalogType.ACCESS_POINTS.getHeader();

    /**
     * The valid keys and names end in '+', '*', '^' or '=', which the tests expect the parser to
     * accept; the invalid ones contain '%', which the tests expect to get the line dropped.
     */
    private static final String testValidApnKeyOne = "apnKey+";
    private static final String testValidApnKeyTwo = "apnKey*";
    private static final String testValidApnNameOne = "apnName^";
    private static final String testValidApnNameTwo = "apnName=";
    private static final String testInvalidApnKey = "invalid%";
    private static final String testInvalidApnName = "nameOne%";
    /**
     * Collectors.toMap throws on duplicate keys; the two keys differ, so the map holds two
     * entries, and the size assertions compare against that.
     */
    private static final Map<String, String> testValidValuesMap = Stream.of(
            Pair.of(testValidApnKeyOne, testValidApnNameOne),
            Pair.of(testValidApnKeyTwo, testValidApnNameTwo))
            .collect(Collectors.toMap(Pair::getKey, Pair::getValue));

    @Before
    public void setUp() throws Exception {

        // Makes info calls with any first argument and any String message do nothing, so parsing
        // does no real logging.
        mockLogger.when(() -> LogUtils.info(ArgumentMatchers.any(), ArgumentMatchers.anyString())).thenAnswer(invocation -> null);
    }

    @After
    public void tearDown() throws Exception {

        // The file is deleted before the mock is closed; Files.createFile fails on an existing
        // file, so a leftover "test" file would break the next test.
        DmFileCatalogParserTestUtil.deleteTestFile();
        mockLogger.close();
    }

    @Test
    public void parseValidFileThenReturnApnCatalog() {

        File validFile = DmFileCatalogParserTestUtil.createTestFile(testValidValuesMap, APN_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

        Assert.assertEquals(DmFileCatalogType.ACCESS_POINTS, dmFileCatalog.getType());
        // Equal sizes show that no valid line was dropped and that the header line was not read as
        // an entry.
        Assert.assertEquals(testValidValuesMap.size(), dmFileCatalog.getCatalog().size());
        Assert.assertEquals(testValidApnNameOne, dmFileCatalog.getCatalog().get(testValidApnKeyOne));
        Assert.assertEquals(testValidApnNameTwo, dmFileCatalog.getCatalog().get(testValidApnKeyTwo));
    }

    @Test
    public void parseValidFileNameLongerThan50ThenTrimName() {

        // This name is 60 characters long, above the 50-character limit, and its line is still
        // expected to be kept.
        String testValidLongName = "very_very_very_very_very_very_very_very_long_apn_catalog_name";
        Map<String, String> values = new HashMap<>();
        values.put(testValidApnKeyOne, testValidLongName);
        values.put(testValidApnKeyTwo, testValidApnNameTwo);
        File validFile = DmFileCatalogParserTestUtil.createTestFile(values, APN_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

        Assert.assertEquals(DmFileCatalogType.ACCESS_POINTS, dmFileCatalog.getType());
        Assert.assertEquals(values.size(), dmFileCatalog.getCatalog().size());
        // Length 50 together with the substring check shows that the first 50 characters are kept:
        // the name is cut, the line is not dropped.
        Assert.assertEquals(50, dmFileCatalog.getCatalog().get(testValidApnKeyOne).length());
        Assert.assertEquals(testValidLongName.substring(0, 50), dmFileCatalog.getCatalog().get(testValidApnKeyOne));
        Assert.assertEquals(testValidApnNameTwo, dmFileCatalog.getCatalog().get(testValidApnKeyTwo));
    }

    @Test
    public void parseValidFileKeyLongerThan128ThenLineIsIgnored() {

        String testInvalidLongApnKey = "very_very_very_very_very_very_very_very_long_apn_catalog_key";
        // The base key is 60 characters long, so tripling it gives 180, above 128; a single copy
        // would stay under that limit.
        testInvalidLongApnKey = testInvalidLongApnKey + testInvalidLongApnKey + testInvalidLongApnKey;
        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testInvalidLongApnKey, testValidApnNameOne), APN_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        // A bad line is skipped without an exception, which leaves an empty catalog rather than
        // failing the parse.
        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseEmptyFileThenReturnApnCatalog() {

        // With an empty map, the file holds only the header line, and the result must still carry
        // the ACCESS_POINTS type.
        File emptyFile = DmFileCatalogParserTestUtil.createTestFile(Collections.emptyMap(), APN_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(emptyFile);

        Assert.assertEquals(DmFileCatalogType.ACCESS_POINTS, dmFileCatalog.getType());
        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseInvalidFileInvalidKeyThenLineIsIgnored() {

        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testInvalidApnKey, testValidApnNameOne), APN_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseInvalidFileInvalidNameThenLineIsIgnored() {

        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testValidApnKeyOne, testInvalidApnName), APN_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test(expected = DmFileCatalogParserException.class)
    public void parseInvalidFileInvalidHeaderThenExceptionThrown() {

        // A header mismatch rejects the whole file with an exception, unlike bad data lines, which
        // are only skipped.
        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(testValidValuesMap, "invalid,header");

        testSubject.parse(invalidFile);
    }

    @Test(expected = RuntimeException.class)
    public void parseNonExistingFileThenExceptionThrown() {

        // The test passes for any RuntimeException subclass, so it does not fix the exact
        // exception type.
        File nonExistingFile = new File("");

        testSubject.parse(nonExistingFile);
    }
}
