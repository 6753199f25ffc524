package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.MobileTopicConstants;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.snmp4j.smi.Integer32;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
	
    @PersistenceContext(unitName="nms")
	private EntityManager manager;
	
	//-----------------------------------------------private methods-------------------------------------------------

    private Collection<SmfParameter> mobileTopicDTO2SmfParameters(EnterpriseMobileTopicDTO mtDTO) {
        Collection<SmfParameter> smfParameters = new ArrayList<SmfParameter>();
        SmfParameter tmp = null;
        
        // only the DTO attributes marked as changed are converted
        if (mtDTO.isDefaultServicePlanChanged()) {
            tmp = new SmfParameter();
            String defServicePlan = null;
            Integer id = mtDTO.getDefaultServicePlan();
            tmp.setStrVal(null);
            if (id != null) {
                // A default plan id that is not yet mapped is a service plan id and is converted
                // to a host group id. An id that is already mapped is stored as it is.
                // populateMobileTopicDTO does the reverse mapping when reading.
                if (!mtDTO.isServicePlanMapped())
                    tmp.setIntVal(mapServicePlanID2HostGroupID(id));
                else
                    tmp.setIntVal(id);
            } else {
                // A null plan is still sent, so clearing the default plan writes a null value
                // rather than skipping the parameter.
                tmp.setIntVal(null);
            }
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.Default_group_id.name());
            smfParameters.add(tmp);
        }
        
        if (mtDTO.isDomainTypeChanged()) {
            tmp = new SmfParameter();
            Integer domainType = mtDTO.getDomainType();
            tmp.setStrVal(null);
            tmp.setIntVal(domainType);
            tmp.setDateVal(null);
            tmp.setName("Domain");
            tmp.setSubName(MobileTopicConstants.DOMAIN_SUBNAMES_ENUM.Type.name());
            smfParameters.add(tmp);
        }
            
        if (mtDTO.isIpLeaseTimeChanged()) {
            tmp = new SmfParameter();
            Integer leaseTime = mtDTO.getIpLeaseTime();
            tmp.setIntVal(leaseTime);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.lease_time.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isIpTimeoutFeatureChanged()) {
            tmp = new SmfParameter();
            Integer timeout = mtDTO.getIpTimeoutFeature();
            tmp.setIntVal(timeout);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.timeout.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isSendTrapOnTimeoutChanged()) {
            tmp = new SmfParameter();
            Integer sendTrapOnTimeout = mtDTO.getSendTrapOnTimeout();
            tmp.setIntVal(sendTrapOnTimeout);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.Send_Trap_On_Timeout.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isWorkingEnvironmentChanged()) {
            tmp = new SmfParameter();
            Integer workEnvironment = mtDTO.getWorkingEnvironment();
            tmp.setIntVal(workEnvironment);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.Working_Environment.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isBlockNewSubscribersChanged()) {
            tmp = new SmfParameter();
            Integer blockNewSubscribers = mtDTO.getBlockNewSubscribers();
            tmp.setIntVal(blockNewSubscribers);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.block_new_subscribers.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isMaxSubInactivityTimeChanged()) {
            tmp = new SmfParameter();
            Integer maxSubInactivityTime = mtDTO.getMaxSubInactivityTime();
            tmp.setIntVal(maxSubInactivityTime);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.max_sub_inactivity_time.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isSessionsPerSubscrChanged()) {
            tmp = new SmfParameter();
            Integer sessMode = mtDTO.getSessionsPerSubscr();
            tmp.setIntVal(sessMode);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            tmp.setSubName(MobileTopicConstants.SMF_SUBNAMES_ENUM.SingleIpMode.name());
            smfParameters.add(tmp);
        }

        if (mtDTO.isMaxNumberSMPSubscrChanged()) {
            tmp = new SmfParameter();
            Integer  maxSubscrNum = mtDTO.getMaxNumberSMPSubscr();
            tmp.setIntVal(maxSubscrNum);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName("SMF");
            // This one uses a literal subname instead of an SMF_SUBNAMES_ENUM entry. On the read
            // side the value comes from SUBSCRIBER_MAPPING instead.
            tmp.setSubName("Max_Subs_ID");
            smfParameters.add(tmp);
        }
        return smfParameters;
    }
	
	/**
	 * Turns a colon-separated hex date string into a Calendar. The first two tokens together form
	 * the year, for example "07:e0" gives 0x07e0 = 2016. The next eight tokens are read but only
	 * logged: the deciseconds, the UTC direction and the UTC offset never reach the Calendar. If
	 * the string has no tokens, the result is null. Fewer than eleven tokens throws
	 * NoSuchElementException, and a token that is not hex throws NumberFormatException.
	 */
	private Calendar parseDateHexToCalendar(String sDate) {
		Calendar cal = null;
		int year, month, day, hour, minutes, seconds, deciSeconds, UTCDirection, hoursFromUTC, minutesFromUTC;
		// Parse date and time:
		StringTokenizer stDate = new StringTokenizer(sDate, ":");

		if (stDate.hasMoreElements()) {
			String temp = stDate.nextToken();
			temp = temp.concat(stDate.nextToken());
			year = Integer.parseInt(temp, 16);
			month = Integer.parseInt(stDate.nextToken(), 16);
			day = Integer.parseInt(stDate.nextToken(), 16);
			hour = Integer.parseInt(stDate.nextToken(), 16);
			minutes = Integer.parseInt(stDate.nextToken(), 16);
			seconds = Integer.parseInt(stDate.nextToken(), 16);
			deciSeconds = Integer.parseInt(stDate.nextToken(), 16);
			UTCDirection = Integer.parseInt(stDate.nextToken(), 16);
			hoursFromUTC = Integer.parseInt(stDate.nextToken(), 16);
			minutesFromUTC = Integer.parseInt(stDate.nextToken(), 16);
			LogUtils.debug(getClass(), "year = " + year + " month =  " + month + " day = " + day + " hour = " + hour + "minutes = " + minutes + " seconds = " + seconds + " deciSeconds = " + deciSeconds + " UTCDirection = " + UTCDirection + " hoursFromUTC = " + hoursFromUTC + " minutesFromUTC = " + minutesFromUTC);
			cal = Calendar.getInstance();
			// Calendar.set(y, m, d, h, min, s) leaves the milliseconds field alone, so it is
			// zeroed here first. Otherwise two calls with the same input would give different
			// instants.
			cal.setTimeInMillis(0);
			// Calendar months are zero-based, so the device month 1 (January) becomes 0. The
			// Calendar keeps the JVM default time zone, not the offset carried in the string.
			cal.set(year, month - 1, day, hour, minutes, seconds);
		}
		return cal;
	}
	
	/**
	 * Reads only the first seven tokens (two for the year, then month, day, hour, minute, second)
	 * and ignores anything after them. If the string has no tokens, it returns an empty
	 * DateTimeDTO rather than null. Unlike the Calendar parser, the month stays one-based here.
	 */
	private DateTimeDTO parseDateHexToDateTime(String sDate) {
	    DateTimeDTO dateTime = new DateTimeDTO();
	    int year, month, day, hour, minutes, seconds;
        StringTokenizer stDate = new StringTokenizer(sDate, ":");

        if (stDate.hasMoreElements()) {
            String temp = stDate.nextToken();
            temp = temp.concat(stDate.nextToken());
            year = Integer.parseInt(temp, 16);
            month = Integer.parseInt(stDate.nextToken(), 16);
            day = Integer.parseInt(stDate.nextToken(), 16);
            hour = Integer.parseInt(stDate.nextToken(), 16);
            minutes = Integer.parseInt(stDate.nextToken(), 16);
            seconds = Integer.parseInt(stDate.nextToken(), 16);
            dateTime.setYear(year);
            dateTime.setMonth(month);
            dateTime.setDay(day);
            dateTime.setHour(hour);
            dateTime.setMinutes(minutes);
            dateTime.setSeconds(seconds);
            LogUtils.debug(getClass(), "year = " + year + " month =  " + month + " day = " + day + " hour = " + hour + "minutes = " + minutes + " seconds = " + seconds);
        }
        return dateTime;
    }
	
	/*
	 * Expected hex layout, for example 07:e0:01:0f:0d:0a:15:00:2b:02:00
		07 e0 //year
		01 //month
		0f //day 
		0d //hour 
		0a //min 
		15 //sec 
		00 //decSec 
		2b //dir: + = 43 in decimal = 2b in hex 
		02 //hours from GMT
		00 //minutes diff
	 */
	private DateTimeDTO parseDateHexToDateTimeForSMP(String sDate) {
        DateTimeDTO dateTime = new DateTimeDTO();
        int year, month, day, hour, minutes, seconds;
        StringTokenizer stDate = new StringTokenizer(sDate, ":");

        if (stDate.hasMoreElements()) {
            String temp = stDate.nextToken();
            temp = temp.concat(stDate.nextToken());
            year = Integer.parseInt(temp, 16);
            month = Integer.parseInt(stDate.nextToken(), 16);
            day = Integer.parseInt(stDate.nextToken(), 16);
            hour = Integer.parseInt(stDate.nextToken(), 16);
            minutes = Integer.parseInt(stDate.nextToken(), 16);
            seconds = Integer.parseInt(stDate.nextToken(), 16);
            dateTime.setYear(year);
            dateTime.setMonth(month);
            dateTime.setDay(day);
            dateTime.setHour(hour);
            dateTime.setMinutes(minutes);
            dateTime.setSeconds(seconds);
            // convert timezone
            stDate.nextToken(); // skip deciseconds
            // The direction token is a character code and is appended as a char, not as a number.
            // For example 0x2b = 43 = '+', and 0x2d would give '-'.
            int sign = Integer.parseInt(stDate.nextToken(), 16);
            int gmt_delta_hours = Integer.parseInt(stDate.nextToken(), 16);
            int gmt_delta_minutes = Integer.parseInt(stDate.nextToken(), 16);

            StringBuilder sb = new StringBuilder(DateTimeDTO.GMT);
            sb.append((char) sign);
            // The hours and minutes are appended in decimal and not zero-padded, so 5 hours 5
            // minutes reads "+5:5".
            sb.append(gmt_delta_hours);
            // Minutes are written only when they are non-zero, so whole-hour offsets look like
            // "GMT+2".
            if (gmt_delta_minutes != 0)
                sb.append(":").append(gmt_delta_minutes);
            String timezone = sb.toString();
            dateTime.setTimezone(timezone);
            LogUtils.debug(getClass(), "year = " + year + " month =  " + month + " day = " + day
                    + " hour = " + hour + " minutes = " + minutes
                    + " seconds = " + seconds + " timezone = " + timezone);
        }
        return dateTime;
    }
	
	
	/**
	 * Builds the string form of an SNMP DateAndTime from a Calendar. The hour offset comes from
	 * the raw zone offset in whole hours, for example -16200000 ms gives -4. The minutes come from
	 * the absolute value, so the same input gives 30, and the sign is applied separately. Daylight
	 * saving is not included, because getRawOffset() excludes it.
	 */
	private String parseDateTopicToDateAndTime(Calendar cal) {
		char sign = '+';
		int rawOffset = cal.getTimeZone().getRawOffset();
		int offset = rawOffset / 1000 / 3600;
		int minutesOffset = Math.abs(rawOffset / 60000) % 60;
		if (offset < 0) {
			offset = -1 * offset;
			sign = '-';
		}

		// Note that cal.get(Calendar.MONTH) is passed zero-based, just as the Calendar returns it.
		byte[] byteArr = makeDateAndTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), 0,
				sign/*sign of the UTC*/, offset/*hoursOffset*/, minutesOffset);

		// new String(byte[]) decodes with the platform default charset, so bytes above 0x7f may
		// not survive as single chars.
		String dateAndTime = new String(byteArr);

		return dateAndTime;
	}
	
	/**
	 * Sets forcedRebootRequest to 1 on the device. Shutdown uses the same object with 2, so only
	 * the value tells the two actions apart.
	 */
	private void performDeviceActionReboot(String deviceIp) throws ReportException, SNMPManagerException, DeviceUnReachableException {
		List vars = new ArrayList();
		SNMPHelper helper = new SNMPHelper();

		vars.add(getVariableBinding(TopicDTOToSNMPConstants.forcedRebootRequest, new Integer32(1)));

		helper.setRequest(deviceIp, vars);
	}

	private void performDeviceActionShutdown(String deviceIp) throws ReportException, SNMPManagerException, DeviceUnReachableException {
		List vars = new ArrayList();
		SNMPHelper helper = new SNMPHelper();
		
		vars.add(getVariableBinding(TopicDTOToSNMPConstants.forcedRebootRequest, new Integer32(2)));

		helper.setRequest(deviceIp, vars);
	}
	
	/**
	 * Fills a DTO from the stored SMF and Domain parameters, then from single lookups and
	 * attribute tables. Parameters with an unknown name are logged and skipped. Unknown SMF
	 * subnames are ignored silently.
	 */
	private EnterpriseMobileTopicDTO populateMobileTopicDTO(Collection<ParameterDTO> params){
        Iterator<ParameterDTO> it = params.iterator();
        ParameterDTO param = null;
        EnterpriseMobileTopicDTO mtDTO = new EnterpriseMobileTopicDTO();
        
        while (it.hasNext()) {
            param  = it.next();
            if (param.getName().equals("SMF")) {
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.Working_Environment.name())) {
                    mtDTO.setWorkingEnvironment(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.Default_group_id.name())) {
                    // The stored value is a host group id. It is mapped back to a service plan id,
                    // mirroring the conversion done on write.
                    Integer spID = mapHostGroupID2ServicePlanID(param.getIntVal());
                    mtDTO.setDefaultServicePlan(spID);
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.Default_captive_portal.name())) {
                    // Whatever is set here is overwritten later by the separate
                    // Default_captive_portal lookup.
                    mtDTO.setDefaultCaptivePortal(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.timeout.name())) {
                    mtDTO.setIpTimeoutFeature(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.lease_time.name())) {
                    mtDTO.setIpLeaseTime(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.Send_Trap_On_Timeout.name())) {
                    mtDTO.setSendTrapOnTimeout(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.block_new_subscribers.name())) {
                    mtDTO.setBlockNewSubscribers(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.max_sub_inactivity_time.name())) {
                   mtDTO.setMaxSubInactivityTime(param.getIntVal());
                }
                if (param.getSubName().equals(MobileTopicConstants.SMF_SUBNAMES_ENUM.SingleIpMode.name())) {
                    mtDTO.setSessionsPerSubscr(param.getIntVal());
                }
            } else {
                if (param.getName().equals("Domain")) {
                    if (param.getSubName().equals(MobileTopicConstants.DOMAIN_SUBNAMES_ENUM.Type.name())) {
                        mtDTO.setDomainType(param.getIntVal());
                    }
                } else {
                    LogUtils.error(getClass(), "Unexpectable case in conversion from parameter to MobileTopicDTO");
                }
            }
        } //while (it.hasNext())
        
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO parameterDTO = helper.getParameter("SUBSCRIBER_MAPPING", "max_num_of_subscribers_per_smp");
        // Each lookup below is dereferenced directly, so a parameter missing from the store would
        // end this method with a NullPointerException.
        mtDTO.setMaxNumberSMPSubscr(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_Policy_Base");
        mtDTO.setPccPolicyBase(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_Policy_Source");
        mtDTO.setPccPolicySource(parameterDTO.getIntVal());

        parameterDTO = getParameterDTO("SMF", "SDR_Collection_Status");
        mtDTO.setPccSdrCollectionStatus(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_Online_Charging_Manager");
        mtDTO.setPccOnlineChargingManager(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_Offline_Charging_Manager");
        mtDTO.setPccOfflineChargingManager(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_CDR_TIME_INTERVAL");
        mtDTO.setPccCdrTimeInterval(parameterDTO.getIntVal());

        parameterDTO = getParameterDTO("SMF", "PCC_CDR_VOLUME_CLOSING_RECORD");
        mtDTO.setPccCdrVolumeClosingRecord(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_CDR_DISCARD_ZERO_RECORDS");
        mtDTO.setPccCdrDiscardZeroRecords(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_CDR_VOLUME_THRESHOLD");
        mtDTO.setPccCdrVolumeThreshold(parameterDTO.getIntVal());

        parameterDTO = getParameterDTO("SMF", "PCC_CDR_FILE_LIFETIME");
        mtDTO.setPccCdrFileLifetime(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_CDR_FILE_FORMAT");
        mtDTO.setPccCdrFileFormat(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_CDR_FILES_PATH");
        mtDTO.setPccCdrFilesPath(parameterDTO.getStrVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_CDR_FILES_PATH_ALTERNATIVE");
        mtDTO.setPccCdrFilesPathAlternative(parameterDTO.getStrVal());
        
        parameterDTO = getParameterDTO("SMF", "PCC_Dynamic_Rule");
        mtDTO.setPccDynamicRule(parameterDTO.getIntVal());

        parameterDTO = getParameterDTO("SMF", "Default_captive_portal");
        mtDTO.setDefaultCaptivePortal(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "sd_tai");
        mtDTO.setTai(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "sd_plmn");
        mtDTO.setPlmn(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "sd_rai");
        mtDTO.setRai(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "sd_user_location");
        mtDTO.setUserLocation(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("SMF", "sd_rat_type");
        mtDTO.setRatType(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("USER_AWARENESS", "group_sp_mapping_file_status");
        mtDTO.setGroupSpMappingStatus(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("USER_AWARENESS", "exclude_ips_file_status");
        mtDTO.setExcludeIpsStatus(parameterDTO.getIntVal());
        
        parameterDTO = getParameterDTO("USER_AWARENESS", "exclude_users_file_status");
        mtDTO.setExcludeUsersStatus(parameterDTO.getIntVal());

        parameterDTO = getParameterDTO("SMF", "sub_one_time_redirect_enable");
        mtDTO.setOneTimeRedirectEnable(parameterDTO.getIntVal());

        Collection<SmpAvpAttributeDTO> smpAvpAttributes = findAllSmpAvpAttributes();
        // Entries are keyed by name, so if two attributes share a name, the last one returned
        // wins. When the lookup returns null, the map is left unset on the DTO.
        if (smpAvpAttributes != null) {
            Map<String, SmpAttributeDTO> smpAttributeMap = new HashMap<String, SmpAttributeDTO>();
            for (SmpAvpAttributeDTO smpAvpAttributeDTO : smpAvpAttributes) {
                SmpAttributeDTO smpAttributeDTO = toSmpAttributeDTO(smpAvpAttributeDTO);
                smpAttributeMap.put(smpAttributeDTO.getName(), smpAttributeDTO);
            }
            mtDTO.setSmpAttributeMap(smpAttributeMap);
        }

        Collection<SmpSessionUpdatesAttributeEntity> smpSessUpdAvpAttributes = findAllSmpSessionUpdatesAttributes();
        if (smpSessUpdAvpAttributes != null) {
            Map<String, SmpSessionUpdatesAttributeEntity> smpSessUpdMap = new HashMap<String, SmpSessionUpdatesAttributeEntity>();
            for (SmpSessionUpdatesAttributeEntity smpSessUpdEntity : smpSessUpdAvpAttributes) {
                smpSessUpdMap.put(smpSessUpdEntity.getName(), smpSessUpdEntity);
            }
            mtDTO.setSmpSessionUpdatesAttributeMap(smpSessUpdMap);
        }

        Set<SmpRadiusTargetEntity> targets = getSmpRadiusTargets();
        mtDTO.setSmpRadiusTargets(targets);

        NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
        mtDTO.setRoutingMaps(networkDomainHelper.getAllRoutingMaps());
        
        return mtDTO;
    }
	
	
    /**
     * Any failure in the query is logged at debug level and rethrown as ConfigurationException.
     * The original exception is not attached, so its cause is lost.
     */
    public Collection<SmpSessionUpdatesAttributeEntity> findAllSmpSessionUpdatesAttributes() {
	    Collection<SmpSessionUpdatesAttributeEntity> retval = null;
        try {
            retval = manager.createNamedQuery("SmpSessionUpdatesAttributeEntity.findAll").getResultList();
        } catch (Exception e) {
            String errMsg = "Find all smp session updates avp attributes failed";
            LogUtils.debug(getClass(), errMsg);
            throw new ConfigurationException(errMsg);
        }
        return retval;
    }
}
