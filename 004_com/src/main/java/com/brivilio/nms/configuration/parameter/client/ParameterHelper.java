/*
 * Client-side access layer for configuration parameters and feature toggles that turns every
 * request into a call on a remote EJB obtained through ServiceLocator. Bulk reads, per-name maps,
 * secret keys, the NewTR reads, existence checks and modifications go through
 * ConfigurationController via getController. Single-parameter reads, request searches,
 * fixed-parameter getters, toggles and thread-keyed user names go through
 * PublicConfigurationController. Only isSecurityEnforced and isStandaloneForGui cache results;
 * every other call does a fresh lookup and remote call. Failures surface as
 * ConfigurationException, which must be unchecked, because several methods throw it without
 * declaring it.
 */
package com.brivilio.nms.configuration.parameter.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.ejb.ConfigurationController;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.graphql.facade.ParameterFacade;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper class used to hide methods used for accessing parameters
 */
public final class ParameterHelper implements ParameterFacade {

    /**
     * The one shared object, created eagerly by the static initializer and never reassigned
     * afterwards; callers reach it through getInstance.
     */
    private static ParameterHelper instance;
    
    /**
     * Cache for isSecurityEnforced, where null means no successful fetch yet. Only that method
     * writes it, and only while it is still null, so once set the value stays fixed for the life
     * of the instance.
     */
    private Boolean securityEnforced=null;
    /**
     * Cache for isStandaloneForGui, which is its only reader and writer. It stays null until the
     * controller returns a non-null DTO; isStandalone neither reads nor fills it.
     */
    private ParameterDTO isStandAloneDTO=null;
    
    
    /**
     * Parameters are addressed as a name and subname pair, as in getParameter(name, subName). The
     * constants that follow are only those key strings; the only ones this class itself passes are
     * WEBSAFE_NAME and WEBSAFE_DATE_TIME_FORMAT_SUBNAME, so the pairing of the rest is decided by
     * the callers.
     */
    public static final String ACCOUNTING_NAME = "Accounting";

    // mode - internal - external - off
    public static final String ACCOUNTING_MODE_SUBNAME = "mode";
    // interval (minutes)
    public static final String ACCOUNTING_INTERVAL_SUBNAME = "interval";
    /**
     * Subname under the accounting parameter name; the value is interpreted wherever the parameter
     * is read, not here.
     */
    public static final String ACCOUNTING_TIME_TO_KEEP_FILES_SUBNAME = "time_to_keep_files";
    public static final String ACCOUNTING_EXPORT_ROOT_DIR_SUBNAME = "export_root_dir";

    /**
     * Further subnames follow; several groups reuse a plain subname string, which stays unique
     * only in combination with its name.
     */
    public static final String ACCOUNTING_DATA_SRC_SUBNAME = "data_source";

    public static final String STATISTICS_EXPORT_STATISTICS_FINAL_DIR_SUBNAME = "targetFileHostIp";

    public static final String FILE_CLOSE_CONDITION_SUBNAME = "fileCloseCondition";

    /**
     * STATISTICS_EXPORT_NAME and STATISTICS_EXPORT below hold the same string, so either constant
     * addresses the same parameter name.
     */
    public static final String STATISTICS_EXPORT_NAME = "STATISTICS_EXPORT";


    public static final String STATISTICS_EXPORT = "STATISTICS_EXPORT";


    public static final String EXPORTED_FILE_RETENTION_PERIOD = "exportedFileRetentionPeriod";

    /**
     * Four export indicator subnames, each a separate key; nothing in this class reads them.
     */
    public static final String SDR_EXPORT_INDICATOR_SUBNAME = "sdrExportIndicator";
    public static final String SESSION_USAGE_EXPORT_INDICATOR_SUBNAME = "sessionUsageExportIndicator";
    public static final String VC_STATISTIC_EXPORT_INDICATOR_SUBNAME = "vcStatisticExportIndicator";
    public static final String CONVERSATION_EXPORT_INDICATOR_SUBNAME = "conversationExportIndicator";

    /**
     * DM parameter name with its default user and default password subnames; this class only holds
     * the key strings and never reads those parameters.
     */
    public static final String DM_NAME = "DM";
    public static final String DM_DEFAULT_USER_SUBNAME = "defaultUser";
    public static final String DM_DEFAULT_PWD_SUBNAME = "defaultPassword";

    public static final String DM_ENTERPRISE_TOPIC_NAME = "DM_ENTERPRISE_TOPIC";

    /**
     * The DM subnames here are plain keys with no values attached in this class.
     */
    public static final String DM_BINARY_CDR_ENABLED = "binaryCdrEnabled";

    public static final String DM_DATA_EXPORT_CONFIG_SUBNAME = "dataExportConfig";

