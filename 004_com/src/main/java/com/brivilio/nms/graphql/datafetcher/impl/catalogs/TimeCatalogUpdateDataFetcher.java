/*
 * Carries out the time catalog mutations. Unlike the other catalog fetchers here, it gives the
 * converter a change status instead of a stored entity, so an update builds a fresh entity and
 * copies the stored entry's id onto it. Each result is the first entity the facade returns,
 * converted under the matching Action.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.graphql.converter.catalogs.TimeCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Collections;
import java.util.Map;

/**
 * The time catalog mutations. An update replaces the entry's time items with the given ones.
 */
public class TimeCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> createTime(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            TimeCatalogConverter converter = new TimeCatalogConverter();
            // Creates convert with the NEW change status, while updates below use UPDATED.
            TimeCatalogEntryEntity time = converter.convert(input, DTOConstants.CHANGE_STATUS_NEW);
            return convertOne(converter, first(FacadeFactory.getTimeCatalogFacade().addTimeCatalogEntries(Collections.singletonList(time))), Action.CREATE);
        });
    }

    public Map<String, Object> updateTimeByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            // The lookup uses timeName when the input has one and name otherwise; if neither is
            // present, find receives null.
            TimeCatalogEntryEntity stored = find((String) (input.get("timeName") != null ? input.get("timeName") : input.get("name")));
            TimeCatalogConverter converter = new TimeCatalogConverter();
            TimeCatalogEntryEntity time = converter.convert(input, DTOConstants.CHANGE_STATUS_UPDATED);
            // Copying the id ties the freshly converted entity to the stored entry; nothing else
            // from the stored entry is carried over.
            time.setId(stored.getId());
            return convertOne(converter, first(FacadeFactory.getTimeCatalogFacade().updateTimeCatalogEntries(Collections.singletonList(time))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteTimeByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            TimeCatalogEntryEntity time = find(name);
            FacadeFactory.getTimeCatalogFacade().deleteTimeCatalogEntries(Collections.singletonList(time));
            return convertOne(new TimeCatalogConverter(), time, Action.DELETE);
        });
    }

    /**
     * Package-private so that TimeCatalogDataFetcher.timeByName shares it; a null from getByName
     * becomes the exception that refused builds.
     */
    static TimeCatalogEntryEntity find(String name) {
        TimeCatalogEntryEntity time = FacadeFactory.getTimeCatalogFacade().getByName(name);
        if (time == null) {
            throw refused("time catalog with name:[" + name + "] doesnt exist");
        }
        return time;
    }
}
