/*
 * Maps one row of DM_INPUT_SDR, tying an attribute name to a vendor id and a vendor attribute. The
 * mapping sits on the getters, so JPA reads and writes the row through the accessors. The named
 * query loads the whole table, and value equality ignores the database id.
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
 * A vendor attribute the data mediations read from session data records.
 */
@Entity
@Table(name = "DM_INPUT_SDR")
@NamedQueries({
	// There is no filter, so the caller gets every row, and an empty table gives an empty list.
	@NamedQuery(name = "DmInputSdrEntity.getAllInputSdrEntities", query = "SELECT s FROM DmInputSdrEntity s")
})
public class DmInputSdrEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String attributeName;
	private String vendorId;
	private String vendorAttr;

	// The database fills the id through its identity column on insert, so the id stays null on a
	// new object until the insert is flushed.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "ATTRIBUTE_NAME")
	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	@Column(name = "VENDOR_ID")
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	@Column(name = "VENDOR_ATTR")
	public String getVendorAttr() {
		return vendorAttr;
	}

	public void setVendorAttr(String vendorAttr) {
		this.vendorAttr = vendorAttr;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmInputSdrEntity that = (DmInputSdrEntity) obj;
		// Equality and the hash below use the same three columns and skip the id, so a saved row
		// and an unsaved object with the same values are equal. Changing any of the three while
		// the object sits in a hash set leaves it under a stale hash.
		return Objects.equals(attributeName, that.attributeName)
				&& Objects.equals(vendorId, that.vendorId)
				&& Objects.equals(vendorAttr, that.vendorAttr);
	}

	@Override
	public int hashCode() {
		return Objects.hash(attributeName, vendorId, vendorAttr);
	}
}
