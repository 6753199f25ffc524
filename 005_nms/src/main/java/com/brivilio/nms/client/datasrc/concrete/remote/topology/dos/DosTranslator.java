/*
 * Translates DoS catalog entries in both directions between the client CatalogEntry model and the
 * DosEntity persistence object. entry2Dto copies the common entry fields through TranslationUtils
 * and gets the DoS limits and violation action from Dos2Dto. dto2entry reads the common fields
 * back and builds the DoS payload through Dto2Dos in createDosData. Because those two helper
 * classes hold matching tables and the matching -1 rule, the limits and access type convert
 * symmetrically.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.dos;

import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.dos.DosData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.sql.Timestamp;

public class DosTranslator implements EntryTranslatorI {

  public DosTranslator() {
  }

  /**
   * @see EntryTranslatorI#entry2Dto(CatalogEntry)
   */
  public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {

    DosEntity entryDTO = new DosEntity();
    Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.
        getAccessRights());
    entryDTO.setAccessRight(accessRights);
    Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.
        getState());
    entryDTO.setChangeStatus(changeStatus);
    entryDTO.setName(catalogEntry.getName());
    entryDTO.setId(new Integer(catalogEntry.getId()));
    entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
    // The change time is stamped from the current clock rather than taken from the entry, so each
    // translation records the moment it ran.
    entryDTO.setLastChange(new Timestamp(System.currentTimeMillis()));
    // The cast requires the entry's data to be a DosData. Any other payload throws
    // ClassCastException here, before any DoS field is set.
    DosData dosData = (DosData) catalogEntry.getData();
    entryDTO.setMaxCER(Dos2Dto.getMaxCER(dosData));
    entryDTO.setMaxCon(Dos2Dto.getMaxCon(dosData));
    // An access type with no violation action throws DataSrcException here, so no partly filled
    // entity is returned.
    entryDTO.setViolationAction(Dos2Dto.getViolationAction(dosData));
    entryDTO.setDescription(catalogEntry.getDescription());
    return entryDTO;
  }

  /**
   * @see EntryTranslatorI#dto2entry(Object)
   */
  public CatalogEntry dto2entry(Object dto) throws DataSrcException {

    DosEntity dosDto = (DosEntity) dto;
    AccessRights accessRights = null;
    DosData dosData = null;
    int id = dosDto.getId();
    accessRights = TranslationUtils.getAccessRights(dosDto.getAccessRight());
    int localId = dosDto.getLocalId();
    long lastChanged = TranslationUtils.getLastChanged(dosDto.getLastChange());
    dosData = createDosData(dosDto);
    // Entries read from the entity are always built as State.CLEAN, because the entity's change
    // status is not read on this path.
    return new CatalogEntry(id,
                                                 dosDto.getName(),
                                                 dosDto.getDescription(),
                                                 accessRights,
                                                 State.CLEAN,
                                                 localId,
                                                 lastChanged,
                                                 dosData);
  }

  /**
   * Limits stored as -1 come back as null, and an unknown violation action throws before the
   * DosData is built.
   */
  private DosData createDosData(DosEntity dosDto) throws DataSrcException {

    Integer maxCer = Dto2Dos.getMaxCer(dosDto);
    Integer maxConns = Dto2Dos.getMaxConns(dosDto);
    AccessType accessType = Dto2Dos.getAccessType(dosDto);
    return new DosData(maxCer, maxConns, accessType);
  }
}
