/*
 * Maps the push settings of one output bucket profile to DM_PROFILE_PUSH. The link to the profile
 * is held by the profile's pushEntity reference, so this entity only mirrors it. The clone method
 * copies the settings into a new entity for a copied profile. Equals and hashCode compare the
 * settings field by field and the SSH key by content.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Where and how the files of an output bucket profile are pushed: method, server, path and the
 * account (password or SSH key).
 */
@Entity
@Table(name = "DM_PROFILE_PUSH")
public class DmProfilePushEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as the enum constant's name, so renaming a constant means stored rows with the old
	 * name no longer map to it.
	 */
	private PushMethodEnum method;
	private String server;
	private String path;
	private String userName;
	private String passw;
	/**
	 * Raw key bytes kept in a binary column, separate from the key path column below.
	 */
	private byte[] sshKey;
	private String sshKeyPath;
	private DmOutputBucketProfileEntity outputBucketProfileEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "METHOD")
	public PushMethodEnum getMethod() {
		return method;
	}

	public void setMethod(PushMethodEnum method) {
		this.method = method;
	}

	@Column(name = "SERVER")
	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	@Column(name = "PATH")
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Column(name = "USER_NAME")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Column(name = "PASSW")
	public String getPassw() {
		return passw;
	}

	public void setPassw(String passw) {
		this.passw = passw;
	}

	@Column(name = "SSH_KEY")
	public byte[] getSshKey() {
		return sshKey;
	}

	public void setSshKey(byte[] sshKey) {
		this.sshKey = sshKey;
	}

	@Column(name = "SSH_KEY_PATH")
	public String getSshKeyPath() {
		return sshKeyPath;
	}

	public void setSshKeyPath(String sshKeyPath) {
		this.sshKeyPath = sshKeyPath;
	}

	/**
	 * This is the inverse side of the one-to-one, so setting it alone writes nothing. The
	 * pushEntity reference on the profile decides the link.
	 */
	@javax.persistence.OneToOne(mappedBy = "pushEntity")
	public DmOutputBucketProfileEntity getOutputBucketProfileEntity() {
		return outputBucketProfileEntity;
	}

	public void setOutputBucketProfileEntity(DmOutputBucketProfileEntity outputBucketProfileEntity) {
		this.outputBucketProfileEntity = outputBucketProfileEntity;
	}

	/**
	 * A new (unsaved) push with the same settings, for a copied output bucket profile.
	 */
	@Override
	public DmProfilePushEntity clone() {
		// Built through the constructor, so the id and the owning profile are not copied, and
		// persisting the copy inserts a new row.
		DmProfilePushEntity copy = new DmProfilePushEntity();
		copy.setName(name);
		copy.method = method;
		copy.server = server;
		copy.path = path;
		copy.userName = userName;
		copy.passw = passw;
		// The copy gets its own array, so changing the copy's key bytes leaves the original's key
		// as it is; a null key stays null.
		copy.sshKey = sshKey == null ? null : sshKey.clone();
		copy.sshKeyPath = sshKeyPath;
		return copy;
	}

	/**
	 * Name and id are not compared, and the SSH key is compared by content with Arrays.equals, so
	 * a clone equals its source.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmProfilePushEntity that = (DmProfilePushEntity) obj;
		return Objects.equals(method, that.method)
				&& Objects.equals(server, that.server)
				&& Objects.equals(path, that.path)
				&& Objects.equals(userName, that.userName)
				&& Objects.equals(passw, that.passw)
				&& java.util.Arrays.equals(sshKey, that.sshKey)
				&& Objects.equals(sshKeyPath, that.sshKeyPath);
	}

	/**
	 * Arrays.hashCode matches the content comparison in equals, so equal keys held in distinct
	 * arrays give the same hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(method, server, path, userName, passw, java.util.Arrays.hashCode(sshKey), sshKeyPath);
	}
}
