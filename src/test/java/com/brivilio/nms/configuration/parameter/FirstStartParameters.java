/*
 * Reads the first-start SQL script, splits it into statements, and turns each VALUES tuple of an
 * INSERT into FIRST_START_PARAM or PARAM into a ParameterDTO keyed by name and subname. helper
 * then wraps such a map in a Mockito mock of ParameterHelper, so code under test reads those rows
 * as if they were loaded. read must run first. Each answer looks the map up on every call, so
 * later changes to the map show through.
 */
package com.brivilio.nms.configuration.parameter;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PARAM rows of the first-start data (006_nms/src/main/resources/db/nms-first-start.sql, the rows of its
 * VALUES lists for FIRST_START_PARAM and PARAM), as a ParameterHelper answers them after the data is loaded.
 */
public final class FirstStartParameters {

    /**
     * One SQL literal: a quoted string in which a doubled quote stands for one quote (as in
     * 'it''s'), the word NULL, or an optionally negative run of digits and dots such as -1 or 0.5.
     */
    private static final String VALUE = "'(?:[^']|'')*'|NULL|-?[0-9.]+";
    /**
     * One parenthesised tuple that starts with a quoted string, with its contents captured without
     * the parentheses; a tuple holding any other kind of value does not match, so it yields no
     * row.
     */
    private static final Pattern ROW = Pattern.compile("\\(('(?:[^']|'')*'(?:\\s*,\\s*(?:" + VALUE + "))*)\\s*\\)");
    /**
     * Walks the captured tuple one literal at a time; the commas between them are skipped by find,
     * and a quoted string is taken whole even when it holds commas.
     */
    private static final Pattern ITEM = Pattern.compile(VALUE);

    private FirstStartParameters() {
    }

    /** The rows by NAME and SUBNAME, joined by "/". */
    public static Map<String, ParameterDTO> read() throws IOException {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds the module; otherwise the read throws an IOException.
        String sql = new String(Files.readAllBytes(Paths.get("006_nms/src/main/resources/db/nms-first-start.sql")), StandardCharsets.UTF_8);
        Map<String, ParameterDTO> rows = new HashMap<String, ParameterDTO>();
        // A statement ends at a semicolon followed by a line break; a semicolon in the middle of a
        // line stays inside the statement.
        for (String statement : sql.split(";\\s*\n")) {
            // Whole-line -- comments are dropped before trimming, so a statement preceded by
            // comment lines still starts with INSERT for the match below.
            statement = statement.replaceAll("(?m)^--.*$", "").trim();
            if (!statement.matches("(?s)INSERT INTO (FIRST_START_PARAM|PARAM) \\(.*VALUES.*")) {
                continue;
            }
            // The text between the first "(" and the first ")" is the column list, so "(NAME,
            // SUBNAME, INT_VAL)" gives [NAME, SUBNAME, INT_VAL]; each value is then picked by the
            // position of its column name.
            List<String> columns = Arrays.asList(statement.substring(statement.indexOf('(') + 1, statement.indexOf(')')).split(",\\s*"));
            Matcher row = ROW.matcher(statement.substring(statement.indexOf("VALUES")));
            while (row.find()) {
                List<String> values = new ArrayList<String>();
                Matcher item = ITEM.matcher(row.group(1));
                while (item.find()) {
                    String v = item.group();
                    // NULL becomes null and a quoted string loses its outer quotes, with doubled
                    // quotes collapsed; numbers keep their text.
                    values.add("NULL".equals(v) ? null : v.startsWith("'") ? v.substring(1, v.length() - 1).replace("''", "'") : v);
                }
                // INT_VAL, STR_VAL and DESCRIPTION must be in every column list, since indexOf
                // gives -1 and get(-1) throws; DEC_VAL may be absent.
                String intVal = values.get(columns.indexOf("INT_VAL"));
                String decVal = columns.contains("DEC_VAL") ? values.get(columns.indexOf("DEC_VAL")) : null;
                // The first two values are taken as name and subname; an INT_VAL with a dot throws
                // NumberFormatException.
                ParameterDTO p = new ParameterDTO(values.get(0), values.get(1), intVal == null ? null : Integer.valueOf(intVal),
                        decVal == null ? null : new BigDecimal(decVal), values.get(columns.indexOf("STR_VAL")), null, null, null,
                        values.get(columns.indexOf("DESCRIPTION")));
                // A later row with the same key, such as "Install/Communication_type", replaces an
                // earlier one.
                rows.put(p.getName() + "/" + p.getSubName(), p);
            }
        }
        return rows;
    }

    /** A ParameterHelper answering getParameter, getParameters and getCommunicationType from the rows; none for a missing row. */
    public static ParameterHelper helper(Map<String, ParameterDTO> rows) {
        // Methods that are not stubbed return Mockito defaults, and calls such as modifyParameter
        // are only recorded for verify.
        ParameterHelper helper = mock(ParameterHelper.class);
        when(helper.getParameter(anyString(), anyString())).thenAnswer(i -> rows.get(i.getArgument(0) + "/" + i.getArgument(1)));
        when(helper.getCommunicationType()).thenAnswer(i -> rows.get("Install/Communication_type"));
        // Builds a new map on every call, keyed by subname, and returns an empty one when no row
        // has that name.
        when(helper.getParameters(anyString())).thenAnswer(i -> {
            Map<String, ParameterDTO> topic = new HashMap<String, ParameterDTO>();
            for (ParameterDTO p : rows.values()) {
                if (p.getName().equals(i.getArgument(0))) {
                    topic.put(p.getSubName(), p);
                }
            }
            return topic;
        });
        return helper;
    }
}
