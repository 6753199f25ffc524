/*
 * Carries a collector's security settings: telnet and ping switches, the console telnet timeout,
 * the allowed hosts, enhanced TCP security, SSH, and an unlimited-access setting. Each setting
 * except unLimitedAccess has a changed flag that its value setter does not touch. Callers
 * therefore set a value and its flag separately, and later clear the flags with resetChanges.
 * toString prints every setting, followed by the host list.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import java.io.Serializable;
import java.util.Collection;

public class CSecurityConfDTO implements Serializable, CollectorConfBase {
	/**
	 * Numeric codes 1 and 2 for enabled and disabled. The setters store any Integer they are
	 * given, so keeping values within these codes is up to the callers.
	 */
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;
	
	/**
	 * Integer rather than boolean, so it may be null, and toString prints it as "null". The getter
	 * is getIsTelnetEnabled, so the bean property is named isTelnetEnabled.
	 */
	private Integer isTelnetEnabled;
	private Integer isPingEnabled;
	private Integer consoleTelnetTimeout;
	/**
	 * Raw Collection, so element types are unchecked; toString prints it through its own toString.
	 */
	private Collection allowedHosts;
	private Integer enhancedTcpSec;
	private Integer ssh;
	private boolean isTelnetEnabledChanged = false;
	private boolean isPingEnabledChanged = false;
	private boolean consoleTelnetTimeoutChanged = false;
	private boolean allowedHostsChanged = false;
	private boolean enhancedTcpSecChanged = false;
	private boolean sshChanged = false;
	/**
	 * Not a changed flag but a setting, so resetChanges leaves it as it is.
	 */
	private boolean unLimitedAccess = false;
	
	/**
	 * Clears every changed flag. The setting values themselves, unLimitedAccess among them, are kept.
	 */
	public void resetChanges() {
		this.isTelnetEnabledChanged = false;
		this.isPingEnabledChanged = false;
		this.consoleTelnetTimeoutChanged = false;
		this.allowedHostsChanged = false;	
		this.enhancedTcpSecChanged = false;
		this.sshChanged = false;
	}
	
	public Collection getAllowedHosts() {
		return allowedHosts;
	}
	
	public Integer getConsoleTelnetTimeout() {
		return consoleTelnetTimeout;
	}
	
	public Integer getIsPingEnabled() {
		return isPingEnabled;
	}
	
	public Integer getIsTelnetEnabled() {
		return isTelnetEnabled;
	}
	
	public void setAllowedHosts(Collection allowedHosts) {
		this.allowedHosts = allowedHosts;
	}
	
	public void setConsoleTelnetTimeout(Integer consoleTelnetTimeout) {
		this.consoleTelnetTimeout = consoleTelnetTimeout;
	}
	
	public void setIsPingEnabled(Integer isPingEnabled) {
		this.isPingEnabled = isPingEnabled;
	}
	
	public void setIsTelnetEnabled(Integer isTelnetEnabled) {
		this.isTelnetEnabled = isTelnetEnabled;
	}
	
	public boolean isAllowedHostsChanged() {
		return allowedHostsChanged;
	}

	public void setAllowedHostsChanged(boolean allowedHostsChanged) {
		this.allowedHostsChanged = allowedHostsChanged;
	}

	public boolean isConsoleTelnetTimeoutChanged() {
		return consoleTelnetTimeoutChanged;
	}

	public void setConsoleTelnetTimeoutChanged(boolean consoleTelnetTimeoutChanged) {
		this.consoleTelnetTimeoutChanged = consoleTelnetTimeoutChanged;
	}

	public boolean isPingEnabledChanged() {
		return isPingEnabledChanged;
	}

	/**
	 * The flag field keeps the is prefix, but this setter and isPingEnabledChanged drop it, so
	 * bean tools see a property named pingEnabledChanged. setTelnetEnabledChanged follows the same
	 * pattern.
	 */
	public void setPingEnabledChanged(boolean isPingEnabledChanged) {
		this.isPingEnabledChanged = isPingEnabledChanged;
	}

	public boolean isTelnetEnabledChanged() {
		return isTelnetEnabledChanged;
	}

	public void setTelnetEnabledChanged(boolean isTelnetEnabledChanged) {
		this.isTelnetEnabledChanged = isTelnetEnabledChanged;
	}

	public Integer getEnhancedTcpSec() {
		return enhancedTcpSec;
	}

	public void setEnhancedTcpSec(Integer enhancedTcpSec) {
		this.enhancedTcpSec = enhancedTcpSec;
	}

	public boolean isEnhancedTcpSecChanged() {
		return enhancedTcpSecChanged;
	}

	public void setEnhancedTcpSecChanged(boolean enhancedTcpSecChanged) {
		this.enhancedTcpSecChanged = enhancedTcpSecChanged;
	}

	public Integer getSsh() {
		return ssh;
	}

	public void setSsh(Integer ssh) {
		this.ssh = ssh;
	}



	public boolean isSshChanged() {
		return sshChanged;
	}



	public void setSshChanged(boolean sshChanged) {
		this.sshChanged = sshChanged;
	}



	public boolean isUnLimitedAccess() {
		return unLimitedAccess;
	}



	public void setUnLimitedAccess(boolean unLimitedAccess) {
		this.unLimitedAccess = unLimitedAccess;
	}



	/**
	 * Always writes the six scalar settings in a fixed order, each followed by a space, and leaves
	 * out the changed flags.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("{");
		builder.append("isTelnetEnabled=" + this.getIsTelnetEnabled() + " ");
		builder.append("isPingEnabled=" + this.getIsPingEnabled() + " ");
		builder.append("consoleTelnetTimeout=" + this.getConsoleTelnetTimeout() + " ");
		builder.append("enhancedTcpSec=" + this.getEnhancedTcpSec() + " ");
		builder.append("ssh=" + this.getSsh() + " ");
		builder.append("unLimitedAccess=" + this.isUnLimitedAccess() + " ");
		// Add all hosts in list
		builder.append(", allowedHosts=");
		// A null host list prints "null" with no trailing space; a non-null one prints its
		// toString plus a space. Example: with everything unset, the text ends
		// "unLimitedAccess=false , allowedHosts=null}".
		builder.append(this.getAllowedHosts() == null ? "null" : this.getAllowedHosts().toString() + " ");
		builder.append('}');
		return builder.toString();
	}
}
