/*
 * Maps a network domain row from NETWORK_DOMAIN_CAT, loading its keys and routing maps eagerly
 * along with it. Every named query skips rows whose ADMIN column is 3, so lookups by id, name or
 * routing-map unit never return those rows. The typed key views filter the persisted key set by
 * which value collection each key fills. The deprecated control-plane accessors convert to and
 * from the key and identifier collections. Equality and hashing come from the mutable fields
 * rather than an id.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "NETWORK_DOMAIN_CAT")
@NamedQueries({
    // findByRedundantUnitId joins through routingMaps without DISTINCT, so a domain with several
    // maps on the same unit can appear once per matching map.
    @NamedQuery(name = "NetworkDomainEntity.findAll", query = "SELECT nd FROM NetworkDomainEntity nd where nd.admin <>3"),
    @NamedQuery(name = "NetworkDomainEntity.getIdByName", query = "SELECT nd.id FROM NetworkDomainEntity nd WHERE nd.name = ?1 and nd.admin<>3"),
    @NamedQuery(name = "NetworkDomainEntity.findByIds", query = "SELECT nd FROM NetworkDomainEntity nd WHERE nd.id in(:idList) AND nd.admin <> 3"),
    @NamedQuery(name = "NetworkDomainEntity.findByRedundantUnitId", query = "SELECT nd FROM NetworkDomainEntity nd JOIN nd.routingMaps l WHERE l.unitId = ?1 AND nd.admin <> 3"),
        @NamedQuery(name = "NetworkDomainEntity.findByName", query = "SELECT nd FROM NetworkDomainEntity nd WHERE nd.name = ?1 AND nd.admin <> 3") })
public class NetworkDomainEntity extends CommonEntity {

    public static final String DEFAULT_NETWORK_DOMAIN_NAME = "Default";
    String description;
    // New instances start with these DTOConstants defaults, so a domain persisted without calling
    // the setters still gets A_RIGHT and ADMIN values.
    Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;
    Integer admin = DTOConstants.ADMIN_ON;
    Set<NetworkDomainKeyEntity> keys;
    // Its getter is @Transient, so this is never stored and is null on any instance loaded from
    // the database until a caller fills it.
    Collection<NetworkDomainIdentifierEntity> availableIdentifiers;
    Set<RoutingMapEntity> routingMaps;

    // Reads the name field inherited from CommonEntity; this class declares no setter for it.
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "A_RIGHT")
    public Integer getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(Integer accessRight) {
        this.accessRight = accessRight;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    // Routing maps cascade every operation, so saving, merging or deleting the domain does the
    // same to its maps; the maps hold the link through their networkDomainEntity field.
    @OneToMany(cascade = { CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy = "networkDomainEntity")
    public Set<RoutingMapEntity> getRoutingMaps() {
        return routingMaps;
    }

    public void setRoutingMaps(Set<RoutingMapEntity> routingMaps) {
        this.routingMaps = routingMaps;
    }

    // Keys cascade only persist and remove, so merging the domain leaves changes to existing keys
    // unmerged; the key's domain field holds the link.
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, fetch = FetchType.EAGER, mappedBy = "domain")
    public Set<NetworkDomainKeyEntity> getKeys() {
        return keys;
    }

    public void setKeys(Set<NetworkDomainKeyEntity> keys) {
        this.keys = keys;
    }

    @Transient
    public Collection<NetworkDomainIdentifierEntity> getAvailableIdentifiers() {
        return availableIdentifiers;
    }

    public void setAvailableIdentifiers(Collection<NetworkDomainIdentifierEntity> availableIdentifiers) {
        this.availableIdentifiers = availableIdentifiers;
    }

    // Returns a new set of the keys whose text values are non-empty; a key holding values of
    // several kinds shows up in more than one of these views.
    @Transient
    @IgnoreProperty
    public Set<NetworkDomainKeyEntity> getTextKeys() {
        return getKeysByType(NetworkDomainKeyEntity::isTextKey);
    }

    @Transient
    @IgnoreProperty
    public Set<NetworkDomainKeyEntity> getHostKeys() {
        return getKeysByType(NetworkDomainKeyEntity::isHostKey);
    }

    @Transient
    @IgnoreProperty
    public Set<NetworkDomainKeyEntity> getHostGroupKeys() {
        return getKeysByType(NetworkDomainKeyEntity::isHostGroupKey);
    }

    // getKeys() must be non-null here; the collected set is new, so changing it does not touch the
    // entity's keys.
    @Transient
    @IgnoreProperty
    private Set<NetworkDomainKeyEntity> getKeysByType(Predicate<NetworkDomainKeyEntity> isOfType) {
        return getKeys().stream()
            .filter(isOfType)
            .collect(Collectors.toSet());
    }

    // Returns null when keys are null, otherwise ControlPlaneKeyEntity.from applied to the whole
    // key set.
    @Deprecated
    @Transient
    public Set<ControlPlaneKeyEntity> getControlPlaneKeys() {
        return Optional.ofNullable(getKeys())
            .map(ControlPlaneKeyEntity::from)
            .orElse(null);
    }

    // A null argument is ignored and the current keys stay; otherwise the converted set replaces
    // them outright.
    @Deprecated
    @Transient
    public void setControlPlaneKeys(Set<ControlPlaneKeyEntity> controlPlaneKeys) {
        Optional.ofNullable(controlPlaneKeys)
            .map(ControlPlaneKeyEntity::to)
            .ifPresent(this::setKeys);
    }

    // Same null pass-through as getControlPlaneKeys, applied to availableIdentifiers.
    @Deprecated
    @Transient
    public Collection<ControlPlaneIdentifierNameEntity> getAvailableControlPlaneIdentifierNames() {
        return Optional.ofNullable(getAvailableIdentifiers())
            .map(ControlPlaneIdentifierNameEntity::from)
            .orElse(null);
    }

    // A null argument leaves availableIdentifiers unchanged.
    @Deprecated
    @Transient
    public void setAvailableControlPlaneIdentifierNames(Collection<ControlPlaneIdentifierNameEntity> availableControlPlaneIdentifierNames) {
        Optional.ofNullable(availableControlPlaneIdentifierNames)
            .map(ControlPlaneIdentifierNameEntity::to)
            .ifPresent(this::setAvailableIdentifiers);
    }

    // Hashes accessRight, admin, keys, description and routingMaps, and never name or id, so
    // changing any of them while the domain sits in a hash-based collection strands it. Key hashes
    // use only identifierId, so hashing does not recurse back into this domain.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((accessRight == null) ? 0 : accessRight.hashCode());
        result = prime * result + ((admin == null) ? 0 : admin.hashCode());
        result = prime * result + ((keys == null) ? 0 : keys.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((routingMaps == null) ? 0 : routingMaps.hashCode());
        return result;
    }

    // Compares exactly the five hashed fields; getClass() instead of instanceof makes a subclass
    // instance unequal to a plain one. Two distinct rows with the same description, rights, keys
    // and maps count as equal.
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NetworkDomainEntity other = (NetworkDomainEntity) obj;
        if (accessRight == null) {
            if (other.accessRight != null)
                return false;
        } else if (!accessRight.equals(other.accessRight))
            return false;
        if (admin == null) {
            if (other.admin != null)
                return false;
        } else if (!admin.equals(other.admin))
            return false;
        if (keys == null) {
            if (other.keys != null)
                return false;
        } else if (!keys.equals(other.keys))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (routingMaps == null) {
            if (other.routingMaps != null)
                return false;
        } else if (!routingMaps.equals(other.routingMaps))
            return false;
        return true;
    }

}
