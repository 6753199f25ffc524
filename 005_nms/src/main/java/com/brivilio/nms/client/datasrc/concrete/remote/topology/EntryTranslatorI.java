/*
 * Converts catalog entries to and from their remote DTO objects, failing both ways with
 * DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

public interface EntryTranslatorI {

   Object entry2Dto(CatalogEntry entry) throws DataSrcException;

   CatalogEntry dto2entry(Object dto) throws DataSrcException;

}
