/*
 * Answers the time catalog queries through the time catalog facade, using a converter that needs
 * no request environment. The single lookup reuses TimeCatalogUpdateDataFetcher.find, so unknown
 * names are refused with the mutations' message.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.graphql.converter.catalogs.TimeCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Map;

/**
 * The time catalog queries.
 */
public class TimeCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> times(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new TimeCatalogConverter(), FacadeFactory.getTimeCatalogFacade().getTimeCatalogEntries(), Action.RETRIEVE));
    }

    public Map<String, Object> timeByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        // find runs inside the lambda, only when respond runs it.
        return respond(() -> convertOne(new TimeCatalogConverter(), TimeCatalogUpdateDataFetcher.find(name), Action.RETRIEVE));
    }
}
