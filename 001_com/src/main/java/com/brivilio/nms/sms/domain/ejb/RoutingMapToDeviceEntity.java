/*
 * JPA entity for ROUTING_MAP2DEVICE: each row links one routing map to one device id. It holds the
 * ROUTING_MAP_ID join column that RoutingMapEntity.deviceList maps by, and its only named query
 * reads a link's device id by the link's id.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * A device a routing map applies to.
 */
@Entity
@Table(name = "ROUTING_MAP2DEVICE")
@NamedQueries({
    @NamedQuery(name = "RoutingMapToDeviceEntity.getDeviceIdById", query = "SELECT c.deviceId FROM RoutingMapToDeviceEntity c WHERE c.id = ?1")
})
public class RoutingMapToDeviceEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    private Integer deviceId;
    @NmsWebIgnore
    private RoutingMapEntity routingMapEntity;

    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @ManyToOne
    @JoinColumn(name = "ROUTING_MAP_ID")
    @IgnoreProperty
    public RoutingMapEntity getRoutingMapEntity() {
        return routingMapEntity;
    }

    public void setRoutingMapEntity(RoutingMapEntity routingMapEntity) {
        this.routingMapEntity = routingMapEntity;
    }

    @Override
    public int hashCode() {
        // Hashes only the device id, while equals also requires equal ids, so equal links always
        // hash alike. Example: two unsaved links to device 4, both with null ids, are equal. A
        // saved link with id 9 and an unsaved one for the same device are not equal.
        return Objects.hash(deviceId);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoutingMapToDeviceEntity && Objects.equals(deviceId, ((RoutingMapToDeviceEntity) obj).deviceId)
            && Objects.equals(getId(), ((RoutingMapToDeviceEntity) obj).getId());
    }
}
