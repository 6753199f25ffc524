/*
 * A JPA entity for one row of APPL_PARAM_VALUE: a parameter id and its string value for an
 * application, scoped by device type and protocol type. It also holds the predictive DPI parameter
 * key and its value constants. Equality and hashing use the id and the four value fields.
 */
package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * A parameter value of an application per device and protocol type (e.g. the predictive DPI modes it allows).
 */
@Entity
@Table(name = "APPL_PARAM_VALUE")
public class ApplicationParamValueEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	/** Parameter id of the predictive DPI modes; its value is a bit set of the modes below. */
	public static final Integer PDPI_KEY = 1;
	/**
	 * The three base modes are 1, 2 and 4, and the combined constants are their sums. For example
	 * 5 = 1 | 4 is disable plus exclusive, and 7 sets all three bits.
	 */
	public static final Integer PDPI_DISABLE_VALUE = 1;
	public static final Integer PDPI_ENABLE_VALUE = 2;
	public static final Integer PDPI_DISABLE_ENABLE_VALUE = 3;
	public static final Integer PDPI_EXCLUSIVE_VALUE = 4;
	public static final Integer PDPI_DISABLE_EXCLUSIVE_VALUE = 5;
	public static final Integer PDPI_ENABLE_EXCLUSIVE_VALUE = 6;
	public static final Integer PDPI_DISABLE_ENABLE_EXCLUSIVE_VALUE = 7;

	private Integer parameter;
	private String value;
	private Integer deviceType;
	private Integer protocolType;
	/**
	 * New rows carry access right 3 unless it is set.
	 */
	private Integer accessRight = 3;
	private ApplicationEntity applicationEntity;

	@Column(name = "PARAMETER")
	public Integer getParameter() {
		return parameter;
	}

	public void setParameter(Integer parameter) {
		this.parameter = parameter;
	}

	@Column(name = "VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "DEVICE_TYPE")
	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	@Column(name = "PROTOCOL_TYPE")
	public Integer getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(Integer protocolType) {
		this.protocolType = protocolType;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	/**
	 * This side owns the APPL_ID foreign key, so the column is filled only when the back reference
	 * is set. IgnoreProperty keeps the Aegis binding from mapping it, which avoids walking from
	 * application to value and back again.
	 */
	@ManyToOne
	@JoinColumn(name = "APPL_ID")
	@IgnoreProperty
	public ApplicationEntity getApplicationEntity() {
		return applicationEntity;
	}

	public void setApplicationEntity(ApplicationEntity applicationEntity) {
		this.applicationEntity = applicationEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ApplicationParamValueEntity)) {
			return false;
		}
		ApplicationParamValueEntity other = (ApplicationParamValueEntity) obj;
		// Compares access right and parent application not at all. Two unsaved rows with null ids
		// and the same parameter, value, device type and protocol type are therefore equal.
		return Objects.equals(id, other.id) && Objects.equals(parameter, other.parameter) && Objects.equals(value, other.value) && Objects.equals(deviceType, other.deviceType) && Objects.equals(protocolType, other.protocolType);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares. Changing any of them while the object is
		// inside a hash-based collection leaves it filed under its old hash.
		return Objects.hash(id, parameter, value, deviceType, protocolType);
	}
}
