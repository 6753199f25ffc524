/*
 * Builds a map from numeric key to radio access type name out of a radio access types catalog
 * file, via the dataExtractor that DmFileCatalogParser.parse runs after the header check. Rows
 * failing toValidRadioAccessType are logged and dropped, and a repeated key makes toMap throw.
 */
package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.apache.commons.lang.math.NumberUtils;

public class RadioAccessTypesCatalogParser implements DmFileCatalogParser<Map<String, String>> {

    private static final int MAX_VALUE_LENGTH = 50;

    @Override
    public Function<List<String>, Map<String, String>> dataExtractor() {
        return lines -> lines.stream()
                .skip(NumberUtils.INTEGER_ONE)
                .map(it -> it.split(DEFAULT_SEPARATOR))
                .map(toValidRadioAccessType)
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(it -> it[DEFAULT_KEY_INDEX], it -> it[DEFAULT_VALUE_INDEX]));
    }

    private final UnaryOperator<String[]> toValidRadioAccessType = it -> {
        String key = it.length > DEFAULT_KEY_INDEX ? it[DEFAULT_KEY_INDEX] : "";
        String name = it.length > DEFAULT_VALUE_INDEX ? it[DEFAULT_VALUE_INDEX] : "";
        // The key only has to satisfy commons-lang isNumber, so forms like "-3" or "1.5" pass, and
        // "07" and "7" are different keys. The name is neither pattern-checked nor cut, so an
        // empty name passes and one over 50 characters rejects the row.
        if (NumberUtils.isNumber(key) && name.length() <= MAX_VALUE_LENGTH) {

            return new String[]{key, name};
        }
        LogUtils.info(this.getClass(), new DmFileCatalogParserException(DmFileCatalogType.RADIO_ACCESS_TYPES,
                DmFileCatalogParserException.Type.ENTRY, key, name).getMessage());
        return null;
    };

    @Override
    public DmFileCatalogType supports() {
        return DmFileCatalogType.RADIO_ACCESS_TYPES;
    }
}
