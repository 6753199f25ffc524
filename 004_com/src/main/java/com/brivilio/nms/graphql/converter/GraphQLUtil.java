package com.brivilio.nms.graphql.converter;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.SelectedField;

import java.util.List;

/**
 * Answers what the GraphQL query of a data fetcher selects, so converters build only the fields
 * asked for. A path names the selected fields from the top, separated by "/"; a segment is a field
 * name, or "Type:field" for a field selected on that object type (a fragment "... on Type"), e.g.
 * "payload/HostGroup:hosts/Host:scope".
 */
public class GraphQLUtil {

    private final DataFetchingEnvironment dataFetchingEnvironment;

    public GraphQLUtil(DataFetchingEnvironment dataFetchingEnvironment) {
        this.dataFetchingEnvironment = dataFetchingEnvironment;
    }

    public boolean isPathExistsInResultBody(String path) {
        String[] segments = path.split("/");
        String last = segments[segments.length - 1];
        // Candidates are looked up by the bare field name of the last segment; the type part is
        // checked in matches.
        String name = last.contains(":") ? last.substring(last.indexOf(':') + 1) : last;
        for (SelectedField field : dataFetchingEnvironment.getSelectionSet().getFields(name, "**/" + name)) {
            // Each candidate must match the whole path, walking back through its parents to the
            // first segment.
            if (matches(field, segments, segments.length - 1)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(SelectedField field, String[] segments, int index) {
        if (field == null) {
            return false;
        }
        String segment = segments[index];
        int colon = segment.indexOf(':');
        String name = colon < 0 ? segment : segment.substring(colon + 1);
        if (!field.getName().equals(name)) {
            return false;
        }
        // A "Type:field" segment matches only when the field is selected on that object type.
        if (colon >= 0) {
            List<String> typeNames = field.getObjectTypeNames();
            if (!typeNames.contains(segment.substring(0, colon))) {
                return false;
            }
        }
        // The first segment must be a top-level field: a qualified name without "/" has no parent,
        // so a path that starts mid-query never matches.
        if (index == 0) {
            return !field.getQualifiedName().contains("/");
        }
        return matches(field.getParentField(), segments, index - 1);
    }
}
