/*
 * Holds one enterprise mobile configuration as a serializable bean of boxed Integers, Strings,
 * byte arrays and collections, and pairs most settings with a boolean flag that says whether the
 * setting changed. Values and flags are independent of each other: a value setter never touches
 * its flag, so code that edits a value must also set the matching flag. setChanges and
 * resetChanges both call the private initChanges, which writes one boolean into every flag at once
 * and passes it to each element of the two attribute maps. The public static Integer constants
 * name the codes that the fields hold, and toString prints the values together with their flags.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ClassUtils;

/**
 * Enterprise mobile topic DTO
 *
 */
public class EnterpriseMobileTopicDTO implements Serializable
{
    /**
     * Fixed stream version for Java serialization. Changing it makes instances written with the
     * old value fail to deserialize with InvalidClassException, so keep it unless the serialized
     * form is meant to become incompatible.
     */
    private static final long   serialVersionUID                    = 5973726783604155765L;

    /**
     * The domain type codes are taken from SubscriberUtils rather than written out again, so this
     * DTO and the subscriber utilities always use the same numbers. domainType starts at the IP
     * code.
     */
    public static final Integer DOMAIN_TYPE_IP_DOMAIN              = SubscriberUtils.DOMAIN_TYPE_IP;
    public static final Integer DOMAIN_TYPE_SUBSCRIBER_DOMAIN      = SubscriberUtils.DOMAIN_TYPE_NON_IP;

    /**
     * Also aliased from SubscriberUtils; workingEnvironment starts at the fixed code, and the
     * mobile code is the only other named choice.
     */
    public static final Integer WORKING_ENVIRONMENT_FIXED           = SubscriberUtils.SMP_WORKING_ENV_FIXED;
    public static final Integer WORKING_ENVIRONMENT_MOBILE          = SubscriberUtils.SMP_WORKING_ENV_MOBILE;

    /**
     * These are 0/1 switch codes. ipTimeoutFeature and sendTrapOnTimeout both start at 0, which is
     * the disabled value of their pair.
     */
    public static final Integer IP_TIMEOUT_FEATURE_DISABLED         = 0;
    public static final Integer IP_TIMEOUT_FEATURE_ENABLED          = 1;

    public static final Integer SEND_TRAP_ON_TIMEOUT_DISABLED       = 0;
    public static final Integer SEND_TRAP_ON_TIMEOUT_ENABLED        = 1;

    /**
     * Default for ipLeaseTime. These constants are boxed Integers, so compare field values with
     * equals: 43200 is outside the -128..127 range that Integer.valueOf caches, and == between two
     * separately boxed 43200 objects can be false.
     */
    public static final Integer IP_LEASE_TIME                       = 43200;

    /**
     * Zero means off for both blockNewSubscribers and maxSubInactivityTime, and each field starts
     * at it.
     */
    public static final Integer BLOCK_NEW_SUBSCRIBERS_DISABLED      = 0;
    public static final Integer MAX_SUB_INACTIVITY_TIME_DISABLED    = 0;

    /**
     * Codes for pccPolicyBase, which starts at the session-based value 0; 1 selects
     * subscriber-based.
     */
    public static final Integer PCC_POLICY_BASED_SESSION            = 0;
    public static final Integer PCC_POLICY_BASED_SUBSCRIBER         = 1;

    /**
     * Codes stored in pccPolicySource; the field starts at the RADIUS code 0.
     */
    public static final Integer PCC_POLICY_SOURCE_RADIUS            = 0;
    public static final Integer PCC_POLICY_SOURCE_PCRF_GX           = 1;
    public static final Integer PCC_POLICY_SOURCE_CONDITIONAL_GX    = 3;

    /**
     * Online charging has two named codes and offline charging has three (0 off, 1 CDR, 2 OFCS).
     * Both fields start at off.
     */
    public static final Integer PCC_ONLINE_CHARGING_MANAGER_OFF     = 0;
    public static final Integer PCC_ONLINE_CHARGING_MANAGER_OCS_GY  = 1;

    public static final Integer PCC_OFFLINE_CHARGING_MANAGER_OFF    = 0;
    public static final Integer PCC_OFFLINE_CHARGING_MANAGER_CDR    = 1;
    public static final Integer PCC_OFFLINE_CHARGING_MANAGER_OFCS   = 2;

    public static final Integer PCC_CDR_COMPRESS_FILES_TRUE         = 1;
    public static final Integer PCC_CDR_COMPRESS_FILES_FALSE        = 0;

    /**
     * This is the only named CDR file format, and pccCdrFileFormat starts at it.
     */
    public static final Integer PCC_CDR_FILE_FORMAT_CSV             = 0;

    /**
     * SDR collection and dynamic rule switches follow the same 0 disabled, 1 enabled pattern; both
     * fields start disabled.
     */
    public static final Integer PCC_SDR_COLLECTION_DISABLED         = 0;
    public static final Integer PCC_SDR_COLLECTION_ENABLED          = 1;

    public static final Integer PCC_DYNAMIC_RULE_DISABLED           = 0;
    public static final Integer PCC_DYNAMIC_RULE_ENABLED            = 1;
    
    /**
     * Progress codes for the three uploaded user-awareness files. Each status field starts at NONE
     * (0) and is set separately from the file bytes and from that file's changed flag.
     */
    public static final Integer USER_AWARENESS_FILE_NONE            = 0;
    public static final Integer USER_AWARENESS_FILE_IN_PROGRESS     = 1;
    public static final Integer USER_AWARENESS_FILE_SUCCESS         = 2;
    public static final Integer USER_AWARENESS_FILE_FAILED          = 3;
    
    /**
     * Codes for oneTimeRedirectEnable, which starts at the disabled value 0.
     */
    public static final Integer SUB_ONE_TIME_REDIRECT_DISABLED      = 0;
    public static final Integer SUB_ONE_TIME_REDIRECT_ENABLED       = 1;

    /**
     * Fields that have initializers start at a named default constant. defaultDomain,
     * defaultServicePlan and defaultCaptivePortal have none, so they stay null until set, and any
     * caller that unboxes them to int before that gets a NullPointerException.
     */
    private Integer             workingEnvironment                  = WORKING_ENVIRONMENT_FIXED;
    private Integer             domainType                          = DOMAIN_TYPE_IP_DOMAIN;
    private Integer             defaultDomain;
    private Integer             defaultServicePlan;
    private Integer             ipTimeoutFeature                    = IP_TIMEOUT_FEATURE_DISABLED;
    private Integer             ipLeaseTime                         = IP_LEASE_TIME;
    private Integer             sendTrapOnTimeout                   = SEND_TRAP_ON_TIMEOUT_DISABLED;
    private Integer             blockNewSubscribers                 = BLOCK_NEW_SUBSCRIBERS_DISABLED;
    private Integer             maxSubInactivityTime                = MAX_SUB_INACTIVITY_TIME_DISABLED;
    private Integer             defaultCaptivePortal;

