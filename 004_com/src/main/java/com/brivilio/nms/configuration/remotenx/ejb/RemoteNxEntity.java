/*
 * JPA entity for a remote management server in REMOTE_NX. It extends CommonEntity for the
 * inherited name, changeStatus and lastChange fields it reads and writes. copyFrom moves the
 * settings of another instance onto this one, and equals and hashCode compare only those settings.
 * The linked external data mediations are owned and written from their own side.
 */
package com.brivilio.nms.configuration.remotenx.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.ExternalDMEntity;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Another management server this one exchanges data with: its address, the account used and
 * whether SSL is used (1), and the external data mediations it serves.
 */
@Entity
@Table(name = "REMOTE_NX")
@NamedQueries({
	// findByNames takes the named parameter names as a collection; findEntities returns all rows
	// ordered by id.
	@NamedQuery(name = "RemoteNx.findEntities", query = "SELECT r FROM RemoteNxEntity r ORDER BY r.id"),
	@NamedQuery(name = "RemoteNx.findByNames", query = "SELECT r FROM RemoteNxEntity r WHERE r.name IN :names")
})
public class RemoteNxEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String netAddress;
	private String userName;
	private String password;
	private Integer ssl;
	// Starts as an empty set, so a new entity never returns null here, although the setter accepts
	// null.
	private Set<ExternalDMEntity> externalDms = new HashSet<ExternalDMEntity>();

	// Overridden only to put the NAME column mapping on the property of the inherited name field.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "NET_ADDRESS")
	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(String netAddress) {
		this.netAddress = netAddress;
	}

	@Column(name = "USER_NAME")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "SSL")
	public Integer getSsl() {
		return ssl;
	}

	public void setSsl(Integer ssl) {
		this.ssl = ssl;
	}

	// mappedBy makes the remoteNx side of ExternalDMEntity the owner, so adding to this set writes
	// nothing. Eager fetch loads the set every time a server is read.
	@OneToMany(mappedBy = "remoteNx", fetch = FetchType.EAGER)
	public Set<ExternalDMEntity> getExternalDms() {
		return externalDms;
	}

	public void setExternalDms(Set<ExternalDMEntity> externalDms) {
		this.externalDms = externalDms;
	}

	/**
	 * Copies the settings of the given server (not its id or external data mediations).
	 */
	public void copyFrom(RemoteNxEntity other) {
		name = other.name;
		netAddress = other.netAddress;
		userName = other.userName;
		password = other.password;
		ssl = other.ssl;
		changeStatus = other.changeStatus;
		lastChange = other.lastChange;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		RemoteNxEntity that = (RemoteNxEntity) obj;
		// Two servers with the same five settings are equal whatever their ids. Once an instance
		// is in a hash set, changing one of these fields changes its hash.
		return Objects.equals(name, that.name)
				&& Objects.equals(netAddress, that.netAddress)
				&& Objects.equals(userName, that.userName)
				&& Objects.equals(password, that.password)
				&& Objects.equals(ssl, that.ssl);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, netAddress, userName, password, ssl);
	}
}
