/*
 * Builds a map from access point to name out of an access point catalog file, as the dataExtractor
 * that DmFileCatalogParser.parse applies after checking the header. Each split row goes through
 * toValidAPN, which returns the pair, or logs the reason and returns null.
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

public class AccessPointsCatalogParser implements DmFileCatalogParser<Map<String, String>> {

    /**
     * One to 128 characters from letters, digits and the listed symbols. Inside the class, ^, .
     * and * are literal and spaces are excluded, so untrimmed fields fail.
     */
    private static final Pattern pattern = Pattern.compile("^([a-zA-Z0-9\\-_^()+=\\[\\]{}.*]){1,128}$");

    private static final int MAX_VALUE_LENGTH = 50;

    @Override
    public Function<List<String>, Map<String, String>> dataExtractor() {
        // The first line is the header already checked by parse, so it is skipped. A duplicate
        // access point makes toMap throw IllegalStateException, and a row with a missing field is
        // dropped as invalid.
        return lines -> lines.stream()
                .skip(NumberUtils.INTEGER_ONE)
                .map(it -> it.split(DEFAULT_SEPARATOR))
                .map(toValidAPN)
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(it -> it[DEFAULT_KEY_INDEX], it -> it[DEFAULT_VALUE_INDEX]));
    }

    private final UnaryOperator<String[]> toValidAPN = it -> {
        String accessPoint = it.length > DEFAULT_KEY_INDEX ? it[DEFAULT_KEY_INDEX] : "";
        // The name is cut to 50 characters before matching and is stored cut, while the access
        // point is never cut, so one longer than 128 characters fails. Split drops trailing empty
        // fields, so "apn," leaves an empty name and the row is rejected.
        String name = it.length <= DEFAULT_VALUE_INDEX ? "" : it[DEFAULT_VALUE_INDEX].length() > MAX_VALUE_LENGTH ?
                it[DEFAULT_VALUE_INDEX].substring(NumberUtils.INTEGER_ZERO, MAX_VALUE_LENGTH) : it[DEFAULT_VALUE_INDEX];
        if (accessPoint.matches(pattern.pattern()) && name.matches(pattern.pattern())) {
            return new String[]{accessPoint, name};
        }
        LogUtils.info(this.getClass(), new DmFileCatalogParserException(DmFileCatalogType.ACCESS_POINTS,
                DmFileCatalogParserException.Type.ENTRY, accessPoint, name).getMessage());
        return null;
    };

    @Override
    public DmFileCatalogType supports() {
        return DmFileCatalogType.ACCESS_POINTS;
    }
}
