/*
 * Maps one row of the CS_RT_FILTER table to a JPA entity whose state is read through its annotated
 * getters, with the id inherited from CommonDTO. Each row ties a rule id to a cs id and holds a
 * rule type and sub-type, an instance type, a client address, an instance key and a prefix length.
 * Four named queries fetch or count the rows of a cs id or of a list of rule ids, and equality
 * compares every column except the generated id.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A real-time filter rule of a BI system: an internal host (by client address) or an instance
 * (a subscriber, or an IPv4/IPv6 address with its prefix length) whose traffic is sent in real time.
 */
@Entity
@Table(name = "CS_RT_FILTER")
@NamedQueries({
	// The first two queries bind the cs id positionally as ?1. The last two bind a collection of
	// rule ids to :idList, and the fourth also binds the cs id to :id, so callers must set each
	// parameter by the matching position or name.
	@NamedQuery(name = "CsRtFilter.getCsRtFilterEntityByCsId", query = "SELECT f FROM CsRtFilterEntity f WHERE f.csId = ?1"),
	@NamedQuery(name = "CsRtFilter.countCsRtFilterEntitiesByCsId", query = "SELECT COUNT(f) FROM CsRtFilterEntity f WHERE f.csId = ?1"),
	@NamedQuery(name = "CsRtFilter.getCsRtFilterEntityByRuleIds", query = "SELECT f FROM CsRtFilterEntity f WHERE f.ruleId IN :idList"),
	@NamedQuery(name = "CsRtFilter.getCsRtFilterEntityByCsIdAndRuleIds", query = "SELECT f FROM CsRtFilterEntity f WHERE f.csId = :id AND f.ruleId IN :idList")
})
public class CsRtFilterEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The kind of a real-time filter rule.
	 */
	public enum CsRtFilterType {
		/**
		 * RULE_TYPE stores only the constant name (EnumType.STRING on the getter), not typeId.
		 * Renaming InternalHost or Instance would stop existing rows from mapping, while changing
		 * typeId would not.
		 */
		InternalHost(1),
		Instance(2);

		private final Integer typeId;

		private CsRtFilterType(int typeId) {
			this.typeId = Integer.valueOf(typeId);
		}

		public Integer getTypeId() {
			return typeId;
		}
	}

	/**
	 * What an instance rule names: a subscriber or an IPv4/IPv6 address.
	 */
	public enum CsRtFilterSubType {
		/**
		 * RULE_SUB_TYPE also stores the constant name. typeId (Subscriber 1, IPV4 2, IPV6 3) is a
		 * numeric code for callers and is not persisted.
		 */
		Subscriber(1),
		IPV4(2),
		IPV6(3);

		private final Integer typeId;

		private CsRtFilterSubType(int typeId) {
			this.typeId = Integer.valueOf(typeId);
		}

		public Integer getTypeId() {
			return typeId;
		}
	}

	private Integer csId;
	private Integer ruleId;
	private CsRtFilterType ruleType;
	private CsRtFilterSubType ruleSubType;
	private Integer instanceType;
	private String clientIpAddress;
	private String instanceKey1;
	private Integer prefixLengthKey2;

	// With IDENTITY generation the database assigns the id on insert, so a new entity has a null
	// id until it is written. Because equals and hashCode ignore the id, the hash stays the same
	// across that change.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "CS_ID")
	public Integer getCsId() {
		return csId;
	}

	public void setCsId(Integer csId) {
		this.csId = csId;
	}

	@Column(name = "RULE_ID")
	public Integer getRuleId() {
		return ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "RULE_TYPE")
	public CsRtFilterType getRuleType() {
		return ruleType;
	}

	public void setRuleType(CsRtFilterType ruleType) {
		this.ruleType = ruleType;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "RULE_SUB_TYPE")
	public CsRtFilterSubType getRuleSubType() {
		return ruleSubType;
	}

	public void setRuleSubType(CsRtFilterSubType ruleSubType) {
		this.ruleSubType = ruleSubType;
	}

	@Column(name = "INSTANCE_TYPE")
	public Integer getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(Integer instanceType) {
		this.instanceType = instanceType;
	}

	@Column(name = "CLIENT_IP_ADDRESS")
	public String getClientIpAddress() {
		return clientIpAddress;
	}

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	@Column(name = "INSTANCE_KEY1")
	public String getInstanceKey1() {
		return instanceKey1;
	}

	public void setInstanceKey1(String instanceKey1) {
		this.instanceKey1 = instanceKey1;
	}

	@Column(name = "PREFIX_LENGTH_KEY2")
	public Integer getPrefixLengthKey2() {
		return prefixLengthKey2;
	}

	public void setPrefixLengthKey2(Integer prefixLengthKey2) {
		this.prefixLengthKey2 = prefixLengthKey2;
	}

	// Filters are equal when all eight mapped columns other than id match, and Objects.equals
	// treats two nulls as a match. An instance of a subclass is never equal, because getClass must
	// match. Example: two unsaved filters with csId 3, ruleId 7, type Instance, sub-type IPV4 and
	// the same key and prefix are equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CsRtFilterEntity that = (CsRtFilterEntity) obj;
		return Objects.equals(csId, that.csId)
				&& Objects.equals(ruleId, that.ruleId)
				&& Objects.equals(ruleType, that.ruleType)
				&& Objects.equals(ruleSubType, that.ruleSubType)
				&& Objects.equals(instanceType, that.instanceType)
				&& Objects.equals(clientIpAddress, that.clientIpAddress)
				&& Objects.equals(instanceKey1, that.instanceKey1)
				&& Objects.equals(prefixLengthKey2, that.prefixLengthKey2);
	}

	// Hashes the same eight fields that equals compares. Changing any of them while the entity is
	// in a HashSet or is a HashMap key leaves it under a stale hash.
	@Override
	public int hashCode() {
		return Objects.hash(csId, ruleId, ruleType, ruleSubType, instanceType, clientIpAddress, instanceKey1, prefixLengthKey2);
	}
}
