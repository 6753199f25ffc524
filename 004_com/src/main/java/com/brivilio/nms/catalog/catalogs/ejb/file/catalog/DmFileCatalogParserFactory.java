package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.ejb.Stateless;

/**
 * Gives the parser of each translation catalog type, by type or by the catalog's file.
 */
@Stateless
public class DmFileCatalogParserFactory {

	/**
	 * Parsers are tried in this order, and the first whose supports() equals the type wins.
	 */
	private final List<DmFileCatalogParser<?>> parsers = Arrays.<DmFileCatalogParser<?>> asList(new PGWsCatalogParser(),
			new AccessPointsCatalogParser(), new AccessTypesCatalogParser(), new RadioAccessTypesCatalogParser());

	public DmFileCatalogParser<?> getParser(DmFileCatalogType type) {
		// A null type or a type no parser supports throws UnsupportedArgumentException.
		return parsers.stream().filter(parser -> parser.supports() == type).findFirst()
				.orElseThrow(() -> new UnsupportedArgumentException(String.valueOf(type)));
	}

	/**
	 * The parser for the catalog file with the given name or path; a file of no catalog type throws
	 * UnsupportedArgumentException.
	 */
	public DmFileCatalogParser<?> getParser(String fileName) {
		// Only the last path element is matched, so "in/x.csv" and "x.csv" get the same parser.
		return getParser(DmFileCatalogType.getByFileName(Paths.get(fileName).getFileName().toString()));
	}
}
