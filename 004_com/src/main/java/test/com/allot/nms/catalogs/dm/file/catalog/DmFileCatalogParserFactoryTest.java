/*
 * Checks that DmFileCatalogParserFactory picks the right parser, both from a DmFileCatalogType and
 * from that type's file name, and that an unknown file name throws UnsupportedArgumentException.
 */
package test.com.allot.nms.catalogs.dm.file.catalog;

import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParser;
import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.DmFileCatalogParserFactory;
import com.brivilio.nms.catalog.catalogs.ejb.file.catalog.RadioAccessTypesCatalogParser;
import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import org.junit.Assert;
import org.junit.Test;

public class DmFileCatalogParserFactoryTest {

    /**
     * Shared as a static across all tests; the tests only call getParser on it, so no state
     * carries between them.
     */
    private static final DmFileCatalogParserFactory testSubject = new DmFileCatalogParserFactory();

    @Test
    public void getParserByTypeThenReturnParser() {

        DmFileCatalogType type = DmFileCatalogType.RADIO_ACCESS_TYPES;

        DmFileCatalogParser<?> parser = testSubject.getParser(type);

        // Comparing getClass with assertEquals requires the exact class, so a subclass of
        // RadioAccessTypesCatalogParser would fail.
        Assert.assertEquals(RadioAccessTypesCatalogParser.class, parser.getClass());
    }

    @Test
    public void getParserByFileNameThenReturnParser() {

        // The file name comes from the enum, so the lookup by name and the lookup by type should
        // resolve to the same parser.
        String fileName = DmFileCatalogType.RADIO_ACCESS_TYPES.getFileName();

        DmFileCatalogParser<?> parser = testSubject.getParser(fileName);

        Assert.assertEquals(RadioAccessTypesCatalogParser.class, parser.getClass());
    }

    @Test(expected = UnsupportedArgumentException.class)
    public void getParserByInvalidFileNameThenThrowException() {

        // A name that matches no DmFileCatalogType file name must make getParser throw rather than
        // return null.
        String fakeFileName = "fake.csv";

        testSubject.getParser(fakeFileName);
    }
}
