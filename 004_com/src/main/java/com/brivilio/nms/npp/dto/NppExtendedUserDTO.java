package com.brivilio.nms.npp.dto;

import com.brivilio.nms.npp.client.NppHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extended version of NPP User data transfer object.<br>
 * This DTO is used for extending NPP user objects with more data besides the
 * regular DTO data.<br>
 * A return value from {@link #getCustomFileLinks()} holds links to extra
 * custom resources of the user's account.
 */
public class NppExtendedUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Command part for supporting custom file loading (CSS files etc.) **/
	private static final String RESOURCE_LOADER_CMD = "AccountResourceLoader";

	private static final String ACCOUNT_CSS_FILE = "account.css";
	/** File list to be extracted from the servlet **/
	private static final String[] FILE_LIST = { ACCOUNT_CSS_FILE };

	/** NPP User object **/
	private NppUserDTO userInfo;
	/** URLs/Links of custom files accessible from the servlet **/
	private List<String> customFileLinks;

	/**
	 * Constructor.<br>
	 * Initializes an object from {@link NppUserDTO} and calls
	 * {@link #updateCustomFileLinks()}.
	 * 
	 * @param user
	 *            username
	 * @param password
	 *            password
	 */
	public NppExtendedUserDTO(String user, String password) {
		// Authenticates during construction; a failed lookup leaves userInfo null, and the link
		// list is then empty.
		setUserInfo(new NppHelper().getAuthenticatedUser(user,password));
	}

	/**
	 * fills the File links list with necessary data
	 */
	public void updateCustomFileLinks() {
		// One link is built per FILE_LIST entry. For account "acme" on a platform that uses '/' as
		// separator, this gives "npp/AccountResourceLoader?account=acme&filename=account.css".
		List<String> customList = new ArrayList<String>();

		if (userInfo != null) {
			for (String customFile : FILE_LIST) {
				// File.separatorChar makes the path platform dependent, and the account name is
				// inserted without URL encoding.
				customList.add(new StringBuilder().append("npp")
						.append(File.separatorChar).append(RESOURCE_LOADER_CMD)
						.append('?').append("account").append('=')
						.append(userInfo.getAccountName()).append('&')
						.append("filename").append('=').append(customFile)
						.toString());
			}
		}

		customFileLinks = customList;
	}

	// setters and getters

	/**
	 * Getter for {@link #userInfo}
	 * 
	 * @return user info
	 */
	public NppUserDTO getUserInfo() {
		return userInfo;
	}

	/**
	 * Setter for {@link #userInfo}
	 * 
	 * @param userInfo
	 *            the user to set
	 */
	private void setUserInfo(NppUserDTO userInfo) {
		// The finally block rebuilds the links on every assignment, so they always match the
		// current userInfo.
		try {
			this.userInfo = userInfo;
		} finally {
			updateCustomFileLinks();
		}
	}

	/**
	 * Getter for #customFileLinks
	 * 
	 * @return the customFileLinks
	 */
	public List<String> getCustomFileLinks() {
		return customFileLinks;
	}

}
