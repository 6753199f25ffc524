/*
 * JPA entity for the PARAM table, mapped by property access because its annotations sit on the
 * getters, not the fields. A row is identified by the name and subname pair. It carries its value
 * in typed columns (integer, decimal, string, timestamp, long text), plus an updatable flag and a
 * description.
 */
package com.brivilio.nms.configuration.parameter.ejb;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One row of the PARAM table: a system parameter keyed by name and subname (ParameterPK), holding
 * its value in one of the value columns. The parameter bean loads all rows into the cache and
 * updates single rows.
 */
@Entity
@Table(name = "PARAM")
@IdClass(ParameterPK.class)
@NamedQueries({
	// Both queries return whole entities. findByPrimaryKey binds positional parameters, name as ?1
	// and subname as ?2, so callers must set them in that order.
	@NamedQuery(name = "Parameter.findAll", query = "SELECT p FROM ParameterEntity p"),
	@NamedQuery(name = "Parameter.findByPrimaryKey", query = "SELECT p FROM ParameterEntity p WHERE p.name = ?1 AND p.subName = ?2")
})
public class ParameterEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// These fields are reached only through the accessors below. With property access the provider
	// persists getter and setter pairs, so a field without such a pair would not be stored.
	private String name;
	private String subName;
	private Integer intVal;
	private BigDecimal decVal;
	private String strVal;
	private Date dateVal;
	private String textVal;
	private Boolean updatable;
	private String description;

	// Two @Id getters form a composite key. Under @IdClass, ParameterPK must expose properties
	// with these same names and types, name and subName.
	@Id
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Id
	@Column(name = "SUBNAME")
	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	@Column(name = "INT_VAL")
	public Integer getIntVal() {
		return intVal;
	}

	public void setIntVal(Integer intVal) {
		this.intVal = intVal;
	}

	@Column(name = "DEC_VAL")
	public BigDecimal getDecVal() {
		return decVal;
	}

	public void setDecVal(BigDecimal decVal) {
		this.decVal = decVal;
	}

	@Column(name = "STR_VAL")
	public String getStrVal() {
		return strVal;
	}

	public void setStrVal(String strVal) {
		this.strVal = strVal;
	}

	// TIMESTAMP keeps both the date and the time of day of the stored Date.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATE_VAL")
	public Date getDateVal() {
		return dateVal;
	}

	public void setDateVal(Date dateVal) {
		this.dateVal = dateVal;
	}

	/** Long values such as the licence key. */
	@Column(name = "TEXT_VAL", columnDefinition = "TEXT")
	public String getTextVal() {
		return textVal;
	}

	public void setTextVal(String textVal) {
		this.textVal = textVal;
	}

	@Column(name = "UPDATABLE")
	public Boolean getUpdatable() {
		return updatable;
	}

	public void setUpdatable(Boolean updatable) {
		this.updatable = updatable;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
