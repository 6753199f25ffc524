/*
 * Maps a row of SMP_SOURCE_IP_FILTER that holds one network address, as text, for an
 * SmpRadiusTargetEntity joined through RADIUS_TARGET_ID; equality and hash use that address alone.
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
 * A source address whose messages a RADIUS target of the SMP accepts.
 */
@Entity
@Table(name = "SMP_SOURCE_IP_FILTER")
public class SmpSourceIpFilterEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text in NET_ADDRESS and compared as text, so two different spellings of one address
	 * count as different filters.
	 */
	private String netAddress;
	private SmpRadiusTargetEntity radiusTargetEntity;

	/**
	 * Places the identity-generated ID mapping on the id inherited from CommonDTO; the id is null
	 * before insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "NET_ADDRESS")
	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(String netAddress) {
		this.netAddress = netAddress;
	}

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
		SmpSourceIpFilterEntity that = (SmpSourceIpFilterEntity) obj;
		// Only netAddress counts, compared character by character; the id and the target are
		// ignored, and a null address equals only another null.
		return Objects.equals(netAddress, that.netAddress);
	}

	@Override
	public int hashCode() {
		return Objects.hash(netAddress);
	}
}
