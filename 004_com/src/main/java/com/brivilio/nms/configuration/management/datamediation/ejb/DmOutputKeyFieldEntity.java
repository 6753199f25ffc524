/*
 * Maps one field name that belongs to an output key in DM_OUTPUT_KEY_FIELD, and holds the
 * OUTPUT_KEY_ID link. Equality is by field name alone.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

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
 * A field of an output bucket key.
 */
@Entity
@Table(name = "DM_OUTPUT_KEY_FIELD")
public class DmOutputKeyFieldEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String field;
	private DmOutputKeyEntity dmOutputKeyEntity;

	public DmOutputKeyFieldEntity() {
	}

	/**
	 * Sets all three values in one call. With a null id, the identity column assigns the id on
	 * insert.
	 */
	public DmOutputKeyFieldEntity(Integer id, String field, DmOutputKeyEntity dmOutputKeyEntity) {
		this.id = id;
		this.field = field;
		this.dmOutputKeyEntity = dmOutputKeyEntity;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "FIELD")
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	/**
	 * Owning side: this link writes OUTPUT_KEY_ID.
	 */
	@ManyToOne
	@JoinColumn(name = "OUTPUT_KEY_ID")
	public DmOutputKeyEntity getDmOutputKeyEntity() {
		return dmOutputKeyEntity;
	}

	public void setDmOutputKeyEntity(DmOutputKeyEntity dmOutputKeyEntity) {
		this.dmOutputKeyEntity = dmOutputKeyEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmOutputKeyFieldEntity that = (DmOutputKeyFieldEntity) obj;
		// The id and the key are ignored, so the same field name under two keys is equal. Within
		// one key's hash set a repeated name is kept once.
		return Objects.equals(field, that.field);
	}

	@Override
	public int hashCode() {
		return Objects.hash(field);
	}
}
