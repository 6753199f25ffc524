/*
 * Persists a configured work server in WORK_SERVER with its type, numeric IP, network address and
 * name, description, an extra integer attribute and an optional CS system link. JPA reads and
 * writes it through the getters, because the mapping annotations sit on them, so the property
 * names such as netName and device2WorkServers, not the field names, are what the named queries
 * use. Server parameters and device links hang off it as lazy one-to-many sets that cascade every
 * operation, and a lifecycle callback stamps the last-change time before each insert and update.
 */
package com.brivilio.nms.configuration.servers.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="WORK_SERVER")

@NamedQueries(
	    {
	        // findServersByType returns only servers with no CS system, so a server tied to one is
	        // reachable by type only through findServersByTypeAndCsId. The device queries take the
	        // device id as ?1 and the type as ?2, the reverse of the type-first queries. Because
	        // they join through the link set, a server without link rows is never returned, and
	        // one matching several links comes back once per link since no DISTINCT is used.
	        // findNetAddrByType has its type fixed in the query text and returns address strings,
	        // not entities.
	        @NamedQuery(
	            name="WorkServer.findServersByType",
	            query="SELECT o FROM WorkServerEntity o WHERE (o.type = ?1) and (o.csSystemEntity is null)"
	        ),
	        @NamedQuery(
	            name="WorkServer.findServersByTypeAndCsId",
	            query="SELECT o FROM WorkServerEntity o WHERE (o.type = ?1) and (o.csSystemEntity.id = ?2)"
	        ),
	        @NamedQuery(
		            name="WorkServer.findAll",
		            query="SELECT o FROM WorkServerEntity AS o"
		        ),
		    @NamedQuery(
		    		name="WorkServer.findDeviceServersByType",
		    	    query="SELECT o FROM WorkServerEntity AS o, IN(o.device2WorkServers)l WHERE (l.deviceId = ?1) AND (o.type=?2)  AND (o.id=l.serverId)"		         
		        ),
		     @NamedQuery(
		    	    name="WorkServer.findDeviceServersByTypeAndSeqOrder",
		    	    query="SELECT o FROM WorkServerEntity AS o, IN(o.device2WorkServers)l WHERE (l.deviceId = ?1) AND (o.type=?2) AND (l.seqOrder=?3)  AND (o.id=l.serverId)"		         
		        ),
		    @NamedQuery(
		    	    name="WorkServerEntity.findNetAddrByType",
		    	    query="SELECT o.netAddress FROM WorkServerEntity AS o, IN(o.device2WorkServers)l WHERE (o.type=16) AND (o.id=l.serverId)"		         
		        ),
		  @NamedQuery(
		    	    name="WorkServerEntity.findWorkServerByNetAddrAndType",
		    	    query="SELECT o FROM WorkServerEntity AS o, IN(o.device2WorkServers)l WHERE (o.netAddress = ?1) AND (o.type = ?2) AND (o.id=l.serverId)"		         
		        )
		        
	})
public class WorkServerEntity implements Serializable {
	
	// Assigned by the database identity column, so it stays null on a new instance until the
	// insert is executed.
	private Integer id;
	
	private Integer type;
	
	private Integer ip;
	
	private String netAddress;
	
	private String name;
	
	private String desc;
	
	private Integer oper;
	
	private CsSystemEntity csSystemEntity;
	
	// Not stored; every instance, new or loaded, starts as CHANGE_STATUS_UNTOUCHED because the
	// initializer runs in the no-argument constructor.
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	
	// Any value given to setLastChange is replaced by preDBModifications when the row is inserted
	// or updated.
	private Date lastChanged;
	
	private Set<WorkServerParamEntity> workServerParamList;
	

	// Inverse side of the link rows; a link's SERVER_ID is written from its serverId property
	// because its server join column is read-only, so adding a link here without setting serverId
	// does not tie it to this server.
	private Set<Device2WorkServerEntity> device2ServerList;
	