    public static final String DM_DATA_EXPORT_CONFIG_VALIDATION_SUBNAME = "config_validation";
    
    public static final String DM_TIMEOUT_TRIGGER_SUBNAME = "timeoutTrigger";

    /**
     * SMF_PCC_NAME and SMF_WORKING_ENV_NAME below both hold "SMF", so those parameters differ only
     * by subname.
     */
    public static final String SMF_PCC_NAME = "SMF";
    public static final String SMF_PCC_POLICY_BASE_SUBNAME = "PCC_Policy_Base";

    /**
     * Name and subname for the network awareness parameter; the name contains a space and is kept
     * exactly as written.
     */
    public static final String NETWORK_AWARENESS_NAME = "Network Awareness";
    public static final String NETWORK_AWARENESS_ENABLE_1ST_LAYER_ONLY = "Enable_1st_Layer_Only";

    public static final String MONITORING_GRAPHS_REQUEST_TIMEOUT_SUBNAME = "dataRequestTimeout";

    // Monitoring Graphs
    public static final String MONITORING_GRAPHS_NAME = "MONITORING_GRAPHS";

    public static final String GUI_MONITORING_GRAPHS_NAME = "GUI_MONITORING_GRAPHS";

    public static final String MONITORING_GRAPHS_MAX_DAYS_CONVERSATION_GRAPHS_SUBNAME = "Max_days_for_conversation_graphs";

    public static final String MONITORING_GRAPHS_MAX_DAYS_OTHER_GRAPHS_SUBNAME = "Max_days_for_other_graphs";

    public static final String MONITORING_GRAPHS_MAX_DAYS_MOBILE_ONLINE_GRAPHS_SUBNAME = "Max_days_for_mobile_online_graph";

    // GUI
    public static final String GUI = "GUI";

    // GUI Topology
    public static final String LOAD_FULL_TOPOLOGY = "LOAD_FULL_TOPOLOGY";

    /**
     * Name and subname for the MONITOR group; the aggregation and display keys that follow are
     * separate constants.
     */
    public static final String MONITOR_NAME = "MONITOR";
    public static final String KILO_VALUE_SUBNAME = "KILO_VALUE";

    public static final String MINUTES_AGGREGATION_RES_TYPE_LEVEL = "minutesAggrResType";

    public static final String GUI_DISPLAY_NAME = "GUI_DISPLAY";

    public static final String GUI_DISPLAY_OVERRIDING_FONT_SUBNAME = "overriding_font";



    /**
     * PCMM_SUBNAME and SDX_SUBNAME both hold "enable", so the two flags are told apart only by
     * their names.
     */
    public static final String PCMM_NAME = "PCMM";
    public static final String PCMM_SUBNAME = "enable";


    public static final String SDX_NAME = "SDX";
    public static final String SDX_SUBNAME = "enable";


    /**
     * QoS name with two subnames; QOS_MAX_PRIOTITY_SUBNAME keeps its spelling as declared.
     */
    public static final String QOS_NAME = "QoS";
    public static final String QOS_SUBNAME = "BW_PERCENTS_ENABLE";
    public static final String QOS_MAX_PRIOTITY_SUBNAME = "MAX_PRIORITY";


    public static final String PDPI_ENABLE_NAME="PDPI";
    public static final String PDPI_ENABLE_SUBNAME="Hide";


    /**
     * Holds the same name string as CS_MNG_COLLECTION_MODE_CONF_NAME further down; the two
     * parameters differ by subname.
     */
    public static final String MONITOR_COLLECTION_MODE_CONF_NAME="COLLECTION_MODE";
    public static final String MONITOR_COLLECTION_MODE_CONF_SUBNAME="configuration_enabled";

    /**
     * Portal detail subnames; no portal name constant is declared alongside them, so callers
     * supply the name.
     */
    public static final String PORTAL_DETAILS_IP_SUBNAME = "portal_ip";
    public static final String PORTAL_DETAILS_USERNAME_VALUE_SUBNAME = "username_value";
    public static final String PORTAL_DETAILS_PASSWORD_VALUE_SUBNAME = "password_value";
    public static final String PORTAL_DETAILS_PASSWORD_KEY_SUBNAME = "password_key";
    public static final String PORTAL_DETAILS_NAME_SUBNAME = "portal_name";
    public static final String PORTAL_DETAILS_URL_SUBNAME = "portal_url";
    public static final String PORTAL_DETAILS_USERNAME_KEY_SUBNAME = "username_key";



    /**
     * DOMAIN_TYPE_NAME and DOMAIN_NAME further down hold the same string and address the same
     * parameter name.
     */
    public static final String DOMAIN_TYPE_NAME="Domain";
    public static final String DOMAIN_TYPE_SUBNAME="Type";

