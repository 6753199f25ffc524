package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.configuration.management.clearsee.ejb.ETLToExternalDMEntity;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Identity is the net address alone, so two entities with different ids but the same netaddr are
 * treated as the same DM.
 */
@Entity
@Table(name = "EXTERNAL_DM")
@NamedQueries({
    @NamedQuery(name = "ExternalDM.getAll", query = "SELECT o FROM ExternalDMEntity o")
})
public class ExternalDMEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String netaddr;
    private RemoteNxEntity remoteNx;

    private Set<ETLToExternalDMEntity> etlsToExternalDm = new HashSet<>(0);

    public ExternalDMEntity() {}

    public ExternalDMEntity(String name, String netaddr, RemoteNxEntity remoteNx) {
        this.name = name;
        this.netaddr = netaddr;
        this.remoteNx = remoteNx;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "NETADDR")
    public String getNetaddr() {
        return netaddr;
    }

    public void setNetaddr(String netaddr) {
        this.netaddr = netaddr;
    }

    @ManyToOne
    @JoinColumn(name = "REMOTE_NX_ID")
    public RemoteNxEntity getRemoteNx() {
        return remoteNx;
    }

    public void setRemoteNx(RemoteNxEntity remoteNx) {
        this.remoteNx = remoteNx;
    }

    // Cascade ALL means saving or removing this DM also saves or removes its ETL links; the link
    // side owns the foreign key.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "externalDm")
    public Set<ETLToExternalDMEntity> getEtlsToExternalDm() {
        return etlsToExternalDm;
    }

    public void setEtlsToExternalDm(Set<ETLToExternalDMEntity> etlsToExternalDm) {
        this.etlsToExternalDm = etlsToExternalDm;
    }


    /**
     * Netaddr must be unique.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof ExternalDMEntity) {
            ExternalDMEntity that = (ExternalDMEntity) obj;
            isEqual = Objects.equals(netaddr, that.netaddr);
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return Objects.hash(netaddr);
    }

    @Override
    public String toString() {
        // Remote NX is shown as null when remoteNx is null.
        return String.format("[ID: %d, Name: %s, Netaddress: %s, Remote NX: %d]", id, name, netaddr,
                remoteNx == null ? null : remoteNx.getId());
    }

    /**
     * Determines if a bean has changed between before and after. Netaddr is not considered here because the enforced
     * equality of the bean is that the IP addr must be unique. Therefore the netaddr cannot be the thing that has
     * changed.
     *
     * @param that The entity - after the change
     * @return {@code true} if there was a change
     */
    public boolean hasChanged(ExternalDMEntity that) {
        return Objects.equals(this, that) && (
                !Objects.equals(name, that.name) ||
                        !Objects.equals(remoteNx, that.remoteNx)
        );
    }

    /**
     * Move the ID value from {@code this} to {@code that}
     *
     * @param that The instance that gets the ID of the objects in {@code this} instance
     */
    public void applyId(ExternalDMEntity that) {
        that.id = this.id;
    }
}
