/*
 * Routes three mutations into changeValues, with the Action choosing how the new values relate to
 * the current ones. changeValues loads the application by name, refuses a missing or read-only
 * one, computes the value set, applies it through ApplicationCatalogConverter, hands the key's
 * remaining values to the service catalog facade, and answers the application reloaded by id.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.graphql.converter.catalogs.ApplicationCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application catalog mutations: the values of an application's content key are set to the
 * given ones, or the given ones are added to or removed from them.
 */
public class ApplicationCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> updateApplicationItemValue(DataFetchingEnvironment env) {
        return changeValues(env, Action.UPDATE);
    }

    public Map<String, Object> addApplicationItemValue(DataFetchingEnvironment env) {
        return changeValues(env, Action.CREATE);
    }

    public Map<String, Object> deleteApplicationItemValue(DataFetchingEnvironment env) {
        return changeValues(env, Action.DELETE);
    }

    private Map<String, Object> changeValues(DataFetchingEnvironment env, Action action) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            String name = (String) input.get("applicationName");
            String keyName = (String) input.get("keyName");
            ApplicationEntity application = FacadeFactory.getApplicationCatalogFacade().getApplicationEntityByName(name);
            if (application == null) {
                throw refused("Application with name:[" + name + "] doesnt exist");
            }
            // A read-only application is refused before any value is computed, so nothing is
            // written for it.
            if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(application.getAccessRight())) {
                throw refused("Application with name:[" + name + "] is not allowed to change");
            }
            // A LinkedHashSet keeps first-seen order and drops duplicates. With current values [x,
            // a] and input values [a, b]: UPDATE gives [a, b], CREATE gives [x, a, b], DELETE
            // gives [x].
            Set<String> values = new LinkedHashSet<>();
            if (action != Action.UPDATE) {
                values.addAll(currentValues(application, keyName));
            }
            if (action == Action.DELETE) {
                values.removeAll((List<String>) input.get("values"));
            } else {
                values.addAll((List<String>) input.get("values"));
            }
            // The input is copied so only the copy carries the computed values into the converter,
            // and the argument map keeps its own values list.
            Map<String, Object> appMap = new HashMap<>(input);
            appMap.put("values", new ArrayList<>(values));
            ApplicationCatalogConverter converter = new ApplicationCatalogConverter();
            converter.convert(appMap, application);
            // Values of the key whose change status is CHANGE_STATUS_DELETED are left out of what
            // manageContentValues receives.
            List<ContentValueEntity> kept = new ArrayList<>();
            for (ContentValueEntity value : keyValues(application, keyName)) {
                if (!DTOConstants.CHANGE_STATUS_DELETED.equals(value.getChangeStatus())) {
                    kept.add(value);
                }
            }
            FacadeFactory.getServiceCatalogFacade().manageContentValues(keyName, kept, application.getId());
            // The application is fetched again by id, so the answer shows the stored state after
            // manageContentValues rather than the entity changed in memory.
            return convertOne(converter, FacadeFactory.getApplicationCatalogFacade().getApplicationEntityById(application.getId()), Action.UPDATE);
        });
    }

    private static List<String> currentValues(ApplicationEntity application, String keyName) {
        List<String> values = new ArrayList<>();
        for (ContentValueEntity value : keyValues(application, keyName)) {
            values.add(value.getValue());
        }
        return values;
    }

    /**
     * Answers the value set of the first link whose content key has the given name and a non-null
     * value set; with no such link it answers an empty set, and currentValues then yields an empty
     * list.
     */
    private static Set<ContentValueEntity> keyValues(ApplicationEntity application, String keyName) {
        if (application.getApplication2KeyEntities() != null) {
            for (Application2KeyEntity item : application.getApplication2KeyEntities()) {
                if (item.getContentKeyEntity().getName().equals(keyName) && item.getContentKeyEntity().getContentValueEntities() != null) {
                    return item.getContentKeyEntity().getContentValueEntities();
                }
            }
        }
        return new LinkedHashSet<>();
    }
}
