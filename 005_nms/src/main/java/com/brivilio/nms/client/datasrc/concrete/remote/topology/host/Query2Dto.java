/*
 * Fills query property entity fields: the change status from the property's state through
 * TranslationUtils, and the id from its statable object id.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.client.data.catalogs.content.host.query.QueryProperty;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

/**
 * Translations for Query information
 */
public class Query2Dto
{
    public static Integer getChangeStatus(QueryProperty queryProperty) throws DataSrcException
    {
        return TranslationUtils.getChangeStatus(queryProperty.getState());
    }

    public static Integer getId(QueryProperty queryProperty)
    {
        // Boxes the primitive id into a new Integer.
        return new Integer(queryProperty.getStatableObjId().getId());
    }
}
