/*
 * Stateless session bean that gives read access to configuration parameters, each keyed by a name
 * and sub-name pair. Most accessors go through getParameter, which asks the parameter controller
 * for the row and turns any failure into a ConfigurationException. The boolean accessors count a
 * stored integer value of 1 as enabled and anything else, a missing row included, as disabled. The
 * syslog check instead queries the parameter table directly over JDBC, using a data source looked
 * up in JNDI. Login is passed on to the admin controller, and a per-thread web application user
 * name is stored in and read from the shared cache.
 */
package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.ejb.AdminControllerInternal;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

@Stateless
public class PublicConfigurationControllerBean
    implements PublicConfigurationController, PublicConfigurationControllerInternal {

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;
    /**
     * Every parameter read here goes through this controller, except isSysLogEnabled.
     */
    @EJB
    private ParameterControllerInternal parameterController;
    /**
     * Used only by findAuthenticatedUser.
     */
    @EJB
    private AdminControllerInternal adminController;
    /**
     * Holds the thread-id to user-name entries behind the last three methods; this bean keeps no
     * copy of them.
     */
    @EJB
    private NMSCache nmsCache;

    /**
     * Gives access to the invocation's context data, where findAuthenticatedUser looks for a
     * "clientIP" entry.
     */
    @Resource
    private SessionContext ctx;

    /**
     * Each of these getters returns the raw DTO for one fixed name/sub-name pair, so the caller
     * picks which value field to read.
     */
    public ParameterDTO getGuiMaxMemory() {
        return getParameter("GUI", "Max_Memory_Xmx");
    }

    public ParameterDTO getCommunicationType() {
        return getParameter("Install", "Communication_type");
    }

    public ParameterDTO getLogFilePath() {
        return getParameter("GUI", "Log_File_Conf_Path");
    }

    /**
     * Returns the DTO, not a boolean, so the caller must interpret its value to decide the mode.
     */
    public ParameterDTO isStandalone() {
        return getParameter("STANDALONE", "mode");
    }

    public ParameterDTO getLoginTimeframe() {
        return getParameter("Login", "timeframe");
    }

    public ParameterDTO getLoginRetries() {
        return getParameter("Login", "max_retries");
    }

    public ParameterDTO getLoginBlockPeriod() {
        return getParameter("Login", "block_period");
    }

    public ParameterDTO getAlarmMaxRowLimit() {
        return getParameter("ALARM_EJB", "max_row_limit");
    }

    public ParameterDTO getExternalAuthEnabled() {
        return getParameter("EXTERNAL_SERVER", "external_auth_enable");
    }

    public ParameterDTO getNxMibRoot() {
        return getParameter("NX_MIB", "ROOT_VALUE");
    }

    /**
     * The delegate takes clientIP before printSyslog, so the argument order changes on the way
     * through.
     */
    public SystemUserDTO findAuthenticatedUser(String user, String password,
        boolean printSyslog, String clientIP) throws AdminException, UserBlockedException {
        // Without an explicit address, the value comes from the invocation context data; if that
        // has no "clientIP" entry, null is passed on.
        if (clientIP == null) {
            clientIP = (String) ctx.getContextData().get("clientIP");
        }

        try {
            return adminController.findAuthenticatedUser(user, password, clientIP, printSyslog);
        }
        catch (Exception e) {
            // Any exception from the delegate is wrapped with a null message, so the caller sees
            // the original error only as the cause.
            throw new AdminException(null, e);
        }
    }

    /**
     * ConfigurationException is thrown here with no throws clause, so it must be unchecked;
     * callers of every wrapper below can get it at run time.
     */
    public ParameterDTO getParameter(String parameterName, String parameterSubName) {
        try {
            return parameterController.findParameterByPrimaryKey(
                parameterName, parameterSubName);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Pattern shared by the flag readers: a stored int of 1 gives true, while 0, 2 or no row at
     * all gives false.
     */
    public boolean isSecurityEnforced() {
        ParameterDTO paramDTO = getParameter("Login", "enforce_security");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isSecureGQLCalls() {
        ParameterDTO paramDTO = getParameter("Login", "secure_gql_calls");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isCheckPrivileges() {
        ParameterDTO paramDTO = getParameter("Login", "check_privileges");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    /**
     * A stored NxIPType of 1 is read as IPv6; any other value, or no row, gives false.
     */
    public boolean isNXIPv6() {

        ParameterDTO paramDTO = getParameter("NX_CONFIG", "NxIPType");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }

    }

    /**
     * Reads the flag with plain JDBC instead of the parameter controller, making a new naming
     * context and connection on each call.
     */
    public boolean isSysLogEnabled() {

        boolean result = false;
        Connection jdbcConn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            jdbcConn = ds.getConnection();
            stmt = jdbcConn.createStatement();
            rs = stmt.executeQuery(
                "SELECT INT_VAL FROM  PARAM WHERE NAME='AUDIT' AND SUBNAME= 'sys_log_enabled'");

            // With no matching row the result stays false; if several rows match, only the first
            // one is read.
            if (rs.next()) {
                result = (rs.getInt("INT_VAL") == 1);
            }

        }
        catch (Exception e) {
            // The cause's message is added to both the warning log and the exception, so the
            // failure is recorded here even if the caller swallows it.
            String errMsg = "failed in isSysLogEnabled() due to: " + e.getMessage();
            LogUtils.warn(getClass(), errMsg);
            throw new ConfigurationException(errMsg, e);
        }
        finally {
            // Runs on success and on failure, so the connection, statement and result set are
            // released either way.
            DBUtils.closeQuietly(jdbcConn, stmt, rs);
        }

        return result;
    }

    /**
     * Only writes a trace entry; a call that returns shows the bean was reached.
     */
    public void checkServerSide() {
        LogUtils.trace(getClass(), "Hi, I am here");
    }

    /**
     * Feature toggles under FEATURE_TOGGLE follow the same rule: enabled only when the stored int
     * is 1.
     */
    public boolean isToggleWebsafeEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "websafe");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    /**
     * The sub-name read here differs from the method name; search by the sub-name when tracing
     * where the flag is set.
     */
    public boolean isToggleWebsafeAuditWriteOldEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE",
            "WebSafeAuditWriteUpdateEntries");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleWhiteLabelingEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "whiteLabeling");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleWhiteLabelingReplacementEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "whiteLabelingReplacement");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleSubnetMapEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "subnetMapping");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleUpstreamSelectiveSteeringEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "selectiveSteering");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleSyncFromRemoteNXEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "syncFromRemoteNX");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleWebSafeWhiteListEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "whiteList");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleHDRAuditBlockedSitesEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "hdrAuditBlockedSites");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleSyslogObjectChangesEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "syslogObjectChanges");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    public boolean isToggleForceDeviceSSLConnectionEnabled() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "forceDeviceSSLConnection");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    /**
     * Reads the sub-name loadCatalogsForUpdatePolicy, which differs from the method name.
     */
    public boolean isTogglePutCatalogsForPolicyUpdate() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "loadCatalogsForUpdatePolicy");
        if (paramDTO != null) {
            return paramDTO.getIntVal().intValue() == 1;
        }
        else {
            return false;
        }
    }

    /**
     * This form also checks the int value for null, so a row with no integer value reads as
     * disabled; the toggles below repeat it.
     */
    public boolean isToggleQoeRuleEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "qoeRule");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleDmRedundancyEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "dmRedundancy");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleExternalCDCEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "externalCDC");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleMultiAsymGroupEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "multiAsymGroup");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleSourceASPathEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "sourceASPath");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleSearchTemplatesEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "searchTemplates");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleCentralNXEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "centralNX");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleDDoSSecureEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "ddosSecure");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleIpv6HostnameEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "ipv6Hostname");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleAllIpsForSnmpEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "allIpsForSnmp");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    public boolean isToggleWebsafeIDNEncodingEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "websafeIDNEncode");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    /**
     * Batch lookup passed straight to the controller; as in getParameter, any failure is rethrown
     * as ConfigurationException.
     */
    public Collection<ParameterDTO> findParametersByRequest(Collection<ParameterDTO> params) {
        try {
            return parameterController.findParametersByRequest(params);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    public boolean isToggleInfoBloxProfileForClearSeeEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "infoBloxProfileForCS");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    /**
     * Same enabled-on-1 rule, for the sg_grouping sub-name.
     */
    public boolean isSgGroupingSupported() {
        ParameterDTO paramDTO = getParameter("FEATURE_TOGGLE", "sg_grouping");
        return paramDTO != null && paramDTO.getIntVal().intValue() == 1;
    }

    //  Map<String,String> -- a pair of (parameter name,parameter effective value)
    public Map<String, String> getConfigurationBeforeAuthentication() throws ConfigurationException {

        // The two fixed keys are put first, so a CONFIGURATION parameter with the same key would
        // replace them in the loop below.
        Map<String, String> result = new HashMap<String, String>();
        result.put("WHITE_LABELING", isToggleWhiteLabelingEnabled() ? "true" : "false");

        // An unset system property is sent as an empty string, so the key is present in the map
        // either way.
        String authServerAddress = System.getProperty("auth_server_address");
        result.put("AUTH_SERVER_ADDRESS", authServerAddress == null ? "" : authServerAddress);

        Map<String, ParameterDTO> paramMap = parameterController.getParameters("CONFIGURATION");
        for (Map.Entry<String, ParameterDTO> entry : paramMap.entrySet()) {
            // Only entries whose int value is 0 are copied, with their string value: int 0 with
            // "abc" adds "abc", while int 1 leaves the key out.
            if (entry.getValue().getIntVal() == 0) {
                result.put(entry.getKey(), entry.getValue().getStrVal());
            }
        }

        return result;
    }

    public boolean isToggleWSDecodeAndEscapeEnabled() {
        ParameterDTO param = getParameter("FEATURE_TOGGLE", "websafeDecodeAndEscape");
        return param != null && param.getIntVal() != null && param.getIntVal().intValue() == 1;
    }

    /**
     * Returns whatever the cache holds for this thread id, as stored by
     * setWebAppUserNameByThreadId.
     */
    public String getWebAppUserNameByThreadId(Long tid) {
        return nmsCache.getWebAppUserNameByThreadId(tid);
    }

    /**
     * Stores the name in the shared cache under the thread id.
     */
    public void setWebAppUserNameByThreadId(Long tid, String userName) {
        nmsCache.setWebAppUserNameByThreadId(tid, userName);
    }

    /**
     * Clears the cache entry, so later reads for this thread id no longer see the old name.
     */
    public void removeWebAppUserNameByThreadId(Long tid) {
        nmsCache.removeWebAppUserNameByThreadId(tid);
    }

}
