/*
 * JPA entity for one row of EVENT_DEF_CORE. Its mapping annotations sit on the getters, so the
 * provider reads and writes each column through the getter and setter pairs, and the ID is
 * generated by the database on insert. The alarm, trap and script flags and the category and
 * severity are plain Integers, so any of them may be null. UserTransactionControllerBean's WebSafe
 * filters match event type IDs against rows whose trapOid is in a fixed list.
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
 * The definition of an event type: the trap OID it comes as, its category, severity and text, the
 * number of values it carries, and whether it raises an alarm, a trap or a script.
 */
@Entity
@Table(name = "EVENT_DEF_CORE")
@NamedQueries({
	// Returns every definition in ascending ID order, which gives callers a stable order.
	@NamedQuery(name = "EventDefCore.findAll", query = "SELECT e FROM EventDefCoreEntity e ORDER BY e.id")
})
public class EventDefCoreEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer category;
	private Integer severity;
	private String trapOid;
	private String name;
	private Integer isAlarm;
	private Integer fromType;
	private Integer configCapability;
	private Integer nValues;
	private String eventText;
	private Integer isTrap;
	private Integer isScript;

	// The @Id on a getter selects property access for the whole entity, so new mapping annotations
	// must also go on getters; on fields they would be ignored.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "CATEGORY")
	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	@Column(name = "SEVERITY")
	public Integer getSeverity() {
		return severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	@Column(name = "TRAP_OID")
	public String getTrapOid() {
		return trapOid;
	}

	public void setTrapOid(String trapOid) {
		this.trapOid = trapOid;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "IS_ALARM")
	public Integer getIsAlarm() {
		return isAlarm;
	}

	public void setIsAlarm(Integer isAlarm) {
		this.isAlarm = isAlarm;
	}

	@Column(name = "FROM_TYPE")
	public Integer getFromType() {
		return fromType;
	}

	public void setFromType(Integer fromType) {
		this.fromType = fromType;
	}

	@Column(name = "CONFIG_CAPABILITY")
	public Integer getConfigCapability() {
		return configCapability;
	}

	public void setConfigCapability(Integer configCapability) {
		this.configCapability = configCapability;
	}

	// The property is named NValues here. JPQL queries must use the name derived from this getter,
	// not the field name.
	@Column(name = "N_VALUES")
	public Integer getNValues() {
		return nValues;
	}

	public void setNValues(Integer nValues) {
		this.nValues = nValues;
	}

	@Column(name = "EVENT_TEXT")
	public String getEventText() {
		return eventText;
	}

	public void setEventText(String eventText) {
		this.eventText = eventText;
	}

	@Column(name = "IS_TRAP")
	public Integer getIsTrap() {
		return isTrap;
	}

	public void setIsTrap(Integer isTrap) {
		this.isTrap = isTrap;
	}

	@Column(name = "IS_SCRIPT")
	public Integer getIsScript() {
		return isScript;
	}

	public void setIsScript(Integer isScript) {
		this.isScript = isScript;
	}

}
