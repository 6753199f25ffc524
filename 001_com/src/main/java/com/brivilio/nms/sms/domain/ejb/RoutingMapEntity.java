/*
 * JPA entity for ROUTING_MAP: each row belongs to one network domain and carries a unit id, a
 * type, an admin code and a default flag. It owns its IP ranges and its device links, and each
 * child points back through its routingMapEntity property, which holds the join column. Most named
 * queries skip rows whose admin value is 3; getNameById and getIdByRangeId do not filter on it.
 * equals compares the map's own fields plus both child sets, while hashCode uses only the map's
 * own fields.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;

import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * A routing (session) map of a network domain: the IP ranges of the subscribers that one
 * redundant unit (UNIT_ID) serves, and the devices it applies to.
 */
@Entity
@Table(name = "ROUTING_MAP")
@NamedQueries({
    // The admin <> 3 filter also drops rows whose ADMIN is null, since an SQL comparison with null
    // is not true.
    @NamedQuery(name = "RoutingMapEntity.findAll", query = "SELECT c FROM RoutingMapEntity c WHERE c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.findByName", query = "SELECT c FROM RoutingMapEntity c WHERE c.name = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.getIdByName", query = "SELECT c.id FROM RoutingMapEntity c WHERE c.name = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.getNameById", query = "SELECT c.name FROM RoutingMapEntity c WHERE c.id = ?1"),
    @NamedQuery(name = "RoutingMapEntity.getIdsByUnitId", query = "SELECT c.id FROM RoutingMapEntity c WHERE c.unitId = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.getRoutingMapsByUnitId", query = "SELECT c FROM RoutingMapEntity c WHERE c.unitId = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.getAllUnitIds", query = "SELECT DISTINCT c.unitId FROM RoutingMapEntity c WHERE c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.getUnitIdsByDeviceId", query = "SELECT DISTINCT c.unitId FROM RoutingMapEntity c JOIN c.deviceList d WHERE d.deviceId = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "RoutingMapEntity.getIdByRangeId", query = "SELECT c.id FROM RoutingMapEntity c JOIN c.ipRanges r WHERE r.id = ?1"),
    @NamedQuery(name = "RoutingMapEntity.getNetworkDomainsByDeviceId", query = "SELECT DISTINCT c.networkDomainEntity FROM RoutingMapEntity c JOIN c.deviceList d WHERE d.deviceId = ?1 AND c.admin <> 3")
})
public class RoutingMapEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    private Integer accessRight;
    private Integer unitId;
    private Integer type;
    private Integer admin;
    private String description;
    // Defaults to FALSE, so a new map is not the default map unless a caller sets it.
    private Boolean isDefault = Boolean.FALSE;
    @NmsWebIgnore
    private NetworkDomainEntity networkDomainEntity;
    private Set<IpRangeEntity> ipRanges;
    private Set<RoutingMapToDeviceEntity> deviceList;
    /** Range id the map's default range had on an SMP of the old domain interface; not stored. */
    private Integer oldSMPDefaultRangeId;

    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    @Column(name = "UNIT_ID")
    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "IS_DEFAULT")
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    // Many maps refer to one domain through NETWORK_DOMAIN_ID. IgnoreProperty keeps this link out
    // of the Aegis binding, so a serialized map does not carry its domain.
    @ManyToOne
    @JoinColumn(name = "NETWORK_DOMAIN_ID")
    @IgnoreProperty
    public NetworkDomainEntity getNetworkDomainEntity() {
        return networkDomainEntity;
    }

    public void setNetworkDomainEntity(NetworkDomainEntity networkDomainEntity) {
        this.networkDomainEntity = networkDomainEntity;
    }

    // mappedBy puts the foreign key on the IpRangeEntity side, so a range is linked in the
    // database only when its routingMapEntity is set to this map. orphanRemoval deletes a range
    // that has been taken out of this set, and cascade ALL saves and removes ranges together with
    // the map.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "routingMapEntity")
    public Set<IpRangeEntity> getIpRanges() {
        return ipRanges;
    }

    public void setIpRanges(Set<IpRangeEntity> ipRanges) {
        this.ipRanges = ipRanges;
    }

    // Same ownership rules as the ranges; the ROUTING_MAP_ID column lives on
    // RoutingMapToDeviceEntity. Both sets load eagerly, so every read of a map also reads all its
    // ranges and device links.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "routingMapEntity")
    public Set<RoutingMapToDeviceEntity> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(Set<RoutingMapToDeviceEntity> deviceList) {
        this.deviceList = deviceList;
    }

    @Transient
    public Integer getOldSMPDefaultRangeId() {
        return oldSMPDefaultRangeId;
    }

    public void setOldSMPDefaultRangeId(Integer oldSMPDefaultRangeId) {
        this.oldSMPDefaultRangeId = oldSMPDefaultRangeId;
    }

    /**
     * The owning domain is left out, since the domain hashes its routing maps.
     */
    @Override
    public int hashCode() {
        // ipRanges and deviceList are compared in equals but left out of the hash, which is still
        // consistent, because equal maps agree on every hashed field. Example: two maps named "a"
        // with unit 1 but different device sets hash alike and are not equal.
        return Objects.hash(getName(), unitId, type, isDefault, description);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument fails instanceof and returns false. Neither the id nor the domain is
        // compared, so two rows with the same name, unit, type, default flag, description and
        // child sets count as equal.
        if (!(obj instanceof RoutingMapEntity)) {
            return false;
        }
        RoutingMapEntity that = (RoutingMapEntity) obj;
        // The child sets are compared with Set.equals, which relies on the children's own equals;
        // for device links this means both the device id and the row id must match.
        return Objects.equals(getName(), that.getName()) && Objects.equals(unitId, that.unitId) && Objects.equals(type, that.type)
            && Objects.equals(isDefault, that.isDefault) && Objects.equals(description, that.description)
            && Objects.equals(ipRanges, that.ipRanges) && Objects.equals(deviceList, that.deviceList);
    }
}