    /**
     * Password management name with its enable, period and warning-day subnames; the DEF_*
     * subnames further down are declared separately.
     */
    public static final String PASSWORD_MGMT_NAME = "PASSWORD_MANAGEMENT";
    public static final String PASSWORD_MGMT_ENABLE_SUBNAME = "ENABLE";
    public static final String PASSWORD_MGMT_PERIOD_SUBNAME = "EXPIRATION_PERIOD";
    public static final String PASSWORD_MGMT_WARNING_DAYS_SUBNAME = "WARNING_DAYS";
    public static final String PASSWORD_MGMT_FIRST_LOGIN = "PASSWORD_FIRST_LOGIN";

    /**
     * Aggregation level subnames for the SMF_DB name.
     */
    public static final String SMF_DB_NAME = "SMF_DB";
    public static final String DB_AGGR_LEVEL0_SUBNAME = "level_0";
    public static final String DB_AGGR_LEVEL1_SUBNAME = "level_1";

    public static final String MIB_ENTRY = "MIB_ENTRY";

    public static final String MIB_STATIST_ENTRY_PEFIX = "mib_statistics_entry_prefix";


    public static final String DOMAIN_NAME = "Domain";

    public static final String PASSWORD_MGMT_DEF_MIN_LENGTH = "DEF_MIN_LENGTH";
    public static final String PASSWORD_MGMT_DEF_CHAR_TYPES = "DEF_CHAR_TYPES";
    public static final String PASSWORD_MGMT_DEF_SPECIAL_CHARS = "DEF_SPECIAL_CHARS";

    // Thread Pool
    public static final String THREAD_POOL_NAME = "THREAD_POOL";
    
    /**
     * SMF_NAME holds "SUBSCRIBER_MAPPING", not "SMF"; it is a different key from SMF_PCC_NAME and
     * SMF_WORKING_ENV_NAME.
     */
    public static final String SMF_NAME="SUBSCRIBER_MAPPING";
    public static final String MAPPING_SYSTEM="mapping_system";
    
    public static final String SMF_MAX_NUM_OF_SUBSCRIBERS_SUBNAME="max_num_of_subscribers_per_smp";
    public static final String STC_DB_NAME="STC_DB";

    /* SMF Locator */
    public static final String SMF_LOCATOR_NAME = "SMF_LOCATOR";
    /**
     * Locator cache size, refresh time and resolved-item lifetime subnames under SMF_LOCATOR_NAME.
     */
    public static final String SMF_LOCATOR_CACHE_SIZE_SUBNAME = "CACHE_SIZE";
    public static final String SMF_LOCATOR_REFRESH_TIME_SUBNAME = "REFRESH_TIME";
    public static final String SMF_LOCATOR_RESOLVED_ITEM_LIFE_TIME_SUBNAME = "RESOLVED_ITEM_LIFE_TIME";
    public static final String MAPPING_SYSTEM_HOST_GROUPS_SOURCE = "host_groups_update_source";

    // Working environment
    public static final String SMF_WORKING_ENV_NAME = "SMF";
    public static final String SMF_WORKING_ENV_SUBNAME = "Working_Environment";

    // HTTP PERSISTENT CONNECTION
    public static final String HTTP_PERSISTENT_CONNECTION_NAME="HTTP_PERSISTENT";
    public static final String HTTP_PERSISTENT_CONNECTION_SUBNAME="Enable";

    // Catalog
    public static final String CATALOG_NAME                 = "CATALOG";
    public static final String MOBILE_BATCH_SIZE_SUBNAME    = "mobile_batch_size";

    // Policy
    public static final String POLICY_NAME                  = "Policy";
    public static final String ORTHOGONAL_POLICY_ENABLED    = "OrthogonalPolicyEnabled";
    public static final String CUSTOMER_CAT_ENABLED       = "user_specific_cat_enabled";
    public static final String REPORTING_ACTION_ENABLED      =  "reporting_action_enabled";
    public static final String DEEP_VALIDATION_ENABLED       =  "distribute_full_validation";
    public static final String NET_UNIT_MAX_LINE_TEMPLATES = "net_unit_max_line_templates";
 
    // Asymmetry
    public static final String ASYMMETRY_NAME = "Asymmetry";
    public static final String MAX_ALLOWED_DEVICES_IN_ASYM_GROUP = "max_devices_in_asymmetry_group";
    public static final String MAX_ALLOWED_ASYM_GROUPS = "max_asymmetry_groups";

    // Accounting policy exclude lists
    public static final String DM_POLICIES_EXCLUDE_CV_SUBNAME = "policyExcludeListCV";
    public static final String DM_POLICIES_EXCLUDE_VC_SUBNAME = "policyExcludeListVC";

    // SDR conversation subSession life time in minutes
    public static final String SDR_SUBSESSION_LIFETIME = "sdrSubsessionLifetime";

