/*
 * JPA entity for one MIB_TRANSLATION row, which maps an OID string to a readable name. No unique
 * constraint is declared on OID, so lookups by OID may find several rows. Its annotations are on
 * the getters, and the ID is generated by the database identity column.
 */
package com.brivilio.nms.events.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The readable name of a MIB object, by its OID.
 */
@Entity
@Table(name = "MIB_TRANSLATION")
@NamedQueries({
	// Loads the whole table with no ordering.
	@NamedQuery(name = "MibTranslation.findAll", query = "SELECT m FROM MibTranslationEntity m")
})
public class MibTranslationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String oid;
	private String name;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "OID")
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
