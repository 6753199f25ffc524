/*
 * Describes one catalog field with a title, a text getter and setter on T, and an option name that
 * defaults to name() in lower case, for example ACCESS_RIGHT to access_right.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface CatalogProperty<T> {
    String title();

    Function<T, String> getter();

    BiConsumer<T, String> setter();

    String name();

    default String option() {
        return name().toLowerCase();
    }
}
