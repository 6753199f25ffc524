package com.brivilio.nms.graphql.datafetcher;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the catalog data fetchers: each operation answers the payload it computes with the status
 * SUCCESS, or, when it fails, no payload and the status ERROR with the failure's message as the
 * description.
 */
public abstract class CatalogDataFetcher {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    /**
     * Computes an operation's payload.
     */
    public interface Payload {
        Object get() throws Exception;
    }

    /**
     * No exception from the payload leaves this method: the answer always carries a status, and
     * the payload key only on success. The description is the exception's message, which may be
     * null.
     */
    protected static Map<String, Object> respond(Payload payload) {
        Map<String, Object> response = new HashMap<>();
        Map<String, Object> status = new HashMap<>();
        try {
            response.put("payload", payload.get());
            status.put("statusCode", SUCCESS);
        } catch (Exception e) {
            LogUtils.error(CatalogDataFetcher.class, "GraphQL operation failed: " + e.getMessage(), e);
            status.put("statusCode", ERROR);
            status.put("description", e.getMessage());
        }
        response.put("status", status);
        return response;
    }

    /**
     * The failure of an operation whose catalog entry is missing or may not be changed.
     */
    protected static GraphQLConverterException refused(String message) {
        return new GraphQLConverterException(message);
    }

    protected static <T> Map<String, Object> convertOne(CommonConverter<T> converter, T entity, Action action) {
        // Goes through the list form so single and batch answers are built alike; index 0 is the
        // only map.
        return converter.convert(Collections.singletonList(entity), action).get(0);
    }

    protected static <T> List<Map<String, Object>> convertAll(CommonConverter<T> converter, Collection<T> entities, Action action) {
        // Copied into a list because the converter takes a List; the collection's iteration order
        // decides the answer's order.
        return converter.convert(new ArrayList<>(entities), action);
    }

    /**
     * The single entry a catalog write answers.
     */
    protected static <T> T first(Collection<T> entities) {
        // An empty collection throws NoSuchElementException, which respond reports as ERROR.
        return entities.iterator().next();
    }
}
