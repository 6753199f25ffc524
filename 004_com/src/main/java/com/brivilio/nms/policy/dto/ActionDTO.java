/*
 * Holds one policy action twice over: as numeric codes and as display-name strings, with Jackson
 * annotations deciding which side reaches JSON. The codes for id, coc, cocGroup, vs, qos, tos,
 * dos, hhe and the change-tracking fields are hidden from JSON. Access and reporting are written
 * and read through their own serializer and deserializer pairs, and the coc, qos, tos, dos and hhe
 * settings appear in JSON only through their name strings. Nothing in the class turns a code into
 * a name or back, so whoever fills an instance must set both sides consistently. toString dumps
 * only the numeric side.
 */
package com.brivilio.nms.policy.dto;

import com.brivilio.nms.policy.dto.serialization.AccessDeserializer;
import com.brivilio.nms.policy.dto.serialization.AccessSerializer;
import com.brivilio.nms.policy.dto.serialization.ReportingDeserializer;
import com.brivilio.nms.policy.dto.serialization.ReportingSerializer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Transient;

/**
 * Only null fields are dropped from the JSON, so an unset name string produces no key at all
 * rather than a null value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActionDTO  implements Serializable{
	/**
	 * With this fixed value, adding fields keeps older serialized forms readable, but renaming or
	 * retyping an existing field still breaks them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ignored in both directions, so a JSON client can neither see the row identifier nor set it
	 * through this DTO.
	 */
	@JsonIgnore
	Integer		id;
	/**
	 * Besides reporting, the only numeric code that reaches JSON, and it goes through
	 * AccessSerializer and AccessDeserializer rather than as a raw Integer.
	 */
	@JsonSerialize(using = AccessSerializer.class)
	@JsonDeserialize(using = AccessDeserializer.class)
	@JsonProperty(value = "access")
	@Schema(example = "accept", name = "access", description = "This action determines the access given to traffic. "
			+ "If the Access Control for a Line, Pipe or Virtual Channel is specified as "
			+ "Reject or Drop, all traffic meeting the Conditions of the Line, Pipe or Virtual "
			+ "Channel is dropped and no other Quality of Service or Connection Control actions "
			+ "are applied. If the Access Control for a Line, Pipe or Virtual Channel is "
			+ "specified as Bypass all traffic meeting the Conditions of the Line, Pipe or "
			+ "Virtual Channel goes through but no Quality of Service is applied to it and it "
			+ "does not appear in any monitoring graphs.")
	Integer		access;
	/**
	 * Sent as a separate access_name key beside the access key; nothing here keeps the string in
	 * step with the numeric code.
	 */
	@Transient
	@JsonProperty(value = "access_name")
	@Schema(example = "accept", name = "access_name", description = "This action determines the access given to traffic. "
			+ "If the Access Control for a Line, Pipe or Virtual Channel is specified as "
			+ "Reject or Drop, all traffic meeting the Conditions of the Line, Pipe or Virtual "
			+ "Channel is dropped and no other Quality of Service or Connection Control actions "
			+ "are applied. If the Access Control for a Line, Pipe or Virtual Channel is "
			+ "specified as Bypass all traffic meeting the Conditions of the Line, Pipe or "
			+ "Virtual Channel goes through but no Quality of Service is applied to it and it "
			+ "does not appear in any monitoring graphs.")
	String accessName;
	/**
	 * Its JSON form is cocName under the key service_activation.
	 */
	@JsonIgnore
	Integer		coc;
	@Transient
	@JsonProperty(value = "service_activation")
	@Schema(example = "None", name = "service_activation", description = "This action steers the traffic to a pre-defined integrated service, Port or URL, when possible")
	String		cocName;
	/**
	 * cocGroup and vs have no name counterpart, so they never appear in JSON in any form.
	 */
	@JsonIgnore
	Integer		cocGroup;
	@JsonIgnore
	Integer		vs;
	/**
	 * Reaches JSON only as qosName under quality_of_service.
	 */
	@JsonIgnore
	Integer		qos;
	@Transient
	@JsonProperty(value = "quality_of_service")
	@Schema(example = "IgnoreQoS", name = "quality_of_service", description = "This action determines the QoS given to traffic."
			+ "The default Enhanced Quality of Service action for Lines, Pipes or Virtual "
			+ "Channels is Normal Priority, which has Best Effort priority, no bandwidth "
			+ "definitions, no ToS marking and no connection limitations")
	String		qosName;
	/**
	 * Reaches JSON only as tosName under type_of_service.
	 */
	@JsonIgnore
	Integer		tos;
	@Transient
	@JsonProperty(value = "type_of_service")
	@Schema(example = "IgnoreToS", name = "type_of_service", description = "The ToS is a byte in the IP header of a packet that contains "
			+ "information about routing recommendations. NetEnforcer classifies traffic based "
			+ "on the ToS byte marking contained in the IP headers of the packets passing "
			+ "through it.")
	String		tosName;
	/**
	 * Reaches JSON only as dosName under denial_of_service.
	 */
	@JsonIgnore
	Integer		dos;
	@Transient
	@JsonProperty(value = "denial_of_service")
	@Schema(example = "ignore dos", name = "denial_of_service", description = "This action enables you to limit the frequency and number of "
			+ "connections, thereby giving a level of protection from attacks on the network "
			+ "resources (such as internally connected servers). NetXplorer analyzes the "
			+ "distribution of traffic across the various protocols and ports, and admits or "
			+ "drops excess traffic when predefined thresholds have been exceeded.")
	String		dosName;
	/**
	 * Starts at 1 rather than null, so an action built without a call to setHhe still carries 1
	 * here and in toString.
	 */
	@JsonIgnore
	Integer		hhe					= 1;
	@Transient
	@JsonProperty(value = "http_header_enrichment")
	@Schema(example = "Ignore", name = "http_header_enrichment", description = "This action associates an entry from the HTTP Header Enrichment "
			+ "Catalog with the Service Plan, which will add subscriber identification content "
			+ "(MSISDN) to HTTP request headers on every GET.")
	String		hheName;
	/**
	 * lastChange and changeStatus are bookkeeping values kept out of JSON; they are visible only
	 * through their getters and toString.
	 */
	@JsonIgnore
	Date		lastChange;
	@JsonIgnore
	Integer		changeStatus;
	/**
	 * Starts at 1, and the include rule drops only nulls, so a new instance always emits a
	 * reporting key unless setReporting(null) is called.
	 */
	@JsonSerialize(using = ReportingSerializer.class)
	@JsonDeserialize(using = ReportingDeserializer.class)
	@JsonProperty(value = "reporting")
	@Schema(example = "Ignore", name = "reporting", description = "Reporting")
	Integer reporting = 1;

	public Integer getDos() {
		return dos;
	}

	public void setDos(Integer dos) {
		this.dos = dos;
	}

	public Integer getAccess() {
		return access;
	}


	public Integer getChangeStatus() {
		return changeStatus;
	}


	public Integer getCoc() {
		return coc;
	}


	public Integer getId() {
		return id;
	}


	public Date getLastChange() {
		return lastChange;
	}


	public Integer getQos() {
		return qos;
	}

	public Integer getTos() {
		return tos;
	}

	/**
	 * Stores the code as given; there is no range check, so any Integer, null included, is
	 * accepted.
	 */
	public void setAccess(Integer integer) {
		access = integer;
	}



	public void setChangeStatus(Integer integer) {
		changeStatus = integer;
	}


	public void setCoc(Integer integer) {
		coc = integer;
	}


	public void setId(Integer integer) {
		id = integer;
	}


	/**
	 * Keeps the caller's Date object itself rather than a copy, so later changes to that object
	 * show through getLastChange.
	 */
	public void setLastChange(Date timestamp) {
		lastChange = timestamp;
	}


	public void setQos(Integer integer) {
		qos = integer;
	}

	public void setTos(Integer integer) {
		tos = integer;
	}

	public Integer getCocGroup() {
		return cocGroup;
	}

	public void setCocGroup(Integer cocGroup) {
		this.cocGroup = cocGroup;
	}

	public Integer getVs() {
		return vs;
	}

	public void setVs(Integer vs) {
		this.vs = vs;
	}

	public Integer getHhe() {
		return hhe;
	}


	public void setHhe(Integer hhe) {
		this.hhe = hhe;
	}


	public Integer getReporting() {
		return reporting;
	}


	public void setReporting(Integer reporting) {
		this.reporting = reporting;
	}

	@Transient
	public String getAccessName() {
		return accessName;
	}


	/**
	 * Despite the parameter name, this writes only accessName and leaves the numeric access
	 * untouched; the same holds for setQosName, setTosName, setDosName and setHheName below.
	 */
	public void setAccessName(String access) {
		this.accessName = access;
	}

	@Transient
	public String getCocName() {
		return cocName;
	}


	public void setCocName(String cocName) {
		this.cocName = cocName;
	}


	@Transient
	public String getQosName() {
		return qosName;
	}


	public void setQosName(String qos) {
		this.qosName = qos;
	}

	@Transient
	public String getTosName() {
		return tosName;
	}


	public void setTosName(String tos) {
		this.tosName = tos;
	}

	@Transient
	public String getDosName() {
		return dosName;
	}


	public void setDosName(String dos) {
		this.dosName = dos;
	}

	@Transient
	public String getHheName() {
		return hheName;
	}


	public void setHheName(String hhe) {
		this.hheName = hhe;
	}


	@Override
	public String toString() {
		// Appends the numeric fields in a fixed order and leaves out every name string; nulls
		// print as "null", so a fresh instance gives "id : null ... hhe : 1 reporting : 1".
		StringBuilder result = new StringBuilder();


		result.append("******** [ActionDTO] ********");
		result.append(" id : " + id);
		result.append(" access : " + access);
		result.append(" coc : " + coc);
		result.append(" cocGroup : " + cocGroup);
		result.append(" vs : " + vs);
		result.append(" dos : " + dos);
		result.append(" qos : " + qos);
		result.append(" tos : " + tos);
		result.append(" hhe : " + hhe);
		result.append(" reporting : " + reporting);
		result.append(" change status : " + changeStatus);
		// Printed with Date's own toString, so the text depends on the JVM's default time zone.
		result.append(" lastchange : " + lastChange);
		result.append("***************************************");

		return result.toString();
	}
}
