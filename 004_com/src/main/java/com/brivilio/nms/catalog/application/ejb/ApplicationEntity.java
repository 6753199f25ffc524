/*
 * JPA entity for a row of APPL_CAT, with its key links and parameter values loaded eagerly
 * alongside it. Every named query skips rows whose admin value is 3, so those rows are hidden from
 * lookups by name, id, local id or list. Identity for equals and hashCode is name plus localId,
 * not the generated id, so an entity that has not been saved can equal its stored copy. lastChange
 * is stamped just before each insert or update.
 */
package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "APPL_CAT")
@NamedQueries({
	// findAll sorts by name ascending; findByNames and findByIds take the named collection
	// parameters nameList and idList, and the other queries take one positional ?1 parameter.
	@NamedQuery(name = "ApplicationEntity.findAll", query = "SELECT c FROM ApplicationEntity c WHERE c.admin <> 3 " + " order by c.name asc"),
	@NamedQuery(name = "ApplicationEntity.findByName", query = "SELECT c FROM ApplicationEntity c WHERE c.name = ?1 and c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.findByLocalId", query = "SELECT c FROM ApplicationEntity c WHERE c.localId = ?1 and c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.findById", query = "SELECT c FROM ApplicationEntity c WHERE c.id = ?1 and c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.findByNames", query = "SELECT c FROM ApplicationEntity c WHERE c.name in(:nameList) AND c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.findByIds", query = "SELECT c FROM ApplicationEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.getLocalIdById", query = "SELECT c.localId FROM ApplicationEntity c WHERE c.id = ?1 and c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.getIdByLocalId", query = "SELECT c.id FROM ApplicationEntity c WHERE c.localId = ?1 and c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.getIdByName", query = "SELECT c.id FROM ApplicationEntity c WHERE c.name = ?1 and c.admin <> 3"),
	@NamedQuery(name = "ApplicationEntity.findNameById", query = "SELECT c.name FROM ApplicationEntity c WHERE c.id = ?1 and c.admin <> 3"),
})
public class ApplicationEntity extends CommonDTO{
	private static final long serialVersionUID = 1L;

	// Catalog id kept separate from the generated database id; the update checker compares it with
	// the stored row to tell an update of the same application from a name clash.
	private Integer localId; // Id in the Catalog 
	// Defaults to 1; the value 3 hides the row from all the named queries.
	private Integer admin = new Integer(1);
	private Integer type;
	// Defaults to 3; the checkers call equals on this value to compare it with
	// DTOConstants.ACCESS_RIGHT_READ_ONLY, so it must not be null when they run.
	private Integer accessRight = new Integer(3);
	// The protocol flags default to FALSE, so a new entity writes explicit false values to these
	// columns.
	private Boolean nonIp = Boolean.FALSE;
	private Boolean ip = Boolean.FALSE;
	private Boolean tcp = Boolean.FALSE;
	private Boolean udp = Boolean.FALSE;
	private Boolean tcpIdentity = Boolean.FALSE;
	private Boolean udpIdentity = Boolean.FALSE;
	private String description;

	// Owning side through the APPL_ID join column in APPL_2_KEY; CascadeType.ALL applies persist,
	// merge and remove of the application to its key links as well.
	private Set<Application2KeyEntity> application2KeyEntities;
	// The applicationEntity property of ApplicationParamValueEntity owns this relation's foreign
	// key; the relation also cascades every operation.
	private Set<ApplicationParamValueEntity> paramValuesEntities;

	// Filled by the database identity column, so it stays null until the entity is persisted; the
	// delete checker copies it from the stored row when it is null.
	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}
	
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}	

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}	

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "NON_IP")
	public Boolean getNonIp() {
		return nonIp;
	}

	public void setNonIp(Boolean nonIp) {
		this.nonIp = nonIp;
	}

	@Column(name = "IP")
	public Boolean getIp() {
		return ip;
	}

	public void setIp(Boolean ip) {
		this.ip = ip;
	}

	@Column(name = "TCP")
	public Boolean getTcp() {
		return tcp;
	}

	public void setTcp(Boolean tcp) {
		this.tcp = tcp;
	}

	@Column(name = "UDP")
	public Boolean getUdp() {
		return udp;
	}

	public void setUdp(Boolean udp) {
		this.udp = udp;
	}

	/**
	 * @return the tcpIdentity
	 */
	@Column(name = "TCP_IDENT")
	public Boolean getTcpIdentity() {
		return tcpIdentity;
	}

	/**
	 * @param tcpIdentity the tcpIdentity to set
	 */
	public void setTcpIdentity(Boolean tcpIdentity) {
		this.tcpIdentity = tcpIdentity;
	}

	/**
	 * @return the udpIdentity
	 */
	@Column(name = "UDP_IDENT")
	public Boolean getUdpIdentity() {
		return udpIdentity;
	}

	/**
	 * @param udpIdentity the udpIdentity to set
	 */
	public void setUdpIdentity(Boolean udpIdentity) {
		this.udpIdentity = udpIdentity;
	}

	@Override
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * this method return the application2KeyEntity set fetched by eager policy
	 */
	
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "APPL_ID")	
	@Fetch(FetchMode.JOIN)
	public Set<Application2KeyEntity> getApplication2KeyEntities() {
		// EAGER with FetchMode.JOIN loads the links in the same query as the application; on an
		// entity built in code the set stays null until the setter is called.
		return application2KeyEntities;
	}

	public void setApplication2KeyEntities(Set<Application2KeyEntity> application2KeyEntities) {
		this.application2KeyEntities = application2KeyEntities;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy="applicationEntity")
	@Fetch(FetchMode.JOIN)
	public Set<ApplicationParamValueEntity> getParamValuesEntities() {
		return paramValuesEntities;
	}

	public void setParamValuesEntities(Set<ApplicationParamValueEntity> paramValuesEntities) {
		this.paramValuesEntities = paramValuesEntities;
	}

	// Registered for both persist and update, so lastChange holds the time of the last write made
	// through JPA.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}
	
	// Hashes name and localId only, in line with equals; changing either one while the entity is
	// in a HashSet leaves it stored under its old hash.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((localId == null) ? 0 : localId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		ApplicationEntity other = (ApplicationEntity) obj;
		// A null matches only a null; otherwise both name and localId must be equal. Example: two
		// entities named ftp with localId 7 are equal even when their database ids differ.
		if (name == null) {
			if (other.getName() != null)
				return false;
		} else if (!name.equals(other.getName()))
			return false;
		if (localId == null) {
			if (other.getLocalId() != null)
				return false;
		} else if (!localId.equals(other.getLocalId()))
			return false;
		return true;
	}	
	
	// Lists the scalar fields for logging, leaving out admin, description, lastChange and both
	// sets.
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("******** [ApplicationEntity] ********");
		result.append(" id : "+id);
		result.append(" localId : "+localId);
		result.append(" name : "+name);
		result.append(" type : "+type);
		result.append(" accessRight : "+accessRight);
		result.append(" nonIp : "+nonIp);
		result.append(" ip : "+ip);
		result.append(" tcp : "+tcp);
		result.append(" udp : "+udp);
		result.append(" tcp - identity: "+tcpIdentity);
		result.append(" udp - identity: "+udpIdentity);
		result.append("***************************************");

		return result.toString();
	}

}
