/*
 * Tests for the PGW catalog parser, whose keys are CIDR blocks and whose values are names. Each
 * test writes a CSV file through DmFileCatalogParserTestUtil with the PGW header, parses it, and
 * checks the result. Besides the type and the map, the valid-file test checks that the catalog
 * metadata copies alias, name and type from DmFileCatalogType.PGW. Names longer than 50 characters
 * are cut, an invalid CIDR or a name with '%' drops its line, and a wrong header or unreadable
 * path throws. The fixed file name requires deletion in tearDown before the next test.
 */
package test.com.allot.nms.catalogs.dm.file.catalog;

import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParserException;
import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.PGWsCatalogParser;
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

public class PGWsCatalogParserTest {

    /**
     * A new parser per test, because JUnit 4 builds one test-class instance for each test method.
     */
    private final PGWsCatalogParser testSubject = new PGWsCatalogParser();

    /**
     * Registered at construction and closed in tearDown, since a static mock left open on this
     * thread blocks the next test's mockStatic of LogUtils.
     */
    private final MockedStatic<LogUtils> mockLogger = Mockito.mockStatic(LogUtils.class);

    /**
     * The header is taken from the enum, so the test file matches the parser's expected first
     * line.
     */
    private static final String PGW_HEADER = DmFileCatalogType.PGW.getHeader();

    /**
     * Address-with-prefix strings; the tests expect "invalid/10", whose address part is not
     * numeric, to be rejected.
     */
    private static final String testValidCidrOne = "10.10.10.10/10";
    private static final String testValidCidrTwo = "20.20.20.20/20";
    private static final String testValidNameOne = "nameOne";
    private static final String testValidNameTwo = "nameTwo";
    private static final String testInvalidCidr = "invalid/10";
    private static final String testInvalidName = "nameOne%";
    /**
     * Two distinct keys, so toMap builds a two-entry map without a duplicate-key error.
     */
    private static final Map<String, String> testValidValuesMap = Stream.of(
            Pair.of(testValidCidrOne, testValidNameOne),
            Pair.of(testValidCidrTwo, testValidNameTwo))
            .collect(Collectors.toMap(Pair::getKey, Pair::getValue));

    @Before
    public void setUp() throws Exception {

        // Turns LogUtils.info calls with any first argument and String message into no-ops.
        mockLogger.when(() -> LogUtils.info(ArgumentMatchers.any(), ArgumentMatchers.anyString())).thenAnswer(invocation -> null);
    }

    @After
    public void tearDown() throws Exception {

        // Deleting the shared "test" file is required because Files.createFile fails when the path
        // already exists.
        DmFileCatalogParserTestUtil.deleteTestFile();
        mockLogger.close();
    }

    @Test
    public void parseValidFileThenReturnPGWCatalog() {

        File validFile = DmFileCatalogParserTestUtil.createTestFile(testValidValuesMap, PGW_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

        Assert.assertEquals(DmFileCatalogType.PGW, dmFileCatalog.getType());
        Assert.assertEquals(testValidValuesMap.size(), dmFileCatalog.getCatalog().size());
        Assert.assertEquals(testValidNameOne, dmFileCatalog.getCatalog().get(testValidCidrOne));
        Assert.assertEquals(testValidNameTwo, dmFileCatalog.getCatalog().get(testValidCidrTwo));
        // These assertions require that the metadata fields are filled from the PGW enum constant,
        // not from the file contents.
        Assert.assertEquals(DmFileCatalogType.PGW.getDmAlias(), dmFileCatalog.getMetadata().getAlias());
        Assert.assertEquals(DmFileCatalogType.PGW.getDmName(), dmFileCatalog.getMetadata().getName());
        Assert.assertEquals(DmFileCatalogType.PGW.getDmType(), dmFileCatalog.getMetadata().getType());
    }

    @Test
    public void parseValidFileNameLongerThan50ThenTrimName() {

        // 61 characters long, so the parser should keep the line and cut the name to its first 50
        // characters.
        String testValidLongName = "very_very_very_very_very_very_very_very_long_pgw_catalog_name";
        // Double-brace initialisation creates an anonymous HashMap subclass; it writes the same
        // two "cidr,name" lines as a plain HashMap would.
        Map<String, String> values = new HashMap<String, String>() {{
            put(testValidCidrOne, testValidLongName);
            put(testValidCidrTwo, testValidNameTwo);
        }};
        File validFile = DmFileCatalogParserTestUtil.createTestFile(values, PGW_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

        Assert.assertEquals(DmFileCatalogType.PGW, dmFileCatalog.getType());
        Assert.assertEquals(values.size(), dmFileCatalog.getCatalog().size());
        // Length 50 plus the substring check show that the name is cut at the front-most 50
        // characters while the line is kept.
        Assert.assertEquals(50, dmFileCatalog.getCatalog().get(testValidCidrOne).length());
        Assert.assertEquals(testValidLongName.substring(0, 50), dmFileCatalog.getCatalog().get(testValidCidrOne));
        Assert.assertEquals(testValidNameTwo, dmFileCatalog.getCatalog().get(testValidCidrTwo));
    }

    @Test
    public void parseEmptyFileThenReturnPGWCatalog() {

        // A header-only file must still produce a PGW catalog with no entries.
        File emptyFile = DmFileCatalogParserTestUtil.createTestFile(Collections.emptyMap(), PGW_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(emptyFile);

        Assert.assertEquals(DmFileCatalogType.PGW, dmFileCatalog.getType());
        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseInvalidFileInvalidCidrThenLineIsIgnored() {

        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testInvalidCidr, testValidNameOne), PGW_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        // An unparsable CIDR key drops the line without an exception, leaving the catalog empty.
        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test
    public void parseInvalidFileInvalidNameThenLineIsIgnored() {

        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(Collections.singletonMap(testValidCidrOne, testInvalidName), PGW_HEADER);

        DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

        Assert.assertTrue(dmFileCatalog.getCatalog().isEmpty());
    }

    @Test(expected = DmFileCatalogParserException.class)
    public void parseInvalidFileInvalidHeaderThenExceptionThrown() {

        // "invalid,header" is written as the first line, so the header check fails and the whole
        // parse throws.
        File invalidFile = DmFileCatalogParserTestUtil.createTestFile(testValidValuesMap, "invalid,header");

        testSubject.parse(invalidFile);
    }

    @Test(expected = RuntimeException.class)
    public void parseNonExistingFileThenExceptionThrown() {

        // Any RuntimeException subclass satisfies the expected attribute, so the exact exception
        // is not pinned down.
        File nonExistingFile = new File("");

        testSubject.parse(nonExistingFile);
    }
}
