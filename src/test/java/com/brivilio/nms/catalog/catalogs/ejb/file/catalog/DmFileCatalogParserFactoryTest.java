/*
 * Writes catalog CSV files into a temporary folder, each under the file name its DmFileCatalogType
 * gives and with the type's header as the first line. It parses them with the parser
 * DmFileCatalogParserFactory picks from the path. The tests check the parsed key-to-name map and
 * that a row without a name is dropped. They also check that a path matching no catalog type gets
 * no parser.
 */
package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalog;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The translation catalog files sent to the data mediation, parsed by the parser the factory picks
 * from the file.
 */
public class DmFileCatalogParserFactoryTest {

	/**
	 * The rule creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parsesACatalogFileFoundByItsPath() throws Exception {
		DmFileCatalogType type = DmFileCatalogType.ACCESS_TYPES;
		// The factory chooses by path, so the file must carry the type's file name.
		File file = new File(folder.getRoot(), type.getFileName());
		Files.write(file.toPath(), Arrays.asList(type.getHeader(), "1,WLAN", "2,GERAN"));

		DmFileCatalog<?> catalog = new DmFileCatalogParserFactory().getParser(file.getPath()).parse(file);

		assertEquals(type, catalog.getType());
		// Keys stay strings: the row "2,GERAN" maps "2" to "GERAN".
		assertEquals("GERAN", ((Map<?, ?>) catalog.getCatalog()).get("2"));
	}

	@Test
	public void aRowWithoutANameIsDroppedAndTheOthersKept() throws Exception {
		DmFileCatalogType type = DmFileCatalogType.ACCESS_POINTS;
		File file = new File(folder.getRoot(), type.getFileName());
		// "internet" has no second field, so only the ims row remains.
		Files.write(file.toPath(), Arrays.asList(type.getHeader(), "internet", "ims,IMS"));

		Map<?, ?> catalog = (Map<?, ?>) new DmFileCatalogParserFactory().getParser(file.getPath()).parse(file).getCatalog();

		assertEquals(Collections.singletonMap("ims", "IMS"), catalog);
	}

	@Test(expected = UnsupportedArgumentException.class)
	public void aFileOfNoCatalogTypeHasNoParser() {
		// getParser throws on the path alone, before any file is read; this file never exists.
		new DmFileCatalogParserFactory().getParser("/tmp/fake.csv");
	}
}
