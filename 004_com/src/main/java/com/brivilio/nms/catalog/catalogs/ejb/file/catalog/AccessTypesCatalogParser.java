/*
 * Builds a map from access type to access type name out of an access types catalog file, as the
 * dataExtractor run by DmFileCatalogParser.parse once the header is accepted. toValidAccessType
 * turns each split row into a checked pair, or logs the rejected values and returns null.
 */
package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.math.NumberUtils;

public class AccessTypesCatalogParser implements DmFileCatalogParser<Map<String, String>> {

    /**
     * Both fields must be 1 to 50 characters from letters, digits and the listed symbols. Inside
     * the class, ^, . and * are literal, and spaces or empty fields fail.
     */
    private static final Pattern pattern = Pattern.compile("^([a-zA-Z0-9\\-_^()+=\\[\\]{}.*]){1,50}$");

    private static final int ACCESS_TYPE_MAX_LENGTH = 50;

    @Override
    public Function<List<String>, Map<String, String>> dataExtractor() {
        // Skips the header row. Duplicate keys make toMap throw, and rows with fewer than two
        // fields are dropped as invalid.
        return lines -> lines.stream()
                .skip(NumberUtils.INTEGER_ONE)
                .map(it -> it.split(DEFAULT_SEPARATOR))
                .map(toValidAccessType)
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(it -> it[DEFAULT_KEY_INDEX], it -> it[DEFAULT_VALUE_INDEX]));
    }

    private final UnaryOperator<String[]> toValidAccessType = it -> {
        String accessType = it.length > DEFAULT_KEY_INDEX ? it[DEFAULT_KEY_INDEX] : "";
        // Only the name is cut to 50 characters, so a long name is shortened and kept, while an
        // access type longer than 50 rejects the whole row. Fields after the second are ignored.
        String accessTypeName = it.length <= DEFAULT_VALUE_INDEX ? "" : it[DEFAULT_VALUE_INDEX].length() > ACCESS_TYPE_MAX_LENGTH ?
                it[DEFAULT_VALUE_INDEX].substring(NumberUtils.INTEGER_ZERO, ACCESS_TYPE_MAX_LENGTH) :
                it[DEFAULT_VALUE_INDEX];
        if (accessType.matches(pattern.pattern()) && accessTypeName.matches(pattern.pattern())) {
            return new String[]{accessType, accessTypeName};
        }

        LogUtils.info(this.getClass(), new DmFileCatalogParserException(DmFileCatalogType.ACCESS_TYPES,
                DmFileCatalogParserException.Type.ENTRY, accessType, accessTypeName).getMessage());
        return null;
    };

    @Override
    public DmFileCatalogType supports() {
        return DmFileCatalogType.ACCESS_TYPES;
    }
}
