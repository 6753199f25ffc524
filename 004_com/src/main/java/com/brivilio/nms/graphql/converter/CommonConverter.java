package com.brivilio.nms.graphql.converter;

import com.brivilio.nms.catalog.common.dto.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the catalog converters: turns an entity into the map a GraphQL answer is built from, for
 * the action (query, create, update, delete) being answered.
 */
public abstract class CommonConverter<T> {

    public abstract Map<String, Object> convert(T entity, Action action);

    /**
     * Converts each entity in order; an empty list gives an empty list.
     */
    public List<Map<String, Object>> convert(List<T> entities, Action action) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (T entity : entities) {
            result.add(convert(entity, action));
        }
        return result;
    }
}