	/**
	 * Constructor
	 */
	public WorkServerEntity() {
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
	 * @return The type of the server
	 */
	@Column(name = "TYPE")
	public Integer getType() {
		return this.type;
	}
	
	/**
	 * Set the type of the server
	 * @param type
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	
	/**
	 * 
	 * @return The IP of the server
	 */
	@Column(name = "IP")
	public Integer getIp() {
		return this.ip;
	}
	
	/**
	 * Set server ip
	 */
	public void setIp(Integer ip) {
		this.ip = ip;
	}
	
	/**
	 * 
	 * @return	Server network address
	 */
	@Column(name = "NETADDR")
	public String getNetAddress() {
		return this.netAddress;
	}
	
	/**
     * Setter
     */
	public void setNetAddress(String netAdd) {
		this.netAddress = netAdd;
	}
	
	/**
	 * 
	 * @return	Server network name
	 */
	@Column(name = "NETNAME")
	public String getNetName() {
		return this.name;
	}
	
	/**
     * Setter
     */
	public void setNetName(String netName) {
		this.name = netName;
	}
	
	/**
	 * 
	 * @return Server description
	 */
	@Column(name = "DESCRIPTION")
	public String getDesc() {
		return this.desc;
	}
	
	/**
     * Setter
     * @param desc
     */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
	/**
	 * 
	 * @return Server specific attribute
	 */
	@Column(name = "OPER")
	public Integer getOper() {
		return this.oper;
	}
	
	/**
     * Setter
     * @param oper
     */
	public void setOper(Integer oper) {
		this.oper = oper;
	}
	
	
	/**
	 * 
	 * @return	Last change
	 */
	@Column(name = "lAST_CHANGE")
	public Date getLastChange() {
		return this.lastChanged;
	}
	
	/**
	 * 
	 * @param lastChange	Set the last change
	 */
	public void setLastChange(Date lastChange) {
		this.lastChanged = lastChange;
	}
	
	
	/**
	 * 
	 * @return  the server's parameters
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.LAZY,mappedBy="server")
	public Set<WorkServerParamEntity> getWorkServerParams(){
		return this.workServerParamList;
	}
	
	/**
	 * 
	 * @param workSereverParam 	Set the work server parameters
	 */
	public void setWorkServerParams(Set<WorkServerParamEntity> workSereverParam) {
		this.workServerParamList = workSereverParam;
	}
	
	/**
	 * 
	 * @return  the server's device2WorkServer 
	 */
	@OneToMany(cascade={CascadeType.ALL},fetch=FetchType.LAZY,mappedBy="server")
	public Set<Device2WorkServerEntity> getDevice2WorkServers(){
		return this.device2ServerList;
	}
	
	/**
	 * 
	 * @param device2WorkServers	Set the server's device links
	 */
	public void setDevice2WorkServers(Set<Device2WorkServerEntity> device2WorkServers) {
		this.device2ServerList = device2WorkServers;
	}

	
	// Owning side of the CS system link, written to CS_SYSTEM_ID; null means no CS system, the
	// case findServersByType selects.
	@ManyToOne
    @JoinColumn(name="CS_SYSTEM_ID")
	public CsSystemEntity getCsSystemEntity() {
		return csSystemEntity;
	}


	public void setCsSystemEntity(CsSystemEntity csSystemEntity) {
		this.csSystemEntity = csSystemEntity;
	}

	/**
	 * 
	 * @return - change status 
	 */
	@Transient
	public Integer getChangeStatus() {
	    return changeStatus;
	}

	/**
	 * 
	 * @param changeStatus - set the change status
	 */
	public void setChangeStatus(Integer changeStatus) {
	    this.changeStatus = changeStatus;
	}
	

	// Runs before both insert and update using the JVM clock, so lastChanged reflects the flush of
	// a change rather than when a setter was called.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChanged = new Date(System.currentTimeMillis());
	}
	
	
	
}
