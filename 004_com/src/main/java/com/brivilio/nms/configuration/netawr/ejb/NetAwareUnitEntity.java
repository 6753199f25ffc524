/*
 * JPA entity mapped to table NET_AWR_UNIT, with one row per network-aware unit. A row holds group
 * and unit ids, a label, inbound and outbound capacity, the congestion and clear rates for each
 * direction, an action, a status and a location (zone, region, city). The mapping annotations sit
 * on the getters, so the provider reads and writes state through the getter/setter pairs. Named
 * queries load all rows, bulk-delete them, project id and label pairs, and reset the table's
 * identity through a native call. A lifecycle callback stamps lastChange just before each insert
 * and each update.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@NamedNativeQueries({
		// Native SQL, not JPQL: it calls the database procedure sa_reset_identity with the table
		// name, 'nms' and 0, so it depends on that procedure existing in the target database.
		@NamedNativeQuery(name="NetAwareUnit.resetSequence",query="call sa_reset_identity ('NET_AWR_UNIT','nms',0)", resultClass=NetAwareUnitEntity.class)
	    })
@NamedQueries({
               @NamedQuery( name  = "NetAwareUnit.findAll", query = "SELECT c FROM NetAwareUnitEntity c"),
    		   @NamedQuery( name  = "NetAwareUnit.deleteAll", query = "DELETE FROM NetAwareUnitEntity"), 
    		   @NamedQuery( name = "NetAwareUnitEntity.findLabelsAndIds", query = "SELECT c.id,c.label FROM NetAwareUnitEntity c"),
    		  })
@Entity
@Table(name = "NET_AWR_UNIT")
public class NetAwareUnitEntity implements Serializable {
    // Filled by the database identity column, so it stays null on a new instance until the
    // provider inserts the row.
    private Integer id;
    private String groupID;
    private String unitID;
    private String label;
    private Integer capacityIn;
    private Integer capacityOut;
    private Integer inCongestionClearRate;
    private Integer inCongestionRate;
    private Integer outCongestionClearRate;
    private Integer outCongestionsRate;
    private Integer action;
    // Defaults to 0, so a new unit is persisted with status 0 unless setStatus is called first.
    private Integer status = 0;
    private String zone;
    private String region;
    private String city;
    // Any value set here is replaced by preDBModifications on the next insert or update.
    private Date lastChange;

	// Annotations on getters select property access, so JPA uses the getter/setter names as
	// property names and the @Column names as columns.
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    @Column(name = "GROUP_ID")
    public String getGroupID() {
        return groupID;
    }


    @Column(name = "UNIT_ID")
    public String getUnitID() {
        return unitID;
    }

    @Column(name = "LABEL")
    public String getLabel() {
        return label;
    }

    @Column(name = "CAPACITY_IN")
    public Integer getCapacityIn() {
        return capacityIn;
    }

    @Column(name = "CAPACITY_OUT")
    public Integer getCapacityOut() {
        return capacityOut;
    }

    @Column(name = "IN_CONGESTION_CLEAR_RATE")
    public Integer getInCongestionClearRate() {
        return inCongestionClearRate;
    }

    @Column(name = "IN_CONGESTION_RATE")
    public Integer getInCongestionRate() {
        return inCongestionRate;
    }

    @Column(name = "OUT_CONGESTION_CLEAR_RATE")
    public Integer getOutCongestionClearRate() {
        return outCongestionClearRate;
    }

    // The property name keeps the plural form outCongestionsRate while the column is
    // OUT_CONGESTION_RATE; JPQL must use the property name.
    @Column(name = "OUT_CONGESTION_RATE")
    public Integer getOutCongestionsRate() {
        return outCongestionsRate;
    }

    @Column(name = "ACTION")
    public Integer getAction() {
        return action;
    }

    @Column(name = "STATUS")
    public Integer getStatus() {
        return status;
    }

    @Column(name = "LAST_CHANGE")
    public Date getLastChange() {
        return lastChange;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCapacityIn(Integer capacityIn) {
        this.capacityIn = capacityIn;
    }

    public void setCapacityOut(Integer capacityOut) {
        this.capacityOut = capacityOut;
    }

    public void setInCongestionClearRate(Integer inCongestionClearRate) {
        this.inCongestionClearRate = inCongestionClearRate;
    }

    public void setInCongestionRate(Integer inCongestionRate) {
        this.inCongestionRate = inCongestionRate;
    }

    public void setOutCongestionClearRate(Integer outCongestionClearRate) {
        this.outCongestionClearRate = outCongestionClearRate;
    }

    public void setOutCongestionsRate(Integer outCongestionsRate) {
        this.outCongestionsRate = outCongestionsRate;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    
    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }
    
    @Column(name = "ZONE")
    public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	@Column(name = "REGION")
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	@Column(name = "CITY")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
    
    @PrePersist
    @PreUpdate
    public void preDBModifications(){
    	this.lastChange = new Date(System.currentTimeMillis());
    }
}