    // CMDR conversion export
    public static final String CMDR_FILE_MAX_RECORDS_NUMBER = "cmdrFileMaxRecordsNumber";
    public static final String CMDR_FILE_MAX_LIFETIME = "cmdrFileMaxLifetime";    
  
    /**
     * Audit name with a syslog flag subname; the CLEARSEE_CONFIG group that follows carries a
     * path, a user and a password subname.
     */
    public static final String AUDIT                 = "AUDIT";
    public static final String SYS_LOG_ENABLED    = "sys_log_enabled";
    
    public static final String CLEARSEE_CONFIG="CLEARSEE_CONFIG";
    public static final String NX_TO_CS_FILES_PATH="NX_to_CS_files_path";
    public static final String CS_SFTP_USER="CS_SFTP_user";
    public static final String CS_SFTP_PASSWORD="CS_SFTP_password";
    
    public static final String CELLS_BATCH_SIZE_SUBNAME = "cells_batch_size";
    
    /**
     * Same name string as MONITOR_COLLECTION_MODE_CONF_NAME; this pair differs only by subname.
     */
    public static final String CS_MNG_COLLECTION_MODE_CONF_NAME="COLLECTION_MODE";
    public static final String CS_MNG_CONF_SUBNAME="cs_mng_enable";
    
    public static final String WSP_FILTER_DETECTION_NAME="WSP Filter Detection";
    
    public static final String USER_AWARENESS_NAME="USER_AWARENESS";
    
    public static final String FB_TRAFFIC_CONTROL_NAME = "FB_Traffic_Control";
    
	/**
	 * Name and subname read by getWebSafeDateTimeFormat, the one place in this class that looks a
	 * parameter up by these constants.
	 */
	public static final String WEBSAFE_NAME="WebSafe";
	public static final String WEBSAFE_DATE_TIME_FORMAT_SUBNAME = "black_list_date_time_format";
	/**
	 * Fallback pattern returned by getWebSafeDateTimeFormat. It is private, so only that method
	 * uses it.
	 */
	private static final String WEB_SAFE_DATE_TIME_FORMAT_DEFAULT = "dd-MM-yyyy HH:mm:ss";
	
	/**
	 * Subnet mapping limits, one subname per limit.
	 */
	public static final String SUBNET_MAPPING_NAME="SUBNET_MAPPING";
	public static final String MAX_IPV4_ADDRESSES_SUBNAME = "max_IPV4_addresses";
	public static final String MAX_IPV6_ADDRESSES_SUBNAME = "max_IPV6_addresses";
	public static final String MAX_UNIQUE_SG_LISTS_SUBNAME = "max_unique_sg_lists";
	
	public static final String CATALOG_ENTRIES_LIMIT = "Catalog_entries_limit";

	public static final String QOE_RULE_SUBNAME = "qoe_rule";

	/**
	 * The GDPR retention subname contains a space and is kept as written.
	 */
	public static final String GDPR_PARAM_NAME = "GDPR";
	public static final String GDPR_RETENTION_TIME_SUBNAME = "Retention Time";

	public static final String WL_PARAM_NAME = "NameMapping";
    
