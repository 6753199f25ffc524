/*
 * Maps one row of QUOTA_PLAN_USAGE_EXCLUDE, which pairs a quota plan with a charging application,
 * as a JPA entity whose mappings sit on the getters. The CHARGING_APP_ID column is mapped twice:
 * the one-to-one association writes it, and a read-only Integer mirrors it. Equality compares the
 * associated entities and the mirrored id, while hashing uses only ids.
 */
package com.brivilio.nms.sms.quota.dto;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.CommonEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name ="QUOTA_PLAN_USAGE_EXCLUDE")
@NamedQueries ({
	// Returns every exclusion row, with no filter or ordering.
	@NamedQuery(name ="QuotaPlanUsageExcludeEntity.findAll", query ="SELECT c FROM QuotaPlanUsageExcludeEntity AS c"),
})
public class QuotaPlanUsageExcludeEntity extends CommonEntity {
	private static final long serialVersionUID = 1L;
	
	private ChargingApplicationEntity chargingApplication;
	private Integer chargingApplicationId;
	private QuotaPlanEntity quotaPlan;
	
	public QuotaPlanUsageExcludeEntity() {
		super();
	}

	// This association is the only writable mapping of CHARGING_APP_ID, so the stored link changes
	// only when the charging application entity is set.
	@OneToOne
	@JoinColumn(name = "CHARGING_APP_ID")
	public ChargingApplicationEntity getChargingApplication() {
		return this.chargingApplication;
	}

	public void setChargingApplication(ChargingApplicationEntity chargingApplication) {
		this.chargingApplication = chargingApplication;
	}

	// Read-only mirror of the same column: it is filled on load but left out of inserts and
	// updates, so calling setChargingApplicationId alone changes nothing stored.
	@Column(name = "CHARGING_APP_ID", updatable=false, insertable=false)
    public Integer getChargingApplicationId() {
		return chargingApplicationId;
	}

	public void setChargingApplicationId(Integer chargingApplicationId) {
		this.chargingApplicationId = chargingApplicationId;
	}

    // Many exclusion rows can point at one quota plan, and the plan is left out of CXF Aegis type
    // mapping.
    @ManyToOne
	@JoinColumn(name="QUOTA_PLAN_ID")
	@IgnoreProperty
	public QuotaPlanEntity getQuotaPlan() {
		return this.quotaPlan;
	}

	public void setQuotaPlan(QuotaPlanEntity quotaPlan) {
		this.quotaPlan = quotaPlan;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Related entities contribute only their ids, with 0 for a missing entity or id. For
		// example, with no plan, an unsaved charging application and id 7, the result goes 31,
		// then 31*31+7 = 968, then 968*31 = 30008.
		result = prime * result + ((chargingApplication == null || chargingApplication.getId() == null) ? 0 : chargingApplication.getId().hashCode());
		result = prime * result + ((chargingApplicationId == null) ? 0 : chargingApplicationId.hashCode());
		result = prime * result + ((quotaPlan == null || quotaPlan.getId() == null) ? 0 : quotaPlan.getId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuotaPlanUsageExcludeEntity other = (QuotaPlanUsageExcludeEntity) obj;
		if (chargingApplication == null) {
			if (other.chargingApplication != null)
				return false;
		} else if (!chargingApplication.equals(other.chargingApplication))
			return false;
		if (chargingApplicationId == null) {
			if (other.chargingApplicationId != null)
				return false;
		} else if (!chargingApplicationId.equals(other.chargingApplicationId))
			return false;
		if (quotaPlan == null) {
			if (other.quotaPlan != null)
				return false;
		} else if (!quotaPlan.equals(other.quotaPlan))
			return false;
		return true;
	}

}
