/*
 * Maps one ASYM_DEVICE row through JPA property access, since the mapping annotations sit on the
 * getters. The named queries skip any row whose ADMIN is 3, so such rows stay stored but are never
 * returned by them. The peer set is joined through the DEVICE_ASYM_ID column of ASYM_PEER,
 * cascades every entity operation to the peers and loads lazily. A lifecycle hook stamps
 * lastChange on each insert and update. Equality compares the scalar columns, including the
 * generated id.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table(name="ASYM_DEVICE")
@NamedQueries({
	// Parameters are positional. findByDeviceId takes the DEV_ID value as ?1, and
	// findByAsymIdAndGroupId takes asymId as ?1 and groupId as ?2.
	@NamedQuery(
            name="AsymDevice.findAll",
            query="SELECT o FROM  AsymDeviceEntity AS o" +
            		" WHERE o.admin<>3"),
	@NamedQuery(
            name="AsymDevice.findByDeviceId",
            query="SELECT o FROM  AsymDeviceEntity AS o" +
            		" WHERE o.devId=?1 AND o.admin<>3"),
	@NamedQuery(
	        name="AsymDevice.findByAsymIdAndGroupId",
	        query="SELECT o FROM  AsymDeviceEntity AS o" +
	        		" WHERE o.asymId=?1 AND o.groupId=?2 AND o.admin<>3"),
})
@SuppressWarnings("serial")
public class AsymDeviceEntity implements Serializable{
	private Integer id;//auto generated
	private Integer devId;//topo device id
	private Integer groupId;//asym group id
	private Integer asymId;
	private String asymNetAddr;
	private Integer asymEnable;
	// New rows start from the DQOS_DISABLE and ASYM_DISABLE constants. asymEnable has no default
	// and stays null until set.
	private Integer dqosEnable = AsymDeviceDTO.DQOS_DISABLE;
	private Integer admin=AsymDeviceDTO.ASYM_DISABLE;
	private Date lastChange;
	private Set<AsymPeerEntity> asymPeerList;
	// Identity column: the database assigns the value on insert, so id is null until the entity is
	// persisted.
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name="ID")
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	@Column(name="DEV_ID")
	public Integer getDevId() {
		return devId;
	}
	public void setDevId(Integer id) {
		this.devId = id;
	}
	@Column(name="GROUP_ID")
	public Integer getGroupId() {
		return groupId;
	}
	public void setGroupId(Integer id) {
		this.groupId = id;
	}
	@Column(name="ASYM_ID")
	public Integer getAsymId() {
		return asymId;
	}
	public void setAsymId(Integer id) {
		this.asymId = id;
	}
	@Column(name="ASYM_NETADDR")
	public String getAsymNetAddr() {
		return asymNetAddr;
	}
	public void setAsymNetAddr(String netaddr) {
		this.asymNetAddr = netaddr;
	}
	@Column(name="ASYM_ENABLE")
	public Integer getAsymEnable() {
		return asymEnable;
	}
	public void setAsymEnable(Integer asymEn) {
		this.asymEnable = asymEn;
	}
	@Column(name="DQOS_ENABLE")
	public Integer getDqosEnable() {
		return dqosEnable;
	}
	public void setDqosEnable(Integer dqosEnable) {
		this.dqosEnable = dqosEnable;
	}
	@Column(name="ADMIN")
	public Integer getAdmin() {
		return admin;
	}
	public void setAdmin(Integer admin) {
		this.admin = admin;
	}
	@Column(name="LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	// The foreign key is ASYM_PEER.DEVICE_ASYM_ID pointing at this row's ID, the same column
	// AsymPeerEntity maps as devAsymId. Cascade ALL makes persisting, merging or removing the
	// device do the same to its peers. The set is lazy, so it is loaded while the entity is
	// managed, and it is null on a new entity until setPeers is called.
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY)
	@JoinColumn(name="DEVICE_ASYM_ID", referencedColumnName = "ID")
	public Set<AsymPeerEntity> getPeers() {
		return asymPeerList;
	}
	public void setPeers(Set<AsymPeerEntity> peers) {
		this.asymPeerList = peers;
	}
	// Runs before insert and before update, so any value passed to setLastChange is replaced by
	// the current time when the row is written.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		lastChange = new Date(System.currentTimeMillis());
	}
	// Folds the eight scalar fields in with the usual 31 multiplier and leaves out lastChange and
	// peers. With every field null, the result is 31 to the eighth power wrapped to int, which is
	// -1807454463. Because id takes part, a new entity's hash changes once persisting assigns its
	// id.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((admin == null) ? 0 : admin.hashCode());
		result = prime * result
				+ ((asymEnable == null) ? 0 : asymEnable.hashCode());
		result = prime * result + ((asymId == null) ? 0 : asymId.hashCode());
		result = prime * result
				+ ((asymNetAddr == null) ? 0 : asymNetAddr.hashCode());
		result = prime * result + ((devId == null) ? 0 : devId.hashCode());
		result = prime * result
				+ ((dqosEnable == null) ? 0 : dqosEnable.hashCode());
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	// Requires an exact class match, then compares the same eight fields as hashCode, treating
	// null as equal only to null.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AsymDeviceEntity other = (AsymDeviceEntity) obj;
		if (admin == null) {
			if (other.admin != null)
				return false;
		} else if (!admin.equals(other.admin))
			return false;
		if (asymEnable == null) {
			if (other.asymEnable != null)
				return false;
		} else if (!asymEnable.equals(other.asymEnable))
			return false;
		if (asymId == null) {
			if (other.asymId != null)
				return false;
		} else if (!asymId.equals(other.asymId))
			return false;
		if (asymNetAddr == null) {
			if (other.asymNetAddr != null)
				return false;
		} else if (!asymNetAddr.equals(other.asymNetAddr))
			return false;
		if (devId == null) {
			if (other.devId != null)
				return false;
		} else if (!devId.equals(other.devId))
			return false;
		if (dqosEnable == null) {
			if (other.dqosEnable != null)
				return false;
		} else if (!dqosEnable.equals(other.dqosEnable))
			return false;
		if (groupId == null) {
			if (other.groupId != null)
				return false;
		} else if (!groupId.equals(other.groupId))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
