/*
 * Builds, from a user name and password, a serializable view of the authenticated WebSafe user
 * plus links to that account's custom resource files. The constructor authenticates through
 * WebSafeHelper and stores the result. Storing always rebuilds the link list, so the links follow
 * whichever user was stored.
 */
package com.brivilio.nms.websafe.dto;

import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.brivilio.nms.websafe.ejb.WebSafeUserEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebSafeExtendedUserDTO implements Serializable { 

	private static final long serialVersionUID = 1L;

    private static final String RESOURCE_LOADER_CMD = "AccountResourceLoader";
	
	private static final String ACCOUNT_CSS_FILE = "account.css";

	private static final String[] FILE_LIST = new String[]{
		ACCOUNT_CSS_FILE
	};

	private WebSafeUserEntity userInfo;
	 
	private List<String> customFileLinks;

	public WebSafeExtendedUserDTO(String user, String password) {
		this.setUserInfo(new WebSafeHelper().getWebSafeAuthenticatedUser(user, password));
	}
	
	/**
	 * Produces one link per FILE_LIST entry. For user name demo and a slash separator the link
	 * reads npp/AccountResourceLoader?account=demo&filename=account.css, with the separator taken
	 * from the platform. A null user yields an empty list, not null.
	 */
	public void updateCustomFileLinks(){
		List<String> customList = new ArrayList<String>();
		WebSafeUserEntity websafeUser = this.userInfo;
		if(null != websafeUser){
			for(String customFile : FILE_LIST){
				customList.add("npp" 
						+ File.separatorChar 
						+ RESOURCE_LOADER_CMD 
						+"?" 
						+ "account" 
						+ "=" 
						+ websafeUser.getName() 
						+ "&" 
						+ "filename" 
						+ "=" 
						+ customFile);
			}
		}
		this.customFileLinks = customList;
	}
	/**
	 * @return the userInfo
	 */
	public WebSafeUserEntity getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo the userInfo to set
	 */
	private void setUserInfo(WebSafeUserEntity userInfo) {
		try{
			this.userInfo = userInfo;
		} finally{
			this.updateCustomFileLinks();
		}
	}

	/**
	 * @return the customFileLinks
	 */
	public List<String> getCustomFileLinks() {
		return customFileLinks;
	}
}
