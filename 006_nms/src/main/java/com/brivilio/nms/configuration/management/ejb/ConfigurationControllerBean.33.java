package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LicenseLimitValueDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.MobileTopicConstants;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.collections.map.MultiValueMap;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean
    implements ConfigurationController, ConfigurationControllerInternal
{

  /**
   * returns an array of OID-s of the I/F Helper table to walk over
   * 
   * @return an array of OID-s of the interface table to walk over
   */
  private OID[] getInterfaceHelperTableColumnsOIDs(boolean isPortRedundLagSupported)
  {
    // The array size must match the number of columns filled below: 10 base columns, plus the
    // LAG-member column at index 10 when supported.
    OID[] columnOIDs;
    if (!isPortRedundLagSupported)
      columnOIDs = new OID[10];
    else
      columnOIDs = new OID[11];

    // Parsers of this walk read columns by these positions, so keep the index order stable.
    columnOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnType);
    columnOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSpeed);
    columnOIDs[2] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnMode);
    columnOIDs[3] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnLabel);
    columnOIDs[4] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSupported);
    columnOIDs[5] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnAction);
    columnOIDs[6] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnSwitchId);
    columnOIDs[7] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnPortId);
    columnOIDs[8] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsage);
    columnOIDs[9] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnUsageCaps);
    // Filled only when the array was sized to 11 above.
    if (isPortRedundLagSupported)
      columnOIDs[10] = new OID(TopicDTOToSNMPConstants.interfaceHelperTableColumnIsActiveLagMember);

    return columnOIDs;
  }

  private Integer[] getInterfaceIds(Collection deviceInterfaceDTOs)
  {
    // The result keeps the iteration order of the collection, one id per DTO; an empty collection
    // gives an empty array.
    Integer[] ifIdsArr = new Integer[deviceInterfaceDTOs.size()];
    int index = 0;
    for (Iterator iterator = deviceInterfaceDTOs.iterator(); iterator.hasNext();)
    {
      // Every element must be an InterfaceDTO, otherwise the cast throws.
      InterfaceDTO interfaceDTO = (InterfaceDTO) iterator.next();
      ifIdsArr[index] = interfaceDTO.getIfId();
      index++;
    }

    return ifIdsArr;
  }

  /**
   * returns an array of OID-s of the I/F table to walk over
   * 
   * @return an array of OID-s of the interface table to walk over
   */
  private OID[] getInterfaceTableColumnsOIDs()
  {
    // Seven columns, read by position: ifId, IANA type, admin status, oper status, speed,
    // description, last change.
    OID[] columnOIDs = new OID[7];
    columnOIDs[0] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIfId);
    columnOIDs[1] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnIanaType);
    columnOIDs[2] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnAdmin);
    columnOIDs[3] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnOper);
    columnOIDs[4] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnSpeed);
    columnOIDs[5] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnDescription);
    columnOIDs[6] = new OID(TopicDTOToSNMPConstants.interfaceTableColumnLastChange);
    return columnOIDs;
  }

  /**
   * returns an array of OID-s of the LAG table to walk over
   * 
   * @return an array of OID-s of the lag table to walk over
   */
  private OID[] getLagTableColumnsOIDs(boolean isMaxActivePortSupported,
                                       boolean isPortRedundSupported)
  {
    OID[] columnOIDs = null;

    // Max-active-port support takes precedence. When both flags are true, only the 5-column layout
    // is returned and the port-redundancy columns are not walked.
    if (isMaxActivePortSupported)
    {
      // The first four columns are the same in every branch, so readers can always take positions
      // 0 to 3 as the common LAG columns.
      columnOIDs = new OID[5];
      columnOIDs[0] = new OID(SNMPOidConstants.alLagNumActiveMembers);
      columnOIDs[1] = new OID(SNMPOidConstants.alLagMinMembers);
      columnOIDs[2] = new OID(SNMPOidConstants.alLagMaxMembers);
      columnOIDs[3] = new OID(SNMPOidConstants.alLagDistrbutionKey);
      columnOIDs[4] = new OID(SNMPOidConstants.alLagMaxActiveMembers);
    }
    else if (isPortRedundSupported)
    {
      columnOIDs = new OID[7];
      columnOIDs[0] = new OID(SNMPOidConstants.alLagNumActiveMembers);
      columnOIDs[1] = new OID(SNMPOidConstants.alLagMinMembers);
      columnOIDs[2] = new OID(SNMPOidConstants.alLagMaxMembers);
      columnOIDs[3] = new OID(SNMPOidConstants.alLagDistrbutionKey);
      columnOIDs[4] = new OID(SNMPOidConstants.alLagMode);
      columnOIDs[5] = new OID(SNMPOidConstants.alMacAddrPolicy);
      columnOIDs[6] = new OID(SNMPOidConstants.alPrimaryMember);
    }
    else
    {
      columnOIDs = new OID[4];
      columnOIDs[0] = new OID(SNMPOidConstants.alLagNumActiveMembers);
      columnOIDs[1] = new OID(SNMPOidConstants.alLagMinMembers);
      columnOIDs[2] = new OID(SNMPOidConstants.alLagMaxMembers);
      columnOIDs[3] = new OID(SNMPOidConstants.alLagDistrbutionKey);
    }

    return columnOIDs;

  }

  /**
   * returns a list of LicenseMonitoringDTO - one LicenseMonitoringDTO per line on the table,
   * merged
   * 
   * @param results - the TableEvent list of the table walk (contains eight columns)
   * @return the merged list of LicenseMonitoringDTO
   * @throws ConfigurationException
   */
  private List<LicenseMonitoringDTO> getLicenseInfoFromSnmpTable(List results) throws ConfigurationException
  {
    // Column cursor into each row; it is reset to 0 after every row, so the reads below must
    // follow the column order of getLicenseInfoTableOIDs.
    int index = 0;
    List<LicenseMonitoringDTO> listInfoDtos = new ArrayList<LicenseMonitoringDTO>();
    LicenseMonitoringDTO infoDto = new LicenseMonitoringDTO();
    LicenseLimitValueDTO limitValueDto = new LicenseLimitValueDTO();

    // These locals live outside the loop, so a column left null in one row keeps the value read
    // for the previous row.
    Integer licenseAttrType = null;
    Integer licenseLimitType = null;
    String licenseAttrName = null;
    BigInteger limitValue = null;
    Integer licenseStatus = null;
    Integer licenseIsCurrValue = null;
    BigInteger licenseCurrValue = null;
    BigInteger licenseMax7DaysValue = null;

    try
    {
      // Each TableEvent is one table row, and each row becomes one LicenseMonitoringDTO with
      // exactly one LicenseLimitValueDTO before merging.
      for (int i = 0; i < results.size(); i++)
      {
        TableEvent event = (TableEvent) results.get(i);

        // A single row with a bad status aborts the whole walk. The ConfigurationException thrown
        // here is caught below and rethrown with the generic description.
        if (event.getStatus() != TableEvent.STATUS_OK)
        {
          String msg = "ERROR: TableEvent status is " + event.getStatus() + " instead of " +
              TableEvent.STATUS_OK + " in getLicenseInfoFromSnmpTable";
          LogUtils.error(getClass(), msg);
          throw new ConfigurationException(msg);
        }

        VariableBinding[] resultObjectVarBinds = event.getColumns();

        // Column 0 holds the attribute type as an Integer32; any other variable type makes the
        // cast throw, and the row fails the whole walk.
        VariableBinding tempBinding = resultObjectVarBinds[index++];
        String tempOID = tempBinding.getVariable().toString();

        if (tempBinding != null)
        {
          licenseAttrType = new Integer(((Integer32) tempBinding.getVariable()).getValue());
        }
        infoDto.setLicenseAttrType(licenseAttrType);

        tempBinding = resultObjectVarBinds[index++];
        if (tempBinding != null)
        {
          licenseLimitType = new Integer(((Integer32) tempBinding.getVariable()).getValue());
        }

        limitValueDto.setLicenseLimitType(licenseLimitType);

        tempBinding = resultObjectVarBinds[index++];
        if (tempBinding != null)
        {
          licenseAttrName = tempBinding.getVariable().toString();
        }
        infoDto.setLicenseAttrName(licenseAttrName);
        

        tempBinding = resultObjectVarBinds[index++];
        if (tempBinding != null)
        {
          Counter64 c64 = (Counter64) tempBinding.getVariable();
          limitValue = BigInteger.valueOf(c64.getValue());
        }
        limitValueDto.setLimitValue(limitValue.longValue());
        
        tempBinding = resultObjectVarBinds[index++];
        if ((tempBinding != null))
        {
          licenseStatus = new Integer(((Integer32) tempBinding.getVariable()).getValue());
        }

        infoDto.setLicenseStatus(licenseStatus);

        tempBinding = resultObjectVarBinds[index++];
        if (tempBinding != null)
        {
          licenseIsCurrValue = new Integer(((Integer32) tempBinding.getVariable()).getValue());
        }

        limitValueDto.setLicenseIsCurrValue(licenseIsCurrValue);

        tempBinding = resultObjectVarBinds[index++];
        if (tempBinding != null)
        {
          Counter64 c64 = (Counter64) tempBinding.getVariable();
          licenseCurrValue = BigInteger.valueOf(c64.getValue());

        }

        limitValueDto.setLicenseCurrValue(licenseCurrValue.longValue());

        tempBinding = resultObjectVarBinds[index++];
        if (tempBinding != null)
        {
          Counter64 c64 = (Counter64) tempBinding.getVariable();
          licenseMax7DaysValue = BigInteger.valueOf(c64.getValue());
        }

        limitValueDto.setLicenseMax7DaysValue(licenseMax7DaysValue.longValue());
        
        // The limit DTO is attached to the info DTO only after all eight columns are read; a
        // failure partway leaves nothing of that row in the list.
        infoDto.addValue(limitValueDto);
       
        listInfoDtos.add(infoDto);
        // Fresh DTOs per row, because the ones just added are held by reference in the list.
        infoDto = new LicenseMonitoringDTO();
        limitValueDto = new LicenseLimitValueDTO();
        index = 0;

      }
    }
    catch (Exception e)
    {
      String msg = "Exception was thrown in getLicenseInfoFromSnmpTable ";
      LogUtils.error(getClass(), "ERROR: " + msg, e);

      ConfigurationException ce = new ConfigurationException();
      ce.setErrorDescription(msg);
      throw ce;
    }

    
    // Rows that share attribute data are combined here; the list passed in still has one entry per
    // table row.
    return mergeLicenseInfoTable(listInfoDtos);
  }// getLicenseInfoFromSnmpTable

  /**
   * returns an array of OID-s of the license table to walk over
   * 
   * @return an array of OID-s of the license table to walk over
   */
  private OID[] getLicenseInfoTableOIDs()
  {
    // The order here is the order getLicenseInfoFromSnmpTable reads the columns in. Adding,
    // removing or moving an OID must be matched there.
    OID[] columnOIDs = new OID[8];
    columnOIDs[0] = new OID(SNMPOidConstants.alLicenseAttrType);
    columnOIDs[1] = new OID(SNMPOidConstants.alLicenseLimitType);
    columnOIDs[2] = new OID(SNMPOidConstants.alLicenseAttrName);
    columnOIDs[3] = new OID(SNMPOidConstants.alLimitValue);
    columnOIDs[4] = new OID(SNMPOidConstants.alLicenseStatus);
    columnOIDs[5] = new OID(SNMPOidConstants.alLicenseIsCurrValue);
    columnOIDs[6] = new OID(SNMPOidConstants.alLicenseCurrValue);
    columnOIDs[7] = new OID(SNMPOidConstants.aLicenselMax7DaysValue);
    return columnOIDs;
  }

  /**
   * returns an array of OID-s of the license table to walk over
   * 
   * @return an array of OID-s of the license table to walk over
   */
  private OID[] getLicenseTableColumnsOIDs()
  {
    // Column numbers are 1-based under the entry OID. For example, i = 0 gives alLicenseInfoEntry
    // + ".1" and i = 6 gives ".7".
    int tableSize = 7;
    OID[] columnOIDs = new OID[tableSize];
    for (int i = 0; i < tableSize; i++)
    {
      String add = new String("." + Integer.toString(i + 1));
      String oid = new String(SNMPOidConstants.alLicenseInfoEntry + add);
      columnOIDs[i] = new OID(oid);
    }
    return columnOIDs;

  }

  /**
   * return multivaluemap with SMF and Domain keys
   * 
   * @return multivaluemap with SMF and Domain keys
   */
  private MultiValueMap getMobileKeys()
  {
    // The enum constant names become the parameter names under the "SMF" and "Domain" keys, in
    // declaration order.
    MobileTopicConstants.SMF_SUBNAMES_ENUM[] en_arr = MobileTopicConstants.SMF_SUBNAMES_ENUM.values();
    MobileTopicConstants.DOMAIN_SUBNAMES_ENUM[] en_arr1 = MobileTopicConstants.DOMAIN_SUBNAMES_ENUM.values();
    String[] arr = new String[en_arr.length];
    int ind = 0;
    for (MobileTopicConstants.SMF_SUBNAMES_ENUM en : en_arr)
    {
      String tmp = new String(en.name());
      arr[ind] = tmp;
      ind++;
    }

    ind = 0;
    String[] arr1 = new String[en_arr1.length];
    for (MobileTopicConstants.DOMAIN_SUBNAMES_ENUM en : en_arr1)
    {
      String tmp = new String(en.name());
      arr1[ind] = tmp;
      ind++;
    }

    MultiValueMap mvm = new MultiValueMap();
    // putAll adds to any values already under the key, so each call starts from a new map.
    mvm.putAll("SMF", Arrays.asList(arr));
    mvm.putAll("Domain", Arrays.asList(arr1));

    return mvm;
  }

  /**
   * return collection of mobile parameters
   * 
   * @return collection of mobile parameters
   */
  private Collection<ParameterDTO> getMobileParams(MultiValueMap map) throws ConfigurationException
  {
    ArrayList<ParameterDTO> arr = new ArrayList<ParameterDTO>();
    Collection values = null;
    // Only the keys listed in MobileTopicConstants.KEYS are looked up. Each of them must be
    // present in the map, because getCollection's result is iterated without a check.
    for (String key : MobileTopicConstants.KEYS)
    {
      values = map.getCollection(key);
      Iterator iter = values.iterator();
      while (iter.hasNext())
      {
        String val = (String) iter.next();
        // One ParameterDTO per (key, name) pair. Whatever ParameterHelper returns, null included,
        // is added as is.
        ParameterDTO param = ParameterHelper.getInstance().getParameter(key, val);
        arr.add(param);
      }
    }

    return arr;
  }

  /**
   * gets new collector gateway
   * 
   * @param gwResult
   * @return the new collector gateway
   * 
   */
  private Integer getNewCollectorGateway(List gwResult)
  {
    String gwStr = null;
    try
    {
      for (int i = 0; i < gwResult.size(); i++)
      {
        TableEvent event = (TableEvent) gwResult.get(i);

        if (event.getStatus() != TableEvent.STATUS_OK)
        {
          LogUtils.error(getClass(), "ERROR: TableEvent status is " + event.getStatus() +
              " instead of " + TableEvent.STATUS_OK + " in getNewCollectorGateway");
          throw new ConfigurationException();
        }

        VariableBinding[] resultObjectVarBinds = event.getColumns();

        VariableBinding tempBinding0 = resultObjectVarBinds[0];
        VariableBinding tempBinding1 = resultObjectVarBinds[1];

        String oid0 = tempBinding0.getOid().toString();
        String oid1 = tempBinding1.getOid().toString();

        String value0 = tempBinding0.getVariable().toString();
        String value1 = tempBinding1.getVariable().toString();

        LogUtils.debug(getClass(), "Gateway0:[" + value0 + "]");
        LogUtils.debug(getClass(), "Gateway1:[" + value1 + "]");

        // If no row matches, gwStr stays null and is passed to getIPAddressType as is.
        if (value0.equals("0.0.0.0"))
        {
          gwStr = value1;
          break;
        }
      }
    }
    catch (Exception e)
    {
      String msg = "Exception was thrown in getNewCollectorGateway ";
      LogUtils.error(getClass(), "ERROR: " + msg, e);

      throw new ConfigurationException(msg);
    }

    // Only a non-zero IPv4 gateway is returned. An IPv4 value of 0 gives null.
    IPAddress.IPAddressType type = NetAddr.getIPAddressType(gwStr, false);
    Integer ret = null;
    if (type == IPAddress.IPAddressType.IPV4)
    {
      Integer tempIp = new Integer(NetAddr.toIntIpv4(gwStr));
      if (tempIp.intValue() != 0)
      {
        ret = tempIp;
      }
    }
    else
    {
      LogUtils
          .debug(getClass(), "Gateway (IPv6):[" + gwStr + "], set default value " + "8.8.8.8");
      // Any non-IPv4 result, IPv6 included, falls back to the fixed value that the log line above
      // reports as 8.8.8.8.
      ret = 0x08080808;
    }
    return ret;

  }

  /**
   * gets nic data from a collection by interface Id
   * 
   * @param ifcId interface Id
   * @param nics collection with nic data
   * @return nic data found if ifcId exist in the collection, null otherwise
   */
  private NicTopicDTO getNicTopicDTOFromCollectionByIfcId(Integer ifcId,
      Collection<NicTopicDTO> nics)
  {
    // Returns the first match by ifId; with duplicate ids, later entries are never reached. Each
    // element must have a non-null ifId, because equals is called on it.
    for (NicTopicDTO nicTopicDTO : nics)
    {
      if (nicTopicDTO.getIfId().equals(ifcId))
      {
        return nicTopicDTO;
      }
    }
    return null;
  }

  private Integer getNumberOfSGCC(List results)
  {
    int sgccNum = 0;
    int index = 0;
    Integer type = null;

    try
    {
      for (int i = 0; i < results.size(); i++)
      {
        TableEvent event = (TableEvent) results.get(i);

        if (event.getStatus() != TableEvent.STATUS_OK)
        {
          LogUtils.error(getClass(), "ERROR: TableEvent status is " + event.getStatus() +
              " instead of " + TableEvent.STATUS_OK +
              " in insertBoardsTableValuesFromDeviceToDB");
          throw new ConfigurationException();
        }

        VariableBinding[] resultObjectVarBinds = event.getColumns();

        VariableBinding tempBinding = resultObjectVarBinds[index++];

        String tempOID = tempBinding.getOid().toString();
        tempOID.substring(SNMPOidConstants.boardsTableType.length() + 1);

        if (tempBinding != null)
        {
          type = new Integer(((Integer32) tempBinding.getVariable()).getValue());
        }

        // Board types 2 and 13 are the ones counted; every other type is ignored.
        if ((type == 2) || (type == 13))
        {
          sgccNum++;
        }

        // Only column 0 (board type) is read from each row, so the cursor is reset for the next
        // row.
        index = 0;
      }
    }
    catch (Exception e)
    {
      String msg = "Exception was thrown in getNumberOfSGCC ";
      LogUtils.error(getClass(), "ERROR: " + msg, e);

      throw new ConfigurationException(msg);
    }

    return new Integer(sgccNum);

  } // getNumberOfSGCC

  /**
   * get VariableBindings of ProductIDKey Topic to get from the device
   * 
   * @param isNewLicense
   * @return the list of VariableBindings to get
   */
  private List getProductIDKeyTopicVarbindsToGetFromDevice(boolean isNewLicense)
  {
    List varbindList = new ArrayList();

    // With the old license scheme, the per-feature key and expiry values are fetched as well. New
    // licenses get only the system-limit bindings added below.
    if (!isNewLicense)
    {
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.IsQosKeyEnabled, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.IsQosKeyExpiration, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.IsCacheKeyEnabled, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.IsCacheKeyExpiration, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.IsLoadBalancingEnabled, null));
      varbindList
          .add(getVariableBinding(TopicDTOToSNMPConstants.IsLoadBalancingExpiration, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.expirationDate, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuEnabled, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.wuExpireDate, null));
    }

    // The helper may return a different list, so its result replaces varbindList.
    varbindList = addSystemLimitsTopicVarbindsToGetFromDevice(varbindList, isNewLicense);

    return varbindList;
  }

  /**
   * get VariableBindings of ProductIDKey Topic to get from the video device at boot time
   * 
   * @param varbindList list of VariableBindings to add to
   * @return the list of VariableBindings to get
   */
  private List<VariableBinding> getProductIDKeyTopicVarbindsToGetFromVideoDeviceAtBootTime(List<VariableBinding> varbindList)
  {
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.productModel, null));
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.softwareVersion, null));
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.backplaneVersion, null));
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.boxNumber, null));
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsType, null));
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsIn, null));
    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsOut, null));
    
    return varbindList;
  }

  /**
   * get the list of VariableBindings to set to the device from ProductIDKeyTopicDTO
   * 
   * @param varbindList - the list to add to
   * @param pkeyTopicDTO - the ProductIDKeyTopicDTO from it all the data will be converted
   * @param deviceId
   * @return the list of VariableBindings to set
   */
  @SuppressWarnings("unchecked")
  private List getProductIDKeyTopicVarbindsToSetToDevice(List varbindList,
      ProductIDKeyTopicDTO pkeyTopicDTO, Integer deviceId)
  {
    // Only changed fields are sent, so an unchanged key is not rewritten on the device.
    if (pkeyTopicDTO.isActivationKeyChanged())
    {
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.ActivationKey,
          pkeyTopicDTO.getActivationKey()));
    }

    // BW limits are relevant for devices with multiple lines only
    DevicePropertyHelper dpHelper = new DevicePropertyHelper();
    ProductCapabilityDTO pcDTO = dpHelper.getProperty(deviceId, Property.confMultiplelines);
    // A null capability means the device lacks multiple lines, and no BW limit is sent even if it
    // changed.
    if (pcDTO != null)
    {
      if (pkeyTopicDTO.isBwLimitsTypeChanged())
      {
        // The limit type and the outbound value are unboxed without a null check, so a changed
        // field must carry a value.
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsType,
            new Integer32(pkeyTopicDTO.getBwLimitsType().intValue())));
      }
      if (pkeyTopicDTO.isBwLimitsInChanged())
      {
        // A changed inbound limit that is null is skipped rather than sent.
        if (pkeyTopicDTO.getBwLimitsIn() != null)
        {
          varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsIn,new Integer32(pkeyTopicDTO.getBwLimitsIn().intValue())));
        }
      }
      if (pkeyTopicDTO.isBwLimitsOutChanged())
      {
        varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.DeviceBWLimitsOut,new Integer32(pkeyTopicDTO.getBwLimitsOut().intValue())));
      }
    }

    return varbindList;
  }

  /**
   * returns an array of OID-s of the sensors table to walk over
   * 
   * @return an array of OID-s of the sensors table to walk over
   */
  private OID[] getSensorsTableColumnsOIDs()
  {
    // Two columns, read by position: sensor type first, then value.
    OID[] columnOIDs = new OID[2];
    columnOIDs[0] = new OID(SNMPOidConstants.sensorsTableType);
    columnOIDs[1] = new OID(SNMPOidConstants.sensorsTableValue);
    return columnOIDs;
  }

  /**
   * sets the primary, secondary and third record indexes ("type.1", "type.2", "type.3") on the dto
   * 
   * @param type the server type
   * @param dto the dto to fill
   * @return the filled dto
   */
  private SnmpWorkServerDTO getServerTableIndexByServerType(Integer type, SnmpWorkServerDTO dto)
  {
    final int primaryRecordNumber = 1;
    final int secondaryRecordNumber = 2;
    final int thirdRecordNumber = 3;
    // Record indexes are "<type>.<n>". For example, type 4 gives "4.1", "4.2" and "4.3".
    String primaryRecordIndex = type + "." + primaryRecordNumber;
    String secondaryRecordIndex = type + "." + secondaryRecordNumber;
    String thirdRecordIndex = type + "." + thirdRecordNumber;

    dto.setPrimaryIndex(primaryRecordIndex);
    dto.setSecondaryIndex(secondaryRecordIndex);
    dto.setThirdIndex(thirdRecordIndex);

    return dto;
  }

  /**
   * get the VariableBindings of the SMP HA configuration to get from the device - for IPv4 or
   * IPv6 devices
   * 
   * @param varbindList - the list to add to
   * @param deviceId
   * @return the list of VariableBindings to get
   */
  @SuppressWarnings("unchecked")
  private List getSmpHAConfVarbinds(List varbindList, Integer deviceId)
  {
    // IPv6-capable devices are asked only for the IPv6 HA SMP addresses, and other devices only
    // for the IPv4 ones, never both.
    boolean isIPv6Supported =
        DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);
    if (isIPv6Supported)
    {
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.haSmpIpv6_0, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.haSmpIpv6_1, null));
    }
    else
    {
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.haSmp0, null));
      varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.haSmp1, null));
    }
    return varbindList;
  }

}// ConfigurationControllerBean
