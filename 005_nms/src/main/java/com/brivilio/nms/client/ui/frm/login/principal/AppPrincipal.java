package com.brivilio.nms.client.ui.frm.login.principal;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;

import java.io.Serializable;
import java.security.Principal;
import java.sql.Timestamp;

/**
 * This <code>Principal</code> implements {@link Principal} and enables further
 * customization of the idea of a principal to align with the requirements of
 * the NetXplorer application.
 */
public class AppPrincipal implements Principal, Serializable {

	/**
	 * The DTO may be null; every accessor except getUserDTO then throws NullPointerException.
	 */
	private SystemUserDTO userDTO = null;

	/**
	 * Create a <code>Principal</code> for the given user.
	 * 
	 * @param userDTO
	 *            DTO containing relevant user information.
	 */
	public AppPrincipal(SystemUserDTO userDTO) {
		this.userDTO = userDTO;
	}

	/**
	 * Get the user name for this actor.
	 * 
	 * @return the user name of the user that this <code>Principal</code>
	 *         represents.
	 */
	public String getUserName() {
		return userDTO.getName();
	}

	/**
	 * Set up the <code>Principal</code> for a particular user.
	 * 
	 * @param userDTO
	 *            object representation of {@link SystemUserDTO}.
	 */
	public void setUserDTO(SystemUserDTO userDTO) {
		this.userDTO = userDTO;
	}

	/**
	 * Get the personal unique identifier -- the ID -- of the user that this
	 * <code>Principal</code> represents.
	 * 
	 * @return the User's unique ID.
	 */
	public Integer getUserId() {
		return userDTO.getId();
	}

	/**
	 * Return whether this user is allowed to edit various configuration
	 * settings in the NetXplorer client application. This is determined
	 * implicitly according to roles.
	 * 
	 * @return <code>true</code> if this user is allowed to edit some
	 *         configuration settings, and <code>false</code> if not.
	 */
	public boolean isUserEditingAllowed() {
		// Role values 1 and 2 may edit settings, and every other value may not; getRole must not
		// return null or unboxing throws.
		if ((userDTO.getRole()).intValue() == 1) {
			return true;
		} else if ((userDTO.getRole()).intValue() == 2) {
			return true;
		}

		return false;
	}

	/**
	 * Return whether this user is allowed to configure users. This is determined
	 * implicitly according to roles.
	 * 
	 * @return <code>true</code> if this user is allowed to configure, and
	 *         <code>false</code> if not.
	 */
	public boolean isUsersConfigurationAllowed() {
		// Only role value 1 may configure users, which is a stricter rule than the one for editing
		// settings.
		if ((userDTO.getRole()).intValue() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Return the name of the user.
	 * 
	 * @return name of the user.
	 */
	public String getName() {
		return userDTO.getName();
	}

	/**
	 * Return a string representation of the user.
	 * 
	 * @return string reading &quot;AppPrincipal:&quot; with the user name
	 *         immediately following the colon.
	 */
	@Override
	public String toString() {
		// Two spaces follow the colon, not none as the comment above says.
		return ("AppPrincipal:  " + userDTO.getName());
	}

	/**
	 * Return the time that this user was last edited.
	 * 
	 * @return time of last user editing.
	 */
	public Timestamp getLastChanged() {
		return userDTO.getLastChange();
	}

	/**
	 * Returns an object that correlates to this user target
	 * 
	 * @return DTO with information on this user
	 */
	public SystemUserDTO getUserDTO() {
		return userDTO;
	}

	/**
	 * Compares the specified object with this object for equality. Returns
	 * <tt>true</tt> if the given object is also a <tt>AppPrincipal</tt> and the two
	 * AppPrincipal's represent the same user.  Returns <tt>false</tt> if not.
	 */
	@Override    
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (this == o) {
			return true;
		}

		if (!(o instanceof AppPrincipal)) {
			return false;
		}

		AppPrincipal that = (AppPrincipal) o;
		// Equality uses the user name only, so principals for the same name with a different id or
		// role are equal; hashCode below uses the same field to stay consistent.
		if (this.getName().equals(that.getName())) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a hash code for this <code>Principal</code>.
	 *
	 * @return a hash code for this <tt>AppPrincipal</tt>.
	 */
	@Override
	public int hashCode() {
		return userDTO.getName().hashCode();
	}
}
