/*
 * Static helpers that read fields from a CollectorTopologyDTO when a Collector is built. Most
 * return the DTO value unchanged. The ones with logic derive a CollectorStatus from the
 * operational code, reject a missing net address, copy the DM profile list, turn the wideband
 * integer into a boolean and copy the ClearSee device properties into the client type. The private
 * constructor prevents instances.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.collector;

import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

public class Dto2Collector
{
    private Dto2Collector()
    {
    }
    /**
     * The mapping has three cases: null gives UNKNOWN, a value equal to
     * DtoConstants.COLLECTOR_OPER_OFF gives OFF, and any other value gives ON_ACTIVE.
     */
    public static CollectorStatus getStatus(CollectorTopologyDTO collectorTopologyDTO)
    {
        Integer oper= collectorTopologyDTO.getOperational(); 
        if (oper == null)
        {
            return CollectorStatus.UNKNOWN;
        }
        if (oper.equals(DtoConstants.COLLECTOR_OPER_OFF))
        {
            return CollectorStatus.OFF;
        }
        
        return CollectorStatus.ON_ACTIVE;
    }
    /**
     * Only null is rejected, and the exception is built from the whole DTO.
     */
    public static String getNetAddress(CollectorTopologyDTO dto)
    throws DataSrcException
    {
        String netAddr = dto.getNetAddress();
        if (netAddr == null)
        {
            throw DataSrcException.createUnsupportedArgumentException(dto);
        }
        return netAddr;
    }

    /**
     * This getter and the ones below it, through getSourceUnits, return the DTO value as it is,
     * nulls included.
     */
    public static Integer getBackupCollectorId(CollectorTopologyDTO dto)
    {
        return dto.getBackupId();
    }

    public static Integer getDeviceId(CollectorTopologyDTO dto)
    {
        return dto.getDeviceId();
    }

    public static Integer getType(CollectorTopologyDTO dto)
    {
        return dto.getType();
    }

    public static Integer getMdType(CollectorTopologyDTO dto)
    {
        return dto.getMdType();
    }

    public static Integer getOperational(CollectorTopologyDTO dto)
    {
        return dto.getOperational();
    }

    public static Integer getAdministrator(CollectorTopologyDTO dto)
    {
        return dto.getAdministrator();
    }

    public static Integer getCollectionMode(CollectorTopologyDTO dto)
    {
        return dto.getCollectMode();
    }

    public static Collection<Integer> getSmpUnitIds(CollectorTopologyDTO dto)
    {
        return dto.getSmpUnitIds();
    }

    public static Integer getRoutingEnable(CollectorTopologyDTO dto)
    {
        return dto.getRoutingEn();
    }

    public static EnumSet<DMBucketType> getBucketTypesForCollection(CollectorTopologyDTO dto)
    {
        return dto.getBucketTypesForCollection();
    }
    /**
     * The DTO's HA mode is what the client calls persistence mode, which matches collector2Dto
     * setting haMode from getPersistenceMode.
     */
    public static Integer getPersistenceMode(CollectorTopologyDTO dto)
    {
        return dto.getHaMode();
    }
      
    public static List<SourceUnitData> getSourceUnits(CollectorTopologyDTO dto)
    {
        return dto.getSourceUnits();
    }
    
    /**
     * The profiles are copied into a new ArrayList, so the returned list is separate from the
     * DTO's collection. A null collection makes the ArrayList constructor throw
     * NullPointerException.
     */
    public static List<DmOutputProfileEntity> getDmProfileEntities(CollectorTopologyDTO dto)
    {
        List list = new ArrayList<>(dto.getDmProfileEntities());
        return list;
    }
    
    /**
     * Only exactly 1 gives true. For example, 0, 2 and null all give false. This undoes the 1/0
     * encoding in CollectorTranslator.collector2Dto.
     */
    public static boolean getWbEnabled(CollectorTopologyDTO dto)
    {
        boolean res = false;
        Integer wb = dto.getWidebandEnabled();
        if (wb != null)
        {
            res = wb.equals(1);
        }
        return res;
    }
    
    /**
     * A missing property DTO maps to null, not to an empty object. Otherwise the ten fields are
     * copied one by one into a new ClearSeeDeviceProperties.
     */
    public static ClearSeeDeviceProperties getClearSeeDeviceProperties(CollectorTopologyDTO dto)
    {
        CsDevicePropDTO propDTO = dto.getCsProperty();

        if (propDTO == null)
        {
            return null;
        }
        
        ClearSeeDeviceProperties csProps = new ClearSeeDeviceProperties();
        
        csProps.setAdmin(propDTO.getAdmin());
        csProps.setCollectionMethod(propDTO.getCollectionMethod());
        csProps.setDbReplicationNumber(propDTO.getDbReplicationNumber());
        csProps.setDeploymentType(propDTO.getDeploymentType());
        csProps.setDeviceId(propDTO.getDeviceId());
        csProps.setHaMode(propDTO.getHaMode());
        csProps.setHaType(propDTO.getHaType());
        csProps.setHaStatus(propDTO.getHaStatus());
        csProps.setOperationMode(propDTO.getOperationMode());
        csProps.setServerType(propDTO.getServerType());
        
        return csProps;
    }
}
