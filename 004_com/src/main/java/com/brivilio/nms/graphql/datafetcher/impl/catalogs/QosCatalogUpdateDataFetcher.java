/*
 * Carries out the QoS catalog mutations. Each one converts the input or looks up the stored entry,
 * passes it to the QoS facade as a one-element list, and answers with the first returned entity
 * converted under the matching Action. The converter needs no request environment.
 */
package com.brivilio.nms.graphql.datafetcher.impl.catalogs;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.graphql.converter.catalogs.QosCatalogConverter;
import com.brivilio.nms.graphql.datafetcher.CatalogDataFetcher;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.Collections;
import java.util.Map;

/**
 * The QoS catalog mutations.
 */
public class QosCatalogUpdateDataFetcher extends CatalogDataFetcher {

    public Map<String, Object> createQos(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            QosCatalogConverter converter = new QosCatalogConverter();
            QosEntity qos = converter.convert(input, null);
            return convertOne(converter, first(FacadeFactory.getQosCatalogFacade().addQosCatalogEntries(Collections.singletonList(qos))), Action.CREATE);
        });
    }

    public Map<String, Object> updateQosByName(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        return respond(() -> {
            QosCatalogConverter converter = new QosCatalogConverter();
            // find refuses an unknown name before conversion, so the input is applied onto the
            // stored entry and never onto null.
            QosEntity qos = converter.convert(input, find((String) input.get("name")));
            return convertOne(converter, first(FacadeFactory.getQosCatalogFacade().updateQosCatalogEntries(Collections.singletonList(qos))), Action.UPDATE);
        });
    }

    public Map<String, Object> deleteQosByName(DataFetchingEnvironment env) {
        String name = env.getArgument("name");
        return respond(() -> {
            QosEntity qos = find(name);
            FacadeFactory.getQosCatalogFacade().deleteQosCatalogEntries(Collections.singletonList(qos));
            // Deletes answer with the entity as it was found, converted by a fresh converter.
            return convertOne(new QosCatalogConverter(), qos, Action.DELETE);
        });
    }

    /**
     * Package-private so that QosCatalogDataFetcher.qosByName shares this lookup; a null from the
     * facade becomes the exception that refused builds.
     */
    static QosEntity find(String name) {
        QosEntity qos = FacadeFactory.getQosCatalogFacade().getQosByName(name);
        if (qos == null) {
            throw refused("QoS catalog with name:[" + name + "] doesn't exist");
        }
        return qos;
    }
}
