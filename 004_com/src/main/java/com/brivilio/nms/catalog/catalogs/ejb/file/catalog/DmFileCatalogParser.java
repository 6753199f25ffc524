/*
 * Gives catalog file parsers a shared parse: it reads every line, requires the trimmed first line
 * to equal the type's header ignoring case, then passes the whole list, header included, to
 * dataExtractor.
 */
package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalog;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface DmFileCatalogParser<T> {

    String DEFAULT_SEPARATOR = ",";

    int DEFAULT_KEY_INDEX = 0;
    int DEFAULT_VALUE_INDEX = 1;

    default DmFileCatalog<T> parse(File file) {
        DmFileCatalog<T> dmFileCatalog = new DmFileCatalog<>();
        dmFileCatalog.setType(supports());
        try {
            // An empty file has no first line and so fails the header check. Reading decodes as
            // UTF-8, and undecodable bytes raise an IOException that is rethrown below as an
            // unchecked exception.
            List<String> lines = Files.readAllLines(file.toPath());
            lines.stream().findFirst()
                    .map(String::trim)
                    .filter(it -> it.equalsIgnoreCase(supports().getHeader()))
                    .orElseThrow(() -> new DmFileCatalogParserException(supports(),
                            DmFileCatalogParserException.Type.HEADER));

            // If dataExtractor returns null, map yields an empty Optional and the catalog is left
            // unset.
            Optional.of(lines)
                    .map(dataExtractor())
                    .ifPresent(dmFileCatalog::setCatalog);

            return dmFileCatalog;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    Function<List<String>, T> dataExtractor();

    DmFileCatalogType supports();

}
