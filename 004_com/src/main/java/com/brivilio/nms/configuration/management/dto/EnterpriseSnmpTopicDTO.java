/*
 * Carries one edit of the enterprise SNMP topic as a serializable bean: user security settings
 * (level, name, authentication and privacy passphrases and protocols), IPv4 and IPv6 trap
 * addresses, timeouts, an SNMP work server list, and the worker agent port and community. Values
 * and their boolean change flags are set through separate setters, so a caller that edits a field
 * sets the matching flag as well, and the is...Changed getters then report which fields were
 * marked. resetChanges sets flags back to false without touching any value.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.io.Serializable;
import java.util.Collection;

public class EnterpriseSnmpTopicDTO implements Serializable {


    /**
     * Security level codes 1 to 3, from no authentication and no privacy up to both;
     * setSecurityLevel stores any Integer, null included, so nothing in this class holds
     * securityLevel to these three codes.
     */
    public static final int SECURITY_LEVEL_NOAUTH_NOPRIV = 1;
    public static final int SECURITY_LEVEL_AUTH_NOPRIV = 2;
    public static final int SECURITY_LEVEL_AUTH_PRIV = 3;
    public static final int MAX_SNMP_TIMEOUT_MILLISECS = 9999;

    // job params
    private Integer securityLevel;
    private String securityName;
    private String authenticationPassphrase;
    private String privacyPassphrase;
    /**
     * The authentication and privacy protocols are kept as Integer codes; this class defines no
     * mapping from a code to a protocol.
     */
    private Integer authenticationProtocol;
    private Integer privacyProtocol;
    /**
     * asTrapIp and asTrapIpv6 are plain Strings with no format check here; each has its own change
     * flag, so the IPv4 and IPv6 addresses can be marked as changed independently.
     */
    private String asTrapIp;
    private String asTrapIpv6;
    private Integer timeout;
    private boolean securityLevelChanged = false;
    private boolean securityNameChanged = false;
    private boolean authenticationPassphraseChanged = false;
    private boolean privacyPassphraseChanged = false;
    private boolean asTrapIpChanged = false;
    private boolean asTrapIpv6Changed = false;
    private boolean authenticationProtocolChanged;
    private boolean privacyProtocolChanged;

    private boolean timeoutChanged = false;
    /**
     * requestTimeoutChanged has no initializer and starts false through the Java default for
     * boolean fields.
     */
    private boolean requestTimeoutChanged;
    private Collection<WorkServerDTO> snmpWorkServerDTOList;
    private boolean snmpWorkServerDTOListChanged = false;

    // ======= snmp worker agent params
    private Integer snmpAgentPort;
    private boolean snmpAgentPortChanged;
    private String snmpAgentCommunity;
    private boolean snmpAgentCommunityChanged = false;
    private Integer requestTimeout;


    /**
     * Both flags have no initializer and are already false by the boolean default; the constructor
     * sets them explicitly.
     */
    public EnterpriseSnmpTopicDTO() {
        authenticationProtocolChanged = false;
        privacyProtocolChanged = false;
    }

    /**
     * Sets the flags listed here to false and leaves every value field as it is, so the values can
     * still be read after the flags are cleared.
     */
    public void resetChanges() {
        securityLevelChanged = false;
        securityNameChanged = false;
        authenticationPassphraseChanged = false;
        privacyPassphraseChanged = false;
        asTrapIpChanged = false;
        asTrapIpv6Changed = false;
        timeoutChanged = false;
        snmpWorkServerDTOListChanged = false;
        snmpAgentCommunityChanged = false;
        authenticationProtocolChanged = false;
        privacyProtocolChanged = false;
    }

    public Integer getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(Integer securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getAuthenticationPassphrase() {
        return authenticationPassphrase;
    }

    /**
     * Stores the passphrase as given; authenticationPassphraseChanged is left alone, so the caller
     * must set it for isAuthenticationPassphraseChanged to report the edit.
     */
    public void setAuthenticationPassphrase(String authenticationPassphrase) {
        this.authenticationPassphrase = authenticationPassphrase;
    }

    public String getPrivacyPassphrase() {
        return privacyPassphrase;
    }

    public void setPrivacyPassphrase(String privacyPassphrase) {
        this.privacyPassphrase = privacyPassphrase;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public boolean isAuthenticationPassphraseChanged() {
        return authenticationPassphraseChanged;
    }

    public void setAuthenticationPassphraseChanged(boolean authenticationPassphraseChanged) {
        this.authenticationPassphraseChanged = authenticationPassphraseChanged;
    }

    public boolean isPrivacyPassphraseChanged() {
        return privacyPassphraseChanged;
    }

    public void setPrivacyPassphraseChanged(boolean privacyPassphraseChanged) {
        this.privacyPassphraseChanged = privacyPassphraseChanged;
    }

    public boolean isSecurityLevelChanged() {
        return securityLevelChanged;
    }

    public void setSecurityLevelChanged(boolean securityLevelChanged) {
        this.securityLevelChanged = securityLevelChanged;
    }

    public boolean isSecurityNameChanged() {
        return securityNameChanged;
    }

    public void setSecurityNameChanged(boolean securityNameChanged) {
        this.securityNameChanged = securityNameChanged;
    }

    public String getAsTrapIp() {
        return asTrapIp;
    }

    public void setAsTrapIp(String asTrapIp) {
        this.asTrapIp = asTrapIp;
    }

    public boolean isAsTrapIpChanged() {
        return asTrapIpChanged;
    }

    public void setAsTrapIpChanged(boolean asTrapIpChanged) {
        this.asTrapIpChanged = asTrapIpChanged;
    }

    public String getAsTrapIpv6() {
        return asTrapIpv6;
    }

    public void setAsTrapIpv6(String asTrapIpv6) {
        this.asTrapIpv6 = asTrapIpv6;
    }

    public void setAsTrapIpv6Changed(boolean asTrapIpv6Changed) {
        this.asTrapIpv6Changed = asTrapIpv6Changed;
    }

    public boolean isAsTrapIpv6Changed() {
        return asTrapIpv6Changed;
    }

    public Integer getTimeout() {
        return timeout;
    }

    /**
     * Stores the timeout as is; being an Integer, it may also be null.
     */
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public boolean isTimeoutChanged() {
        return timeoutChanged;
    }

    public void setTimeoutChanged(boolean timeoutChanged) {
        this.timeoutChanged = timeoutChanged;
    }


    public Integer getAuthenticationProtocol() {
        return authenticationProtocol;
    }

    /**
     * Any Integer code is accepted; authenticationProtocolChanged is set separately.
     */
    public void setAuthenticationProtocol(Integer authenticationProtocol) {
        this.authenticationProtocol = authenticationProtocol;
    }

    public Integer getPrivacyProtocol() {
        return privacyProtocol;
    }

    public void setPrivacyProtocol(Integer privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    public boolean isAuthenticationProtocolChanged() {
        return authenticationProtocolChanged;
    }

    public void setAuthenticationProtocolChanged(boolean authenticationProtocolChanged) {
        this.authenticationProtocolChanged = authenticationProtocolChanged;
    }

    public boolean isPrivacyProtocolChanged() {
        return privacyProtocolChanged;
    }

    public void setPrivacyProtocolChanged(boolean privacyProtocolChanged) {
        this.privacyProtocolChanged = privacyProtocolChanged;
    }

    /**
     * Returns the stored collection itself, so a caller that modifies it modifies this object's
     * list.
     */
    public Collection<WorkServerDTO> getSnmpWorkServerDTOList() {
        return snmpWorkServerDTOList;
    }

    /**
     * Takes a raw Collection, so element types are not checked on the way in; the getter returns
     * the same reference typed as Collection<WorkServerDTO>.
     */
    public void setSnmpWorkServerDTOList(Collection snmpWorkServerDTOList) {
        this.snmpWorkServerDTOList = snmpWorkServerDTOList;
    }

    public boolean isSnmpWorkServerDTOListChanged() {
        return snmpWorkServerDTOListChanged;
    }

    public void setSnmpWorkServerDTOListChanged(boolean snmpWorkServerDTOListChanged) {
        this.snmpWorkServerDTOListChanged = snmpWorkServerDTOListChanged;
    }

    public Integer getSnmpAgentPort() {
        return snmpAgentPort;
    }

    /**
     * Stores the port without a range check; null is allowed.
     */
    public void setSnmpAgentPort(Integer snmpAgentPort) {
        this.snmpAgentPort = snmpAgentPort;
    }

    public boolean isSnmpAgentPortChanged() {
        return snmpAgentPortChanged;
    }

    public void setSnmpAgentPortChanged(boolean snmpAgentPortChanged) {
        this.snmpAgentPortChanged = snmpAgentPortChanged;
    }

    public String getSnmpAgentCommunity() {
        return snmpAgentCommunity;
    }

    /**
     * Stores the community string as given; snmpAgentCommunityChanged has to be set separately.
     */
    public void setSnmpAgentCommunity(String snmpAgentCommunity) {
        this.snmpAgentCommunity = snmpAgentCommunity;
    }

    public boolean isSnmpAgentCommunityChanged() {
        return snmpAgentCommunityChanged;
    }

    public void setSnmpAgentCommunityChanged(boolean snmpAgentCommunityChanged) {
        this.snmpAgentCommunityChanged = snmpAgentCommunityChanged;
    }

    public Integer getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(Integer requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public boolean isRequestTimeoutChanged() {
        return requestTimeoutChanged;
    }

    public void setRequestTimeoutChanged(boolean requestTimeoutChanged) {
        this.requestTimeoutChanged = requestTimeoutChanged;
    }

    @Override
    public String toString() {
        // Built in a StringBuffer; every entry is followed by a space, and fields that were never
        // set print as null.
        final StringBuffer str = new StringBuffer("{");
        str.append("securityName=" + getSecurityName() + " ");

        str.append("securityLevel=" + getSecurityLevel() + " ");
        str.append("authenticationPassphrase=" + getSecurityLevel() + " ");
        str.append("privacyPassphrase=" + getSecurityLevel() + " ");
        str.append("asTrapIP=" + getAsTrapIp() + " ");
        str.append("asTrapIpv6=" + getAsTrapIpv6() + " ");
        str.append("timeout=" + getTimeout() + " ");
        str.append("snmpAgentPort=" + getSnmpAgentPort() + " ");
        str.append("snmpAgentCommunity=" + getSnmpAgentCommunity() + " ");
        str.append("requestTimeout=" + getRequestTimeout() + " ");
        // Prints null if the SNMP work server list was never set.
        str.append("SnmpWorkServerDTOList=" + getSnmpWorkServerDTOList() + " ");
        str.append('}');
        return str.toString();
    }
}
