/*
 * Answers the application catalog queries through respond, converting for RETRIEVE: all
 * applications, one application looked up by name, and the protocol library.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.graphql.converter.catalogs.ApplicationCatalogConverter;
import com.brivilio.nms.graphql.converter.catalogs.ProtocolLibConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Map;

/**
 * The application catalog queries and the application protocol library.
 */
public class ApplicationCatalogDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> applications(DataFetchingEnvironment env) {
        // All entries come back as one list, in the order the facade returns them.
        return respond(() -> convertAll(new ApplicationCatalogConverter(), FacadeFactory.getApplicationCatalogFacade().getAllApplicationEntities(), Action.RETRIEVE));
    }

    public Map<String, Object> applicationByName(DataFetchingEnvironment env) {
        // The name is read before respond runs; a name with no application produces refused's
        // exception, which respond answers as status ERROR with that message and no payload.
        String name = env.getArgument("name");
        return respond(() -> {
            ApplicationEntity application = FacadeFactory.getApplicationCatalogFacade().getApplicationEntityByName(name);
            if (application == null) {
                throw refused("Application with name [" + name + "] is not found");
            }
            return convertOne(new ApplicationCatalogConverter(), application, Action.RETRIEVE);
        });
    }

    public Map<String, Object> applicationProtocols(DataFetchingEnvironment env) {
        return respond(() -> convertAll(new ProtocolLibConverter(), FacadeFactory.getProtocolLibFacade().getProtocolLibrary(), Action.RETRIEVE));
    }
}