    /**
     * Codes for sessionsPerSubscr, which starts at the multiple-sessions value 0; 1 and 2 limit
     * sessions to a single IP per subscriber and per APN.
     */
    public static final Integer MULTIPLE_IP_SESS_PER_SUBSCR         = 0;
    public static final Integer SINGLE_IP_SESS_PER_SUBSCR           = 1;
    public static final Integer SINGLE_IP_SESS_PER_APN              = 2;
    /**
     * Default for maxNumberSMPSubscr. Like IP_LEASE_TIME it lies outside the Integer cache range,
     * so compare it with equals, not ==.
     */
    public static final Integer ONE_MILLION_SUBSCR                  = 1000000;

    private Integer             sessionsPerSubscr                   = MULTIPLE_IP_SESS_PER_SUBSCR;
    /**
     * Every change flag starts false, so a new DTO reports no changes until setChanges or a single
     * flag setter is called.
     */
    private boolean             isSessionsPerSubscrChanged          = false;

    private Integer             maxNumberSMPSubscr                  = ONE_MILLION_SUBSCR;
    private boolean             isMaxNumberSMPSubscrChanged         = false;

    private boolean             isWorkingEnvironmentChanged         = false;
    private boolean             isDomainTypeChanged                 = false;
    private boolean             isDefaultDomainChanged              = false;
    private boolean             isDefaultServicePlanChanged         = false;
    private boolean             isIpTimeoutFeatureChanged           = false;
    private boolean             isIpLeaseTimeChanged                = false;
    private boolean             isSendTrapOnTimeoutChanged          = false;
    private boolean             isBlockNewSubscribersChanged        = false;
    private boolean             isMaxSubInactivityTimeChanged       = false;

    /**
     * Attribute DTOs keyed by string. The map has no flag of its own because the change state
     * lives on each SmpAttributeDTO, and initChanges writes it there. A null map is allowed and
     * initChanges skips it.
     */
    private Map<String, SmpAttributeDTO>                    smpAttributeMap;
    /**
     * Session update entities keyed by string. Their change state is also kept on each element,
     * which initChanges sets through setIsChanged.
     */
    private Map<String, SmpSessionUpdatesAttributeEntity>   smpSessionUpdatesAttributeMap;
    private Integer                                         pccPolicyBase                       = PCC_POLICY_BASED_SESSION;
    private Integer                                         pccPolicySource                     = PCC_POLICY_SOURCE_RADIUS;
    private Integer                                         pccSdrCollectionStatus              = PCC_SDR_COLLECTION_DISABLED;
    private Integer                                         pccOnlineChargingManager            = PCC_ONLINE_CHARGING_MANAGER_OFF;
    private Integer                                         pccOfflineChargingManager           = PCC_OFFLINE_CHARGING_MANAGER_OFF;
    private Integer                                         pccCdrTimeInterval                  = 0;
    private Integer                                         pccCdrVolumeThreshold               = 0;
    private Integer                                         pccCdrFileLifetime                  = 0;
    private Integer                                         pccCdrFileFormat                    = PCC_CDR_FILE_FORMAT_CSV;
    /**
     * The closing record setting and both CDR paths start as null, while the neighbouring CDR
     * numbers start at 0. toString prints "null" for them until they are set.
     */
    private Integer                                         pccCdrVolumeClosingRecord           = null;
    private String                                          pccCdrFilesPath                     = null;
    private String                                          pccCdrFilesPathAlternative          = null;
    private Integer                                         pccDynamicRule                      = PCC_DYNAMIC_RULE_DISABLED;
    private Integer                                         pccCdrDiscardZeroRecords            = 0;
    
    /**
     * One flag per PCC setting. initChanges sets each of them, and any new PCC field with a flag
     * must be added there as well.
     */
    private boolean                                         isPccPolicyBaseChanged              = false;
    private boolean                                         isPccPolicySourceChanged            = false;
    private boolean                                         isPccSdrCollectionStatusChanged     = false;
    private boolean                                         isPccOnlineChargingManagerChanged   = false;
    private boolean                                         isPccOfflineChargingManagerChanged  = false;
    private boolean                                         isPccCdrTimeIntervalChanged         = false;
    private boolean                                         isPccCdrVolumeClosingRecordChanged  = false;
    private boolean                                         isPccCdrVolumeThresholdChanged      = false;
    private boolean                                         isPccCdrFileLifetimeChanged         = false;
    private boolean                                         isPccCdrFileFormatChanged           = false;
    private boolean                                         isPccCdrFilesPathChanged            = false;
    private boolean                                         isPccCdrFilesPathAlternativeChanged = false;

    /**
     * This is not a change flag. initChanges never writes it, so resetChanges and setChanges keep
     * whatever value it had.
     */
    private boolean                                         isServicePlanMapped                 = false;

    private boolean                                         isPccDynamicRuleChanged             = false;
    private boolean                                         isPccCdrDiscardZeroRecordsChanged   = false;
    private boolean                                         isDefaultCaptivePortalChanged       = false;
    
    /**
     * Public limit value of ten RADIUS targets, kept as a boxed Integer like the other constants.
     */
    public static final Integer                             MAX_RADIUS_TARGETS_NUM              = 10;
    /**
     * The set is stored by reference, exactly as given. toString lists its targets only when it is
     * non-null and non-empty.
     */
    private Set<SmpRadiusTargetEntity>                      smpRadiusTargets;
    private boolean                                         isSmpRadiusTargetsChanged           = false;
    
    /**
     * The five location-related settings all start at 0, and each has its own flag below that
     * initChanges resets together with the rest.
     */
    private Integer                                         plmn                                = 0;
    private Integer                                         rai                                 = 0;
    private Integer                                         userLocation                        = 0;
    private Integer                                         tai                                 = 0;
    private Integer                                         ratType                             = 0;

    private boolean                                         isPlmnChanged                       = false;
    private boolean                                         isRaiChanged                        = false;
    private boolean                                         isUserLocationChanged               = false;
    private boolean                                         isTaiChanged                        = false;
    private boolean                                         isRatTypeChanged                    = false;

    /**
     * Raw file contents, held as given. The accessors drop the File suffix (getGroupSpMapping,
     * setExcludeIps and so on), and toString prints only the statuses and flags of these files,
     * never their bytes.
     */
    private byte[]                                          groupSpMappingFile;
    private byte[]                                          excludeIpsFile;
    private byte[]                                          excludeUsersFile;
    
    private boolean                                         isGroupSpMappingFileChanged         = false;
    private boolean                                         isExcludeIpsFileChanged             = false;
    private boolean                                         isExcludeUsersFileChanged           = false;
    
    private Integer                                         groupSpMappingFileStatus            = USER_AWARENESS_FILE_NONE;
    private Integer                                         excludeIpsFileStatus                = USER_AWARENESS_FILE_NONE;
    private Integer                                         excludeUsersFileStatus              = USER_AWARENESS_FILE_NONE;

