/*
 * Holds the static definition of one event type as a serializable bean: category, default
 * severity, trap OID, name, alarm, trap and script flags, the number of values and the event text.
 * The nine-argument constructor fills most fields, and setters fill the rest; there is no derived
 * state and no call order. toString prints every field on one line for logging.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

public class EventDefCoreDTO implements Serializable {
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

	public EventDefCoreDTO() {
	}
	/**
	 * id, configCapability and isScript are not parameters, so set them through their setters
	 * after construction when needed.
	 */
	public EventDefCoreDTO(Integer category, Integer severity,
			String trapOid, String name, Integer isAlarm, Integer fromType,
			Integer nValues, String eventText, Integer isTrap) {
		this.category = category;
		this.severity = severity;
		this.trapOid = trapOid;
		this.name = name;
		this.isAlarm = isAlarm;
		this.fromType = fromType;
		this.nValues = nValues;
		this.eventText = eventText;
		this.isTrap = isTrap;
		this.isScript = isScript;
	}

	public Integer getCategory() {
		return this.category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public String getEventText() {
		return this.eventText;
	}

	public void setEventText(String eventText) {
		this.eventText = eventText;
	}

	public Integer getFromType() {
		return this.fromType;
	}

	public void setFromType(Integer fromType) {
		this.fromType = fromType;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIsAlarm() {
		return this.isAlarm;
	}

	public void setIsAlarm(Integer isAlarm) {
		this.isAlarm = isAlarm;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Exposed as getNValues and setNValues, the names bean tooling derives from these accessors
	 * rather than from the field.
	 */
	public Integer getNValues() {
		return this.nValues;
	}

	public void setNValues(Integer values) {
		this.nValues = values;
	}

	public Integer getSeverity() {
		return this.severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public String getTrapOid() {
		return this.trapOid;
	}

	public void setTrapOid(String trapOid) {
		this.trapOid = trapOid;
	}

	public Integer getConfigCapability() {
		return configCapability;
	}

	public void setConfigCapability(Integer configCapability) {
		this.configCapability = configCapability;
	}

	public Integer getIsTrap() {
		return isTrap;
	}

	public void setIsTrap(Integer isTrap) {
		this.isTrap = isTrap;
	}

	public Integer getIsScript() {
		return isScript;
	}

	public void setIsScript(Integer isScript) {
		this.isScript = isScript;
	}

	/**
	 * Prints all twelve fields as space-separated "name =value" pairs inside braces; null fields
	 * appear as "null".
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("id =" + this.getId() + " ");
		str.append("category =" + this.getCategory() + " ");
		str.append("severity =" + this.getSeverity() + " ");
		str.append("trapOid =" + this.getTrapOid() + " ");
		str.append("name =" + this.getName() + " ");
		str.append("isAlarm =" + this.getIsAlarm() + " ");
		str.append("fromType =" + this.getFromType() + " ");
		str.append("configCapability =" + this.getConfigCapability() + " ");
		str.append("nValues =" + this.getNValues() + " ");
		str.append("eventText =" + this.getEventText() + " ");
		str.append("isTrap =" + this.getIsTrap() + " ");
		str.append("isScript =" + this.getIsScript() + " ");
		str.append('}');
		return str.toString();
	}

}
