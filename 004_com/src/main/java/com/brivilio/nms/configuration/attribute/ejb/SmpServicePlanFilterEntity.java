/*
 * Maps a row of SMP_SERVICE_PLAN_FILTER that links a service plan id to an SmpRadiusTargetEntity
 * through RADIUS_TARGET_ID; the plan is held as a plain id, not as a mapped relation.
 */
package com.brivilio.nms.configuration.attribute.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A service plan whose subscribers' messages a RADIUS target of the SMP sends.
 */
@Entity
@Table(name = "SMP_SERVICE_PLAN_FILTER")
public class SmpServicePlanFilterEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer servicePlanId;
	private SmpRadiusTargetEntity radiusTargetEntity;

	/**
	 * Places the identity-generated ID mapping on the id inherited from CommonDTO; the id is null
	 * until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "SERVICE_PLAN_ID")
	public Integer getServicePlanId() {
		return servicePlanId;
	}

	public void setServicePlanId(Integer servicePlanId) {
		this.servicePlanId = servicePlanId;
	}

	/**
	 * A ManyToOne join, so many plan filters can share one target row through RADIUS_TARGET_ID.
	 */
	@ManyToOne
	@JoinColumn(name = "RADIUS_TARGET_ID")
	public SmpRadiusTargetEntity getRadiusTargetEntity() {
		return radiusTargetEntity;
	}

	public void setRadiusTargetEntity(SmpRadiusTargetEntity radiusTargetEntity) {
		this.radiusTargetEntity = radiusTargetEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SmpServicePlanFilterEntity that = (SmpServicePlanFilterEntity) obj;
		// Equality rests on servicePlanId alone, so filters for the same plan with different
		// targets or ids are equal and collapse to one entry in a hash set; a null plan id equals
		// only another null.
		return Objects.equals(servicePlanId, that.servicePlanId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(servicePlanId);
	}
}
