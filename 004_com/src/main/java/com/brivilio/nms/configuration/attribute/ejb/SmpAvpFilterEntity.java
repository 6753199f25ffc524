/*
 * Maps a row of SMP_AVP_FILTER, one attribute-value condition attached to an SmpRadiusTargetEntity
 * through RADIUS_TARGET_ID. Equality and hash cover only the AVP type, vendor id, vendor subtype
 * and value, so filters are compared by content; the generated id and the owning target play no
 * part.
 */
package com.brivilio.nms.configuration.attribute.ejb;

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
 * An attribute-value pair a message must carry for a RADIUS target of the SMP to send it: the AVP
 * type, vendor and vendor subtype (none for standard AVPs) and the value.
 */
@Entity
@Table(name = "SMP_AVP_FILTER")
public class SmpAvpFilterEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer avpType;
	private Integer avpVendorId;
	private Integer avpVendorSubtype;
	private String value;
	private SmpRadiusTargetEntity radiusTargetEntity;

	/**
	 * Overridden to place the identity-generated ID column mapping on the id inherited from
	 * CommonDTO; it stays null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "AVP_TYPE")
	public Integer getAvpType() {
		return avpType;
	}

	public void setAvpType(Integer avpType) {
		this.avpType = avpType;
	}

	@Column(name = "AVP_VENDOR_ID")
	public Integer getAvpVendorId() {
		return avpVendorId;
	}

	public void setAvpVendorId(Integer avpVendorId) {
		this.avpVendorId = avpVendorId;
	}

	@Column(name = "AVP_VENDOR_SUBTYPE")
	public Integer getAvpVendorSubtype() {
		return avpVendorSubtype;
	}

	public void setAvpVendorSubtype(Integer avpVendorSubtype) {
		this.avpVendorSubtype = avpVendorSubtype;
	}

	@Column(name = "AVP_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Many filters can point to one target; this side holds the RADIUS_TARGET_ID column, so
	 * setting the target here is what links the row.
	 */
	@ManyToOne
	@JoinColumn(name = "RADIUS_TARGET_ID")
	public SmpRadiusTargetEntity getRadiusTargetEntity() {
		return radiusTargetEntity;
	}

	public void setRadiusTargetEntity(SmpRadiusTargetEntity radiusTargetEntity) {
		this.radiusTargetEntity = radiusTargetEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SmpAvpFilterEntity that = (SmpAvpFilterEntity) obj;
		// Two filters with the same four values are equal even with different targets or ids, so a
		// hash set keeps only one of them. The getClass comparison means a subclass instance is
		// never equal to one of this class, and Objects.equals lets a null match only a null.
		return Objects.equals(avpType, that.avpType)
				&& Objects.equals(avpVendorId, that.avpVendorId)
				&& Objects.equals(avpVendorSubtype, that.avpVendorSubtype)
				&& Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(avpType, avpVendorId, avpVendorSubtype, value);
	}
}
