/*
 * Converts websafe filter catalog entries between the client CatalogEntry form and the server
 * WebsafeFilterEntity, in both directions. TranslationUtils handles access rights, change state
 * and last-change time. The filter-specific action and captive portal travel in WebsafeFilterData,
 * and WebsafeActionEnum maps the action between client and server values.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.websafeFilter;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.websafe_filter.WebsafeActionEnum;
import com.brivilio.nms.client.data.catalogs.content.websafe_filter.WebsafeFilterData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.Date;

public class WebsafeFilterTranslator implements EntryTranslatorI
	{


    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
        {

        WebsafeFilterEntity entryDTO = new WebsafeFilterEntity();

        Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        entryDTO.setAccessRight(accessRights);

        Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

        entryDTO.setName(catalogEntry.getName());

        // Entries whose change status is new leave the id unset; every other status copies the
        // client entry's id into the entity.
        if (!DTOConstants.CHANGE_STATUS_NEW.equals(changeStatus))
            {
            entryDTO.setId(new Integer(catalogEntry.getId()));
            }

        entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));

        // The last-change time is stamped with the current clock at translation time, not taken
        // from the entry.
        entryDTO.setLastChange(new Date(System.currentTimeMillis()));

        entryDTO.setDescription(catalogEntry.getDescription());


        // The entry's data must be WebsafeFilterData, otherwise this cast throws
        // ClassCastException.
        WebsafeFilterData wsFilterData = (WebsafeFilterData) catalogEntry.getData();
        entryDTO.setCaptivePortal(wsFilterData.getCaptivePortal());
        entryDTO.setAction(WebsafeActionEnum.getServerByClient(wsFilterData.getWebsafeAction()));




        return entryDTO;
        }


    public CatalogEntry dto2entry(Object dto) throws DataSrcException
        {
        WebsafeFilterEntity wsFilterDto = (WebsafeFilterEntity) dto;

        AccessRights accessRights = null;

        WebsafeFilterData wsFilterData = null;

        int id = wsFilterDto.getId();

        // A missing local id on the server entity becomes 0 on the client entry.
        int localId = (wsFilterDto.getLocalId() == null) ? 0 : wsFilterDto.getLocalId().intValue();

        accessRights = TranslationUtils.getAccessRights(wsFilterDto.getAccessRight());

        long lastChanged = TranslationUtils.getLastChanged(wsFilterDto.getLastChange());

        wsFilterData = createWsFilterData(wsFilterDto);

        // Every entry built from a server entity starts in State.CLEAN, whatever change status the
        // entity carried.
        CatalogEntry catalogEntry = new CatalogEntry(id, wsFilterDto.getName(), wsFilterDto.getDescription(),
                accessRights, State.CLEAN, localId, lastChanged, wsFilterData);

        return catalogEntry;
        }


    /**
     * Builds the client filter data by mapping the server action back to its client enum value and
     * copying the captive portal text unchanged.
     */
    private WebsafeFilterData createWsFilterData(WebsafeFilterEntity wsFilterDTO)
        {
        String captivePortal = wsFilterDTO.getCaptivePortal();
        WebsafeActionEnum  websafeAction = WebsafeActionEnum.getClientByServer(wsFilterDTO.getAction());

        return new WebsafeFilterData(websafeAction, captivePortal);
        }
    }
