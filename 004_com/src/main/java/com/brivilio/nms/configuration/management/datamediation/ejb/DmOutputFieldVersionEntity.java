/*
 * Maps one from/to software version range of an output field in DM_OUTPUT_FIELD_VERSION. It holds
 * the foreign key behind the field's version set. Both ends are plain strings and are compared as
 * text in equality.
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
 * The software versions of the data mediation supporting an output field (an open end when
 * none is given).
 */
@Entity
@Table(name = "DM_OUTPUT_FIELD_VERSION")
public class DmOutputFieldVersionEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * No format check, and no check on the order of the two ends, happens here.
	 */
	private String fromSoftVersion;
	private String toSoftVersion;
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

	@Column(name = "FROM_SOFT_VERSION")
	public String getFromSoftVersion() {
		return fromSoftVersion;
	}

	public void setFromSoftVersion(String fromSoftVersion) {
		this.fromSoftVersion = fromSoftVersion;
	}

	@Column(name = "TO_SOFT_VERSION")
	public String getToSoftVersion() {
		return toSoftVersion;
	}

	public void setToSoftVersion(String toSoftVersion) {
		this.toSoftVersion = toSoftVersion;
	}

	/**
	 * Owning side: setting this link writes OUTPUT_FIELD_ID.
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
		DmOutputFieldVersionEntity that = (DmOutputFieldVersionEntity) obj;
		// Only the two ends count, so a field given the same range twice keeps one copy in its
		// hash set. A null end equals another null end.
		return Objects.equals(fromSoftVersion, that.fromSoftVersion)
				&& Objects.equals(toSoftVersion, that.toSoftVersion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fromSoftVersion, toSoftVersion);
	}
}
