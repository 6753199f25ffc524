/*
 * JPA entity for one MIB_TRANSL_VALUE row, which maps a pair of OID and integer code to display
 * text. The entity has no uniqueness constraint, so the same pair may appear more than once. The
 * named query returns all rows unordered, and its annotations are on the getters with a
 * database-generated ID.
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
 * The readable text of one coded value of a MIB object.
 */
@Entity
@Table(name = "MIB_TRANSL_VALUE")
@NamedQueries({
	// Has no ORDER BY, so the row order depends on the database.
	@NamedQuery(name = "MibTranslValue.findAll", query = "SELECT m FROM MibTranslValueEntity m")
})
public class MibTranslValueEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String oid;
	private Integer codeVal;
	private String value;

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

	@Column(name = "CODE_VAL")
	public Integer getCodeVal() {
		return codeVal;
	}

	public void setCodeVal(Integer codeVal) {
		this.codeVal = codeVal;
	}

	// The property value maps to the TRANSL_VALUE column, so JPQL must say m.value.
	@Column(name = "TRANSL_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
