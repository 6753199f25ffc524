/*
 * Answers the QoS catalog queries through the QoS catalog facade. The single lookup reuses
 * QosCatalogUpdateDataFetcher.find, so a missing name is refused with the same message the
 * mutations give.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.graphql.converter.catalogs.QosCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Map;

/**
 * The QoS catalog queries.
 */
public class QosCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> qosList(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new QosCatalogConverter(), FacadeFactory.getQosCatalogFacade().getQosCatalogEntries(), Action.RETRIEVE));
    }

    public Map<String, Object> qosByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        // The name is read outside the lambda, and find runs only when respond runs the lambda.
        return respond(() -> convertOne(new QosCatalogConverter(), QosCatalogUpdateDataFetcher.find(name), Action.RETRIEVE));
    }
}
