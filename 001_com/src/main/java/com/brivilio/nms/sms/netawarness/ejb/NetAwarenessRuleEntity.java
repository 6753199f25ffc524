/*
 * JPA entity for table NET_AWR_RULE. It pairs a basic service plan id with the plan to move to on
 * congestion, plus an administrator status code. id and lastChange come from CommonEntity. The
 * findAll named query hides rows whose status is 3, the same value as ADMINISTRATOR_DELETED, and
 * the controller's soft delete sets exactly that value. equals and hashCode both use the same five
 * fields.
 */
package com.brivilio.nms.sms.netawarness.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.ClassUtils;

@Entity
@Table(name="NET_AWR_RULE")

@NamedQueries(
@NamedQuery(name="NetAwarenessRuleEntity.findAll", query="SELECT c FROM NetAwarenessRuleEntity c WHERE " +
		"c.administrator <> 3"))

public class NetAwarenessRuleEntity  extends CommonEntity {
	
	/**
	 * Status codes stored in the ADMIN column; only DELETED is acted on in the shown code, by the
	 * findAll filter and the soft delete.
	 */
	public static final int ADMINISTRATOR_UNKNOWN = 0;
    public static final int ADMINISTRATOR_ENABLED = 1;
    public static final int ADMINISTRATOR_DISABLED = 2;
    public static final int ADMINISTRATOR_DELETED = 3;
	
	
	/**
	 * OpenAPI schema metadata: JSON property name, sample and allowed values for API
	 * documentation; it sets no persistence behaviour.
	 */
	@Schema(example="3", name = "basic_service_plan_id", allowableValues = {"1","2","3"}, description = "basic service plan(host group id()")
	private Integer basicServicePlanId;
	
	
	@Schema(example="3", name = "congestion_service_plan_id", allowableValues = {"1","2","3"}, description = "id of the service plan(host group id) to move upon congestion")
	private Integer congestionServicePlanId;
	
	@Schema(example="1", name = "administrator",allowableValues = {"1","2","3"}, description = "Desirable source  status - 0 - unknown, 1 - enabled, 2 - disabled, 3 - deleted")
	private Integer administrator;
	
	
	
	@Override
    public String toString() {
		// Produces, for example, "NetAwarenessRuleEntity{id=5 basicServicePlanId=1
		// congestionServicePlanId=3 administrator=1 lastChange=...}", where null fields print as
		// "null".
		StringBuffer builder = new StringBuffer();
		builder.append(ClassUtils.getShortClassName(this.getClass()));
		builder.append("{id="+id);
		builder.append(" basicServicePlanId="+basicServicePlanId);
		builder.append(" congestionServicePlanId="+congestionServicePlanId);
		builder.append(" administrator="+administrator);
		builder.append(" lastChange="+lastChange);
		builder.append("}");
		
		return builder.toString();
		
	}
	
	
	/**
	 * Column mappings sit on the getters rather than on the fields.
	 */
	@Column(name="ADMIN")
	public Integer getAdministrator() {
		return administrator;
	}
	
	
	/**
	 * Setting ADMINISTRATOR_DELETED here is the soft delete: the row stays, but findAll no longer
	 * returns it.
	 */
	public void setAdministrator(Integer administrator) {
		this.administrator = administrator;
	}
	
	
	

	

	


	@Column(name="BASIC_SP_ID")
	public Integer getBasicServicePlanId() {
		return basicServicePlanId;
	}


	public void setBasicServicePlanId(Integer basicServicePlanId) {
		this.basicServicePlanId = basicServicePlanId;
	}


	
	@Column(name="CONGESTION_SP_ID")
	public Integer getCongestionServicePlanId() {
		return congestionServicePlanId;
	}


	public void setCongestionServicePlanId(Integer congestionServicePlanId) {
		this.congestionServicePlanId = congestionServicePlanId;
	}


	
	

	/**
	 * Standard 31-multiplier combination of the same five fields that equals compares, with null
	 * counting as 0, so equal objects hash alike. Because id and the mutable fields are included,
	 * the hash changes once an id is assigned or a setter runs, so an instance must not be changed
	 * while it sits in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((administrator == null) ? 0 : administrator.hashCode());
		result = PRIME
				* result
				+ ((basicServicePlanId == null) ? 0 : basicServicePlanId.hashCode());
		result = PRIME
				* result
				+ ((congestionServicePlanId == null) ? 0 : congestionServicePlanId.hashCode());
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		result = PRIME * result
				+ ((lastChange == null) ? 0 : lastChange.hashCode());
		return result;
	}


	/**
	 * Requires the exact same runtime class, so an instance of a subclass never equals this one.
	 * The five fields are then compared null-safely: two nulls match, while null against a value
	 * does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final NetAwarenessRuleEntity other = (NetAwarenessRuleEntity) obj;
		if (administrator == null) {
			if (other.administrator != null)
				return false;
		} else if (!administrator.equals(other.administrator))
			return false;
		if (basicServicePlanId == null) {
			if (other.basicServicePlanId != null)
				return false;
		} else if (!basicServicePlanId.equals(other.basicServicePlanId))
			return false;
		if (congestionServicePlanId == null) {
			if (other.congestionServicePlanId != null)
				return false;
		} else if (!congestionServicePlanId.equals(other.congestionServicePlanId))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (lastChange == null) {
			if (other.lastChange != null)
				return false;
		} else if (!lastChange.equals(other.lastChange))
			return false;
		return true;
	}

	
	
	
	
	
	
	
	
	
	

	
	

}
