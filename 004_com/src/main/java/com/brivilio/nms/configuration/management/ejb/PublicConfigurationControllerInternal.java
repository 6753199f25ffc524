/*
 * Declares the local EJB view that the remote PublicConfigurationController extends. It has
 * no-argument accessors that each return one ParameterDTO, boolean feature toggles, a generic
 * lookup by name and subName, user authentication, and get, set and remove operations for web-app
 * user names keyed by a Long. Only three methods here declare checked exceptions.
 */
package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

/**
 * Interface for accessing the ConfigurationController interfaces
 * to fetch and store objects.
 */
@Local
public interface PublicConfigurationControllerInternal {

		
    /**
     * Each of these accessors takes no argument and returns a single ParameterDTO, including
     * isStandalone despite its boolean-style name.
     */
    ParameterDTO getGuiMaxMemory();
	ParameterDTO getCommunicationType(); 
	ParameterDTO getLogFilePath();
	ParameterDTO isStandalone();
	ParameterDTO getLoginTimeframe(); 
	ParameterDTO getLoginRetries(); 
	ParameterDTO getLoginBlockPeriod(); 
	ParameterDTO getAlarmMaxRowLimit(); 
	ParameterDTO getExternalAuthEnabled(); 	
	ParameterDTO getNxMibRoot(); 
	
	 boolean isSecurityEnforced();
     boolean isSysLogEnabled();

    void checkServerSide();
    /**
     * Same name/subName lookup shape as getParameterDTO in ConfigurationControllerInternal, but it
     * declares no checked exception.
     */
    ParameterDTO getParameter(String name, String subName);
	boolean isToggleWebsafeEnabled();
	boolean isToggleWhiteLabelingEnabled();
	boolean isToggleWhiteLabelingReplacementEnabled();
	boolean isToggleUpstreamSelectiveSteeringEnabled();
	boolean isToggleSubnetMapEnabled();
	boolean isToggleHDRAuditBlockedSitesEnabled();
	boolean isToggleSyslogObjectChangesEnabled();
	boolean isToggleForceDeviceSSLConnectionEnabled();
	boolean isTogglePutCatalogsForPolicyUpdate();

	boolean isToggleDmRedundancyEnabled();
	boolean isToggleExternalCDCEnabled();
	boolean isToggleQoeRuleEnabled();
	boolean isToggleMultiAsymGroupEnabled();
	boolean isToggleSourceASPathEnabled();
	boolean isToggleSearchTemplatesEnabled();
	boolean isToggleCentralNXEnabled();
	boolean isToggleDDoSSecureEnabled();
	boolean isToggleIpv6HostnameEnabled();
	boolean isToggleWebSafeWhiteListEnabled();
	boolean isToggleSyncFromRemoteNXEnabled();
	boolean isToggleAllIpsForSnmpEnabled();
	boolean isToggleWebsafeIDNEncodingEnabled();
	boolean isToggleWebsafeAuditWriteOldEnabled();
	boolean isCheckPrivileges();
	boolean isToggleInfoBloxProfileForClearSeeEnabled();

	boolean isSgGroupingSupported();

    Map<String, String> getConfigurationBeforeAuthentication() throws ConfigurationException;
    /**
     * Declares UserBlockedException separately from AdminException, so callers can handle a
     * blocked account apart from other admin failures.
     */
    SystemUserDTO findAuthenticatedUser(String username, String password, boolean deletePasswordFromSession, String userIpAddress) throws AdminException, UserBlockedException;
    Collection<ParameterDTO> findParametersByRequest(Collection<ParameterDTO> dto) throws ConfigurationException;
    boolean isNXIPv6();
    
	boolean isToggleWSDecodeAndEscapeEnabled();
	
    /**
     * The get, set and remove methods share a Long key named userId, and none of them declares a
     * checked exception.
     */
    String getWebAppUserNameByThreadId(Long userId);
    void setWebAppUserNameByThreadId(Long userId, String userName);
    void removeWebAppUserNameByThreadId(Long userId);
    boolean isSecureGQLCalls();
}