    /**
     * The flag for this setting has no "is" prefix on its field. Its accessors are still
     * isOneTimeRedirectEnableChanged and setOneTimeRedirectEnableChanged, and initChanges sets it
     * along with the others.
     */
    private Integer                                         oneTimeRedirectEnable               = SUB_ONE_TIME_REDIRECT_DISABLED;
    private boolean                                         oneTimeRedirectEnableChanged        = false;

    /**
     * The routing maps have no change flag, so initChanges leaves them alone, and toString does
     * not print them.
     */
    private Collection<RoutingMapEntity>                    routingMaps;

    /**
     * Constructor
     */
    public EnterpriseMobileTopicDTO()
    {
    }

    /**
     * Reset isChanged flags
     */
    public void resetChanges()
    {
        // Clears every per-field flag and sets changed to false on every element of both attribute
        // maps. Stored values, file statuses and isServicePlanMapped are kept as they are.
        initChanges(false);
    }

    /**
     * Set isChanged flags
     */
    public void setChanges()
    {
        // Afterwards every change-flag getter returns true, and each element of the two maps has
        // been told it changed, whatever the values actually are.
        initChanges(true);
    }

    /**
     * Plain getter for the service plan mapping marker. It is separate from the change flags and
     * is not affected by resetChanges or setChanges.
     */
    public boolean isServicePlanMapped()
    {
        return isServicePlanMapped;
    }

    public void setServicePlanMapped(boolean isServicePlanMapped)
    {
        this.isServicePlanMapped = isServicePlanMapped;
    }

    /**
     * Set isChanged flags
     *
     * @param isChanged
     *            isChanged flag
     */
    private void initChanges(boolean isChanged)
    {
        // Writes the same boolean into each field flag, grouped the same way as the field
        // declarations. A new setting with its own flag must be added to this list, or
        // resetChanges and setChanges will miss it.
        isWorkingEnvironmentChanged = isChanged;
        isDomainTypeChanged = isChanged;
        isDefaultDomainChanged = isChanged;
        isDefaultServicePlanChanged = isChanged;
        isDefaultCaptivePortalChanged = isChanged;

        isIpTimeoutFeatureChanged = isChanged;
        isIpLeaseTimeChanged = isChanged;
        isSendTrapOnTimeoutChanged = isChanged;
        isBlockNewSubscribersChanged = isChanged;
        isMaxSubInactivityTimeChanged = isChanged;

        isSessionsPerSubscrChanged = isChanged;
        isMaxNumberSMPSubscrChanged = isChanged;

        isPccPolicyBaseChanged = isChanged;
        isPccPolicySourceChanged = isChanged;
        isPccOnlineChargingManagerChanged = isChanged;
        isPccOfflineChargingManagerChanged = isChanged;

        isPccCdrTimeIntervalChanged = isChanged;
        isPccCdrVolumeThresholdChanged = isChanged;
        isPccCdrFileLifetimeChanged = isChanged;
        isPccCdrFileFormatChanged = isChanged;
        isPccCdrFilesPathChanged = isChanged;
        isPccCdrFilesPathAlternativeChanged = isChanged;
        isPccCdrVolumeClosingRecordChanged = isChanged;
        
        isPccSdrCollectionStatusChanged = isChanged;
        isPccDynamicRuleChanged = isChanged;
        isSmpRadiusTargetsChanged = isChanged;

        isPlmnChanged = isChanged;
        isRaiChanged = isChanged;
        isUserLocationChanged = isChanged;
        isTaiChanged = isChanged;
        isRatTypeChanged = isChanged;
        isPccCdrDiscardZeroRecordsChanged = isChanged;
        isGroupSpMappingFileChanged = isChanged;
        isExcludeIpsFileChanged = isChanged;
        isExcludeUsersFileChanged = isChanged;
        
        oneTimeRedirectEnableChanged = isChanged;

        // Flag all smp attributes
        if (smpAttributeMap != null)
        {
            // Flags are passed to the map's value objects rather than kept in this DTO, and the
            // keys are ignored. The map is held by reference, so these are the same objects that
            // whoever set the map put in, and they see the new flag too.
            Iterator<SmpAttributeDTO> smpAttributeDTOIt = smpAttributeMap.values().iterator();
            while (smpAttributeDTOIt.hasNext())
            {
                SmpAttributeDTO smpAttributeDTO = smpAttributeDTOIt.next();
                smpAttributeDTO.setChanged(isChanged);
            }
        }

        // Flag all smp session updates attributes
        if (smpSessionUpdatesAttributeMap != null)
        {
            // Same walk for the session update entities, which use setIsChanged. A null map is
            // skipped, and an empty map ends the loop at once.
            Iterator<SmpSessionUpdatesAttributeEntity> smpSessionUpdatesAttributeEntityIt = smpSessionUpdatesAttributeMap.values().iterator();
            while (smpSessionUpdatesAttributeEntityIt.hasNext())
            {
                SmpSessionUpdatesAttributeEntity smpSessionUpdatesAttributeDTO = smpSessionUpdatesAttributeEntityIt.next();
                smpSessionUpdatesAttributeDTO.setIsChanged(isChanged);
            }
        }
    }

    /**
     * Returns default domain
     *
     * @return defaultDomain
     */
    public Integer getDefaultDomain()
    {
        // May return null, because the field has no initializer.
        return defaultDomain;
    }

    /**
     * Sets the default domain
     *
     * @param defaultDomain
     *            Default domain
     */
    public void setDefaultDomain(Integer defaultDomain)
    {
        // Stores the value only. isDefaultDomainChanged keeps its value and must be set through
        // setDefaultDomainChanged.
        this.defaultDomain = defaultDomain;
    }

    /**
     * Returns default service plan
     *
     * @return defaultServicePlan
     */
    public Integer getDefaultServicePlan()
    {
        // May be null until set, like defaultDomain.
        return defaultServicePlan;
    }

    /**
     * Sets default service plan
     *
     * @param defaultServicePlan
     *            Default service plan
     */
    public void setDefaultServicePlan(Integer defaultServicePlan)
    {
        // Setting the plan does not mark it changed; use setDefaultServicePlanChanged for that.
        this.defaultServicePlan = defaultServicePlan;
    }

    /**
     * Returns the domain type
     *
     * @return domainType Domain type
     */
    public Integer getDomainType()
    {
        // Starts at DOMAIN_TYPE_IP_DOMAIN unless a caller replaced it.
        return domainType;
    }

    /**
     * Sets the domain type
     *
     * @param domainType
     *            Domain type
     */
    public void setDomainType(Integer domainType)
    {
        // Accepts any Integer, null included. Nothing here checks that the value is one of the
        // DOMAIN_TYPE constants.
        this.domainType = domainType;
    }

    /**
     * Returns the default IP lease time
     *
     * @return Default IP lease time
     */
    public Integer getIpLeaseTime()
    {
        // Starts at the IP_LEASE_TIME constant (43200) until set.
        return ipLeaseTime;
    }

