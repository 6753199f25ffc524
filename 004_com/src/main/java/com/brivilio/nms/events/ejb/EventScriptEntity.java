/*
 * JPA entity for one row of EVENT_SCRIPT, which links a script path to an event definition through
 * the plain Integer EVENT_DEF_ID rather than a mapped relation. Its mapping annotations sit on the
 * getters, and the ID is generated by the database identity column. Two named queries list all
 * rows, or the rows of one definition.
 */
package com.brivilio.nms.events.ejb;

import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One row of EVENT_SCRIPT: a script run when an event of the given definition occurs.
 */
@Entity
@Table(name = "EVENT_SCRIPT")
@NamedQueries({
	// findByEventDefId takes its definition ID as positional parameter 1, so callers bind it with
	// setParameter(1, id); a null ID matches no row.
	@NamedQuery(name = "EventScript.findAll", query = "SELECT s FROM EventScriptEntity s ORDER BY s.id"),
	@NamedQuery(name = "EventScript.findByEventDefId", query = "SELECT s FROM EventScriptEntity s WHERE s.eventDefID = ?1")
})
public class EventScriptEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description;
	private Integer eventDefID;
	private String scriptPath;
	// A java.sql.Timestamp, so the column keeps sub-second precision. Nothing in this entity sets
	// it automatically.
	private Timestamp lastChange;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "EVENT_DEF_ID")
	public Integer getEventDefID() {
		return eventDefID;
	}

	public void setEventDefID(Integer eventDefID) {
		this.eventDefID = eventDefID;
	}

	@Column(name = "SCRIPT_PATH")
	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}

	// No @Version annotation is present, so LAST_CHANGE is not used for optimistic locking.
	@Column(name = "LAST_CHANGE")
	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}
}
