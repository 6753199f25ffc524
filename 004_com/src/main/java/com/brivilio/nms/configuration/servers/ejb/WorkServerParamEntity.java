/*
 * JPA entity for one WORK_SERVER_PARAM row: a named value attached to one work server, plus the
 * time it last changed, with the server available as a linked entity for reading.
 */
package com.brivilio.nms.configuration.servers.ejb;

import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A named parameter of a work server; SERVER_ID is written from serverId.
 */
@Entity
@Table(name = "WORK_SERVER_PARAM")
public class WorkServerParamEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer serverId;
	private String name;
	private String value;
	private Timestamp lastChange;
	private WorkServerEntity server;

	/**
	 * The database fills this on insert; it is null on a new entity until the row is flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "SERVER_ID")
	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The property is value but the column is PARAM_VALUE, so JPQL uses value and native SQL uses
	 * PARAM_VALUE.
	 */
	@Column(name = "PARAM_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "LAST_CHANGE")
	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}

	/**
	 * The server of the parameter, read-only: the SERVER_ID column is written from serverId.
	 */
	@ManyToOne
	@JoinColumn(name = "SERVER_ID", insertable = false, updatable = false)
	public WorkServerEntity getServer() {
		return server;
	}

	/**
	 * Setting only the server object leaves SERVER_ID as serverId says, so keep the two in step.
	 * With no fetch type given, a many-to-one link is loaded eagerly.
	 */
	public void setServer(WorkServerEntity server) {
		this.server = server;
	}
}
