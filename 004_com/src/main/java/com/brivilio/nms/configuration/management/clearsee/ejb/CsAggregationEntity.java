/*
 * Maps a row of CS_AGGREGATION: a named aggregation with a delay and a retention value, each with
 * default, minimum and maximum columns. Each row also has a last-change timestamp and an optional
 * link to a CS system. Rows with no system link are the ones returned by the defaults query. The
 * last-change time is overwritten by a lifecycle callback on every insert and update. changeStatus
 * is in-memory only. Equality uses id, name, delay and retention. The copy method builds a
 * detached copy with no system link.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CS_AGGREGATION")
@NamedQueries({
        // getCsAggregationDefaults selects rows whose CS_SYSTEM_ID is null.
        // getCsAggregationEntityById takes the id as positional parameter ?1.
        @NamedQuery(name = "CsAggregation.findAll", query = "SELECT c FROM CsAggregationEntity c"),
        @NamedQuery(name = "CsAggregation.getCsAggregationEntityById", query = "SELECT c FROM CsAggregationEntity c WHERE c.id = ?1"),
        @NamedQuery(name = "CsAggregation.getCsAggregationDefaults", query = "SELECT c FROM CsAggregationEntity c WHERE c.csSystemEntity is NULL")})
public class CsAggregationEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Integer id;
    private String name;
    // The setters store values as given. Nothing checks delay against delayMin/delayMax or
    // retention against retentionMin/retentionMax.
    private Integer delay;
    private Integer delayDef;
    private Integer retention;
    private Integer retentionDef;
    private Integer retentionMin;
    private Integer retentionMax;
    private Integer delayMin;
    private Integer delayMax;
    private Date lastChange;
    
    // Not persisted, because its getter is @Transient. Every new instance, including one loaded by
    // JPA, starts at CHANGE_STATUS_UNTOUCHED.
    private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;// default

    // many-to-one association to CsSystem
    private CsSystemEntity csSystemEntity;

    // With IDENTITY generation the database assigns the id on insert, so a new instance has a null
    // id until it is saved.
    @Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name = "ID")
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    
    @Column(name = "NAME")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @Column(name = "DELAY")
    public Integer getDelay() {
        return this.delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }
    
    @Column(name = "DELAY_DEF")
    public Integer getDelayDef() {
        return this.delayDef;
    }

    public void setDelayDef(Integer delayDef) {
        this.delayDef = delayDef;
    }
    
    @Column(name = "RETENTION")
    public Integer getRetention() {
        return this.retention;
    }

    public void setRetention(Integer retention) {
        this.retention = retention;
    }
    
    @Column(name = "RETENTION_DEF")
    public Integer getRetentionDef() {
        return this.retentionDef;
    }

    public void setRetentionDef(Integer retentionDef) {
        this.retentionDef = retentionDef;
    }
    
    @Column(name = "RETENTION_MIN")
    public Integer getRetentionMin() {
        return this.retentionMin;
    }

    public void setRetentionMin(Integer retentionMin) {
        this.retentionMin = retentionMin;
    }
    
    @Column(name = "RETENTION_MAX")
    public Integer getRetentionMax() {
        return this.retentionMax;
    }

    public void setRetentionMax(Integer retentionMax) {
        this.retentionMax = retentionMax;
    }
    
    @Column(name = "DELAY_MIN")
    public Integer getDelayMin() {
        return this.delayMin;
    }

    public void setDelayMin(Integer delayMin) {
        this.delayMin = delayMin;
    }
    
    @Column(name = "DELAY_MAX")
    public Integer getDelayMax() {
        return this.delayMax;
    }

    public void setDelayMax(Integer delayMax) {
        this.delayMax = delayMax;
    }
    
	@Column(name="LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

    // The foreign key is CS_SYSTEM_ID. When it is null, the row matches the defaults query.
    @ManyToOne
	@JoinColumn(name="CS_SYSTEM_ID")
    public CsSystemEntity getCsSystemEntity() {
        return this.csSystemEntity;
    }
    
    public void setCsSystemEntity(CsSystemEntity csSystemEntity) {
        this.csSystemEntity = csSystemEntity;
    }
    
    /**
     * @return the changeStatus
     */
	@Transient
    public Integer getChangeStatus() {
		return changeStatus;
	}

	/**
	 * @param changeStatus the changeStatus to set
	 */
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	
	// Runs before both insert and update. Any value set through setLastChange is replaced with the
	// current time when the row is written.
	@PrePersist
	@PreUpdate
	public void preDBModifications(){
		this.lastChange = new Date(System.currentTimeMillis()); 
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((delay == null) ? 0 : delay.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((retention == null) ? 0 : retention.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CsAggregationEntity other = (CsAggregationEntity) obj;
		if (delay == null) {
			if (other.delay != null)
				return false;
		} else if (!delay.equals(other.delay))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (retention == null) {
			if (other.retention != null)
				return false;
		} else if (!retention.equals(other.retention))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public	String	toString() {
		StringBuilder	builder	=	new	StringBuilder();
		builder.append("\nCsAggregationEntity [");
		builder.append("id=");
		builder.append(id);
		builder.append(", name="); builder.append(name);
		builder.append(", delay="); builder.append(delay);
		builder.append(", delayDef="); builder.append(delayDef);
		builder.append(", retention="); builder.append(retention);
		builder.append(", retentionDef="); builder.append(retentionDef);
		builder.append(", retentionMin="); builder.append(retentionMin);
		builder.append(", retentionMax="); builder.append(retentionMax);
		builder.append(", delayMin="); builder.append(delayMin);
		builder.append(", delayMax="); builder.append(delayMax);
		builder.append("]");
		return	builder.toString();
	}
	/**
	 * Copies the given aggregation without the csSystem reference.
	 */
	public CsAggregationEntity cloneWithoutCSSystemEntity(CsAggregationEntity aggr){
		CsAggregationEntity cloned =  new CsAggregationEntity();
		cloned.setId(aggr.getId());
		cloned.setChangeStatus(aggr.getChangeStatus());
		cloned.setDelay(aggr.getDelay());
		cloned.setDelayDef(aggr.getDelayDef());
		cloned.setDelayMax(aggr.getDelayMax());
		cloned.setDelayMin(aggr.getDelayMin());
		cloned.setLastChange(aggr.getLastChange());
		cloned.setName(aggr.getName());
		cloned.setRetention(aggr.getRetention());
		cloned.setRetentionDef(aggr.getRetentionDef());
		cloned.setRetentionMax(aggr.getRetentionMax());
		cloned.setRetentionMin(aggr.getRetentionMin());
		
		return cloned;
	}

}
