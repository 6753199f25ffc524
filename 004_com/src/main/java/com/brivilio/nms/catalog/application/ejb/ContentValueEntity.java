/*
 * A JPA entity for one row of CONTENT_VALUE: a string value under a content key. It can be looked
 * up by key id and value through a named query, and equality uses only the id and the value.
 */
package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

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
 * One value of a content key, used by content services.
 */
@Entity
@Table(name = "CONTENT_VALUE")
@NamedQueries(value = {
		@NamedQuery(name = "ContentValueEntity.findAll", query = "SELECT c FROM ContentValueEntity c"),
		@NamedQuery(name = "ContentValueEntity.findByKeyAndValue", query = "SELECT c FROM ContentValueEntity c WHERE c.contentKeyEntity.id = ?1 AND c.value = ?2") })
public class ContentValueEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String value;
	private Integer accessRight = 3;
	private ContentKeyEntity contentKeyEntity;

	@Column(name = "VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	// The owning side of the key relation, writing the KEY_ID column. Aegis binding skips it, so
	// serialising a value does not pull in its key and, through the key, its sibling values.
	@ManyToOne
	@JoinColumn(name = "KEY_ID")
	@IgnoreProperty
	public ContentKeyEntity getContentKeyEntity() {
		return contentKeyEntity;
	}

	public void setContentKeyEntity(ContentKeyEntity contentKeyEntity) {
		this.contentKeyEntity = contentKeyEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ContentValueEntity)) {
			return false;
		}
		ContentValueEntity other = (ContentValueEntity) obj;
		// The key is not compared. Two unsaved values with null ids and the same text are equal
		// even when they belong to different keys.
		return Objects.equals(id, other.id) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, value);
	}
}
