/*
 * JPA entity for one row of table SMP_SESSION_UPDATE_AVP, keyed by the attribute name. Each row
 * holds a default value and four persisted flags: PCRF, OCS, OFCS and mobile reports. It also
 * carries an in-memory isChanged flag that is never stored. equals and hashCode compare all seven
 * fields, including that transient flag. The nested enum maps session-update event types to their
 * label strings and resolves them back from a label.
 */
package com.brivilio.nms.configuration.attribute.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.ClassUtils;

@Entity
@Table(name = "SMP_SESSION_UPDATE_AVP")
@NamedQueries({
	@NamedQuery(name = "SmpSessionUpdatesAttributeEntity.findAll", query = "SELECT o FROM SmpSessionUpdatesAttributeEntity o")
})
public class SmpSessionUpdatesAttributeEntity implements Serializable {

	private String name;
	private boolean isPCRF;
	private boolean isOCS;
	private boolean isOFCS;
	private String defaultValue;
	private boolean isMobileReports;
	// Held only in memory, because its getter is @Transient.
	private boolean isChanged;

	public SmpSessionUpdatesAttributeEntity() {

	}

	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(ClassUtils.getShortClassName(this.getClass()));
		str.append(" name=" + getName());
		str.append(" default value=" + getDefaultValue());
		str.append(" isPCRF=" + getIsPCRF());
		str.append(" isOCS=" + getIsOCS());
		str.append(" isOFCS=" + getIsOFCS());
		str.append(" mobileReports=" + getIsMobileReports());
		str.append(" isChanged=" + getIsChanged());
		str.append("}");
		return str.toString();
	}

	// @Id on the getter makes JPA use property access, so the getters' annotations, not the
	// fields, define the column mapping.
	@Id
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "PCRF_FLAG")
	public Boolean getIsPCRF() {
		return isPCRF;
	}

	// The Boolean argument is unboxed into a primitive field, so passing null throws
	// NullPointerException.
	public void setIsPCRF(Boolean isPcrf) {
		this.isPCRF = isPcrf;
	}

	@Column(name = "OCS_FLAG")
	public Boolean getIsOCS() {
		return isOCS;
	}

	public void setIsOCS(Boolean isOcs) {
		this.isOCS = isOcs;
	}

	@Column(name = "OFCS_FLAG")
	public Boolean getIsOFCS() {
		return isOFCS;
	}

	public void setIsOFCS(Boolean isOfcs) {
		this.isOFCS = isOfcs;
	}

	@Column(name = "DEFAULT_VAL")
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	// @Transient keeps this flag out of the table, so a reloaded entity starts with isChanged
	// false.
	@Transient
	public boolean getIsChanged() {
		return isChanged;
	}

	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	@Column(name = "MOBILE_REPORTS_FLAG")
	public boolean getIsMobileReports() {
		return isMobileReports;
	}

	public void setIsMobileReports(boolean isMobileReports) {
		this.isMobileReports = isMobileReports;
	}

	// 1231 and 1237 are the values Boolean.hashCode uses for true and false. Because isChanged is
	// included, toggling it changes the hash. An instance inside a hash-based collection must
	// therefore be removed before the flag changes and added again afterwards.
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (isChanged ? 1231 : 1237);
		result = prime * result + (isOCS ? 1231 : 1237);
		result = prime * result + (isOFCS ? 1231 : 1237);
		result = prime * result + (isPCRF ? 1231 : 1237);
		result = prime * result + (isMobileReports ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((defaultValue == null) ? 0 : defaultValue.hashCode());
		return result;
	}

	// Requires the exact same runtime class, so a subclass instance never equals a base instance.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmpSessionUpdatesAttributeEntity other = (SmpSessionUpdatesAttributeEntity) obj;
		if (isChanged != other.isChanged)
			return false;
		if (isOCS != other.isOCS)
			return false;
		if (isOFCS != other.isOFCS)
			return false;
		if (isPCRF != other.isPCRF)
			return false;
		if (isMobileReports != other.isMobileReports)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (defaultValue == null) {
			if (other.defaultValue != null)
				return false;
		} else if (!defaultValue.equals(other.defaultValue))
			return false;
		return true;
	}

	public static enum SessionUpdatesEventType {
		MCC_MNC_CHANGED("3GPP-GGSN-MCC-MNC"), ULI_CHANGED("3GPP-User-Location-Info"), RAT_TYPE_CHANGED("3GPP-RAT-Type"),
		RAI_CHANGED("3GPP-RAI");

		private String label;

		private SessionUpdatesEventType(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		/**
		 * Matches labels case-insensitively, so "3gpp-rat-type" returns RAT_TYPE_CHANGED. An
		 * unknown or null label matches nothing and returns null.
		 */
		public static SessionUpdatesEventType getEnumByLabel(String lbl) {

			for (SessionUpdatesEventType c : SessionUpdatesEventType.values()) {
				if (c.getLabel().equalsIgnoreCase(lbl)) {
					return c;
				}
			}
			return null;
		}

		/**
		 * Returns the constant name, such as "RAI_CHANGED", not the label.
		 */
		public String value() {
			return name();
		}

	}
}
