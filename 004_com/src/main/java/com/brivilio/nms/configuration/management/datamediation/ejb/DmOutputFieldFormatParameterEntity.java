/*
 * Maps one named parameter value for an output field's formatter in DM_OUTPUT_FIELD_FORMAT_PARAM.
 * It owns the OUTPUT_FIELD_ID link that the field's parameter set depends on, and equality uses
 * name and value only.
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
 * A parameter given to the formatter of an output field.
 */
@Entity
@Table(name = "DM_OUTPUT_FIELD_FORMAT_PARAM")
public class DmOutputFieldFormatParameterEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String value;
	private DmOutputFieldEntity outputFieldEntity;

	/**
	 * Identity column: the id is null on a new object until the insert is flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "NAME")
	@Override
	public String getName() {
		return name;
	}

	@Column(name = "PARAM_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Owning side: this link, not the field's parameter set, writes the foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "OUTPUT_FIELD_ID")
	public DmOutputFieldEntity getOutputFieldEntity() {
		return outputFieldEntity;
	}

	public void setOutputFieldEntity(DmOutputFieldEntity outputFieldEntity) {
		this.outputFieldEntity = outputFieldEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmOutputFieldFormatParameterEntity that = (DmOutputFieldFormatParameterEntity) obj;
		// Only name and value count. Within one field's hash set a second parameter with the same
		// pair is dropped, and parameters of different fields can be equal.
		return Objects.equals(name, that.name)
				&& Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, value);
	}
}
