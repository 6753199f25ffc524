package com.brivilio.nms.websafe.dto;

import java.io.Serializable;

/**
 * A black-list category: the action taken on it, the redirect address, and whether a black list
 * uses it.
 */
public class BlackListCategoryDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * WebSafeControllerBean.saveBlackListCategories requires a name that is non-blank, holds no
	 * comma and is unique once trimmed.
	 */
	private String name;
	/**
	 * On save, a null or Unknown action is rejected. Redirect also requires a non-blank
	 * redirectUrl.
	 */
	private BlackListAction action;
	private String redirectUrl;
	private boolean usedInBlacklist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BlackListAction getAction() {
		return action;
	}

	public void setAction(BlackListAction action) {
		this.action = action;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public boolean isUsedInBlacklist() {
		return usedInBlacklist;
	}

	public void setUsedInBlacklist(boolean usedInBlacklist) {
		this.usedInBlacklist = usedInBlacklist;
	}

}
