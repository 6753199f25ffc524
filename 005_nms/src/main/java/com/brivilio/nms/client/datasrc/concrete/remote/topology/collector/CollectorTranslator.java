/*
 * Translates one Collector to and from a CollectorTopologyDTO. collector2Dto takes some fields
 * straight from Collector getters and derives others through static helpers on Collector2Dto.
 * dto2Collector passes most constructor arguments through the static Dto2Collector helpers, which
 * supply the status mapping and the net-address check. The wideband flag is a boolean on the
 * client side and the integer 1 or 0 in the DTO.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.collector;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

public class CollectorTranslator
{
    public CollectorTopologyDTO collector2Dto(Collector collector)
    throws DataSrcException
    {
        CollectorTopologyDTO dto = new CollectorTopologyDTO(); 
        
        dto.setBackupId(Collector2Dto.getBackupCollectorId(collector));
        // getCollectorId is unboxed with intValue, so it must not be null.
        dto.setId(new Integer(collector.getCollectorId().intValue()));
        dto.setUiName(collector.getName());
        String netAddr = Collector2Dto.getNetAddress(collector);
        dto.setNetAddress(netAddr);
        dto.setType(collector.getType());
        dto.setDeviceId(Collector2Dto.getDeviceId(collector));
        dto.setOperational(Collector2Dto.getOperational(collector));
        dto.setAdministrator(Collector2Dto.getAdministrator(collector));
        dto.setMdType(Collector2Dto.getMdType(collector));
        dto.setCollectMode(Collector2Dto.getCollectionMode(collector));
        dto.setSmpUnitIds(Collector2Dto.getSmpUnitIds(collector)); 
        dto.setRoutingEn(Collector2Dto.getRoutingEnable(collector));
        dto.setBucketTypesForCollection(Collector2Dto.getBucketTypes(collector));
        dto.setProfileName(collector.getProfileName());
        dto.setDmProfileEntities(Collector2Dto.getDMProfilesList(collector));
        dto.setDmProfileEntity(collector.getProfile());
        dto.setHaMode(collector.getPersistenceMode());
        dto.setSourceUnits(collector.getSourceUnits());
        // true is stored as 1 and false as 0, and Dto2Collector.getWbEnabled reads only 1 back as
        // true.
        Integer wbEnabled = collector.getWidebandEnabled() ? 1 : 0;
        dto.setWidebandEnabled(wbEnabled);
        dto.setCsProperty(Collector2Dto.getCsDeviceProps(collector));
        dto.setCdcProperty(collector.getCdcProperty());
        dto.setSsl(collector.getSsl());
        return dto;
    }

    /**
     * The Collector is built in one constructor call, and its second argument is always null. The
     * status is not read from the DTO but derived from the operational value. dto.getId() is
     * unboxed, so it must be non-null. A DTO with no net address makes getNetAddress throw
     * DataSrcException, so such a DTO is never converted. The CDC property is set after
     * construction.
     */
    public Collector dto2Collector(CollectorTopologyDTO dto) 
    throws DataSrcException
    {
        Collector collector = null; 
        collector = new Collector(dto.getId().intValue(), null, dto.getUiName(), 
                Dto2Collector.getNetAddress(dto), Dto2Collector.getStatus(dto), 
                Dto2Collector.getBackupCollectorId(dto), Dto2Collector.getDeviceId(dto),
                Dto2Collector.getType(dto), Dto2Collector.getMdType(dto), 
                Dto2Collector.getOperational(dto), Dto2Collector.getAdministrator(dto), 
                Dto2Collector.getCollectionMode(dto), Dto2Collector.getSmpUnitIds(dto),
                Dto2Collector.getRoutingEnable(dto), Dto2Collector.getBucketTypesForCollection(dto), 
                Dto2Collector.getDmProfileEntities(dto)  , 
                Dto2Collector.getPersistenceMode(dto) ,
                Dto2Collector.getSourceUnits(dto),
                Dto2Collector.getWbEnabled(dto),
                Dto2Collector.getClearSeeDeviceProperties(dto),
                dto.getSsl());
        collector.setCdcProperty(dto.getCdcProperty());
        return collector;
    }
}
