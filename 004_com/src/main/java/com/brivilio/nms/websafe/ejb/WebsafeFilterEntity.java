/*
 * Maps one row of WEBSAFE_FILTER to a JPA entity through annotated getters. Its named queries look
 * filters up by ID, local ID or name, singly or in bulk. New instances start with the monitor
 * action, an empty captive portal and description, and the super-provisioning access right, so
 * only name and local ID need setting before a save. Equality rests on the inherited id alone, and
 * hashCode stays fixed so instances can sit in hash sets both before and after that id is
 * assigned.
 */
package com.brivilio.nms.websafe.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.websafe.dto.WebsafeAction;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * An entity class for accessing the WEBSAFE_FILTER table in the NMS catalog
 * database.
 */
@Entity
@Table(name = WebsafeFilterEntity.tableName)
@NamedQueries({
        // The bulk queries getByIds, getByLocalIds and getByNames bind a collection to ?1 for the
        // IN clause. countNames yields one literal 1 per row with that exact name, so an empty
        // result means the name is not yet taken.
        @NamedQuery(name = "WebsafeFilter.getAll", query = "SELECT o FROM WebsafeFilterEntity o"),
        @NamedQuery(name = "WebsafeFilter.getById", query = "SELECT o FROM WebsafeFilterEntity o WHERE o.id = ?1"),
        @NamedQuery(name = "WebsafeFilter.getByIds", query = "SELECT o FROM WebsafeFilterEntity o WHERE o.id IN ?1"),
        @NamedQuery(name = "WebsafeFilter.getByLocalIds", query = "SELECT o FROM WebsafeFilterEntity o WHERE o.localId IN ?1"),
        @NamedQuery(name = "WebsafeFilter.getByName", query = "SELECT o FROM WebsafeFilterEntity o WHERE o.name = ?1"),
        @NamedQuery(name = "WebsafeFilter.getByNames", query = "SELECT o FROM WebsafeFilterEntity o WHERE o.name IN ?1"),
        @NamedQuery(name = "WebsafeFilter.getNameById", query = "SELECT o.name FROM WebsafeFilterEntity o WHERE o.id = ?1"),
        @NamedQuery(name = "WebsafeFilter.getIdByName", query = "SELECT o.id FROM WebsafeFilterEntity o WHERE o.name = ?1"),
        @NamedQuery(name = "WebsafeFilter.countNames", query = "SELECT 1 FROM WebsafeFilterEntity o WHERE o.name = ?1"),
})
public class WebsafeFilterEntity extends CommonEntity {

	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------

	/** The table name. */
	public static final String tableName = "WEBSAFE_FILTER";

	/** Constant for naming the default filter entity. */
	public static final String DEFAULT_FILTER_NAME = "Default";

	/** The version unique ID for purpose of serializable. */
	private static final long serialVersionUID = 1L;

	//--------------------------------------------------------------------------
	// Members
	//--------------------------------------------------------------------------

	/** Filter id local to the device. */
	private Integer localId;

	/** Filter name. */
	private String name;

	/** Default filter action - See {@link WebsafeAction}. */
	private WebsafeAction action = WebsafeAction.monitor;

	/** Captive portal/service name. */
	private String captivePortal = "";

	/** Access right. */
	private Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;

	/** Filter description. */
	private String description = "";

	//--------------------------------------------------------------------------
	// Publics
	//--------------------------------------------------------------------------

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	// Stored as the enum constant's name rather than its ordinal, so reordering WebsafeAction
	// constants leaves existing rows readable, while renaming a constant does not.
	@Column(name = "ACTION")
	@Enumerated(EnumType.STRING)
	public WebsafeAction getAction() {
		return action;
	}

	public void setAction(WebsafeAction action) {
		this.action = action;
	}

	@Column(name = "CAPTIVE_PORTAL")
	public String getCaptivePortal() {
		return captivePortal;
	}

	public void setCaptivePortal(String captivePortal) {
		this.captivePortal = captivePortal;
	}

	// Persisted in column A_RIGHT; it holds the super-provisioning user level until a caller sets
	// another value.
	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference is equal at once. Otherwise only another WebsafeFilterEntity with a
		// non-null, matching id counts, so two distinct unsaved filters (both ids null) are never
		// equal, even with identical names.
		boolean areEqual = true;
		if (this != obj) {
			areEqual = false;
			if (obj instanceof WebsafeFilterEntity) {
				WebsafeFilterEntity that = (WebsafeFilterEntity) obj;
				areEqual = id != null && id.equals(that.id);
			}
		}
		return areEqual;
	}

	@Override
	public int hashCode() {
		// a constant must be used since hashCode() must be an invariant during the entity's life cycle.
		return 31;
	}

	@Override
	public String toString() {
		// Leaves out access right and description. For example, id 3, local ID 2, name Default,
		// action monitor and an empty portal give "[WebsafeFilterEntity - id: 3, localId: 2, name:
		// Default, action: monitor, captivePortal: ]".
		return String
				.format("[WebsafeFilterEntity - id: %s, localId: %s, name: %s, action: %s, captivePortal: %s]", id, localId, name, action,
						captivePortal);
	}

}