    /**
     * Sets default IP lease time
     *
     * @param ipLeaseTime
     *            Default IP lease time
     */
    public void setIpLeaseTime(Integer ipLeaseTime)
    {
        // Stores the value as given, with no range check, and leaves isIpLeaseTimeChanged as it
        // was.
        this.ipLeaseTime = ipLeaseTime;
    }

    /**
     * Returns the IP timeout feature
     *
     * @return ipTimeoutFeature IP timeout feature
     */
    public Integer getIpTimeoutFeature()
    {
        return ipTimeoutFeature;
    }

    /**
     * Sets the IP timeout feature
     *
     * @param ipTimeoutFeature
     *            IP timeout feature
     */
    public void setIpTimeoutFeature(Integer ipTimeoutFeature)
    {
        // Any Integer is stored, not only IP_TIMEOUT_FEATURE_DISABLED or
        // IP_TIMEOUT_FEATURE_ENABLED.
        this.ipTimeoutFeature = ipTimeoutFeature;
    }

    /**
     * Returns the send trap on timeout
     *
     * @return sendTrapOnTimeout Send trap on timeout
     */
    public Integer getSendTrapOnTimeout()
    {
        return sendTrapOnTimeout;
    }

    /**
     * Sets the send trap on timeout
     *
     * @param sendTrapOnTimeout
     *            Send trap on timeout
     */
    public void setSendTrapOnTimeout(Integer sendTrapOnTimeout)
    {
        // As with the other settings, this does not set isSendTrapOnTimeoutChanged.
        this.sendTrapOnTimeout = sendTrapOnTimeout;
    }

    /**
     * Returns the working environment
     *
     * @return workingEnvironment Working environment
     */
    public Integer getWorkingEnvironment()
    {
        return workingEnvironment;
    }

    /**
     * Sets the working environment
     *
     * @param workingEnvironment
     *            Working environment
     */
    public void setWorkingEnvironment(Integer workingEnvironment)
    {
        // The expected values are the SubscriberUtils codes aliased as WORKING_ENVIRONMENT_FIXED
        // and WORKING_ENVIRONMENT_MOBILE.
        this.workingEnvironment = workingEnvironment;
    }

    /**
     * Sets isDefaultDomainChanged
     *
     * @param isDefaultDomainChanged
     *            isDefaultDomainChanged
     */
    public void setDefaultDomainChanged(boolean isDefaultDomainChanged)
    {
        // Flag setters only record the boolean. They do not compare old and new values, so a flag
        // can be marked true even when the value did not change.
        this.isDefaultDomainChanged = isDefaultDomainChanged;
    }

    /**
     * Sets isDefaultServicePlanChanged
     *
     * @param isDefaultServicePlanChanged
     *            isDefaultServicePlanChanged
     */
    public void setDefaultServicePlanChanged(boolean isDefaultServicePlanChanged)
    {
        this.isDefaultServicePlanChanged = isDefaultServicePlanChanged;
    }

    /**
     * Sets isDomainTypeChanged
     *
     * @param isDomainTypeChanged
     *            isDomainTypeChanged
     */
    public void setDomainTypeChanged(boolean isDomainTypeChanged)
    {
        this.isDomainTypeChanged = isDomainTypeChanged;
    }

    /**
     * Sets isIpLeaseTimeChanged
     *
     * @param isIpLeaseTimeChanged
     *            isIpLeaseTimeChanged
     */
    public void setIpLeaseTimeChanged(boolean isIpLeaseTimeChanged)
    {
        this.isIpLeaseTimeChanged = isIpLeaseTimeChanged;
    }

    /**
     * Sets isIpTimeoutFeatureChanged
     *
     * @param isIpTimeoutFeatureChanged
     *            IP timeout feature changed flag
     */
    public void setIpTimeoutFeatureChanged(boolean isIpTimeoutFeatureChanged)
    {
        this.isIpTimeoutFeatureChanged = isIpTimeoutFeatureChanged;
    }

    /**
     * Sets isSendTrapOnTimeoutChanged
     *
     * @param isSendTrapOnTimeoutChanged
     *            isSendTrapOnTimeoutChanged
     */
    public void setSendTrapOnTimeoutChanged(boolean isSendTrapOnTimeoutChanged)
    {
        this.isSendTrapOnTimeoutChanged = isSendTrapOnTimeoutChanged;
    }

    /**
     * Sets isWorkingEnvironmentChanged
     *
     * @param isWorkingEnvironmentChanged
     *            workingEnvironmentChanged flag
     */
    public void setWorkingEnvironmentChanged(boolean isWorkingEnvironmentChanged)
    {
        this.isWorkingEnvironmentChanged = isWorkingEnvironmentChanged;
    }

    /**
     * Returns isDefaultDomainChanged
     *
     * @return isDefaultDomainChanged
     */
    public boolean isDefaultDomainChanged()
    {
        // Returns only the stored flag. It is not worked out by comparing defaultDomain with any
        // earlier value.
        return isDefaultDomainChanged;
    }

    /**
     * Returns isDefaultServicePlanChanged
     *
     * @return isDefaultServicePlanChanged
     */
    public boolean isDefaultServicePlanChanged()
    {
        return isDefaultServicePlanChanged;
    }

    /**
     * Returns isDomainTypeChanged
     *
     * @return isDomainTypeChanged
     */
    public boolean isDomainTypeChanged()
    {
        return isDomainTypeChanged;
    }

    /**
     * Returns isIpLeaseTimeChanged
     *
     * @return isIpLeaseTimeChanged
     */
    public boolean isIpLeaseTimeChanged()
    {
        return isIpLeaseTimeChanged;
    }

    /**
     * Check if IP timeout attribute is changed
     *
     * @return true if IP timeout attribute is changed, otherwise returns false
     */
    public boolean isIpTimeoutFeatureChanged()
    {
        return isIpTimeoutFeatureChanged;
    }

    /**
     * Returns isSendTrapOnTimeoutChanged
     *
     * @return isSendTrapOnTimeoutChanged
     */
    public boolean isSendTrapOnTimeoutChanged()
    {
        return isSendTrapOnTimeoutChanged;
    }

    /**
     * Returns isWorkingEnvironmentChanged
     *
     * @return isWorkingEnvironmentChanged
     */
    public boolean isWorkingEnvironmentChanged()
    {
        return isWorkingEnvironmentChanged;
    }

    /**
     * Gets the block new subscribers
     *
     * @return Block new subscribers
     */
    public Integer getBlockNewSubscribers()
    {
        // Starts at BLOCK_NEW_SUBSCRIBERS_DISABLED (0).
        return blockNewSubscribers;
    }

    /**
     * Sets block new subscribers
     *
     * @param blockNewSubscribers
     *            Block new subscribers
     */
    public void setBlockNewSubscribers(Integer blockNewSubscribers)
    {
        this.blockNewSubscribers = blockNewSubscribers;
    }

