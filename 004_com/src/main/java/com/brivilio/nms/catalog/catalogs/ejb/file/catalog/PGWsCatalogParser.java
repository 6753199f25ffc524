/*
 * Builds a map from CIDR string to PGW name out of a PGW catalog file, as the dataExtractor that
 * DmFileCatalogParser.parse applies after the header check. toValidPGW checks each split row and
 * returns the pair, or logs it and returns null.
 */
package com.brivilio.nms.catalog.catalogs.ejb.file.catalog;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFileCatalogType;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.math.NumberUtils;

public class PGWsCatalogParser implements DmFileCatalogParser<Map<String, String>> {

    /**
     * The name must be 1 to 50 characters from letters, digits and the listed symbols. Unlike the
     * other parsers, * is not among them.
     */
    private static final Pattern pattern = Pattern.compile("^([a-zA-Z0-9\\-_^()+=\\[\\]{}.]){1,50}$");

    private static final int MAX_VALUE_LENGTH = 50;

    @Override
    public Function<List<String>, Map<String, String>> dataExtractor() {
        // Skips the header row, and a repeated CIDR makes toMap throw IllegalStateException.
        return lines -> lines.stream()
                .skip(NumberUtils.INTEGER_ONE)
                .map(it -> it.split(DEFAULT_SEPARATOR))
                .map(toValidPGW)
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(it -> it[DEFAULT_KEY_INDEX], it -> it[DEFAULT_VALUE_INDEX]));
    }

    private final UnaryOperator<String[]> toValidPGW = it -> {
        String cidr = it.length > DEFAULT_KEY_INDEX ? it[DEFAULT_KEY_INDEX] : "";
        String name = it.length <= DEFAULT_VALUE_INDEX ? "" : it[DEFAULT_VALUE_INDEX].length() > MAX_VALUE_LENGTH ?
                it[DEFAULT_VALUE_INDEX].substring(NumberUtils.INTEGER_ZERO, MAX_VALUE_LENGTH) : it[DEFAULT_VALUE_INDEX];
        // The CIDR is kept as written and must pass NetAddr.validCidr, while the name is checked
        // after being cut to 50 characters.
        if (NetAddr.validCidr(cidr) && name.matches(pattern.pattern())) {
            return new String[]{cidr, name};
        }
        LogUtils.info(this.getClass(), new DmFileCatalogParserException(DmFileCatalogType.PGW,
                DmFileCatalogParserException.Type.ENTRY, cidr, name).getMessage());
        return null;
    };

    @Override
    public DmFileCatalogType supports() {
        return DmFileCatalogType.PGW;
    }
}