    static {
        // Builds the singleton at class initialization. A RuntimeException is logged and rethrown,
        // and an exception escaping a static initializer makes class initialization fail with
        // ExceptionInInitializerError, so later uses of the class fail as well.
        try {
            instance = new ParameterHelper();
        } catch (RuntimeException e) {
            LogUtils.error(ParameterHelper.class, e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Private, so the static initializer makes the only instance; it sets nothing, leaving both
     * caches null.
     */
    private ParameterHelper() {

    }

    /**
     * Never returns null once the class has initialized, because a failed initialization throws
     * instead.
     */
    public static ParameterHelper getInstance() {
        return instance;
    }

    /**
     * Implements ParameterFacade by locating the public controller on every call and returning its
     * DTO unchanged, which may be null.
     */
    @Override
    public ParameterDTO getParameter(String parameterName, String parameterSubName) throws ConfigurationException {

        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            return controller.getParameter(parameterName, parameterSubName);
        } catch (Throwable e) {
            // Any Exception is wrapped with its cause. Anything else caught here, in practice an
            // Error, becomes a ConfigurationException that keeps only the message, so the original
            // stack trace is not chained.
            if (e instanceof Exception) {
                throw new ConfigurationException(e);
            } else {
                throw new ConfigurationException(e.getMessage());
            }
        }
    }

    /**
     * Reads the full parameter collection via ConfigurationController, using the same Throwable
     * mapping as getParameter.
     */
    public List<ParameterDTO> getAllParametersForCache() throws ConfigurationException {
        Collection<ParameterDTO> parameters = null;
        try {
            ConfigurationController controller = getController();
            parameters = controller.getAllParametersForCache();
        } catch (Throwable e) {
            if (e instanceof Exception) {
                throw new ConfigurationException(e);
            } else {
                throw new ConfigurationException(e.getMessage());
            }
        }
        // The cast sits outside the try, so it is not translated. It requires the controller to
        // return a List or null; null passes through the cast unchanged.
        return (List<ParameterDTO>)parameters;
    }

    /**
     * Same flow as getAllParametersForCache, but calls the controller's getAllParameters; the cast
     * after the try has the same List-or-null requirement.
     */
    public List<ParameterDTO> getAllParameters() throws ConfigurationException {
        Collection<ParameterDTO> parameters = null;
        try {
            ConfigurationController controller = getController();
            parameters = controller.getAllParameters();
        } catch (Throwable e) {
            if (e instanceof Exception) {
                throw new ConfigurationException(e);
            } else {
                throw new ConfigurationException(e.getMessage());
            }
        }
        return (List<ParameterDTO>)parameters;
    }
    
    /**
     * A null params fails with NullPointerException at iterator(), before any remote call and
     * outside the translating catch below.
     */
    public Collection<ParameterDTO> findParametersByRequest(Collection<ParameterDTO> params) throws ConfigurationException {
        Iterator<ParameterDTO> paramIt = params.iterator();
        while (paramIt.hasNext()){
            try {
                paramIt.next();
                
            } catch(Throwable t){
                LogUtils.info(getClass(), "exception; " + t.getMessage() );
            }
        }
        
        Collection<ParameterDTO> parameters = null;
        // Sends the request collection to the public controller and returns its result collection
        // as-is.
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            parameters = controller.findParametersByRequest(params);
        } catch (Throwable e) {
            if (e instanceof Exception) {
                throw new ConfigurationException(e);
            } else {
                throw new ConfigurationException(e.getMessage());
            }
        }
        return parameters;
    }

    /**
     * Returns the map the controller builds for one parameter name; this class does not alter its
     * keys or entries.
     */
    public Map<String, ParameterDTO> getParameters(String parameterName) throws ConfigurationException {

        Map<String, ParameterDTO> result = null;
        try {
            ConfigurationController controller = getController();
            result = controller.getParameters(parameterName);

        } catch (Throwable e) {
            // Differs from its siblings: a ConfigurationException is rethrown untouched, while any
            // other Throwable, including a checked ServiceLocatorException, becomes a new
            // ConfigurationException holding only its message and no cause.
            if (e instanceof ConfigurationException) {
                throw (ConfigurationException) e;
            } else {
                throw new ConfigurationException(e.getMessage());
            }
        }

        return result;
    }


    /**
     * Declares no throws clause yet throws ConfigurationException, so that type is unchecked. The
     * initial value is never returned: the method either assigns the controller's result, possibly
     * null, or throws.
     */
    public String getSecretKey(String encrKey) {
        String secret="";
        try {
            ConfigurationController controller = getController();
            secret = controller.getSecretKey(encrKey);

        } catch (Throwable e) {
            if (e instanceof Exception) {
                throw new ConfigurationException(e);
            } else {
                throw new ConfigurationException(e.getMessage());
            }
        }

        return secret;
    }    
    

    /**
     * Performs a new locator lookup on every call and stores nothing, so each
     * ConfigurationController-based method pays for its own lookup. ServiceLocatorException is
     * checked, so callers catch it.
     */
    private ConfigurationController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance()
                .getRemoteEJB3(ConfigurationController.class);
    }