    /**
     * Check if the block new subscribers is changed
     *
     * @return true if the block new subscribers is changed, otherwise returns false
     */
    public boolean isBlockNewSubscribersChanged()
    {
        return isBlockNewSubscribersChanged;
    }

    /**
     * Sets block new subscriber changed flag
     *
     * @param isBlockNewSubscribersChanged
     *            Block new subscriber flag
     */
    public void setBlockNewSubscribersChanged(boolean isBlockNewSubscribersChanged)
    {
        // Only this flag changes; blockNewSubscribers keeps its value.
        this.isBlockNewSubscribersChanged = isBlockNewSubscribersChanged;
    }

    /**
     * Check if max subscribers inactivity time changed
     *
     * @return true if max subscribers inactivity time changed, otherwise returns false
     */
    public boolean isMaxSubInactivityTimeChanged()
    {
        return isMaxSubInactivityTimeChanged;
    }

    /**
     * Sets maximum subscribers inactivity time changed flag
     *
     * @param isMaxSubInactivityTimeChanged
     *            Maximum subscribers inactivity time changed flag
     */
    public void setMaxSubInactivityTimeChanged(boolean isMaxSubInactivityTimeChanged)
    {
        this.isMaxSubInactivityTimeChanged = isMaxSubInactivityTimeChanged;
    }

    /**
     * Returns the maximum subscribers inactivity time
     *
     * @return Maximum subscribers inactivity time
     */
    public Integer getMaxSubInactivityTime()
    {
        // Starts at MAX_SUB_INACTIVITY_TIME_DISABLED (0), so 0 means the inactivity limit is off.
        return maxSubInactivityTime;
    }

    /**
     * Sets the maximum subscribers inactivity time
     *
     * @param maxSubInactivityTime
     *            Maximum subscribers inactivity time
     */
    public void setMaxSubInactivityTime(Integer maxSubInactivityTime)
    {
        this.maxSubInactivityTime = maxSubInactivityTime;
    }

    /**
     * Flag for sessionsPerSubscr. setChanges and resetChanges also write it.
     */
    public boolean isSessionsPerSubscrChanged()
    {
        return isSessionsPerSubscrChanged;
    }

    /**
     * The parameter has no "is" prefix but sets isSessionsPerSubscrChanged.
     */
    public void setSessionsPerSubscrChanged(boolean sessionsPerSubscrChanged)
    {
        this.isSessionsPerSubscrChanged = sessionsPerSubscrChanged;
    }

    public boolean isMaxNumberSMPSubscrChanged()
    {
        return isMaxNumberSMPSubscrChanged;
    }

    public void setMaxNumberSMPSubscrChanged(boolean isMaxNumberSMPSubscrChanged)
    {
        this.isMaxNumberSMPSubscrChanged = isMaxNumberSMPSubscrChanged;
    }

    /**
     * Defaults to MULTIPLE_IP_SESS_PER_SUBSCR (0).
     */
    public Integer getSessionsPerSubscr()
    {
        return sessionsPerSubscr;
    }

    public void setSessionsPerSubscr(Integer sessionsPerSubscr)
    {
        this.sessionsPerSubscr = sessionsPerSubscr;
    }

    /**
     * Starts at ONE_MILLION_SUBSCR (1000000) until a caller sets another cap.
     */
    public Integer getMaxNumberSMPSubscr()
    {
        return maxNumberSMPSubscr;
    }

    public void setMaxNumberSMPSubscr(Integer maxNumberSMPSubscr)
    {
        this.maxNumberSMPSubscr = maxNumberSMPSubscr;
    }

    /**
     * Returns the live map, not a copy. Entries added or removed through it are seen by this DTO,
     * and initChanges will flag them later.
     */
    public Map<String, SmpAttributeDTO> getSmpAttributeMap()
    {
        return smpAttributeMap;
    }

    /**
     * Keeps the caller's map reference. Null is allowed and makes initChanges skip the attribute
     * flags.
     */
    public void setSmpAttributeMap(Map<String, SmpAttributeDTO> smpAttributeMap)
    {
        this.smpAttributeMap = smpAttributeMap;
    }

    /**
     * Returns the stored map itself; its entities carry their own change flags.
     */
    public Map<String, SmpSessionUpdatesAttributeEntity> getSmpSessionUpdatesAttributeMap()
    {
        return smpSessionUpdatesAttributeMap;
    }

    /**
     * Stored by reference. Null is allowed, and initChanges then skips these entities.
     */
    public void setSmpSessionUpdatesAttributeMap(Map<String, SmpSessionUpdatesAttributeEntity> smpSessionUpdatesAttributeMap)
    {
        this.smpSessionUpdatesAttributeMap = smpSessionUpdatesAttributeMap;
    }

    /**
     * 0 means session-based and 1 means subscriber-based, as given by the PCC_POLICY_BASED
     * constants.
     */
    public Integer getPccPolicyBase()
    {
        return pccPolicyBase;
    }

    public void setPccPolicyBase(Integer pccPolicyBase)
    {
        this.pccPolicyBase = pccPolicyBase;
    }

    public Integer getPccPolicySource()
    {
        return pccPolicySource;
    }

    /**
     * Stores any code. The named ones are RADIUS 0, PCRF Gx 1 and conditional Gx 3.
     */
    public void setPccPolicySource(Integer pccPolicySource)
    {
        this.pccPolicySource = pccPolicySource;
    }

    public Integer getPccOnlineChargingManager()
    {
        return pccOnlineChargingManager;
    }

    public void setPccOnlineChargingManager(Integer pccOnlineChargingManager)
    {
        this.pccOnlineChargingManager = pccOnlineChargingManager;
    }

    public Integer getPccOfflineChargingManager()
    {
        return pccOfflineChargingManager;
    }

    /**
     * Named codes are 0 off, 1 CDR and 2 OFCS.
     */
    public void setPccOfflineChargingManager(Integer pccOfflineChargingManager)
    {
        this.pccOfflineChargingManager = pccOfflineChargingManager;
    }

    /**
     * The PCC flag accessors below only read and write their own boolean; they never look at the
     * values.
     */
    public boolean isPccPolicyBaseChanged()
    {
        return isPccPolicyBaseChanged;
    }

    public void setPccPolicyBaseChanged(boolean isPccPolicyBaseChanged)
    {
        this.isPccPolicyBaseChanged = isPccPolicyBaseChanged;
    }

    public boolean isPccPolicySourceChanged()
    {
        return isPccPolicySourceChanged;
    }

    public void setPccPolicySourceChanged(boolean isPccPolicySourceChanged)
    {
        this.isPccPolicySourceChanged = isPccPolicySourceChanged;
    }

    public boolean isPccOnlineChargingManagerChanged()
    {
        return isPccOnlineChargingManagerChanged;
    }

    public void setPccOnlineChargingManagerChanged(boolean isPccOnlineChargingManagerChanged)
    {
        this.isPccOnlineChargingManagerChanged = isPccOnlineChargingManagerChanged;
    }

