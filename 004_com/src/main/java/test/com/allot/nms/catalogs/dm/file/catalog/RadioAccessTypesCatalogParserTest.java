/*
 * Tests the radio access types catalog parser by writing a test file from a key-to-name map and a
 * header through DmFileCatalogParserTestUtil, parsing it, and checking the resulting catalog's
 * type and map. Each test builds its own file. tearDown deletes the file and closes the static
 * LogUtils mock. Valid rows must appear in the map, and bad rows are expected to be dropped
 * without an error. A wrong header or an unreadable file is expected to throw.
 */
package test.com.allot.nms.catalogs.dm.file.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockStatic;

import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParserException;
import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.RadioAccessTypesCatalogParser;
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
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

public class RadioAccessTypesCatalogParserTest {

  private final RadioAccessTypesCatalogParser testSubject = new RadioAccessTypesCatalogParser();
  /**
   * A new mock is created for each test instance, because JUnit 4 builds a new instance per test.
   * Mockito allows only one static mock of a class per thread, so tearDown must close this one
   * before the next test's instance registers another.
   */
  private final MockedStatic<LogUtils> mockLogger = mockStatic(LogUtils.class);

  /**
   * The header comes from the catalog type itself, so the valid-file tests use whatever header the
   * parser expects for this type.
   */
  private static final String RADIO_ACCESS_TYPE_HEADER = DmFileCatalogType.RADIO_ACCESS_TYPES.getHeader();
  private static final String testValidRatKeyOne = "1";
  private static final String testValidRatKeyTwo = "2";
  private static final String testValidRatNameOne = "testValidRatNameOne";
  private static final String testValidRatNameTwo = "testValidRatNameTwo";
  /**
   * The two keys are distinct, so Collectors.toMap cannot hit its duplicate-key error. The
   * resulting map has no fixed order, which is why the assertions look up names by key.
   */
  private static final Map<String, String> testValidValuesMap = Stream
    .of(Pair.of(testValidRatKeyOne, testValidRatNameOne),
      Pair.of(testValidRatKeyTwo, testValidRatNameTwo))
    .collect(Collectors.toMap(Pair::getKey, Pair::getValue));

  @Before
  public void setUp() throws Exception {
    // Makes every LogUtils.info call during parsing a no-op that returns null.
    mockLogger.when(() -> LogUtils.info(any(), anyString())).thenAnswer(invocation -> null);
  }

  @After
  public void tearDown() throws Exception {
    DmFileCatalogParserTestUtil.deleteTestFile();
    mockLogger.close();
  }

  @Test
  public void parseValidFileThenReturnRatTypeCatalog() {
    // Given
    File validFile = DmFileCatalogParserTestUtil
      .createTestFile(testValidValuesMap, RADIO_ACCESS_TYPE_HEADER);

    // When
    DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(validFile);

    // Then
    assertEquals(DmFileCatalogType.RADIO_ACCESS_TYPES, dmFileCatalog.getType());
    // Equal size plus the two key lookups shows the parser kept the two rows and added none.
    assertEquals(testValidValuesMap.size(), dmFileCatalog.getCatalog().size());
    assertEquals(testValidRatNameOne, dmFileCatalog.getCatalog().get(testValidRatKeyOne));
    assertEquals(testValidRatNameTwo, dmFileCatalog.getCatalog().get(testValidRatKeyTwo));
  }

  @Test
  public void parseInvalidFileNameLongerThan50ThenLineIsIgnored() {
    // Given
    String invalidRatName = "very_very_very_very_very_very_very_very_very_long_rat_catalog_name";
    // This 66-character name is expected to make the parser drop the row rather than fail, which
    // leaves an empty catalog.
    File invalidFile = DmFileCatalogParserTestUtil
      .createTestFile(Collections.singletonMap(testValidRatKeyOne, invalidRatName), RADIO_ACCESS_TYPE_HEADER);

    // When
    DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

    // Then
    assertTrue(dmFileCatalog.getCatalog().isEmpty());
  }

  @Test
  public void parseInvalidFileNonNumberKeyThenLineIsIgnored() {
    // Given
    String invalidRatKey = "not_a_number";
    // A non-numeric key is expected to make the parser skip the row rather than throw.
    File invalidFile = DmFileCatalogParserTestUtil
      .createTestFile(Collections.singletonMap(invalidRatKey, testValidRatKeyOne), RADIO_ACCESS_TYPE_HEADER);

    // When
    DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(invalidFile);

    // Then
    assertTrue(dmFileCatalog.getCatalog().isEmpty());
  }

  @Test
  public void parseEmptyFileThenReturnRatTypeCatalog() {
    // Given
    File emptyFile = DmFileCatalogParserTestUtil.createTestFile(Collections.emptyMap(), RADIO_ACCESS_TYPE_HEADER);

    // When
    DmFileCatalog<Map<String, String>> dmFileCatalog = testSubject.parse(emptyFile);

    // Then
    assertEquals(DmFileCatalogType.RADIO_ACCESS_TYPES, dmFileCatalog.getType());
    // A header with no rows still yields a catalog of the right type, just with an empty map.
    assertTrue(dmFileCatalog.getCatalog().isEmpty());
  }

  /**
   * A header that does not match the catalog type is expected to raise the parser's own exception
   * type, even though the rows themselves are valid.
   */
  @Test(expected = DmFileCatalogParserException.class)
  public void parseInvalidFileInvalidHeaderThenExceptionThrown() {
    // Given
    File invalidFile = DmFileCatalogParserTestUtil
      .createTestFile(testValidValuesMap, "invalid,header");

    // When - Then
    testSubject.parse(invalidFile);
  }

  /**
   * Any RuntimeException passes, since the test only requires that parsing a file which cannot be
   * read fails.
   */
  @Test(expected = RuntimeException.class)
  public void parseNonExistingFileThenExceptionThrown() {
    // Given
    File nonExistingFile = new File("");

    // When - Then
    testSubject.parse(nonExistingFile);
  }
}