    /**
     * Reads through the controller's getParameterDTONewTR. Every Exception is wrapped, including a
     * ConfigurationException from the controller, which ends up nested; Errors propagate
     * unwrapped.
     */
    public ParameterDTO getParameterNewTR(String parameterName, String parameterSubName) throws ConfigurationException {
        ConfigurationController controller;
        ParameterDTO parameter = null;
        try {
            controller = getController();
            parameter = controller.getParameterDTONewTR(parameterName, parameterSubName);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return parameter;
    }

    /**
     * Builds a fallback DTO from defaultValue. On a successful call the controller's DTO replaces
     * it entirely, even when that DTO is null. Only when an Exception is caught is the fallback
     * returned, after a warning.
     */
    public ParameterDTO getParameterNewTR(String parameterName, String parameterSubName, Object defaultValue) {
        ConfigurationController controller;
        ParameterDTO parameter = new ParameterDTO();
        parameter.setName(parameterName);
        parameter.setSubName(parameterSubName);
        // Picks the field by runtime type. For example, Integer 30 sets intVal to 30 and a Date
        // sets dateVal. Any other type, such as Long 30L or Boolean, and null set nothing beyond
        // name and subName.
        if (defaultValue instanceof Integer) {
            parameter.setIntVal(((Integer) defaultValue).intValue());
        } else if (defaultValue instanceof String) {
            // intern() yields the canonical instance, and both textVal and strVal receive that
            // same reference.
            String value = ((String) defaultValue).intern();
            parameter.setTextVal(value);
            parameter.setStrVal(value);
        } else if (defaultValue instanceof Date) {
            parameter.setDateVal((Date) defaultValue);
        }

        try {
            controller = getController();
            parameter = controller.getParameterDTONewTR(parameterName, parameterSubName);
        }
        catch (Exception e) {
            // The message is built by string concatenation, so a null default prints as "null".
            LogUtils.warn(getClass(), "Could not find parameter=" + parameterName + " subName=" + parameterSubName + " due to: " + e.getMessage() + " Returning default value=" + defaultValue);
        }
        return parameter;
    }

    /**
     * The false initializer is only a placeholder; the method returns the controller's answer or
     * throws.
     */
    public boolean isParameterExistByNameAndSubname(String name, String subName) throws ConfigurationException {
        ConfigurationController controller;
        boolean result = false;
        try {
            controller = getController();
            result = controller.isParameterExistByNameAndSubname(name, subName);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Forwards one DTO to the controller, wrapping any Exception; there is no return value to
     * confirm the change.
     */
    public void modifyParameter(ParameterDTO dto) throws ConfigurationException {
        ConfigurationController controller;
        try {
            controller = getController();
            controller.modifyParameter(dto);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Sends the whole collection in one controller call rather than calling modifyParameter per
     * element.
     */
    public void modifyParameters(Collection<ParameterDTO> dtos) throws ConfigurationException {
        ConfigurationController controller;
        try {
            controller = getController();
            controller.modifyParameters(dtos);
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * This group of fixed-parameter getters catches only ServiceLocatorException. The controller
     * methods declare no checked exceptions, since this would not compile otherwise, so their
     * runtime exceptions propagate unwrapped.
     */
    public ParameterDTO getGuiMaxMemory() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getGuiMaxMemory();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Same pattern as getGuiMaxMemory, returning the controller's communication-type DTO.
     */
    public ParameterDTO getCommunicationType() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getCommunicationType();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Same pattern; the returned DTO comes straight from the controller.
     */
    public ParameterDTO getLogFilePath() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getLogFilePath();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }    
    
    /**
     * Uncached: each call asks the controller again and neither reads nor updates isStandAloneDTO.
     */
    public ParameterDTO isStandalone() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isStandalone();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Cached variant of isStandalone. After the first non-null result the controller is not called
     * again. A null result leaves the field null, so the next call retries. A locator failure
     * throws before anything is stored.
     */
    public ParameterDTO isStandaloneForGui() {
        if (isStandAloneDTO==null){
            try {
                PublicConfigurationController controller = ServiceLocator.getInstance()
                        .getRemoteEJB3(PublicConfigurationController.class);
                isStandAloneDTO = controller.isStandalone();
            } catch (ServiceLocatorException e) {
                throw new ConfigurationException(e);
            }
        }
        return isStandAloneDTO;
    }

    /**
     * The login timeframe, retries and block period are three separate remote reads; this class
     * does not combine them, so a caller needing all three makes three lookups.
     */
    public ParameterDTO getLoginTimeframe() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getLoginTimeframe();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Same lookup-and-return pattern as getLoginTimeframe.
     */
    public ParameterDTO getLoginRetries() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getLoginRetries();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Same pattern; no value is validated or converted here.
     */
    public ParameterDTO getLoginBlockPeriod() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getLoginBlockPeriod();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Same pattern; the DTO is returned without range checks.
     */
    public ParameterDTO getAlarmMaxRowLimit() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getAlarmMaxRowLimit();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Same pattern, returning the external authentication DTO.
     */
    public ParameterDTO getExternalAuthEnabled() {
        PublicConfigurationController controller;
        ParameterDTO result = null;
        try {
            controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getExternalAuthEnabled();
        }
        catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Same behaviour as the getters above, written as one chained expression.
     */
    public ParameterDTO getNxMibRoot() {
        try {
            return ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class).getNxMibRoot();
        } catch (ServiceLocatorException e) {
            throw new ConfigurationException(e);
        }
    }

	/**
	 * Part of ParameterFacade. Only the first successful fetch reaches the controller. If the
	 * lookup throws, the field stays null and the next call tries again.
	 */
	@Override
	public boolean isSecurityEnforced() {
		if (securityEnforced==null){
	        try {
	            PublicConfigurationController controller = ServiceLocator.getInstance()
	                    .getRemoteEJB3(PublicConfigurationController.class);
	            securityEnforced = controller.isSecurityEnforced();
	        } catch (ServiceLocatorException e) {
	            throw new ConfigurationException(e);
	        }
		}
		// Auto-unboxing of the Boolean; it cannot be null here because the branch above either
		// assigns it or throws.
		return securityEnforced;
	}

	/**
	 * Part of ParameterFacade and, unlike isSecurityEnforced, uncached. It catches every
	 * Exception, so a ConfigurationException from the controller is wrapped again.
	 */
	@Override
	public boolean isSecureGQLCalls() {
		boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isSecureGQLCalls();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
		return result;
	}
	
	/**
	 * The toggle queries that follow share one shape: a fresh lookup, one controller call, and any
	 * Exception wrapped in ConfigurationException. Some declare that exception and some don't,
	 * which compiles either way because it is unchecked.
	 */
	public boolean isToggleWebsafeEnabled() throws ConfigurationException {
	    boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleWebsafeEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
	
	/**
	 * Same toggle shape; the result is never stored between calls.
	 */
	public boolean isToggleWebsafeAuditWriteOldEnabled() throws ConfigurationException {
	    boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleWebsafeAuditWriteOldEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
	
    /**
     * Same toggle shape as isToggleWebsafeEnabled.
     */
    public boolean isToggleWhiteLabelingEnabled() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleWhiteLabelingEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Separate flag from isToggleWhiteLabelingEnabled, read by its own remote call.
     */
    public boolean isToggleWhiteLabelingReplacementEnabled() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleWhiteLabelingReplacementEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Delegates to the controller's isSgGroupingSupported; the method names differ, but the answer
     * is returned unchanged.
     */
    public boolean isSgGroupingEnabled() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isSgGroupingSupported();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Same toggle shape; false is returned only if the controller says false.
     */
    public boolean isToggleSubnetMapEnabled() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleSubnetMapEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }    
    
    /**
     * Same toggle shape as the other isToggle methods.
     */
    public boolean isToggleHDRAuditBlockedSitesEnabled() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleHDRAuditBlockedSitesEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Declares no throws clause; the wrapped ConfigurationException is still thrown because it is
     * unchecked.
     */
    public boolean isToggleUpstreamSelectiveSteeringEnabled() {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleUpstreamSelectiveSteeringEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }    
    
    /**
     * Forwards to the controller's isToggleSyncFromRemoteNXEnabled, whose name differs only in the
     * case of NX.
     */
    public boolean isToggleSyncFromRemoteNxEnabled() {
    	boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleSyncFromRemoteNXEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Same toggle shape; the controller is looked up anew on each call.
     */
    public boolean isToggleWebSafeWhiteListEnabled() {
       boolean result = false;
       try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                       .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleWebSafeWhiteListEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }    
        return result;
    }  
    
    /**
     * Returns the configured pattern when it is set and differs from the default; otherwise it
     * returns the default pattern.
     */
    public String getWebSafeDateTimeFormat() {
  	   
	   String DATE_TIME_FORMAT = WEB_SAFE_DATE_TIME_FORMAT_DEFAULT;
	   // Uses the singleton, which is this same object because the constructor is private. A
	   // ConfigurationException from getParameter propagates, so the default is not returned on
	   // lookup failure.
	   ParameterDTO param = ParameterHelper.getInstance().getParameter(WEBSAFE_NAME, WEBSAFE_DATE_TIME_FORMAT_SUBNAME);
	   if (param != null) {
		   String date_time_format = param.getStrVal();
		   
		   // Example: a strVal of "yyyy-MM-dd" is returned. A value equal to the default apart
		   // from letter case, null or empty keeps the default.
		   if (date_time_format != null &&
				   !date_time_format.isEmpty() &&
				   !DATE_TIME_FORMAT.equalsIgnoreCase(date_time_format)) {
			   // Explicit copy: the returned String has the same characters as strVal but is a
			   // separate object.
			   DATE_TIME_FORMAT = new String(date_time_format);
		   }
	   }
	   return DATE_TIME_FORMAT;
    }
    
    /**
     * Same toggle shape as the other isToggle methods.
     */
    public boolean isToggleSyslogObjectChangesEnabled() throws ConfigurationException {
    	
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleSyslogObjectChangesEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
        
    }
    
    /**
     * Same toggle shape; each call reaches the controller.
     */
    public boolean isToggleForceDeviceSSLConnectionEnabled() throws ConfigurationException {
    	
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleForceDeviceSSLConnectionEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
        
    }
    
    /**
     * Same toggle shape, though the name has no Enabled suffix.
     */
    public boolean isTogglePutCatalogsForPolicyUpdate() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isTogglePutCatalogsForPolicyUpdate();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * isEnabled is returned only after the controller assigns it; on failure the method throws
     * instead of returning false.
     */
    public boolean isToggleDmRedundancyEnabled() {
    	boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleDmRedundancyEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	
    }
    
    /**
     * Same toggle shape as isToggleDmRedundancyEnabled.
     */
    public boolean isToggleExternalCDCEnabled() throws ConfigurationException {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isToggleExternalCDCEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }
    
    /**
     * Same toggle shape, declared without a throws clause.
     */
    public boolean isToggleQoeRuleEnabled () {
    	boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleQoeRuleEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	        
    }
    
    /**
     * Same toggle shape; no state is kept between calls.
     */
    public boolean isToggleMultiAsymGroupEnabled () {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleMultiAsymGroupEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	        
    }
    
    /**
     * Same toggle shape as the other isToggle methods.
     */
    public boolean isToggleSourceASPathEnabled () {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleSourceASPathEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	        
    }
    
    /**
     * Same toggle shape; the controller answer is returned unchanged.
     */
    public boolean isToggleSearchTemplatesEnabled () {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleSearchTemplatesEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	        
    }
    
    /**
     * Same lookup-and-call flow, written with the lookup on its own lines.
     */
    public boolean isToggleCentralNXEnabled () {
        boolean isEnabled=false;
        try {
            PublicConfigurationController controller =
                ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleCentralNXEnabled();
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }

        return isEnabled;
    }
    
    /**
     * Same flow as isToggleCentralNXEnabled.
     */
    public boolean isToggleDDoSSecureEnabled () {
        boolean isEnabled=false;
        try {
            PublicConfigurationController controller =
                ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleDDoSSecureEnabled();
        }
        catch (Exception e) {
            throw new ConfigurationException(e);
        }

        return isEnabled;
    }
    
    
    /**
     * ParameterFacade method, uncached, so every privilege check costs a lookup and a remote call.
     */
    @Override
    public boolean isCheckPrivileges() {
        boolean result = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.isCheckPrivileges();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * ParameterFacade method with the same uncached toggle shape.
     */
    @Override
    public boolean isToggleIpv6HostnameEnabled() {
        boolean isEnabled = false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleIpv6HostnameEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;
    }
    
    /**
     * Same toggle shape as the other isToggle methods.
     */
    public boolean isToggleAllIpsForSnmpEnabled() {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleAllIpsForSnmpEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	  
    }

	/**
	 * Same toggle shape; the result is not stored.
	 */
	public boolean isToggleWebsafeIDNEncodingEnabled() {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleWebsafeIDNEncodingEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	  
	}
	
	/**
	 * Not named as a toggle, but it follows the same lookup, call and wrap shape.
	 */
	public boolean isNXIPv6() {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isNXIPv6();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	  
    }
	
	/**
	 * Same toggle shape as the other isToggle methods.
	 */
	public boolean isToggleInfoBloxProfileForClearSeeEnabled() {
        boolean isEnabled=false;
        try {
        	PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleInfoBloxProfileForClearSeeEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;    	  
	}
    
	/**
	 * ParameterFacade method that returns the controller's string map as-is, null included; the
	 * null initializer is only a placeholder.
	 */
	@Override
	public Map<String, String> getConfigurationBeforeAuthentication() throws ConfigurationException {
        Map<String, String> result = null;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            result = controller.getConfigurationBeforeAuthentication();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }

        return result;
	}
	
    /**
     * Same toggle shape as the other isToggle methods.
     */
    public boolean isToggleWSDecodeAndEscapeEnabled() {
        boolean isEnabled=false;
        try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
            isEnabled = controller.isToggleWSDecodeAndEscapeEnabled();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return isEnabled;       
    }
        
    /**
     * The get, set and remove methods share the tid key. This class holds no mapping itself, so
     * each call reaches the controller, and what get returns depends only on what the controller
     * stores.
     */
    public String getWebAppUserNameByThreadId(Long tid){
    	try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
    		return controller.getWebAppUserNameByThreadId(tid);
    	} catch (Exception e) {
    		throw new ConfigurationException(e);
    	}
    }
    
    /**
     * Forwards the pair to the controller and returns nothing; failures arrive as
     * ConfigurationException.
     */
    public void setWebAppUserNameByThreadId(Long tid,String userName){
    	try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
    		controller.setWebAppUserNameByThreadId(tid, userName);
    	} catch (Exception e) {
    		throw new ConfigurationException(e);
    	}
    }
    
    /**
     * Forwards the removal for this tid; any Exception, including one from the controller, is
     * wrapped.
     */
    public void removeWebAppUserNameByThreadId(Long tid){
    	try {
            PublicConfigurationController controller = ServiceLocator.getInstance()
                    .getRemoteEJB3(PublicConfigurationController.class);
    		controller.removeWebAppUserNameByThreadId(tid);
    	} catch (Exception e) {
    		throw new ConfigurationException(e);
    	}
    }
}