    public boolean isPccOfflineChargingManagerChanged()
    {
        return isPccOfflineChargingManagerChanged;
    }

    public void setPccOfflineChargingManagerChanged(boolean isPccOfflineChargingManagerChanged)
    {
        this.isPccOfflineChargingManagerChanged = isPccOfflineChargingManagerChanged;
    }

    /**
     * Defaults to 0, like the volume threshold and file lifetime.
     */
    public Integer getPccCdrTimeInterval()
    {
        return pccCdrTimeInterval;
    }

    public void setPccCdrTimeInterval(Integer pccCdrTimeInterval)
    {
        this.pccCdrTimeInterval = pccCdrTimeInterval;
    }

    public Integer getPccCdrVolumeThreshold()
    {
        return pccCdrVolumeThreshold;
    }

    public void setPccCdrVolumeThreshold(Integer pccCdrVolumeThreshold)
    {
        this.pccCdrVolumeThreshold = pccCdrVolumeThreshold;
    }

    public Integer getPccCdrFileLifetime()
    {
        return pccCdrFileLifetime;
    }

    public void setPccCdrFileLifetime(Integer pccCdrFileLifetime)
    {
        this.pccCdrFileLifetime = pccCdrFileLifetime;
    }

    public Integer getPccCdrFileFormat()
    {
        return pccCdrFileFormat;
    }

    public void setPccCdrFileFormat(Integer pccCdrFileFormat)
    {
        this.pccCdrFileFormat = pccCdrFileFormat;
    }

    /**
     * Null until set, because the field is initialized to null.
     */
    public String getPccCdrFilesPath()
    {
        return pccCdrFilesPath;
    }

    public void setPccCdrFilesPath(String pccCdrFilesPath)
    {
        this.pccCdrFilesPath = pccCdrFilesPath;
    }

    public String getPccCdrFilesPathAlternative()
    {
        return pccCdrFilesPathAlternative;
    }

    /**
     * Can return null, since the field starts as null, so unboxing it before it is set throws
     * NullPointerException.
     */
    public Integer getPccCdrVolumeClosingRecord()
    {
        return pccCdrVolumeClosingRecord;
    }

    public void setPccCdrVolumeClosingRecord(Integer pccCdrVolumeClosingRecord)
    {
        this.pccCdrVolumeClosingRecord = pccCdrVolumeClosingRecord;
    }

    /**
     * Starts at 0. This class names no constants for it.
     */
    public Integer getPccCdrDiscardZeroRecords()
    {
        return pccCdrDiscardZeroRecords;
    }

    public void setPccCdrDiscardZeroRecords(Integer pccCdrDiscardZeroRecords)
    {
        this.pccCdrDiscardZeroRecords = pccCdrDiscardZeroRecords;
    }

    /**
     * Assigns the path as given, null included, without touching
     * isPccCdrFilesPathAlternativeChanged.
     */
    public void setPccCdrFilesPathAlternative(String pccCdrFilesPathAlternative)
    {
        this.pccCdrFilesPathAlternative = pccCdrFilesPathAlternative;
    }

    public boolean isPccCdrTimeIntervalChanged()
    {
        return isPccCdrTimeIntervalChanged;
    }

    public void setPccCdrTimeIntervalChanged(boolean isPccCdrTimeIntervalChanged)
    {
        this.isPccCdrTimeIntervalChanged = isPccCdrTimeIntervalChanged;
    }

    /**
     * Separate flag for the closing record, written together with the other CDR flags by
     * initChanges.
     */
    public boolean isPccCdrVolumeClosingRecordChanged()
    {
        return isPccCdrVolumeClosingRecordChanged;
    }

    public void setPccCdrVolumeClosingRecordChanged(boolean isPccCdrVolumeClosingRecordChanged)
    {
        this.isPccCdrVolumeClosingRecordChanged = isPccCdrVolumeClosingRecordChanged;
    }

    public boolean isPccCdrDiscardZeroRecordsChanged()
    {
        return isPccCdrDiscardZeroRecordsChanged;
    }

    public void setPccCdrDiscardZeroRecordsChanged(boolean isPccCdrDiscardZeroRecordsChanged)
    {
        this.isPccCdrDiscardZeroRecordsChanged = isPccCdrDiscardZeroRecordsChanged;
    }

    public boolean isPccCdrVolumeThresholdChanged()
    {
        return isPccCdrVolumeThresholdChanged;
    }

    public void setPccCdrVolumeThresholdChanged(boolean isPccCdrVolumeThresholdChanged)
    {
        this.isPccCdrVolumeThresholdChanged = isPccCdrVolumeThresholdChanged;
    }

    public boolean isPccCdrFileLifetimeChanged()
    {
        return isPccCdrFileLifetimeChanged;
    }

    public void setPccCdrFileLifetimeChanged(boolean isPccCdrFileLifetimeChanged)
    {
        this.isPccCdrFileLifetimeChanged = isPccCdrFileLifetimeChanged;
    }

    public boolean isPccCdrFileFormatChanged()
    {
        return isPccCdrFileFormatChanged;
    }

    public void setPccCdrFileFormatChanged(boolean isPccCdrFileFormatChanged)
    {
        this.isPccCdrFileFormatChanged = isPccCdrFileFormatChanged;
    }

    public boolean isPccCdrFilesPathChanged()
    {
        return isPccCdrFilesPathChanged;
    }

    public void setPccCdrFilesPathChanged(boolean isPccCdrFilesPathChanged)
    {
        this.isPccCdrFilesPathChanged = isPccCdrFilesPathChanged;
    }

    public boolean isPccCdrFilesPathAlternativeChanged()
    {
        return isPccCdrFilesPathAlternativeChanged;
    }

    public void setPccCdrFilesPathAlternativeChanged(boolean isPccCdrFilesPathAlternativeChanged)
    {
        this.isPccCdrFilesPathAlternativeChanged = isPccCdrFilesPathAlternativeChanged;
    }

    /**
     * Starts at PCC_SDR_COLLECTION_DISABLED (0).
     */
    public Integer getPccSdrCollectionStatus()
    {
        return pccSdrCollectionStatus;
    }

    public void setPccSdrCollectionStatus(Integer pccSdrCollectionStatus)
    {
        this.pccSdrCollectionStatus = pccSdrCollectionStatus;
    }

    public boolean isPccSdrCollectionStatusChanged()
    {
        return isPccSdrCollectionStatusChanged;
    }

    public void setPccSdrCollectionStatusChanged(boolean isPccSdrCollectionStatusChanged)
    {
        this.isPccSdrCollectionStatusChanged = isPccSdrCollectionStatusChanged;
    }

    /**
     * Starts at PCC_DYNAMIC_RULE_DISABLED (0). Its flag accessors are isPccDynamicRuleChanged and
     * setPccDynamicRuleChanged further down.
     */
    public Integer getPccDynamicRule()
    {
        return pccDynamicRule;
    }

