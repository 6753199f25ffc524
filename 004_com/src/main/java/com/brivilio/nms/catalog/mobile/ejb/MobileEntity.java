/*
 * JPA entity for one row of the MOBILE_CAT table, also used as the DTO that CSV parsing fills. The
 * AllotCsvParser positions map CSV columns 1 to 8 onto TAC, model name, vendor, family, category,
 * OS and two general-info fields. Mapping annotations sit on the getters, so persistence reads and
 * writes through them, and each string getter substitutes Undefined for null or blank values. The
 * named queries select by TAC, id list or category list, count rows and delete all rows, and a
 * native query resets the table's identity. lastChange is stamped from the clock before every
 * insert and update.
 */
package com.brivilio.nms.catalog.mobile.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.common.annotation.AllotCsvParser;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "MOBILE_CAT")
@NamedNativeQueries({
@NamedNativeQuery(name = "MobileEntity.resetSequence", query = "call sa_reset_identity ('MOBILE_CAT','nms',0)", resultClass = MobileEntity.class)
})
@NamedQueries({
@NamedQuery(name = "MobileEntity.getAllCatalogs", query = "SELECT c FROM MobileEntity c"),
@NamedQuery(name = "MobileEntity.getMobileEntityByTac", query = "SELECT c FROM MobileEntity c WHERE c.tac = :tac"),
@NamedQuery(name = "MobileEntity.deleteAll", query = "DELETE FROM MobileEntity"),
@NamedQuery(name = "MobileEntity.getByIds", query = "SELECT c FROM MobileEntity c WHERE c.id in(:idList)"),
@NamedQuery(name = "MobileEntity.getEntitiesByTac", query = "SELECT c FROM MobileEntity c WHERE c.tac in(:tacList)"),
@NamedQuery(name = "MobileEntity.getEntitiesByCategory", query = "SELECT c FROM MobileEntity c WHERE c.category in(:categoryList)"),
@NamedQuery(name = "MobileEntity.getNumberOfCatalogsExist", query = "SELECT COUNT(c.id) FROM MobileEntity c")
})
public class MobileEntity extends CommonDTO {

	private static final long serialVersionUID = -6991298413729336792L;
	// Substituted by the string getters for null or blank values; with property access, this is
	// also the value written to those columns.
	private static final String UNDEFINED_VALUE = "Undefined";
	
	// CSV positions start at 1; TAC is the first column and the only numeric one.
	@AllotCsvParser(positionInCsv = 1)
	private Integer tac;
	
	@AllotCsvParser(positionInCsv = 2)
	private String modelName;
	
	@AllotCsvParser(positionInCsv = 3)
	private String vendorName;
	
	@AllotCsvParser(positionInCsv = 4)
	private String family;
	
	@AllotCsvParser(positionInCsv = 5)
	private String category;
	
	@AllotCsvParser(positionInCsv = 6)
	private String os;
	
	@AllotCsvParser(positionInCsv = 7)
	private String generalInfo1;
	
	@AllotCsvParser(positionInCsv = 8)
	private String generalInfo2;

	// Equality is object identity: two entities with identical fields and id are not equal, so
	// collection lookups and removals match only the same instance.
	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	// Transient, so the inherited change status is not mapped to a column.
	@Override
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	// Not persisted; it returns the inherited name with null or blank mapped to Undefined.
	@Override
	@Transient
	public String getName() {
		return mapNullValue(name);
	}
	
	// Placing @Id on a getter makes the whole entity use property access, and the database assigns
	// the id through an identity column on insert.
	@Override	
	@Id 
	@GeneratedValue(strategy= GenerationType.IDENTITY) 
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	@Override	
	@Column(name = "LAST_CHANGE") 
	public Date getLastChange() {
		return lastChange;
	}

	@Column(name = "TAC")
	public Integer getTac() {
		return tac;
	}
	
	public void setTac(Integer tac) {
		this.tac = tac;
	}
	
	// Never returns null: a blank model name reads as Undefined, which is the value parseCSVFile
	// checks and keys on.
	@Column(name = "MODEL_NAME")
	public String getModelName() {
		return mapNullValue(modelName);
	}
	
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	
	@Column(name = "VENDOR_NAME")
	public String getVendorName() {
		return mapNullValue(vendorName);
	}
	
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	
	@Column(name = "FAMILY")
	public String getFamily() {
		return mapNullValue(family);
	}
	
	public void setFamily(String family) {
		this.family = family;
	}
	
	@Column(name = "CATEGORY")
	public String getCategory() {
		return mapNullValue(category);
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	@Column(name = "OS")
	public String getOs() {
		return mapNullValue(os);
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	@Column(name = "GENERAL_INFO_1")
	public String getGeneralInfo1() {
		return mapNullValue(generalInfo1);
	}
	
	public void setGeneralInfo1(String generalInfo1) {
		this.generalInfo1 = generalInfo1;
	}
	
	@Column(name = "GENERAL_INFO_2")
	public String getGeneralInfo2() {
		return mapNullValue(generalInfo2);
	}
	
	public void setGeneralInfo2(String generalInfo2) {
		this.generalInfo2 = generalInfo2;
	}
	
	// Runs before both insert and update, so LAST_CHANGE holds the time of the latest write of
	// this entity.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		lastChange = new java.util.Date(System.currentTimeMillis());
	}
	
	// Blank means empty after trimming, so "  " maps to Undefined; non-blank values are returned
	// untrimmed, so " X " stays " X ".
	private String mapNullValue(String value) {
		return value!=null && !value.trim().isEmpty()? value :  UNDEFINED_VALUE;
	}
}
