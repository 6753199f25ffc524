/*
 * Maps one row of HTTP_HEADER_DEF to a single header definition of an enrichment entry: its name,
 * an action, a value, an encoding with its key, a replacement name and the owning entry joined
 * through HHE_ID. This class holds the join column, so the entry's definition set is only the
 * mirror of these references.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * One header definition of an HTTP header enrichment entry.
 */
@Entity
@Table(name = "HTTP_HEADER_DEF")
public class HttpHeaderDefinitionEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by the enum constant's name (EnumType.STRING), so reordering constants keeps existing
	 * rows readable but renaming one does not.
	 */
	private HttpHeaderEnrichmentActionEnum action;
	private String value;
	private String encoding;
	private String encodingKey;
	private String replaceName;
	private HttpHeaderEnrichmentEntity httpHeaderEnrichmentEntity;

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "ACTION")
	@Enumerated(EnumType.STRING)
	public HttpHeaderEnrichmentActionEnum getAction() {
		return action;
	}

	public void setAction(HttpHeaderEnrichmentActionEnum action) {
		this.action = action;
	}

	@Column(name = "VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "ENCODING")
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	@Column(name = "ENCODING_KEY")
	public String getEncodingKey() {
		return encodingKey;
	}

	public void setEncodingKey(String encodingKey) {
		this.encodingKey = encodingKey;
	}

	@Column(name = "REPLACE_NAME")
	public String getReplaceName() {
		return replaceName;
	}

	public void setReplaceName(String replaceName) {
		this.replaceName = replaceName;
	}

	/**
	 * Setting this reference is what writes HHE_ID for the row. IgnoreProperty leaves this back
	 * reference to the parent out of Aegis data binding.
	 */
	@ManyToOne
	@JoinColumn(name = "HHE_ID")
	@IgnoreProperty
	public HttpHeaderEnrichmentEntity getHttpHeaderEnrichmentEntity() {
		return httpHeaderEnrichmentEntity;
	}

	public void setHttpHeaderEnrichmentEntity(HttpHeaderEnrichmentEntity httpHeaderEnrichmentEntity) {
		this.httpHeaderEnrichmentEntity = httpHeaderEnrichmentEntity;
	}

	/**
	 * Compares id, name, action, value, encoding and replaceName only, so two definitions that
	 * differ just in encodingKey or parent are equal. With null ids, two unsaved definitions with
	 * the same fields also count as equal, so a hash set keeps one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HttpHeaderDefinitionEntity)) {
			return false;
		}
		HttpHeaderDefinitionEntity other = (HttpHeaderDefinitionEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(action, other.action) && Objects.equals(value, other.value) && Objects.equals(encoding, other.encoding) && Objects.equals(replaceName, other.replaceName);
	}

	/**
	 * Uses the same fields as equals, so the hash changes whenever the id or any of those fields
	 * changes.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, name, action, value, encoding, replaceName);
	}
}