    public void setPccDynamicRule(Integer pccDynamicRule)
    {
        this.pccDynamicRule = pccDynamicRule;
    }

    /**
     * plmn, tai, ratType, userLocation and rai all start at 0 and are plain pass-through
     * properties.
     */
    public Integer getPlmn()
    {
        return plmn;
    }

    public void setPlmn(Integer plmn)
    {
        this.plmn = plmn;
    }

    public Integer getTai()
    {
        return tai;
    }

    public void setTai(Integer tai)
    {
        this.tai = tai;
    }

    public Integer getRatType()
    {
        return ratType;
    }

    public void setRatType(Integer ratType)
    {
        this.ratType = ratType;
    }

    public Integer getUserLocation()
    {
        return userLocation;
    }

    public void setUserLocation(Integer userLocation)
    {
        this.userLocation = userLocation;
    }

    public Integer getRai()
    {
        return rai;
    }

    public void setRai(Integer rai)
    {
        this.rai = rai;
    }

    public boolean isPccDynamicRuleChanged()
    {
        return isPccDynamicRuleChanged;
    }

    public void setPccDynamicRuleChanged(boolean isPccDynamicRuleChanged)
    {
        this.isPccDynamicRuleChanged = isPccDynamicRuleChanged;
    }

    /**
     * Each location flag is reset or set by initChanges along with the rest.
     */
    public boolean isPlmnChanged()
    {
        return isPlmnChanged;
    }

    public void setPlmnChanged(boolean isPlmnChanged)
    {
        this.isPlmnChanged = isPlmnChanged;
    }

    public boolean isRaiChanged()
    {
        return isRaiChanged;
    }

    public void setRaiChanged(boolean isRaiChanged)
    {
        this.isRaiChanged = isRaiChanged;
    }

    public boolean isUserLocationChanged()
    {
        return isUserLocationChanged;
    }

    public void setUserLocationChanged(boolean isUserLocationChanged)
    {
        this.isUserLocationChanged = isUserLocationChanged;
    }

    public boolean isTaiChanged()
    {
        return isTaiChanged;
    }

    public void setTaiChanged(boolean isTaiChanged)
    {
        this.isTaiChanged = isTaiChanged;
    }

    public boolean isRatTypeChanged()
    {
        return isRatTypeChanged;
    }

    public void setRatTypeChanged(boolean isRatTypeChanged)
    {
        this.isRatTypeChanged = isRatTypeChanged;
    }

    /**
     * May be null, since the field has no initializer; toString does not print this value.
     */
    public Integer getDefaultCaptivePortal()
    {
        return defaultCaptivePortal;
    }

    public void setDefaultCaptivePortal(Integer defaultCaptivePortal)
    {
        this.defaultCaptivePortal = defaultCaptivePortal;
    }

    /**
     * Covered by initChanges, even though toString leaves this flag out.
     */
    public boolean isDefaultCaptivePortalChanged()
    {
        return isDefaultCaptivePortalChanged;
    }

    public void setDefaultCaptivePortalChanged(boolean isDefaultCaptivePortalChanged)
    {
        this.isDefaultCaptivePortalChanged = isDefaultCaptivePortalChanged;
    }

    /**
     * Returns the stored set directly, or null if none was set.
     */
    public Set<SmpRadiusTargetEntity> getSmpRadiusTargets()
    {
        return smpRadiusTargets;
    }

    /**
     * Stores the caller's set without copying it and does not set isSmpRadiusTargetsChanged.
     */
    public void setSmpRadiusTargets(Set<SmpRadiusTargetEntity> smpRadiusTargets)
    {
        this.smpRadiusTargets = smpRadiusTargets;
    }

    public boolean isSmpRadiusTargetsChanged()
    {
        return isSmpRadiusTargetsChanged;
    }

    public void setSmpRadiusTargetsChanged(boolean isSmpRadiusTargetsChanged)
    {
        this.isSmpRadiusTargetsChanged = isSmpRadiusTargetsChanged;
    }

    /**
     * Returns the held array itself, so writes into it change this DTO's content.
     */
    public byte[] getGroupSpMapping()
    {
        return groupSpMappingFile;
    }

    /**
     * Stores the caller's array without copying, so later writes by the caller show up here.
     */
    public void setGroupSpMapping(byte[] groupSpMapping)
    {
        this.groupSpMappingFile = groupSpMapping;
    }

    public byte[] getExcludeIps()
    {
        return excludeIpsFile;
    }

    public void setExcludeIps(byte[] excludeIps)
    {
        this.excludeIpsFile = excludeIps;
    }

    public byte[] getExcludeUsers()
    {
        return excludeUsersFile;
    }

    public void setExcludeUsers(byte[] excludeUsers)
    {
        this.excludeUsersFile = excludeUsers;
    }
    
    /**
     * The accessor name omits File but reads isGroupSpMappingFileChanged.
     */
    public boolean isGroupSpMappingChanged()
    {
        return isGroupSpMappingFileChanged;
    }

    public void setGroupSpMappingChanged(boolean isGroupSpMappingChanged)
    {
        this.isGroupSpMappingFileChanged = isGroupSpMappingChanged;
    }

    public boolean isExcludeIpsChanged()
    {
        return isExcludeIpsFileChanged;
    }

    public void setExcludeIpsChanged(boolean isExcludeIpsChanged)
    {
        this.isExcludeIpsFileChanged = isExcludeIpsChanged;
    }

    public boolean isExcludeUsersChanged()
    {
        return isExcludeUsersFileChanged;
    }

    public void setExcludeUsersChanged(boolean isExcludeUsersChanged)
    {
        this.isExcludeUsersFileChanged = isExcludeUsersChanged;
    }
    
    /**
     * Holds one of the USER_AWARENESS_FILE codes, 0 to 3. It is set independently of the file
     * bytes.
     */
    public Integer getGroupSpMappingStatus()
    {
        return groupSpMappingFileStatus;
    }

    public void setGroupSpMappingStatus(Integer groupSpMappingStatus)
    {
        this.groupSpMappingFileStatus = groupSpMappingStatus;
    }

    public Integer getExcludeIpsStatus()
    {
        return excludeIpsFileStatus;
    }

    public void setExcludeIpsStatus(Integer excludeIpsStatus)
    {
        this.excludeIpsFileStatus = excludeIpsStatus;
    }

    public Integer getExcludeUsersStatus()
    {
        return excludeUsersFileStatus;
    }

    public void setExcludeUsersStatus(Integer excludeUsersStatus)
    {
        this.excludeUsersFileStatus = excludeUsersStatus;
    }

    /**
     * Starts at SUB_ONE_TIME_REDIRECT_DISABLED (0).
     */
    public Integer getOneTimeRedirectEnable()
    {
        return oneTimeRedirectEnable;
    }

    public void setOneTimeRedirectEnable(Integer oneTimeRedirectEnable)
    {
        this.oneTimeRedirectEnable = oneTimeRedirectEnable;
    }
    
