/*
 * JPA entity for one row of SERVICE_GROUP_MEMBER, which ties a service (its id, local id and name)
 * to a service group. The group link is mapped twice: a read-only GROUP_ID column and a
 * many-to-one association that writes the same column. A named query finds members by service id,
 * and equality and hashing use the id, group id and service id.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * A service that is a member of a service group.
 */
@Entity
@Table(name = "SERVICE_GROUP_MEMBER")
@NamedQueries(value = {
		@NamedQuery(name = "ServiceGroupMemberEntity.findByServiceId", query = "SELECT c FROM ServiceGroupMemberEntity c WHERE c.serviceId = ?1") })
public class ServiceGroupMemberEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private Integer groupId;
	private Integer serviceId;
	private Integer serviceLocalId;
	private String serviceName;
	private ServiceGroupEntity serviceGroupEntity;

	// GROUP_ID is also the join column of getServiceGroupEntity; insertable=false and
	// updatable=false leave the association as the only writer, so setGroupId never reaches the
	// database and the group must be changed through setServiceGroupEntity.
	@Column(name = "GROUP_ID", insertable = false, updatable = false)
	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	@Column(name = "SERVICE_ID")
	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	@Column(name = "SERVICE_LOCAL_ID")
	public Integer getServiceLocalId() {
		return serviceLocalId;
	}

	public void setServiceLocalId(Integer serviceLocalId) {
		this.serviceLocalId = serviceLocalId;
	}

	@Column(name = "SERVICE_NAME")
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@ManyToOne
	@JoinColumn(name = "GROUP_ID")
	@IgnoreProperty
	public ServiceGroupEntity getServiceGroupEntity() {
		return serviceGroupEntity;
	}

	public void setServiceGroupEntity(ServiceGroupEntity serviceGroupEntity) {
		this.serviceGroupEntity = serviceGroupEntity;
	}

	/**
	 * A service group's CSV line ends with the names of its member services.
	 */
	@Override
	public List<String> csvHeadersAsList() {
		// Arrays.asList gives a fixed-size one-element list, so callers cannot add or remove
		// headers.
		return Arrays.asList("services");
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ServiceGroupMemberEntity)) {
			return false;
		}
		ServiceGroupMemberEntity other = (ServiceGroupMemberEntity) obj;
		// Only id, groupId and serviceId count here. setServiceGroupEntity does not touch groupId,
		// so a member linked to its group only through that setter is compared and hashed with a
		// null groupId.
		return Objects.equals(id, other.id) && Objects.equals(groupId, other.groupId) && Objects.equals(serviceId, other.serviceId);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, so equal members always share a hash.
		return Objects.hash(id, groupId, serviceId);
	}
}
