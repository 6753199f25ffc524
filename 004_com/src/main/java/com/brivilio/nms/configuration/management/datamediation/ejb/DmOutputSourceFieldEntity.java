/*
 * Maps one row of DM_OUTPUT_SOURCE_FIELD: an input field name and its position in the list an
 * output field reads from, linked back to that output field through OUTPUT_FIELD_ID. The JPA
 * annotations sit on the getters, so the provider reads and writes the state through the getter
 * and setter pairs rather than through the fields.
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
 * One of the input fields a multi-source output field takes, in order.
 */
@Entity
@Table(name = "DM_OUTPUT_SOURCE_FIELD")
public class DmOutputSourceFieldEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String field;
	private int sourceFieldIndex;
	private DmOutputFieldEntity outputFieldEntity;

	/**
	 * The database identity column generates the key on insert, so it stays null until the entity
	 * is persisted and flushed.
	 */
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

	@Column(name = "SOURCE_FIELD_INDEX")
	public int getSourceFieldIndex() {
		return sourceFieldIndex;
	}

	public void setSourceFieldIndex(int sourceFieldIndex) {
		this.sourceFieldIndex = sourceFieldIndex;
	}

	/**
	 * This side owns the link: OUTPUT_FIELD_ID is written from this reference, so it must be set
	 * for the row to be tied to its output field.
	 */
	@ManyToOne
	@JoinColumn(name = "OUTPUT_FIELD_ID")
	public DmOutputFieldEntity getOutputFieldEntity() {
		return outputFieldEntity;
	}

	public void setOutputFieldEntity(DmOutputFieldEntity outputFieldEntity) {
		this.outputFieldEntity = outputFieldEntity;
	}

	/**
	 * Equality rests on the field name and index alone. Id and owning output field are ignored, so
	 * two rows with the same field at the same index under different output fields count as equal,
	 * and a hash set keeps only one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmOutputSourceFieldEntity that = (DmOutputSourceFieldEntity) obj;
		return Objects.equals(field, that.field)
				&& Objects.equals(sourceFieldIndex, that.sourceFieldIndex);
	}

	@Override
	public int hashCode() {
		return Objects.hash(field, sourceFieldIndex);
	}
}
