/*
 * JPA entity for table SMP_RADIUS_TARGET. It owns a cascading one-to-one link to its message
 * through MSG_ID and five eager, cascading one-to-many child sets, each mapped by the child's
 * radiusTargetEntity property. Transient per-collection change flags and changeStatus let callers
 * mark edits without persisting them. lastChange is stamped before every insert or update.
 * Equality and hashing use scalar fields and message, not the child sets.
 */
package com.brivilio.nms.configuration.attribute.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "SMP_RADIUS_TARGET")
@NamedQueries({ @NamedQuery(name = "SmpRadiusTarget.findAll", query = "SELECT o FROM SmpRadiusTargetEntity o") })
public class SmpRadiusTargetEntity implements Serializable {

	// These count limits are only declared in this class. Nothing here checks the sets against
	// them.
	public final static int MAX_RADIUS_TARGET_NUM = 10;
	private Integer id;
	private String name;
	private String description;
	// A new target defaults to the round-robin id, 1, unless setLoadBalancing replaces it.
	private Integer loadBalancing = LoadBalancingTypes.roundRobin.getTypeId();
	private String secretKey;
	private SmpRadiusMessageEntity message;
	// Each isXxxChanged flag is transient and starts false. Because it is not stored, it reads
	// false again after a reload.
	private boolean isMessageChanged;
	// Trigger events
	// The limits:
	public final static Integer MAX_RADIUS_TRIGGERS_NUM = 10;
	// Each child set stays null until a setter or the provider fills it.
	private Set<SmpMessageTriggerEntity> messageTriggers;
	private boolean isMessageTriggersChanged;
	// Target IPs
	// The limits:
	public final static Integer MAX_RADIUS_TARGET_IPS_NUM = 10;
	private Set<SmpTargetIpEntity> targetIps;
	private boolean isTargetIpsChanged;	
	// For filters - service plans
	// The limits: 
	public final static Integer MAX_FILTER_SERVICE_PLANS_NUM = 20;
	private Set<SmpServicePlanFilterEntity> servicePlanFilterIds;
	private boolean isServicePlanFilterIdsChanged;
	// For filters - avps
	// The limits: 
	public final static Integer MAX_FILTER_AVPS_NUM = 10;
	private Set<SmpAvpFilterEntity> avpFilters; 
	private boolean isAvpFiltersChanged;
	// For filters - source IPs
	// The limits: 
	public final static Integer MAX_FILTER_SOURCE_IPS_NUM = 10;
	private Set<SmpSourceIpFilterEntity> sourceIpFilters;
	private boolean isSourceIpFiltersChanged;
	
	

	// Starts as untouched and is never persisted, like the change flags.
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	private Date lastChange;
	
	
	// Identity-generated, so it is null before insert. Because equals and hashCode include id,
	// they give different results before and after saving.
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

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	// Holds a LoadBalancingTypes id. Any integer is stored as given; an id outside 0 to 2 makes
	// LoadBalancingTypes.getName return "Unknown" and valueOf return null.
	@Column(name = "LOAD_BALANCING")
	public Integer getLoadBalancing() {
		return loadBalancing;
	}
	
	public void setLoadBalancing(Integer loadBalancing) {
		this.loadBalancing = loadBalancing;
	}
	
	// This is the owning side of the message link. Cascade ALL means persisting, merging or
	// removing the target does the same to its message. SmpRadiusMessageEntity's mappedBy names
	// this property, so a rename must be mirrored there.
	@OneToOne(cascade = {CascadeType.ALL})
	@JoinColumn(name="MSG_ID")
	public SmpRadiusMessageEntity getMessage() {
		return message;
	}
	
	public void setMessage(SmpRadiusMessageEntity message) {
		this.message = message;
	}
	
