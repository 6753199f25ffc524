/*
 * Maps one row of the CMTS_RULE table through JPA, holding four service-plan ids: a basic one and
 * one each for down, up and both-direction congestion. The Column annotations sit on the getters;
 * the private fields carry none. The named query findBySpId returns every rule in which any of the
 * four ids equals its single parameter. equals and hashCode compare only these four ids.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name="CMTS_RULE")
@NamedQueries({
  // findBySpId binds the one positional parameter ?1 four times, checking a single plan id against
  // all four columns. For example, passing 12 matches a rule whose congestionUpSPId is 12 even
  // when the other three differ.
  @NamedQuery(name = "CmtsRuleEntity.findAll", query = "SELECT c FROM CmtsRuleEntity c"),
  @NamedQuery(name = "CmtsRuleEntity.findBySpId", query = "SELECT c FROM CmtsRuleEntity c where basicServicePlanId = ?1 or congestionDownSPId = ?1 or congestionUpSPId = ?1 or congestionBothSPId = ?1"),
})
public class CmtsRuleEntity extends CommonEntity
{
	private static final long serialVersionUID = 1L;
	
	private Integer basicServicePlanId;
	
	private Integer congestionDownSPId;
	
	private Integer congestionUpSPId;
	
	private Integer congestionBothSPId;
	
	@Column(name="BASIC_SP_ID")
	public Integer getBasicServicePlanId()
	{
		return basicServicePlanId;
	}

	public void setBasicServicePlanId(Integer basicServicePlanId)
	{
		this.basicServicePlanId = basicServicePlanId;
	}

	@Column(name="CONGESTION_DOWN_SP_ID")
	public Integer getCongestionDownSPId()
	{
		return congestionDownSPId;
	}

	public void setCongestionDownSPId(Integer congestionDownSPId)
	{
		this.congestionDownSPId = congestionDownSPId;
	}

	@Column(name="CONGESTION_UP_SP_ID")
	public Integer getCongestionUpSPId()
	{
		return congestionUpSPId;
	}

	public void setCongestionUpSPId(Integer congestionUpSPId)
	{
		this.congestionUpSPId = congestionUpSPId;
	}

	@Column(name="CONGESTION_BOTH_SP_ID")
	public Integer getCongestionBothSPId()
	{
		return congestionBothSPId;
	}

	public void setCongestionBothSPId(Integer congestionBothSPId)
	{
		this.congestionBothSPId = congestionBothSPId;
	}

	@Override
	public int hashCode() {
		// Uses the same four ids as equals and no inherited state. With all four null the result
		// is 1 multiplied by 31 four times, which is 923521.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((basicServicePlanId == null) ? 0 : basicServicePlanId
						.hashCode());
		result = prime
				* result
				+ ((congestionBothSPId == null) ? 0 : congestionBothSPId
						.hashCode());
		result = prime
				* result
				+ ((congestionDownSPId == null) ? 0 : congestionDownSPId
						.hashCode());
		result = prime
				* result
				+ ((congestionUpSPId == null) ? 0 : congestionUpSPId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Beyond the getClass() test, two rules with the same four ids are equal whatever
		// inherited state they hold. This matters when instances sit in hash-based collections.
		if (getClass() != obj.getClass())
			return false;
		CmtsRuleEntity other = (CmtsRuleEntity) obj;
		if (basicServicePlanId == null) {
			if (other.basicServicePlanId != null)
				return false;
		} else if (!basicServicePlanId.equals(other.basicServicePlanId))
			return false;
		if (congestionBothSPId == null) {
			if (other.congestionBothSPId != null)
				return false;
		} else if (!congestionBothSPId.equals(other.congestionBothSPId))
			return false;
		if (congestionDownSPId == null) {
			if (other.congestionDownSPId != null)
				return false;
		} else if (!congestionDownSPId.equals(other.congestionDownSPId))
			return false;
		if (congestionUpSPId == null) {
			if (other.congestionUpSPId != null)
				return false;
		} else if (!congestionUpSPId.equals(other.congestionUpSPId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists only the four plan ids; inherited state is not printed.
		StringBuilder builder = new StringBuilder();
		builder.append("CmtsRuleEntity [basicServicePlanId=");
		builder.append(basicServicePlanId);
		builder.append(", congestionDownSPId=");
		builder.append(congestionDownSPId);
		builder.append(", congestionUpSPId=");
		builder.append(congestionUpSPId);
		builder.append(", congestionBothSPId=");
		builder.append(congestionBothSPId);
		builder.append("]");
		return builder.toString();
	}
	
}
