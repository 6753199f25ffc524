/*
 * Holds security-related settings as Integer codes, plus a boolean unLimitedAccess and a
 * collection of DeviceAccessListDTO for allowed hosts. Every coded setting has a matching change
 * flag that its value setter never touches. Callers set a flag themselves when they change a value
 * and clear all of them at once with resetChanges. The integer constants name codes for these
 * settings, but no setter checks against them, so any Integer or null can be stored. toString
 * prints the values only, never the change flags.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;

import java.io.Serializable;
import java.util.Collection;

public class SecurityTopicDTO implements Serializable {
	
	/**
	 * General on/off codes: 1 is on and 2 is off, the same pairing used by the LCD, HTTP and SSL
	 * codes below. For LCD and HTTP, 3 marks the feature as not available.
	 */
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;
	
	public static final int LCD_DISABLED = 2;
	public static final int LCD_ENABLED = 1;
	public static final int LCD_NOT_AVAILABLE = 3;		
	
	public static final int HTTP_DISABLED = 2;
	public static final int HTTP_ENABLED = 1;	
	public static final int HTTP_NOT_AVAILABLE = 3;	

	public static final int SSL_DISABLED = 2;
	public static final int SSL_ENABLED = 1;	

	/**
	 * Stored as Integer codes, so each may be null or any number, and toString prints a null one
	 * as "null".
	 */
	private Integer isTelnetEnabled;
	private Integer isPingEnabled;
	private Integer consoleTelnetTimeout;
	private Collection<DeviceAccessListDTO> allowedHosts;
	private Integer http;
	private Integer enhancedTcpSec;	
	private Integer lcdEnabled;	
	private Integer ssh;
	private Integer ssl;
	
	// flags to detect changes
	private boolean isTelnetEnabledChanged = false;
    private boolean isPingEnabledChanged = false;
	private boolean consoleTelnetTimeoutChanged = false;
	private boolean allowedHostsChanged = false;
	private boolean httpChanged = false;
	private boolean enhancedTcpSecChanged = false;
	private boolean lcdEnabledChanged = false;
	private boolean sshChanged = false;
	/**
	 * Although it sits among the change flags, this is a setting, not a change marker, so
	 * resetChanges leaves it as it is.
	 */
	private boolean unLimitedAccess = false;
	private boolean sslChanged = false;

	/**
	 * Clears all nine change flags. The stored setting values keep what they hold.
	 */
	public void resetChanges(){
		isTelnetEnabledChanged = false;
	    isPingEnabledChanged = false;
		consoleTelnetTimeoutChanged = false;
		allowedHostsChanged = false;
		httpChanged = false;
		enhancedTcpSecChanged = false;
		lcdEnabledChanged = false;		
		sshChanged = false;
		sslChanged = false;
	}

	public Collection<DeviceAccessListDTO> getAllowedHosts() {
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
	public Integer getHttp() {
		return http;
	}
	/**
	 * Keeps the caller's collection object itself and does not set allowedHostsChanged, which the
	 * caller sets separately.
	 */
	public void setAllowedHosts(Collection<DeviceAccessListDTO> value) {
		allowedHosts = value;
	}
	public void setConsoleTelnetTimeout(Integer value) {
		consoleTelnetTimeout = value;
	}
	public void setIsPingEnabled(Integer value) {
		isPingEnabled = value;
	}
	public void setIsTelnetEnabled(Integer value) {
		isTelnetEnabled = value;
	}
	public void setHttp(Integer value) {
		http = value;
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
	public boolean isHttpChanged() {
		return httpChanged;
	}
	public void setHttpChanged(boolean httpChanged) {
		this.httpChanged = httpChanged;
	}
	public boolean isPingEnabledChanged() {
		return isPingEnabledChanged;
	}
	/**
	 * Named without the field's "is" prefix, so the property reads as pingEnabledChanged.
	 * setTelnetEnabledChanged follows the same pattern.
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
	public Integer getLcdEnabled() {
		return lcdEnabled;
	}
	public void setLcdEnabled(Integer lcdEnabled) {
		this.lcdEnabled = lcdEnabled;
	}
	public boolean isLcdEnabledChanged() {
		return lcdEnabledChanged;
	}
	public void setLcdEnabledChanged(boolean lcdEnabledChanged) {
		this.lcdEnabledChanged = lcdEnabledChanged;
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
	 * Settings are printed in a fixed order with allowedHosts last, after a comma. A null host
	 * collection prints "null" with no trailing space and is never dereferenced. With nothing set,
	 * the text ends "unLimitedAccess=false , allowedHosts=null}".
	 */
	public String toString(){ 
		StringBuffer buffer = new StringBuffer("{");
		buffer.append("isTelnetEnabled=" + getIsTelnetEnabled() + " ");
		buffer.append("isPingEnabled=" + getIsPingEnabled() + " ");
		buffer.append("consoleTelnetTimeout=" + getConsoleTelnetTimeout() + " ");
		buffer.append("http=" + getHttp() + " ");
		buffer.append("enhancedTcpSec=" + getEnhancedTcpSec() + " ");
		buffer.append("LcdEnabled=" + getLcdEnabled() + " ");
		buffer.append("ssh=" + getSsh() + " ");
		buffer.append("ssl=" + getSsl() + " ");
		buffer.append("unLimitedAccess=" + isUnLimitedAccess() + " ");
		buffer.append(", allowedHosts=");
		buffer.append(getAllowedHosts() == null ? "null" : getAllowedHosts().toString() + " ");				
	    buffer.append('}');
	    return buffer.toString();
	}

	public Integer getSsl() {
		return ssl;
	}

	public void setSsl(Integer ssl) {
		this.ssl = ssl;
	}

	public boolean isSslChanged() {
		return sslChanged;
	}

	public void setSslChanged(boolean sslChanged) {
		this.sslChanged = sslChanged;
	}
}
