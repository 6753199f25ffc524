/*
 * Maps a SERVICE_2_CONTENT_VALUE row tying one service to one content value, and also carries the
 * id and local id of that value's content key. SERVICE_ID and VALUE_ID are each mapped twice: as
 * read-only integers and through the ServiceEntity and ContentValueEntity relations. Only the
 * relations write those two columns.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Links a content service to one content value (and its key).
 */
@Entity
@Table(name = "SERVICE_2_CONTENT_VALUE")
public class Service2ContentValueEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private Integer serviceId;
	private Integer valueId;
	private Integer keyId;
	private Integer keyLocalId;
	private ServiceEntity serviceEntity;
	private ContentValueEntity contentValueEntity;

	/**
	 * Read-only mirror of SERVICE_ID: setServiceId changes only the object, never the row. The
	 * column is written from serviceEntity.
	 */
	@Column(name = "SERVICE_ID", insertable = false, updatable = false)
	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * VALUE_ID, too, is written only from contentValueEntity. This is why
	 * ServiceCatalogControllerBean.linkServiceChildren resolves the value entity from this id
	 * before saving.
	 */
	@Column(name = "VALUE_ID", insertable = false, updatable = false)
	public Integer getValueId() {
		return valueId;
	}

	public void setValueId(Integer valueId) {
		this.valueId = valueId;
	}

	@Column(name = "KEY_ID")
	public Integer getKeyId() {
		return keyId;
	}

	public void setKeyId(Integer keyId) {
		this.keyId = keyId;
	}

	@Column(name = "KEY_LOCAL_ID")
	public Integer getKeyLocalId() {
		return keyLocalId;
	}

	public void setKeyLocalId(Integer keyLocalId) {
		this.keyLocalId = keyLocalId;
	}

	@ManyToOne
	@JoinColumn(name = "SERVICE_ID")
	@IgnoreProperty
	public ServiceEntity getServiceEntity() {
		return serviceEntity;
	}

	public void setServiceEntity(ServiceEntity serviceEntity) {
		this.serviceEntity = serviceEntity;
	}

	@ManyToOne
	@JoinColumn(name = "VALUE_ID")
	public ContentValueEntity getContentValueEntity() {
		return contentValueEntity;
	}

	public void setContentValueEntity(ContentValueEntity contentValueEntity) {
		this.contentValueEntity = contentValueEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Service2ContentValueEntity)) {
			return false;
		}
		Service2ContentValueEntity other = (Service2ContentValueEntity) obj;
		// keyLocalId and both relations are left out of equality and hashing.
		return Objects.equals(id, other.id) && Objects.equals(serviceId, other.serviceId) && Objects.equals(valueId, other.valueId) && Objects.equals(keyId, other.keyId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, serviceId, valueId, keyId);
	}
}
