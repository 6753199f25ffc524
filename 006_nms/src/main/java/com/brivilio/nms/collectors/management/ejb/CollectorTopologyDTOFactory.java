/*
 * Copies a collector row into a CollectorTopologyDTO, then looks up the row of the device it runs
 * on by the collector's device id and takes the display name, type fields, network address and SSL
 * flag from it. With deepRetrieve it also copies the DM profile entities. For data mediation
 * collectors it fetches source units through DmConfigHelper. When the device's MD type equals
 * MD_ROUTER it gathers the SMP unit ids from RedundantHelper.
 */
package com.brivilio.nms.collectors.management.ejb;

import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.persistence.EntityManager;

/**
 * Builds the topology view of a collector from its COLLECTOR row and the row of the device it runs
 * on. A deep build also loads the output profiles, the source units of a data mediation and the
 * SMP units a router routes to.
 */
public final class CollectorTopologyDTOFactory {

    /** MD type of the SMP router devices */
    private static final int MD_ROUTER = 5;

    /**
     * Private constructor: the class offers only a static method and is never instantiated.
     */
    private CollectorTopologyDTOFactory() {
    }

    /**
     * Needs a non-null manager and entity. deepRetrieve=false costs at most one device lookup,
     * while true can add helper queries keyed by the collector id.
     */
    public static CollectorTopologyDTO toCollectorTopologyDTO(EntityManager manager, CollectorEntity entity, boolean deepRetrieve) {
        CollectorTopologyDTO dto = new CollectorTopologyDTO();
        dto.setId(entity.getId());
        dto.setDeviceId(entity.getDeviceId());
        dto.setType(entity.getType());
        dto.setBackupId(entity.getBackupCollectorId());
        dto.setOperational(entity.getOper());
        dto.setAdministrator(entity.getAdmin());
        dto.setCollectMode(entity.getCollectMode());
        dto.setRoutingEn(entity.getRoutingEn());
        dto.setProfileName(entity.getProfileName());
        dto.setDmProfileEntity(entity.getDmProfileEntity());
        // HA mode and wideband flag are copied only when not null, so a null column leaves the
        // DTO's own default in place.
        if (entity.getHaMode() != null) {
            dto.setHaMode(entity.getHaMode());
        }
        if (entity.getWidebandEnabled() != null) {
            dto.setWidebandEnabled(entity.getWidebandEnabled());
        }
        // A throwaway CollectorDTO turns the stored bucket-types string into the form the topology
        // DTO takes, reusing that class's conversion instead of repeating it here.
        CollectorDTO buckets = new CollectorDTO();
        buckets.setBucketTypesForCollectionStr(entity.getBucketTypesForCollection());
        dto.setBucketTypesForCollection(buckets.getBucketTypesForCollection());

        // The collector's own name is only a fallback; it is replaced when the device row is
        // found.
        dto.setUiName(entity.getName());
        // A null device id skips the lookup, and find returns null for a missing row; either way
        // the device, address and SSL fields stay unset.
        DeviceEntity device = entity.getDeviceId() == null ? null : manager.find(DeviceEntity.class, entity.getDeviceId());
        if (device != null) {
            dto.setUiName(device.getUiName());
            dto.setMdType(device.getMdType());
            dto.setModelType(device.getModelType());
            dto.setDeviceType(device.getType());
            if (device.getDeviceNet() != null) {
                dto.setNetAddress(device.getDeviceNet().getNetAddress());
                // SSL is true only when the stored value equals 1; null or any other number gives
                // false.
                dto.setSsl(Integer.valueOf(1).equals(device.getDeviceNet().getSsl()));
            }
        }

        if (deepRetrieve) {
            if (entity.getDmProfileEntities() != null) {
                // The profile entities are copied into a new HashSet, so the DTO does not hold the
                // entity's own collection.
                dto.setDmProfileEntities(new HashSet<>(entity.getDmProfileEntities()));
            }
            // A null collector type skips the source unit lookup rather than failing on unboxing.
            if (entity.getType() != null && entity.getType().intValue() == CollectorTopologyDTO.TYPE_DATA_MEDIATION) {
                dto.setSourceUnits(new ArrayList<SourceUnitData>(new DmConfigHelper().getSourceUnits(entity.getId())));
            }
            // SMP unit ids are gathered only for router devices, one id per unit-to-router mapping
            // in the order the helper returns them.
            if (device != null && device.getMdType() != null && device.getMdType().intValue() == MD_ROUTER) {
                Collection<Integer> smpUnitIds = new ArrayList<Integer>();
                for (RedundantUnitToRouterDTO unitToRouter : new RedundantHelper()
                        .getRedundantUnitToRouterDTOsByRouterCollectorId(entity.getId())) {
                    smpUnitIds.add(unitToRouter.getUnitId());
                }
                dto.setSmpUnitIds(smpUnitIds);
            }
        }
        return dto;
    }
}
