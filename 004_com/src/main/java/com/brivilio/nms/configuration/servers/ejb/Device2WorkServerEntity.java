package com.brivilio.nms.configuration.servers.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Link row between a device and a work server; SERVER_ID is written through serverId, while server
 * is a read-only view of the same column.
 */
@Entity
@Table(name="DEVICE_2_WORK_SERVER")
public class Device2WorkServerEntity implements Serializable {
	
	private Integer id;
	
	private Integer deviceId;
	
	private Integer serverId;
	
	private Integer seqOrder;
	
	/**
	 * Mapped with insertable/updatable false, so setting this never changes SERVER_ID; set
	 * serverId to change the link.
	 */
	private WorkServerEntity server;
	
	/**
	 * Constructor
	 */
	public Device2WorkServerEntity() {
		super();
	}
	
	/**
	 * 
	 * @return	The instance identifier
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return this.id;
	}
	
	/**
     * Setter
     */
	public void setId(Integer id) {
		this.id = id;
	}
	
	/**
	 * 
	 * @return	The work server, read-only view of SERVER_ID
	 */
	@ManyToOne
	@JoinColumn(name="SERVER_ID", insertable=false, updatable=false)
	public WorkServerEntity getServer() {
		return server;
	}

	/**
	 * Setter
	 */
	public void setServer(WorkServerEntity sv) {
		this.server = sv;
	}

	
	/**
	 * 
	 * @return	The device identifier
	 */
	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return this.deviceId;
	}
	
	/**
     * Setter
     */
	public void setDeviceId(Integer p) {
		this.deviceId = p;
	}
	
	/**
	 * 
	 * @return	The server identifier
	 */
	@Column(name = "SERVER_ID")
	public Integer getServerId() {
		return this.serverId;
	}
	
	/**
     * Setter
     */
	public void setServerId(Integer p) {
		this.serverId = p;
	}
	
	/**
	 * 
	 * @return The server sequential number of the device
	 */
	@Column(name = "SEQ_ORDER")
	public Integer getSeqOrder() {
		return this.seqOrder;
	}
	
	/**
	 * 
	 * @param seqNum	The server sequential order of the device
	 */
	public void setSeqOrder(Integer seqNum) {
		this.seqOrder = seqNum;
	}
	
	
	
}
