/*
 * Translates in both directions between the catalog's ApplicationEntity and the client's
 * CatalogEntry for application types. dto2entry reads the entity, converts its integer
 * access-right and change-status codes through TranslationUtils, and uses Dto2AppType to derive
 * the supported pattern, contents, type, local id and parameter values for an AppTypeData.
 * entry2Dto goes the other way, using AppType2Dto for contents and type and copying the protocol
 * flags straight from the AppTypeData.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Date;
import java.util.Set;

public class AppTypeTranslator implements EntryTranslatorI {

    /**
     * Expects an ApplicationEntity; any other object fails the cast with a ClassCastException.
     * Access rights and state are resolved before the last-change check, so a failure in either of
     * those lookups comes first.
     */
    public CatalogEntry dto2entry(Object dto) throws DataSrcException {
        ApplicationEntity applicationDTO = (ApplicationEntity) dto;
        
        int id = applicationDTO.getId();
        String name = applicationDTO.getName();
        String description = applicationDTO.getDescription();
        
        Integer ar = applicationDTO.getAccessRight();
        AccessRights accessRight = TranslationUtils.getAccessRights(ar);
        
        Integer cs = applicationDTO.getChangeStatus();
        State state = TranslationUtils.getState(cs);
        
        // A missing last-change timestamp is rejected before any content is converted, because the
        // entry needs it as a millisecond value.
        if (applicationDTO.getLastChange() == null) {
            throw DataSrcException.createIllegalArgumentException("lastChanged", dto);
        }
        
        long lastChanged = applicationDTO.getLastChange().getTime();
        
        // The pattern is derived from the entity's flags and may throw if no known combination
        // matches. The raw flags are still passed to AppTypeData next to it.
        AppTypeData.SupportedPatterns patterns = Dto2AppType.getSupportedPatterns(applicationDTO);
        AppTypeContent[] contents = Dto2AppType.getContents(applicationDTO);
        Integer type = Dto2AppType.getType(applicationDTO);
        Integer localId = Dto2AppType.getLocalId(applicationDTO);
        EntryDataI appTypeData = new AppTypeData(id, type, localId, patterns, contents,
                                                                applicationDTO.getNonIp(), applicationDTO.getIp(),
                                                                applicationDTO.getTcp(), applicationDTO.getUdp(),
                                                                applicationDTO.getTcpIdentity(), applicationDTO.getUdpIdentity(), 
                                                                Dto2AppType.getParamVal(applicationDTO));
        
        // The local id is unboxed here, so the entity must carry one.
        CatalogEntry catalogEntry = new CatalogEntry(id, name, description, accessRight, state,
                                                                            localId.intValue(), lastChanged,
                                                                            appTypeData);
        
        return catalogEntry;
    }

    /**
     * Builds a fresh ApplicationEntity from the entry. The data must be an AppTypeData, or the
     * cast fails.
     */
    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
       
        ApplicationEntity applicationDTO = new ApplicationEntity();
        AppTypeData appTypeData = (AppTypeData) catalogEntry.getData();
        
        AccessRights accessRights = catalogEntry.getAccessRights();
        Integer accessRight = TranslationUtils.getAccessRights(accessRights);
        applicationDTO.setAccessRight(accessRight);
        
        AppTypeContent[] contents = appTypeData.getContents();
        // This is null when the entry has no contents, and null is what the entity receives.
        Set<Application2KeyEntity> application2KeyEntities = AppType2Dto.getApplicationContents(contents);
        applicationDTO.setApplication2KeyEntities(application2KeyEntities);
        
        State state = catalogEntry.getState();
        Integer changeStatus = TranslationUtils.getChangeStatus(state);
        applicationDTO.setChangeStatus(changeStatus);
        
        
        Integer id = new Integer(catalogEntry.getId());
        applicationDTO.setId(id);
        
        applicationDTO.setName(catalogEntry.getName());
        
        applicationDTO.setType(AppType2Dto.getType(appTypeData));
        
        applicationDTO.setDescription(catalogEntry.getDescription());
        
        // The last-change time is set to the moment of translation, not taken from the entry's own
        // timestamp.
        applicationDTO.setLastChange(new Date(System.currentTimeMillis()));
        
        String name = catalogEntry.getName();
        applicationDTO.setName(name);
        
        applicationDTO.setLocalId(appTypeData.getLocalId());
        
        // The protocol and identity flags are copied directly. The supported pattern in
        // AppTypeData is not written back, because dto2entry derives it again from these flags.
        applicationDTO.setIp(appTypeData.getIp());
        Boolean nonIp = appTypeData.getNonIp();
        applicationDTO.setNonIp(nonIp);
        applicationDTO.setTcp(appTypeData.getTcp());
        
        Boolean tcpIdentity = appTypeData.getTcpIdentity();
        applicationDTO.setTcpIdentity(tcpIdentity);
        
        Boolean udp = appTypeData.getUdp();
        applicationDTO.setUdp(udp);
        
        applicationDTO.setUdpIdentity(appTypeData.getUdpIdentity());
        
        return applicationDTO;
    }

}
