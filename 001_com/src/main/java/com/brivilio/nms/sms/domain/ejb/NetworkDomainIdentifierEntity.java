/*
 * JPA entity for the NETWORK_DOMAIN_IDENTIFIER table, mapped through annotations on the getters.
 * The NAME column is bound by overriding the inherited getName, and plane and value type are
 * stored as enum constant names. The named queries list identifiers by id, look one up by id,
 * select the user-plane one, and collect the ids whose removable flag is false. Two transient
 * helpers, hidden from the Aegis binding, turn the nullable removable flag and the value type into
 * plain booleans.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * A kind of key a network domain can be identified by (e.g. an APN name on the control plane, the
 * subscriber IP range on the user plane). Built-in identifiers are not removable.
 */
@Entity
@Table(name = "NETWORK_DOMAIN_IDENTIFIER")
@NamedQueries({
    // getBuiltInIds matches only rows whose IS_REMOVABLE is false. A row with a null flag is not
    // returned, because an SQL comparison with null is never true.
    @NamedQuery(name = "NetworkDomainIdentifierEntity.findAll", query = "SELECT c FROM NetworkDomainIdentifierEntity c ORDER BY c.id"),
    @NamedQuery(name = "NetworkDomainIdentifierEntity.getById", query = "SELECT c FROM NetworkDomainIdentifierEntity c WHERE c.id = :id"),
    @NamedQuery(name = "NetworkDomainIdentifierEntity.getNameById", query = "SELECT c.name FROM NetworkDomainIdentifierEntity c WHERE c.id = ?1"),
    @NamedQuery(name = "NetworkDomainIdentifierEntity.getUserPlaneIdentifier",
        query = "SELECT c FROM NetworkDomainIdentifierEntity c WHERE c.plane = 'user'"),
    @NamedQuery(name = "NetworkDomainIdentifierEntity.getBuiltInIds", query = "SELECT c.id FROM NetworkDomainIdentifierEntity c WHERE c.isRemovable = false")
})
public class NetworkDomainIdentifierEntity extends CommonEntity {

    private static final long serialVersionUID = 1L;

    private Plane plane;
    private ValueType valueType;
    // Defaults to TRUE, so a new identifier counts as removable until it is set otherwise. The
    // column can still hold null, and isRemovable treats null as not removable.
    private Boolean isRemovable = Boolean.TRUE;

    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "PLANE")
    @Enumerated(EnumType.STRING)
    public Plane getPlane() {
        return plane;
    }

    public void setPlane(Plane plane) {
        this.plane = plane;
    }

    @Column(name = "VALUE_TYPE")
    @Enumerated(EnumType.STRING)
    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    @Column(name = "IS_REMOVABLE")
    public Boolean getIsRemovable() {
        return isRemovable;
    }

    public void setIsRemovable(Boolean isRemovable) {
        this.isRemovable = isRemovable;
    }

    @Transient
    @IgnoreProperty
    public boolean isRemovable() {
        return Boolean.TRUE.equals(isRemovable);
    }

    @Transient
    @IgnoreProperty
    public boolean isTextIdentifier() {
        return ValueType.text == valueType;
    }

    @Override
    public int hashCode() {
        // The hash leaves the id out, while equals also compares it. Equal objects therefore
        // always hash alike, and the hash does not change when the id is assigned after the object
        // was put into a hashed set.
        return Objects.hash(getName(), plane, valueType);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and returns false. Example: two identifiers
        // with the same name, plane and value type but ids 1 and 2 share a hash but are not equal.
        if (!(obj instanceof NetworkDomainIdentifierEntity)) {
            return false;
        }
        NetworkDomainIdentifierEntity that = (NetworkDomainIdentifierEntity) obj;
        return Objects.equals(getId(), that.getId()) && Objects.equals(getName(), that.getName()) && plane == that.plane
            && valueType == that.valueType;
    }
}
