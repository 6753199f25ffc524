/*
 * Maps a DM_CHARGING_APP row that holds a charging application id next to the generated row id.
 * The named query loads every row.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A charging application whose usage records are sent to the SMPs that support them.
 */
@Entity
@Table(name = "DM_CHARGING_APP")
@NamedQueries({
	@NamedQuery(name = "DmChargingAppEntity.getAllChargingAppEntities", query = "SELECT c FROM DmChargingAppEntity c")
})
public class DmChargingAppEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	// The application's own id, which is separate from the generated primary key returned by
	// getId.
	private Integer chargingAppId;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "CHARGING_APP_ID")
	public Integer getChargingAppId() {
		return chargingAppId;
	}

	public void setChargingAppId(Integer chargingAppId) {
		this.chargingAppId = chargingAppId;
	}

	// Equality and hashing use chargingAppId alone. Two rows with the same application id are
	// equal even when their row ids or names differ, and a null id equals another null id.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmChargingAppEntity that = (DmChargingAppEntity) obj;
		return Objects.equals(chargingAppId, that.chargingAppId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(chargingAppId);
	}
}
