/*
 * JPA entity for table SMP_AVP_ATTR, keyed by name, with integer flag columns and a default value.
 * The named query loads every row. The annotations sit on getters, so the provider reads and
 * writes state through these accessors.
 */
package com.brivilio.nms.configuration.attribute.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Available AVP
 */
@Entity
@Table(name = "SMP_AVP_ATTR")
@NamedQueries( {
        // Queries refer to this query by its name, so a rename has to be matched wherever it is
        // looked up.
        @NamedQuery(name = "SmpAvpAttribute.findAll", query = "SELECT o FROM SmpAvpAttributeEntity o"), })
public class SmpAvpAttributeEntity 	implements Serializable {

	private String name;
	private Integer pcrf;
	private Integer ocs;
	private Integer ofcs;
	private String defaultValue;
	private Integer mobileReports;
	
	// Placing @Id on a getter selects property access, so every mapping annotation in this class
	// must stay on getters.
	@Id
	@Column(name = "NAME")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	// Flags are nullable Integer columns, and nothing here limits them to 0 or 1.
	@Column(name = "PCRF_FLAG")
	public Integer getPCRF() {
		return pcrf;
	}
	public void setPCRF(Integer pcrf) {
		this.pcrf = pcrf;
	}
	
	@Column(name = "OCS_FLAG")
	public Integer getOCS() {
		return ocs;
	}
	public void setOCS(Integer ocs) {
		this.ocs = ocs;
	}
	
	@Column(name = "OFCS_FLAG")
	public Integer getOFCS() {
		return ofcs;
	}
	public void setOFCS(Integer ofcs) {
		this.ofcs = ofcs;
	}
	
	@Column(name = "DEFAULT_VAL")
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	// The setter parameter name differs from the field's, but it is still stored under
	// MOBILE_REPORTS_FLAG.
	@Column(name = "MOBILE_REPORTS_FLAG")
	public Integer getMobileReports() {
		return mobileReports;
	}
	public void setMobileReports(Integer mr) {
		this.mobileReports = mr;
	}
}
