/*
 * Maps a TUBE2ALERT row that links one tube id to one alert id with an admin value, keyed by a
 * database-generated ID. The class declares no named queries and no equals or hashCode, so
 * instances compare by identity.
 */
package com.brivilio.nms.policy.ejb;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the TUBE2ALERT database table.
 * 
 */
@Entity
@Table(name = "TUBE2ALERT")
public class Tube2AlertEntity {
	Integer id;
	Integer alertId;
	/**
	 * The property is named tubeId after its getter, not TubeId after this field, so JPQL must use
	 * tubeId.
	 */
	Integer TubeId;
	Integer admin;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "ALERT_ID")
	public Integer getAlertId() {
		return alertId;
	}

	public void setAlertId(Integer id) {
		this.alertId = id;
	}

	@Column(name = "TUBE_ID")
	public Integer getTubeId() {
		return TubeId;
	}

	public void setTubeId(Integer id) {
		this.TubeId = id;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer id) {
		this.admin = id;
	}

}