    public boolean isOneTimeRedirectEnableChanged()
    {
        return oneTimeRedirectEnableChanged;
    }

    public void setOneTimeRedirectEnableChanged(boolean oneTimeRedirectEnableChanged)
    {
        this.oneTimeRedirectEnableChanged = oneTimeRedirectEnableChanged;
    }

    /**
     * Null until set. It is stored by reference and has no change flag.
     */
    public Collection<RoutingMapEntity> getRoutingMaps()
    {
        return routingMaps;
    }

    public void setRoutingMaps(Collection<RoutingMapEntity> routingMaps)
    {
        this.routingMaps = routingMaps;
    }

    /**
     * Returns object string representation
     * @return Object string representation
     */
    @Override
    public String toString()
    {
        // Uses the platform line separator between most entries, so the output differs between
        // Windows and Unix hosts.
        String lineSeparator = System.getProperty("line.separator");
        // getShortClassName drops the package, and because getClass() is used, a subclass prints
        // its own simple name.
        StringBuilder str = new StringBuilder(ClassUtils.getShortClassName(getClass()));
        str.append("{");
        str.append("workingEnvironment=" + workingEnvironment + " isChanged=" + isWorkingEnvironmentChanged + lineSeparator);
        str.append("domainType=" + domainType + " isChanged=" + isDomainTypeChanged + lineSeparator);
        str.append("defaultDomain=" + defaultDomain + " isChanged=" + isDefaultDomainChanged + lineSeparator);
        str.append("defaultServicePlan=" + defaultServicePlan + " isChanged=" + isDefaultServicePlanChanged + lineSeparator);

        str.append("ipTimeoutFeature=" + ipTimeoutFeature + " isChanged=" + isIpTimeoutFeatureChanged + lineSeparator);
        str.append("ipLeaseTime=" + ipLeaseTime + " isChanged=" + isIpLeaseTimeChanged + lineSeparator);
        str.append("sendTrapOnTimeout=" + sendTrapOnTimeout + " isChanged=" + isSendTrapOnTimeoutChanged + lineSeparator);
        str.append("blockNewSubscribers=" + blockNewSubscribers + " isChanged=" + isBlockNewSubscribersChanged + lineSeparator);

        str.append("maxSubInactivityTime=" + maxSubInactivityTime + " isChanged=" + isMaxSubInactivityTimeChanged + lineSeparator);
        str.append("sessionsPerSubscr=" + sessionsPerSubscr + " isChanged=" + isSessionsPerSubscrChanged + lineSeparator);
        str.append("maxNumberSMPSubscr=" + maxNumberSMPSubscr + " isChanged=" + isMaxNumberSMPSubscrChanged + lineSeparator);

        str.append("pccPolicyBase=" + pccPolicyBase + " isChanged=" + isPccPolicyBaseChanged + lineSeparator);
        str.append("pccPolicySource=" + pccPolicySource + " isChanged=" + isPccPolicySourceChanged + lineSeparator);
        str.append("pccOnlineChargingManager=" + pccOnlineChargingManager + " isChanged=" + isPccOnlineChargingManagerChanged + lineSeparator);
        str.append("pccOfflineChargingManager=" + pccOfflineChargingManager + " isChanged=" + isPccOfflineChargingManagerChanged + lineSeparator);

        str.append("pccCdrTimeInterval=" + pccCdrTimeInterval + " isChanged=" + isPccCdrTimeIntervalChanged + lineSeparator);
        str.append("pccCdrVolumeClosingRecord=" + pccCdrVolumeClosingRecord + " isChanged=" + isPccCdrVolumeClosingRecordChanged + lineSeparator);
        str.append("pccCdrDiscardZeroRecords=" + pccCdrDiscardZeroRecords + " isChanged=" + isPccCdrDiscardZeroRecordsChanged + lineSeparator);

        str.append("pccCdrVolumeThreshold=" + pccCdrVolumeThreshold + " isChanged=" + isPccCdrVolumeThresholdChanged + lineSeparator);
        str.append("pccCdrFileLifetime=" + pccCdrFileLifetime + " isChanged=" + isPccCdrFileLifetimeChanged + lineSeparator);
        str.append("pccCdrFileFormat=" + pccCdrFileFormat + " isChanged=" + isPccCdrFileFormatChanged + lineSeparator);
        str.append("pccCdrFilesPath=" + pccCdrFilesPath + " isChanged=" + isPccCdrFilesPathChanged + lineSeparator);
        str.append("pccCdrFilesPathAlternative=" + pccCdrFilesPathAlternative + " isChanged=" + isPccCdrFilesPathAlternativeChanged + lineSeparator);
        str.append("pccSdrCollectionStatusChanged=" + pccSdrCollectionStatus + " isChanged=" + isPccSdrCollectionStatusChanged + lineSeparator);

        // Both maps are printed through their own toString, so what appears for each element
        // depends on SmpAttributeDTO and the entity class.
        str.append("smpAttributeMap=" + smpAttributeMap);
        str.append("smpSessionUpdatesAttributeMap=" + smpSessionUpdatesAttributeMap);
        
        // These five lines call the public flag getters instead of reading the fields, so a
        // subclass that overrides those getters changes what is printed.
        str.append("tai=" + tai + "isChanged=" + isTaiChanged());
        str.append("rai=" + rai + "isChanged=" + isRaiChanged());
        str.append("plmn=" + plmn + "isChanged=" + isPlmnChanged());
        str.append("userLocation=" + userLocation + "isChanged=" + isUserLocationChanged());
        str.append("ratType=" + ratType + "isChanged=" + isRatTypeChanged());
        
        // Only the file statuses and flags are printed here; the byte contents are not.
        str.append("groupSpMappingStatus=" + groupSpMappingFileStatus + " isChanged=" + isGroupSpMappingFileChanged + lineSeparator);
        str.append("excludeIpsStatus=" + excludeIpsFileStatus + " isChanged=" + isExcludeIpsFileChanged + lineSeparator);
        str.append("excludeUsersStatus=" + excludeUsersFileStatus + " isChanged=" + isExcludeUsersFileChanged + lineSeparator);
        
        str.append("oneTimeRedirectEnable=" + oneTimeRedirectEnable + " isChanged=" + oneTimeRedirectEnableChanged + lineSeparator);
        // The brace closes before the RADIUS target list, so the targets appear after the braced
        // block.
        str.append('}');
        // A null or empty set adds nothing. Otherwise each target's toString goes on its own line
        // inside brackets; for example, two targets produce RadiusTargets:[, then one line per
        // target, then ] on a fourth line.
        if (smpRadiusTargets != null && smpRadiusTargets.size() > 0)
        {
            str.append("\nRadiusTargets:[\n");
            
            for (SmpRadiusTargetEntity smpRt : smpRadiusTargets)
            {
                str.append(smpRt.toString()).append("\n");
            }
            str.append("]");
        }
        
        return str.toString();
    }
}
