package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseParamDTO;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.LicenseStatisticsUtil;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LicenseLimitValueDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicHelperDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.npp.client.NppHelper;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.collections.map.MultiValueMap;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController,
    ConfigurationControllerInternal {

  @EJB
  private ParameterControllerInternal parameterController;
  @EJB
  private DeviceControllerInternal deviceController;

  /**
   * Return the mobile topic information.
   *
   * @throws ConfigurationException
   */
  public EnterpriseMobileTopicDTO getMobileTopicDTO() throws ConfigurationException {
    MultiValueMap map = getMobileKeys();
    Collection<ParameterDTO> params = getMobileParams(map);

    return populateMobileTopicDTO(params);
  }

  /**
   * Return the networking topic information.
   *
   * @throws ConfigurationException
   */
  public NetworkingTopicDTO getNetworkingTopicDTO(Integer pk) {
    NetworkingTopicDTO networkingTopicDTO = new NetworkingTopicDTO();
    try {
      DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk);
      DeviceStatusDTO dstatusDTO = deviceDTO.getDeviceStatus();
      networkingTopicDTO.setDeviceMode(dstatusDTO.getDevMode());
      networkingTopicDTO.setDoubleSession(dstatusDTO.getDoubleSession());
      networkingTopicDTO.setSpanningTreeStatus(dstatusDTO.getSpt());
      networkingTopicDTO.setIsLearningBridgeEnabled(dstatusDTO.getBridgeLearning());
      networkingTopicDTO.setRedundencyMode(dstatusDTO.getRedundency());
      networkingTopicDTO.setBypassUnit(dstatusDTO.getBypassUnit());
      networkingTopicDTO.setInternalRedundancy(dstatusDTO.getInternalRedundancy());
      networkingTopicDTO.setUdsState(dstatusDTO.getUdsState());
      networkingTopicDTO.setEnablePDPI(dstatusDTO.getEnablePDPI());
      networkingTopicDTO.setSelectiveBypass(dstatusDTO.getSelectiveBypass());
      networkingTopicDTO.setVlanGroupId(dstatusDTO.getSelectiveBypassVlanGroupId());
      networkingTopicDTO.setHostListId(dstatusDTO.getSelectiveBypassHostListId());
      networkingTopicDTO.setHostListNetworkSide(dstatusDTO.getHostListNetworkSide());
      networkingTopicDTO.setBypassedHostListId(dstatusDTO.getSelectiveBypassBypassedHostListId());
      networkingTopicDTO.setBlockedHostListId(dstatusDTO.getSelectiveBypassBlockedHostListId());
      networkingTopicDTO.setTetherDetectState(dstatusDTO.getTetherDetectState());
      networkingTopicDTO.setIpv6Support(dstatusDTO.getIPv6State());
      // The helper may return a different instance, so its result replaces the locally built DTO
      // rather than being discarded.
      networkingTopicDTO = getSNMPNetworkingTopicDTOVars(pk, networkingTopicDTO);
    } catch (Exception e) {
      String msg = "ERROR: Exception was thrown in getNetworkingTopicDTO, pk=" + pk + " due to:" + e.getMessage();
      LogUtils.error(getClass(), msg, e);
      ConfigurationException ce = new ConfigurationException();
      ce.setErrorDescription(msg);
      throw ce;
    }

    return networkingTopicDTO;
  }

  /**
   * Return the nics topic information.
   *
   * @throws ConfigurationException
   */
  public Collection<NicTopicDTO> getNicTopicDTO(Integer pk) {
    boolean isPortUsageSupported = DevicePropertyHelper.isPropertySupportedByDevice
        (Property.portUsage, pk);

    boolean extendedInterfacesSupport = DevicePropertyHelper.isPropertySupportedByDevice
        (Property.extendedInterfacesSupport, pk);

    boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice
            (Property.nePortRedundLagSupports, pk);

    List nicTopicDTOList = null;
    try {
      Collection deviceInterfaceDTOs = deviceController.findAllInterfacesByDeviceId(pk);
      // Sorts the device's interface list in place by id, so NIC rows are ordered by interface id.
      // The collection must be a List or the cast fails.
      Collections.sort((List) deviceInterfaceDTOs, new Comparator() {
        public int compare(Object first, Object second) {
          InterfaceDTO one = (InterfaceDTO) first;
          InterfaceDTO two = (InterfaceDTO) second;
          Integer int1 = one.getId();
          Integer int2 = two.getId();
          return int1.compareTo(int2);
        }
      });

      // Dynamic per-port values are read once for all interfaces and looked up by ifId. A port
      // missing from these maps gets null speed, mode and usage.
      NicTopicHelperDTO nicTopicHelper = getInterfaceDynamicParametersFromDevice(pk, deviceInterfaceDTOs);
      nicTopicDTOList = new ArrayList();
      Iterator iterator = deviceInterfaceDTOs.iterator();
      while (iterator.hasNext()) {
        InterfaceDTO interfaceDTO = (InterfaceDTO) iterator.next();
        NicTopicDTO nicTopicDTO = new NicTopicDTO();
        nicTopicDTO.setId(interfaceDTO.getId());
        nicTopicDTO.setPortPhysicalType(interfaceDTO.getIanaType());
        nicTopicDTO.setSpeedOption(interfaceDTO.getSpeedOption());
        nicTopicDTO.setSpeed((BigInteger) nicTopicHelper.getVarFromSpeedMap(interfaceDTO.getIfId()));
        nicTopicDTO.setMode((Integer) nicTopicHelper.getVarFromModeMap(interfaceDTO.getIfId()));
        nicTopicDTO.setModeOption(interfaceDTO.getModeFlag());
        nicTopicDTO.setPortFunction(interfaceDTO.getType());
        nicTopicDTO.setStatus(interfaceDTO.getStatus());
        nicTopicDTO.setPortNumber(interfaceDTO.getIfId());
        nicTopicDTO.setLabel(interfaceDTO.getLabel());
        nicTopicDTO.setOper(interfaceDTO.getOper());
        nicTopicDTO.setSupport(interfaceDTO.getSupport());
        nicTopicDTO.setAction(interfaceDTO.getAction());
        // Usage, extended-interface and LAG fields are only filled when the device supports them,
        // and otherwise stay unset.
        if (isPortUsageSupported) {
          nicTopicDTO.setUsage((Integer) nicTopicHelper.getVarFromUsageMap(interfaceDTO.getIfId()));
          nicTopicDTO.setUsageCapability((Integer) nicTopicHelper.getUsageCapabilityVariablesMap(interfaceDTO.getIfId()));
        }
        if (extendedInterfacesSupport) {
          nicTopicDTO.setSupportedActions((Integer) nicTopicHelper.getSupportedActionsVariablesMap(interfaceDTO.getIfId()));
          nicTopicDTO.setBoardId(interfaceDTO.getBoardId());
          nicTopicDTO.setSwitchId(interfaceDTO.getSwitchId());
        }
        if(isPortRedundLagSupported){
          nicTopicDTO.setActiveLagMem(interfaceDTO.getActiveLagMember());
        }
        LogUtils.debug(getClass(), "NIC Topic: [" + nicTopicDTO.toString() + "]");
        nicTopicDTOList.add(nicTopicDTO);
      }

    } catch (Exception e) {
      // The original cause is logged here but not attached to the thrown exception.
      LogUtils.error(getClass(), "ERROR: Exception was thrown in getNicTopicDTO ", e);
      throw new ConfigurationException();
    }

    return nicTopicDTOList;
  }

  /**
   * Returns Licenses table for all devices (only CS SMP devices that connected to SMPs )
   *
   * @return license monitoring data per license attribute type, or null if no license is defined
   */
  public Collection<LicenseMonitoringDTO> getNxLicenseInfoTable() throws ConfigurationException {
    AdminHelper ah = new AdminHelper();
    LicenseAdapter la = ah.getNewLicense();
    // Without a license the method returns null, not an empty collection.
    if (la == null) {
      String msg = "getNxLicenseInfoTable() - NX license not defined";
      LogUtils.debug(getClass(), msg);
      return null;
    }
    boolean isLicenseV2 = false;
    if (la != null && KeyVersionEnum.version2.getTypeId().equals(la.getLicenseHeader().getKeyVersion())) {
      isLicenseV2 = true;
    }

    HashMap<Integer, LicenseMonitoringDTO> resultMap = new HashMap<Integer, LicenseMonitoringDTO>();
    List<String> ips = new ArrayList<String>();
    Collection<Object[]> biIps = null;
    try {
      // v1 licenses take SMP IPs from groups. v2 licenses rely on the NX data from the wide
      // license plus CS or BI IPs.
      if (!isLicenseV2)
        ips = (List<String>) getSmpInGroupsIps();
      biIps = getCsBiInClearSeeSystemIps(); //data is SMP IP if defined, else BI IP
      // check with CollectorManager the device oper status and skip BI ips.
      DeviceHelper dh = new DeviceHelper();
      CollectorManagerHelper ch = new CollectorManagerHelper();
      if (biIps != null && biIps.size() > 0) {
        for (Object[] bi : biIps) {
          // Each row is {IP, SMP id}. A null SMP id marks a standalone BI. Its collector oper
          // status is only logged and its IP is not added. Any row with an SMP id has its IP
          // queued for per-device license collection.
          if ((Integer) bi[1] == null) { // only BI include in this operation (if bi[1] == null (SMP = null) then the BI used)
            Integer devId = dh.getDeviceIdByNetAddr((String) bi[0]);
            Integer oper = ch.getCollectorOperByDeviceId(devId);
            // oper is unboxed directly. A device with no collector status throws, and the catch
            // below then abandons the rest of the IP gathering for this call.
            if (oper.intValue() != 1)
              LogUtils.info(getClass(), "Device ID = " + devId + " is in unreachable status, license validation will not be proceed.");
          } else {
            ips.add((String) bi[0]);
          }
        }
      }
    } catch (Exception e) {
      String msg = "Exception was thrown in getNxLicenseInfoConfig";
      LogUtils.error(getClass(), "ERROR: " + msg, e);
    }

    // add NX data to result array for license version 2 only
    if (isLicenseV2) {
      Collection<LicenseMonitoringDTO> nxData = getNxData(la);
      if (nxData != null && nxData.size() > 0) {
        for (LicenseMonitoringDTO lMonDto : nxData) {
          Integer key = lMonDto.getLicenseAttrType();
          resultMap.put(key, lMonDto);
        }
      }
    }

    // Sized before the null check, so the null check below never catches a null list. ips is never
    // null here anyway: it starts empty and only getSmpInGroupsIps() can replace it, for non-v2
    // licenses.
    int sz = ips.size();
    if (ips != null && sz > 0) {
      for (String tmpIp : ips) {
        Collection<LicenseMonitoringDTO> ll = null;
        // A single unreachable or failing server is skipped, so the table still shows the other
        // servers' data.
        try {
          ll = getLicenseInfoByIp(tmpIp);
        } catch (ConfigurationException e) {
          String msg = e.getErrorDescription();
          LogUtils.error(getClass(), "ERROR: in getNxLicenseInfoTable(): ip:[" + tmpIp + "] message:" + msg);
          LogUtils.debug(getClass(), "Continue to add other Server monitoring data...");
          continue;
        }

        LicenseMonitoringDTO currentMonDto = null;


        for (LicenseMonitoringDTO lMonDto : ll) {
          Integer key = lMonDto.getLicenseAttrType();
          // Attribute type 0 means the row has no license attribute and is never merged or
          // returned.
          if (key.equals(new Integer(0))) { // if key not defined - skip
            continue;
          }

          // Rows from several servers share one entry per attribute type. Limit values are matched
          // by limit type. A matching entry has its limit reset from the license and, when flagged
          // as current, its counts summed. A non-matching entry is appended.
          if (resultMap.containsKey(key)) {
            currentMonDto = resultMap.get(key);
            ArrayList<LicenseLimitValueDTO> currentlimitValues = (ArrayList<LicenseLimitValueDTO>) currentMonDto.getLimitValues();

            ArrayList<LicenseLimitValueDTO> limitValuesForAdd = (ArrayList<LicenseLimitValueDTO>) lMonDto.getLimitValues();
            for (LicenseLimitValueDTO limitValForAddDTO : limitValuesForAdd) {
              //try to merge new data to old data
              boolean isMerged = false;
              for (LicenseLimitValueDTO currentLimitValDTO : currentlimitValues) {
                Integer limitTypeToAdd = limitValForAddDTO.getLicenseLimitType();
                if (limitTypeToAdd.equals(currentLimitValDTO.getLicenseLimitType())) {
                  isMerged = true;
                  // set max limit value (from license) instead value from given DTO
                  if (la != null && la.isActive(key)) {
                    Object obj = la.getAttributeValue(key, LimitParamTypes.valueOf(limitTypeToAdd));
                    if (obj != null) {
                      //nssp license can return Integer, which can not be casted by cast to long
                      Long limitFromLicense = obj instanceof Long ? ((Long) obj).longValue() : ((Integer) obj).longValue();
                      if (limitFromLicense != null)
                        currentLimitValDTO.setLimitValue(limitFromLicense);
                      else
                        currentLimitValDTO.setLimitValue(0L);
                    } else {
                      currentLimitValDTO.setLimitValue(0L);
                    }
                  } else {
                    currentLimitValDTO.setLimitValue(0L);
                  }
                  //sum only for "current subscribers"
                  if (limitValForAddDTO.getLicenseIsCurrValue().equals(1)) {
                    Long curValue = currentLimitValDTO.getLicenseCurrValue();
                    curValue += limitValForAddDTO.getLicenseCurrValue();
                    currentLimitValDTO.setLicenseCurrValue(curValue);
                    curValue = currentLimitValDTO.getLicenseMax7DaysValue();
                    curValue += limitValForAddDTO.getLicenseMax7DaysValue();
                    currentLimitValDTO.setLicenseMax7DaysValue(curValue);
                  }
                }
              }
              if (!isMerged) {
                currentMonDto.getLimitValues().add(limitValForAddDTO);
              }
            }
          } else {
            // The first occurrence of an attribute type has its limits overwritten from the
            // license by setLicenseLimit before it is stored.
            if (la != null) {
              lMonDto = setLicenseLimit(key, lMonDto, la);
            }
            resultMap.put(key, lMonDto);
          }
        }
      }
    }

    // HashMap gives no ordering, so row order in the result is unspecified. The NPP row, when
    // present, is always appended last.
    Set<Integer> keys = resultMap.keySet();
    Collection<LicenseMonitoringDTO> retArr = new ArrayList<LicenseMonitoringDTO>();
    for (Integer key : keys) {
      retArr.add(resultMap.get(key));
    }

    LicenseMonitoringDTO nppData = getNppData(la);
    if (nppData != null) {
      retArr.add(nppData);
    } else {
      LogUtils.debug(getClass(), "No NPP data for LicenseInfoTable");
    }

    return retArr;
  }

  /**
   * Status codes used in LicenseMonitoringDTO.licenseStatus: 1 is valid, 2 expired, 3 absent, 4
   * invalid.
   */
  public static final Integer licenseValid = 1;
  public static final Integer licenseExpired = 2;
  public static final Integer licenseAbsence = 3;
  public static final Integer licenseInvalid = 4;
  /**
   * Flag values for licenseIsCurrValue: 1 means enabled, 2 means disabled.
   */
  public static final Integer enable = 1;
  public static final Integer disable = 2;

  /**
   * Return information from Licence Version 2 (only from wide)
   */
  private Collection<LicenseMonitoringDTO> getNxData(LicenseAdapter la) {
    List<NMSAttrTypes> attrNxTypes = LicenseStatisticsUtil.getNxAttrList();
    List<NMSAttrTypes> attrSmpTypes = LicenseStatisticsUtil.getSmpAttrList();
    List<NMSAttrTypes> allLicenseAttrTypes = new ArrayList<NMSAttrTypes>(attrNxTypes);
    allLicenseAttrTypes.addAll(attrSmpTypes);

    if (la == null) {
      LogUtils.debug(getClass(), "Wide license not exists. NX data not available.");
      return null;
    }
    // The current, 7-day maximum and limit type are global statistics. They are shared by every
    // attribute row, not computed per attribute.
    Long curMaxVal = LicenseStatisticsUtil.getCurMaxValue();
    LimitParamTypes limitType = LicenseStatisticsUtil.getCurMaxValType();
    Long cur7DaysVal = LicenseStatisticsUtil.getCur7DaysMaxValue();
    Collection<LicenseMonitoringDTO> nxData = new ArrayList<LicenseMonitoringDTO>();
    boolean isExpired;
    for (NMSAttrTypes nmsAttrType : allLicenseAttrTypes) {
      if (null == la.getAttribute(nmsAttrType.getTypeId())) {
        continue; // if wide license not have some attribute than not add this information to LicenseInfoTable
      }
      boolean isTypeActive = la.isActive(nmsAttrType.getTypeId());

      LicenseMonitoringDTO attrData = new LicenseMonitoringDTO();
      attrData.setLicenseAttrName(nmsAttrType.name());
      attrData.setLicenseAttrType(nmsAttrType.getTypeId());
      // Stays 0 when the attribute carries no ActSubsIP or ActiveSubs parameter. A value of any
      // type other than Integer or Long also gives 0.
      BigInteger actSubLicValue = BigInteger.valueOf(0); // max limit for Active subscribers
      Collection<LicenseLimitValueDTO> limitValues = new ArrayList<LicenseLimitValueDTO>();
      if (isTypeActive) {
        attrData.setLicenseStatus(licenseValid);
      } else {
        attrData.setLicenseStatus(licenseAbsence); // set absence for status if license type is not active
      }
      isExpired = false;
      Collection<LicenseParamDTO> nxAttrLimits = la.getAttribute(nmsAttrType.getTypeId()).getParams();
      for (LicenseParamDTO limit : nxAttrLimits) {
        if (limit.getType().equals(LimitParamTypes.ActSubsIP.getTypeId())
            || limit.getType().equals(LimitParamTypes.ActiveSubs.getTypeId())) {
          Object val = limit.getValue();
          long valBI = 0;
          if (val instanceof Integer)
            valBI = ((Integer) val).longValue();
          else if (val instanceof Long)
            valBI = ((Long) val).longValue();
          actSubLicValue = BigInteger.valueOf(valBI);
          limitType = LicenseStatisticsUtil.getCurMaxValType();
        }
        // An expired date overrides both valid and absent, so an inactive but expired attribute is
        // reported as expired.
        if (limit.getType().equals(LimitParamTypes.ExpDate.getTypeId())) {
          isExpired = la.isExpired(limit);
          if (isExpired) {
            attrData.setLicenseStatus(licenseExpired);
          }
        }
      }
      // When the limit type is not a subscriber count, an empty limit value is still added, so
      // each row always has exactly one entry.
      LicenseLimitValueDTO tmp = new LicenseLimitValueDTO();
      // fill the values only for subscriber-count limit types
      if (limitType != null && (LimitParamTypes.NumOfSubscrs.getTypeId().equals(limitType.getTypeId())
          || LimitParamTypes.ActiveSubs.getTypeId().equals(limitType.getTypeId())
          || LimitParamTypes.ActSubsIP.getTypeId().equals(limitType.getTypeId()))) {
        tmp.setLicenseLimitType(limitType.getTypeId());
        tmp.setLicenseCurrValue(curMaxVal);
        // The row is always produced. Activity is reported through the isCurrValue flag, not by
        // omitting the row.
        tmp.setLicenseIsCurrValue(isTypeActive ? enable : disable);
        tmp.setLimitValue(actSubLicValue.longValue());
        tmp.setLicenseMax7DaysValue(cur7DaysVal);
      }
      limitValues.add(tmp);
      attrData.setLimitValues(limitValues);
      nxData.add(attrData);
    }
    return nxData;
  }

  /**
   * Return NPP license information, or null if there are no active NPP accounts.
   */
  private LicenseMonitoringDTO getNppData(LicenseAdapter la) {
    LicenseMonitoringDTO nppData = new LicenseMonitoringDTO();
    nppData.setLicenseAttrName(NMSAttrTypes.NPP.name());
    nppData.setLicenseAttrType(NMSAttrTypes.NPP.getTypeId());
    boolean isNppActive = false;
    boolean isNppDisable = false;
    if (la != null) {
      if (la.getAttribute(NMSAttrTypes.NPP.getTypeId()) == null) {
        LogUtils.debug(getClass(), "NPP not defined at wide license. NPP data set to disable.");
        isNppDisable = true;
      }
      // Evaluated even when the attribute is missing. The disabled branch returns before this
      // value is used.
      isNppActive = la.isActive(NMSAttrTypes.NPP.getTypeId());
    } else {
      LogUtils.debug(getClass(), "Wide license not exists. NPP data set to disable.");
      isNppDisable = true;
    }

    if (isNppDisable) {
      nppData.setLicenseStatus(licenseAbsence);
      Collection<LicenseLimitValueDTO> limitValues = new ArrayList<LicenseLimitValueDTO>();
      LicenseLimitValueDTO tmp = new LicenseLimitValueDTO();
      tmp.setLicenseLimitType(LimitParamTypes.Status.getTypeId());
      tmp.setLicenseCurrValue(0L);
      tmp.setLicenseIsCurrValue(disable);
      tmp.setLimitValue(0L);
      tmp.setLicenseMax7DaysValue(0L);
      limitValues.add(tmp);
      nppData.setLimitValues(limitValues);
      return nppData;
    }


    if (isNppActive) {
      nppData.setLicenseStatus(licenseValid);
    } else {
      nppData.setLicenseStatus(licenseInvalid); // set invalid for status if NPP is not active in the wide license
    }

    // get current NPP accounts info
    NppHelper nppHlp = new NppHelper();
    Collection npps = nppHlp.getAllActiveAccounts();

    // Returning null drops the NPP row from the table, even when the license defines NPP.
    if (npps == null || npps.isEmpty()) {
      return null;
    }

    // The live account count is reported as both the current value and the 7-day maximum, since no
    // history is kept.
    Integer curAccNum = npps.size(); // actual number of npp accounts
    boolean isExpired;
    Long statusL = 0L;
    BigInteger actElemL = BigInteger.valueOf(0);
    isExpired = false;
    // la is non-null here, because a null la sets isNppDisable and returns early above.
    Collection<LicenseParamDTO> nppLimits = la.getAttribute(NMSAttrTypes.NPP.getTypeId()).getParams();
    for (LicenseParamDTO limit : nppLimits) {
      if (limit.getType().equals(LimitParamTypes.Status.getTypeId())) {
        // Status and NumOfActiveElems are cast to Long. An Integer-typed parameter would throw
        // ClassCastException here.
        statusL = (Long) limit.getValue();
      }
      if (limit.getType().equals(LimitParamTypes.NumOfActiveElems.getTypeId())) {
        Long val = (Long) limit.getValue();
        actElemL = BigInteger.valueOf(val);
      }
      if (limit.getType().equals(LimitParamTypes.ExpDate.getTypeId())) {
        isExpired = la.isExpired(limit);
        if (isExpired)
          nppData.setLicenseStatus(licenseExpired);
      }
    }

    Collection<LicenseLimitValueDTO> limitValues = new ArrayList<LicenseLimitValueDTO>();
    LicenseLimitValueDTO tmp = new LicenseLimitValueDTO();
    // The Status limit reports the license status value in the current, limit and 7-day fields
    // alike.
    tmp.setLicenseLimitType(LimitParamTypes.Status.getTypeId());
    tmp.setLicenseCurrValue(statusL);
    tmp.setLicenseIsCurrValue(isNppActive ? enable : disable);
    tmp.setLimitValue(statusL);
    tmp.setLicenseMax7DaysValue(statusL);
    limitValues.add(tmp);

    // The active-elements row is only added for an active NPP license. An inactive one shows the
    // status row alone.
    if (isNppActive) {
      tmp = new LicenseLimitValueDTO();
      tmp.setLicenseLimitType(LimitParamTypes.NumOfActiveElems.getTypeId());
      tmp.setLicenseCurrValue(curAccNum.longValue());
      tmp.setLicenseIsCurrValue(isNppActive ? enable : disable);
      tmp.setLimitValue(actElemL.longValue());
      tmp.setLicenseMax7DaysValue(curAccNum.longValue());

      limitValues.add(tmp);
    }
    nppData.setLimitValues(limitValues);

    return nppData;
  }

  /**
   * Return the desired parameter DTO.
   *
   * @param parameterName name of parameter to find
   * @return parameterDTO is the appropriate parameter
   * @throws ConfigurationException
   */
  public ParameterDTO getParameterDTO(String parameterName, String parameterSubName) throws ConfigurationException {
    ParameterDTO parameter = null;
    try {
      parameter = parameterController.findParameterByPrimaryKey(parameterName, parameterSubName);
    } catch (Exception e) {
      // Any lookup failure is wrapped so that callers only see ConfigurationException.
      throw new ConfigurationException(e);
    }

    return parameter;
  }
}
