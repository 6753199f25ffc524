package com.brivilio.nms.policy.dto;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Transient;

/**
 * Null fields are left out of the JSON, so a client cannot tell an unset field from one that was
 * never sent. Fields marked JsonIgnore stay server-side whatever their value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TubeDTO implements Serializable, Cloneable {

	/**
	 * This enum is not tied to the Integer expand field below. That field is set and read as a raw
	 * Integer, starting from DtoConstants.TUBE_EXPAND_NOT.
	 */
	public enum Expand {
		NOEXPAND, BYINTERNAL, BYEXTERNAL
	}

	/**
	 * Description of tube entity. It can be description of line in policy.
	 */
	@Schema(description = "Description of tube entity. It can be description of line in policy", name = "description", example = "Some description of line")
	@JsonProperty("description")
	String description;

	/**
	 * Name of tube entity. Line, pipe or virtual channel
	 */
	@Schema(description = "Name of tube entity. Line, pipe or virtual channel", name = "name", example = "New Line")
	@JsonProperty("name")
	String name;

	/**
	 * Indicates if any alarms have been assigned to that object.
	 */
	@Schema(description = "I Indicates if any alarms have been assigned to that object.", name = "alarm_status", example = "Assigment")
	@JsonProperty("alarm_status")
	Integer alarmStatus;

	/**
	 * Type of tube entity. Line, pipe or virtual channel
	 */
	@Schema(description = "Type of tube entity. Line, pipe or virtual channel", name = "tube_type", example = "line")
	@Transient
	@JsonProperty("tube_type")
	String tubeType;

	@JsonIgnore
	Integer id;

	@JsonIgnore
	Integer deviceId;

	@JsonIgnore
	Integer line;

	@JsonIgnore
	Integer pipe;

	@JsonIgnore
	Integer vc;

	/**
	 * This starts as FALSE rather than null, so a new tube reads as non-fallback until a caller
	 * sets it.
	 */
	@JsonIgnore
	Boolean fallback = Boolean.FALSE;

	@JsonIgnore
	Date lastChange;

	@JsonIgnore
	Integer changeStatus;

	@JsonIgnore
	Integer cost;

	/**
	 * Template instances will expand as Internally or Externally. Select
	 * Internal if you wish a new instance to be generated for each new
	 * Internal connection (default). Select External if you wish a new
	 * instance to be generated for each External connection.
	 */
	@JsonIgnore
	Integer expand = DtoConstants.TUBE_EXPAND_NOT;

	@JsonIgnore
	Integer admin;

	@JsonIgnore
	Integer servicePlanId = null;

	/**
	 * Template instances will expand as Internally or Externally. Select
	 * Internal if you wish a new instance to be generated for each new
	 * Internal connection (default). Select External if you wish a new
	 * instance to be generated for each External connection.
	 */
	@Schema(description = "Template instances will expand as Internally or Externally. Select Internal if you wish a new instance to be generated for each new Internal connection (default). Select External if you wish a new instance to be generated for each External connection.", name = "expand_name", example = "Internal")
	@Transient
	@JsonProperty("expand_name")
	String expandName;

	/**
	 * These arrays are exposed as they are, with no copy in getters or setters. The same array may
	 * then be shared by several DTOs and by clones.
	 */
	@JsonProperty("action")
	ActionDTO action;

	@JsonProperty("conditions")
	FilterDTO[] filters;

	/**
	 * Child tubes nest the same type, so toString and shortStr walk the whole tree recursively. A
	 * null entry in this array makes shortStr throw.
	 */
	@JsonProperty("child_tubes")
	TubeDTO[] childTubes;

	@JsonProperty("alarm_assignment")
	Tube2Alert2ActionDTO[] tube2alert2actions;

	/**
	 * This is kept alongside tube2alert2actions and is printed by toString. It is never sent in
	 * JSON.
	 */
	@JsonIgnore
	@Deprecated
	AlertEntity[] tube2alerts;
	/**
	 * This flag is not serialized by Jackson annotations and does not appear in toString.
	 */
	private boolean reordered;

	public Integer getServicePlanId() {
		return servicePlanId;
	}

	public void setServicePlanId(Integer servicePlanId) {
		this.servicePlanId = servicePlanId;
	}

	/**
	 * GET for the action property.
	 * 
	 */
	public ActionDTO getAction() {
		return action;
	}

	/**
	 * GET for the alarmStatus property.
	 * 
	 */
	public Integer getAlarmStatus() {
		return alarmStatus;
	}

	/**
	 * GET for the changeStatus property.
	 * 
	 */
	public Integer getChangeStatus() {
		return changeStatus;
	}

	/**
	 * GET for the childTubes property.
	 * 
	 */
	public TubeDTO[] getChildTubes() {
		return childTubes;
	}

	/**
	 * GET for the description property.
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * GET for the deviceId property.
	 * 
	 */
	public Integer getDeviceId() {

		return deviceId;
	}

	/**
	 * GET for the expand property.
	 * 
	 */
	public Integer getExpand() {
		return expand;
	}

	/**
	 * GET for the fallback property.
	 * 
	 */
	public Boolean getFallback() {
		return fallback;
	}

	/**
	 * GET for the filters property.
	 * 
	 */
	public FilterDTO[] getFilters() {
		return filters;
	}

	/**
	 * GET for the id property.
	 * 
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * GET for the lastChange property.
	 * 
	 */
	public Date getLastChange() {
		return lastChange;
	}

	/**
	 * GET for the line property.
	 * 
	 */
	public Integer getLine() {
		return line;
	}

	/**
	 * GET for the name property.
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * GET for the pipe property.
	 * 
	 */
	public Integer getPipe() {
		return pipe;
	}

	/**
	 * GET for the vc property.
	 * 
	 */
	public Integer getVc() {
		return vc;
	}

	/**
	 * SET for the action property.
	 * 
	 * @param actionDTO
	 *            Sets the action in TubeDTO.
	 */
	public void setAction(ActionDTO actionDTO) {
		action = actionDTO;
	}

	/**
	 * SET for the alarmStatus property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setAlarmStatus(Integer value) {
		alarmStatus = value;
	}

	/**
	 * SET for the changeStatus property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setChangeStatus(Integer value) {
		changeStatus = value;
	}

	/**
	 * SET for the childTubes property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setChildTubes(TubeDTO[] value) {
		childTubes = value;
	}

	/**
	 * SET for the description property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setDescription(String value) {
		description = value;
	}

	/**
	 * SET for the deviceId property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setDeviceId(Integer value) {
		deviceId = value;
	}

	/**
	 * SET for the expand property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setExpand(Integer value) {
		expand = value;
	}

	/**
	 * SET for the fallback property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setFallback(Boolean value) {
		fallback = value;
	}

	/**
	 * SET for the filters property.
	 * 
	 * @param filters
	 *            Sets the filters in TubeDTO.
	 */
	public void setFilters(FilterDTO[] filters) {
		this.filters = filters;
	}

	/**
	 * SET for the id property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setId(Integer value) {
		id = value;
	}

	/**
	 * SET for the lastChange property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setLastChange(Date value) {
		lastChange = value;
	}

	/**
	 * SET for the line property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setLine(Integer value) {
		line = value;
	}

	/**
	 * SET for the name property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setName(String value) {
		name = value;
	}

	/**
	 * SET for the pipe property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setPipe(Integer value) {
		pipe = value;
	}

	/**
	 * SET for the vc property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setVc(Integer value) {
		vc = value;
	}

	/**
	 * GET for the expandName property.
	 * 
	 * @return the expandName
	 */
	public String getExpandName() {
		return expandName;
	}

	/**
	 * SET for the expandName property.
	 * 
	 * @param expandName
	 *            the expandName to set
	 */
	public void setExpandName(String expandName) {
		this.expandName = expandName;
	}

	/**
	 * GET for the cost property.
	 * 
	 */
	public Integer getCost() {
		return cost;
	}

	/**
	 * SET for the cost property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setCost(Integer value) {
		cost = value;
	}

	/**
	 * For debugging.
	 * 
	 *
	 **/
	@Override
	public String toString() {
		// This prints every scalar field, then the contents of each non-null array, recursing into
		// child tubes. A null array is skipped and does not throw.
		StringBuilder result = new StringBuilder();

		result.append("******** [TubeDTO] ********");

		result.append(" id : " + this.id);
		result.append(" description : " + this.description);
		result.append(" name : " + this.name);
		result.append(" alarmStatus : " + this.alarmStatus);
		result.append(" deviceId : " + this.deviceId);
		result.append(" expand : " + this.expand);
		result.append(" fallback : " + this.fallback);
		result.append(" cost : " + this.cost);
		result.append(" deviceId : " + this.deviceId);
		result.append(" line : " + this.line);
		result.append(" pipe : " + this.pipe);
		result.append(" vc : " + this.vc);
		result.append(" change status : " + this.changeStatus);
		result.append(" lastchange : " + this.lastChange);
		result.append(" action : " + this.action);
		result.append(" admin : " + this.admin);
		result.append(" cost : " + this.cost);
		result.append(" service plan id : " + this.servicePlanId);

		if (this.filters != null) {
			for (int i = 0; i < this.filters.length; i++) {
				FilterDTO filterDto = this.filters[i];
				result.append(filterDto);
			}
		}

		if (this.tube2alert2actions != null) {
			for (int i = 0; i < this.tube2alert2actions.length; i++) {
				Tube2Alert2ActionDTO element = this.tube2alert2actions[i];
				result.append(element);
			}
		}

		if (this.tube2alerts != null) {
			for (int i = 0; i < this.tube2alerts.length; i++) {
				AlertEntity element = this.tube2alerts[i];
				result.append(element);
			}
		}

		if (this.childTubes != null) {
			for (int i = 0; i < this.childTubes.length; i++) {
				TubeDTO element = this.childTubes[i];
				result.append(element);
			}
		}

		result.append("***************************************");

		return result.toString();
	}

	/**
	 * Short description of this tube and its child tubes.
	 * 
	 * @return type, id and line:pipe:vc of this tube followed by those of its children
	 */
	public String shortStr() {
		// The output has the form " ([TubeDTO type= pipe id=7] 3:2:0)", followed by the same form
		// for each child in array order. A node whose line, pipe or vc is unset shows its stored
		// type, null when none was set.
		StringBuffer buff = new StringBuffer();

		buff.append(" ([TubeDTO type= ").append(getTubeType()).append(" id=").append(this.id).append("] ")
				.append(this.line).append(':').append(this.pipe).append(':').append(this.vc).append(')');

		if (this.childTubes != null) {
			for (int i = 0; i < this.childTubes.length; i++) {
				TubeDTO element = this.childTubes[i];
				buff.append(element.shortStr());
			}
		}
		return buff.toString();
	}

	/**
	 * GET for the admin property.
	 * 
	 */
	public Integer getAdmin() {
		return admin;
	}

	/**
	 * SET for the admin property.
	 * 
	 * @param value
	 *            Sets the value in TubeDTO.
	 */
	public void setAdmin(Integer value) {
		admin = value;
	}

	/**
	 * @return the tube2alerts
	 */
	public AlertEntity[] getTube2alerts() {
		return tube2alerts;
	}

	/**
	 * @param tube2alerts
	 *            the tube2alerts to set
	 */
	public void setTube2alerts(AlertEntity[] tube2alerts) {
		this.tube2alerts = tube2alerts;
	}

	public Tube2Alert2ActionDTO[] getTube2alert2actions() {
		return tube2alert2actions;
	}

	public void setTube2alert2actions(Tube2Alert2ActionDTO[] tube2alert2actions) {
		this.tube2alert2actions = tube2alert2actions;
	}

	public boolean isReordered() {
		return reordered;
	}

	public void setReordered(boolean reordered) {
		this.reordered = reordered;
	}

	/**
	 * @return the tubeType
	 */
	public String getTubeType() {
		// This compares by value through equals against a boxed zero, so cached and uncached
		// Integer instances behave the same. While line, pipe or vc is unset, the type cannot be
		// worked out and the stored tubeType is returned as it is.
		if (this.getLine() == null || this.getPipe() == null || this.getVc() == null) {
			return tubeType;
		}
		Integer zeroReference = 0;
		// Examples: 3:0:0 gives "line", 3:2:0 gives "pipe", 3:2:5 gives "vc". Line 0 at any depth,
		// or 3:0:5, gives "". This call also overwrites the stored tubeType, so a value given to
		// setTubeType is replaced by any later call here.
		if (!this.getLine().equals(zeroReference) && this.getPipe().equals(zeroReference)
				&& this.getVc().equals(zeroReference)) {
			tubeType = "line";
		} else if (!this.getLine().equals(zeroReference) && !this.getPipe().equals(zeroReference)
				&& this.getVc().equals(zeroReference)) {
			tubeType = "pipe";
		} else if (!this.getLine().equals(zeroReference) && !this.getPipe().equals(zeroReference)
				&& !this.getVc().equals(zeroReference)) {
			tubeType = "vc";
		} else {
			tubeType = "";
		}
		return tubeType;
	}

	/**
	 * @param tubeType
	 *            the tubeType to set
	 */
	public void setTubeType(String tubeType) {
		this.tubeType = tubeType;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy. Arrays, action, lastChange and child tubes are shared with the
		// original, so changing an element through the clone changes the original too.
		TubeDTO concreteClone = (TubeDTO) super.clone();
		return concreteClone;
	}

}