	@Column(name = "SECRET_KEY")
	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
	// Because each child owns the foreign key through its radiusTargetEntity property, a child
	// added to this set must also point back to this target, or no link is written. All five sets
	// and the message are loaded eagerly with every target.
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy="radiusTargetEntity")
	public Set<SmpMessageTriggerEntity> getMessageTriggers() {
		return messageTriggers;
	}

	public void setMessageTriggers(Set<SmpMessageTriggerEntity> messageTriggers) {
		this.messageTriggers = messageTriggers;
	}

	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy="radiusTargetEntity")
	public Set<SmpTargetIpEntity> getTargetIps() {
		return targetIps;
	}

	public void setTargetIps(
			Set<SmpTargetIpEntity> targetIps) {
		this.targetIps = targetIps;
	}
	
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy="radiusTargetEntity")
	public Set<SmpServicePlanFilterEntity> getServicePlanFilterIds() {
		return servicePlanFilterIds;
	}

	public void setServicePlanFilterIds(
			Set<SmpServicePlanFilterEntity> servicePlanFilterIds) {
		this.servicePlanFilterIds = servicePlanFilterIds;
	}
	
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy="radiusTargetEntity")
	public Set<SmpAvpFilterEntity> getAvpFilters() {
		return avpFilters;
	}

	public void setAvpFilters(Set<SmpAvpFilterEntity> avpFilters) {
		this.avpFilters = avpFilters;
	}
	
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy="radiusTargetEntity")
	public Set<SmpSourceIpFilterEntity> getSourceIpFilters() {
		return sourceIpFilters;
	}

	public void setSourceIpFilters(Set<SmpSourceIpFilterEntity> sourceIpFilters) {
		this.sourceIpFilters = sourceIpFilters;
	}
	
	// Excluded from persistence by @Transient, so it lives only in memory.
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	
	// Overwrites lastChange on every persist and update, so setLastChange has no lasting effect on
	// saved rows.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}

	// The boolean getters are named isXxx, and @Transient is needed on each one; without it the
	// provider would try to map them as columns.
	@Transient
	public boolean isMessageChanged() {
		return isMessageChanged;
	}

	public void setMessageChanged(boolean isMessageChanged) {
		this.isMessageChanged = isMessageChanged;
	}
	
	@Transient
	public boolean isMessageTriggersChanged() {
		return isMessageTriggersChanged;
	}

	public void setMessageTriggersChanged(boolean isMessageTriggersChanged) {
		this.isMessageTriggersChanged = isMessageTriggersChanged;
	}
	
	@Transient
	public boolean isTargetIpsChanged() {
		return isTargetIpsChanged;
	}

	public void setTargetIpsChanged(boolean isTargetIpsChanged) {
		this.isTargetIpsChanged = isTargetIpsChanged;
	}
	
	@Transient
	public boolean isServicePlanFilterIdsChanged() {
		return isServicePlanFilterIdsChanged;
	}

	public void setServicePlanFilterIdsChanged(
			boolean isServicePlanFilterIdsChanged) {
		this.isServicePlanFilterIdsChanged = isServicePlanFilterIdsChanged;
	}

	@Transient
	public boolean isAvpFiltersChanged() {
		return isAvpFiltersChanged;
	}

	public void setAvpFiltersChanged(boolean isAvpFiltersChanged) {
		this.isAvpFiltersChanged = isAvpFiltersChanged;
	}

	@Transient
	public boolean isSourceIpFiltersChanged() {
		return isSourceIpFiltersChanged;
	}

	public void setSourceIpFiltersChanged(boolean isSourceIpFiltersChanged) {
		this.isSourceIpFiltersChanged = isSourceIpFiltersChanged;
	}

	// Child sets and change flags are excluded, so adding or removing children changes neither the
	// hash nor equality. message.hashCode covers only the message's id and flags.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((loadBalancing == null) ? 0 : loadBalancing.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((secretKey == null) ? 0 : secretKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares description, id, loadBalancing, message, name and secretKey. Two targets with
		// the same scalars and an equal message are equal even if their child sets differ.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmpRadiusTargetEntity other = (SmpRadiusTargetEntity) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (loadBalancing == null) {
			if (other.loadBalancing != null)
				return false;
		} else if (!loadBalancing.equals(other.loadBalancing))
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (secretKey == null) {
			if (other.secretKey != null)
				return false;
		} else if (!secretKey.equals(other.secretKey))
			return false;
		return true;
	}	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The literal words "secretKey" and "userName" are appended instead of field values, so
		// the key itself never appears in this output. A missing message prints "not defined".
		builder.append("SmpRadiusTargetEntity [id=").append(id).append(", name="). append(name).append(", description=")
		.append(description).append(", loadBalancing=").append(loadBalancing).append(" secretKey=")
		.append("secretKey").append(" userName=").append("userName").append(", message=")
		.append(message == null?"not defined":message.toString()).append("]");
		// Each non-empty set adds a newline and a header, followed by its elements' toString
		// output joined with no separator. Null or empty sets are skipped entirely.
		if (messageTriggers != null && messageTriggers.size() > 0) {
			builder.append("\nSmpMessageTriggers:");
			for (SmpMessageTriggerEntity tmp : messageTriggers) {
				builder.append(tmp.toString());
			}
		}
		if (targetIps != null && targetIps.size() > 0) {
			builder.append("\nSmpTargetIps:");
			for (SmpTargetIpEntity tmp : targetIps) {
				builder.append(tmp.toString());
			}
		}
		if (servicePlanFilterIds != null && servicePlanFilterIds.size() > 0) {
			builder.append("\nSmpServicePlanFilters:");
			for (SmpServicePlanFilterEntity tmp : servicePlanFilterIds) {
				builder.append(tmp.toString());
			}
		}
		if (avpFilters != null && avpFilters.size() > 0) {
			builder.append("\nSmpAvpFilters:");
			for (SmpAvpFilterEntity tmp : avpFilters) {
				builder.append(tmp.toString());
			}
		}
		// Set iteration order is not defined, so child output order can differ between calls or
		// instances.
		if (sourceIpFilters != null && sourceIpFilters.size() > 0) {
			builder.append("\nSmpSourceIpFilters:");
			for (SmpSourceIpFilterEntity tmp : sourceIpFilters) {
				builder.append(tmp.toString());
			}
		}
		
		return builder.toString();
	}
}
