/*
 * Maps one row of DM_INPUT_UDR holding a charging application id, and the single named query reads
 * the whole table. Equality rests on that application id alone, not on the row id.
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
 * A charging application whose usage data records the data mediations read.
 */
@Entity
@Table(name = "DM_INPUT_UDR")
@NamedQueries({
	@NamedQuery(name = "DmInputUdrEntity.getAllInputUdrEntities", query = "SELECT u FROM DmInputUdrEntity u")
})
public class DmInputUdrEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer chargingApplicationId;

	// Identity column: the id is null on a new object until the insert is flushed.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "CHARGING_APPLICATION_ID")
	public Integer getChargingApplicationId() {
		return chargingApplicationId;
	}

	public void setChargingApplicationId(Integer chargingApplicationId) {
		this.chargingApplicationId = chargingApplicationId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmInputUdrEntity that = (DmInputUdrEntity) obj;
		// Two rows naming the same charging application are equal, so a hash set built from the
		// query result keeps only one of them. Two null application ids also count as equal.
		return Objects.equals(chargingApplicationId, that.chargingApplicationId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(chargingApplicationId);
	}
}
