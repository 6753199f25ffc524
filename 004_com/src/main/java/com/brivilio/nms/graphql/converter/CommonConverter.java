package com.brivilio.nms.graphql.converter;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the catalog converters: turns an entity into the map a GraphQL answer is built from, for
 * the action (query, create, update, delete) being answered.
 */
public abstract class CommonConverter<T> {

    /**
     * Builds the map for one entity; the list form below calls it once per entity.
     */
    protected abstract Map<String, Object> convert(T entity, Action action);

    /**
     * Converts each entity in order; an empty list gives an empty list.
     */
    public List<Map<String, Object>> convert(List<T> entities, Action action) {
        // One map per entity in the same order, so a caller converting a single entity can take
        // index 0.
        List<Map<String, Object>> result = new ArrayList<>();
        for (T entity : entities) {
            result.add(convert(entity, action));
        }
        return result;
    }

    /**
     * Stores the content of an external list sent inline (fileData) in a text file named after the
     * catalog entry, under java.io.tmpdir/textsForExternalHostsLists, and returns the file's path
     * for the entity's FILE_PATH. An existing file of the same entry is replaced.
     */
    protected String writeContentToFile(String content, String name) {
        try {
            // createDirectories does nothing when the directory already exists, so every write
            // after the first reuses it.
            Path dir = Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir"), "textsForExternalHostsLists"));
            Path file = dir.resolve(name + ".txt");
            // Files.write truncates an existing file before writing, which is how an earlier list
            // of the same entry is replaced.
            Files.write(file, content.getBytes(StandardCharsets.UTF_8));
            return file.toString();
        } catch (IOException e) {
            throw new GraphQLConverterException("Cannot write the list file of " + name, e);
        }
    }
}
