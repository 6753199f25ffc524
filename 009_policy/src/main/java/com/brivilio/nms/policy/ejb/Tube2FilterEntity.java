/*
 * Maps a TUBE2FILTER row that links one tube id to one filter id with an admin value, keyed by a
 * database-generated ID. FilterEntity's tube queries skip links whose admin is 3, while the two
 * queries declared here apply no admin condition at all.
 */
package com.brivilio.nms.policy.ejb;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the TUBE2FILTER database table.
 * 
 */
@Entity
@NamedQueries(value = { @NamedQuery(name = "Tube2FilterEntity.findByTubeIdAndFilterId", query = "SELECT c FROM Tube2FilterEntity AS c WHERE (c.tubeId = ?1) AND (c.filterId=?2)"),
@NamedQuery(name = "Tube2FilterEntity.findByTubeId", query = "SELECT c FROM Tube2FilterEntity AS c WHERE (c.tubeId = ?1)"),

})
@Table(name = "TUBE2FILTER")
public class Tube2FilterEntity {
	// There is no equals or hashCode override, so links keep Object identity inside FilterEntity's
	// tube2Filters set.
	Integer id;
	// FILTER_ID is also the join column of FilterEntity.tube2Filters, so this property and that
	// association both write the same column.
	Integer filterId;
	Integer tubeId;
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

	@Column(name = "FILTER_ID")
	public Integer getFilterId() {
		return filterId;
	}

	public void setFilterId(Integer id) {
		this.filterId = id;
	}

	@Column(name = "TUBE_ID")
	public Integer getTubeId() {
		return tubeId;
	}

	public void setTubeId(Integer id) {
		this.tubeId = id;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

}
