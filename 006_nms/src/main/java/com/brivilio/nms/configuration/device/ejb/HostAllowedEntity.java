/*
 * Maps HOST_ALLOWED with property access and a database-generated ID. Rows are found by address,
 * by name and address together, by a set of names, or all at once.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A host allowed to reach the management server, by name and network address.
 */
@Entity
@Table(name = "HOST_ALLOWED")
@NamedQueries({
    // The first three queries take positional parameters, with name before address in
    // findByNameAndIpAddress. findByNames takes a named parameter, so bind a collection with
    // setParameter("nameList", names); it then matches rows whose name equals any element.
    @NamedQuery(name = "HostAllowed.findAll", query = "SELECT o FROM HostAllowedEntity o"),
    @NamedQuery(name = "HostAllowed.findByIpAddress", query = "SELECT o FROM HostAllowedEntity o WHERE o.netAddress = ?1"),
    @NamedQuery(name = "HostAllowed.findByNameAndIpAddress", query = "SELECT o FROM HostAllowedEntity o WHERE o.name = ?1 AND o.netAddress = ?2"),
    @NamedQuery(name = "HostAllowed.findByNames", query = "SELECT o FROM HostAllowedEntity o WHERE o.name IN (:nameList)")
})
public class HostAllowedEntity implements Serializable {

    private Integer id;
    private String netAddress;
    private String name;
    private Integer admin;
    private Date lastChange;

    public HostAllowedEntity() {
    }

    // Null until persist inserts the row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "NETADDR")
    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    // TIMESTAMP keeps both the date and the time of day. The getter returns the stored Date object
    // itself, so a caller that changes it changes this entity.
    @Column(name = "LAST_CHANGE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }
}
