/*
 * Translates between client TOS catalog entries and TosEntity objects in both directions.
 * entry2Dto copies the common entry fields through TranslationUtils and the TOS-specific fields
 * through Tos2Dto. dto2entry does the reverse through Dto2Tos and produces a clean CatalogEntry.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tos;

import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.tos.TosData;
import com.brivilio.nms.client.data.catalogs.content.tos.TosType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Date;

public class TosTranslator implements EntryTranslatorI {


    public Object entry2Dto(CatalogEntry entry) throws DataSrcException {
        TosEntity entryDTO = new TosEntity();
        Integer accessRights = TranslationUtils.getAccessRights(entry.getAccessRights());
        entryDTO.setAccessRight(accessRights);

        Integer changeStatus = TranslationUtils.getChangeStatus(entry.getState());
        entryDTO.setChangeStatus(changeStatus);
        entryDTO.setName(entry.getName());
        entryDTO.setId(new Integer(entry.getId()));
        entryDTO.setLocalId(new Integer(entry.getLocalId()));
        // The last-change time is stamped with the current clock at translation, not copied from
        // the entry.
        entryDTO.setLastChange(new Date(System.currentTimeMillis()));

        // The entry's data must be a TosData. Tos2Dto.getType then throws
        // UnsupportedOperationException for any type other than IGNORE_TOS or FREE_FORMAT.
        TosData tosData = (TosData)entry.getData();

        entryDTO.setTosByte(Tos2Dto.getTosByte(tosData));
        entryDTO.setType(Tos2Dto.getType(tosData));
        entryDTO.setDescription(entry.getDescription());

        return entryDTO;

    }


    public CatalogEntry dto2entry(Object dto) {

        TosEntity tosDto =(TosEntity)dto;
        AccessRights accessRights = null;
        TosData tosData = null;
        int id = tosDto.getId();
        accessRights = TranslationUtils.getAccessRights(tosDto.getAccessRight());
        int localId = tosDto.getLocalId();
        long lastChanged = TranslationUtils.getLastChanged(tosDto.getLastChange());
        tosData = createTosData(tosDto);

        // Entries built from an entity always start in State.CLEAN, whatever change status the
        // entity carries.
        return new CatalogEntry(id, tosDto.getName(), tosDto.getDescription(), accessRights, State.CLEAN, localId, lastChanged,tosData);
    }



    /**
     * A differentiated-services entity becomes FREE_FORMAT, and a missing byte becomes 0. An
     * unknown type code throws UnsupportedOperationException, which passes out through dto2entry.
     */
    private TosData createTosData(TosEntity tosDto) {
        TosType tosType = Dto2Tos.getTosType(tosDto);
        int tosByte = Dto2Tos.getTosByte(tosDto);
        return new TosData(tosType,tosByte);
    }

}
