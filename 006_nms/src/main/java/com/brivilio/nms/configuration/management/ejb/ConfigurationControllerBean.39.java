package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.LicenseLimitValueDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.MobileTopicConstants;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

/*
 * Configuration Controller implementation
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {


    /**
     * Parameter lookups and updates run inside the caller's transaction, because the bean requires
     * one.
     */
    @EJB
    private ParameterControllerInternal parameterController;

    /**
     * Merge List of TableEvents, each represent an interface in the ifTable MIB2 with list of TableEvents,
     * each represents information of interface from allotIfHelperTable table of Allication MIBs
     *
     * @param pk              - the pk of the NE with  with which we are interested to work with
     * @param ifTable
     * @param ifTableHelper
     * @param ifExtHelper
     * @return        List of merged TableEvent
     * @throws ConfigurationException
     */
    @SuppressWarnings("unchecked")
    private List mergeIfTablesResults(Integer pk, List ifTable, List ifTableHelper, List ifExtHelper) {
        // Each supported-property flag decides whether its columns are copied or left null. A
        // flag's value must not change between building the layout and reading the result.
        boolean isPortUsageSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.portUsage, pk);
        boolean isInterfacesSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.interfaceCatalogsSupport, pk);
        boolean intSrvRealIfcSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.integratedServiceRealInterfaces, pk);
        boolean extendedInterfacesSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.extendedInterfacesSupport, pk);
        boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.nePortRedundLagSupports, pk);
        int index = 0;
        List result = new ArrayList();

        // we merge the ifTable and allotIfHelperTable to VariableBinding[], so number of columns is sum
        // of ifTable and allotIfHelperTable numbers of columns minus duplicated ifIndex column, 
        // if the port redundancy & lag is supported add the number of redundancy & lag MIB fields as well 
        int size = isPortRedundLagSupported ? 20 : 19;
            
        try {
            // loop through interfaces
            for (int i = 0; i < ifTable.size(); i++) {
                TableEvent ifEvent = (TableEvent) ifTable.get(i);
                // Rows are paired by position, not by ifIndex. ifTableHelper must have at least as
                // many rows as ifTable, in the same interface order, or the columns of different
                // interfaces get mixed together.
                TableEvent ifHelpEvent = (TableEvent) ifTableHelper.get(i);
                TableEvent ifExtHelpEvent = null;
                if (ifExtHelper != null) {
                    // ifExtHelper may be null. It is indexed like the other tables, so when it is
                    // given it must line up row for row with ifTable.
                    ifExtHelpEvent = (TableEvent) ifExtHelper.get(i);
                }

                // check validity
                if (ifEvent.getStatus() != 0) {
                    LogUtils
                            .error(getClass(),
                                    "ERROR: TableEvent1 status is " + ifEvent.getStatus() + " instead of "
                                            + 0 + " in mergeIfTablesResults"
                            );
                    throw new ConfigurationException();
                }
                if (ifHelpEvent.getStatus() != 0) {
                    LogUtils
                            .error(getClass(),
                                    "ERROR: TableEvent2 status is " + ifHelpEvent.getStatus() + " instead of "
                                            + 0 + " in mergeIfTablesResults"
                            );
                    throw new ConfigurationException();
                }
                // When the device reports extended interface support, the extended table becomes
                // mandatory: a missing row or a non-zero status fails the whole merge. Without
                // that support, a bad or missing extended row is ignored.
                if (extendedInterfacesSupport && (ifExtHelpEvent == null || ifExtHelpEvent.getStatus() != 0)) {
                    StringBuilder sb = new StringBuilder("ERROR: TableEvent3 status is ");
                    if (ifExtHelpEvent != null) {
                        sb.append(ifExtHelpEvent.getStatus());
                    } else {
                        sb.append("no table");
                    }
                    sb.append(" instead of ").append(0).append(" in mergeIfTablesResults");
                    LogUtils.error(getClass(), sb.toString());
                    throw new ConfigurationException();
                }

                VariableBinding[] ifVarBinds = ifEvent.getColumns();
                VariableBinding[] ifHelpVarBinds = ifHelpEvent.getColumns();
                VariableBinding[] ifExtHelpVarBinds = null;

                if (ifExtHelpEvent != null) {
                    ifExtHelpVarBinds = ifExtHelpEvent.getColumns();
                }

                // merge two VariableBinding[] to one
                VariableBinding[] mergeVarBinds = new VariableBinding[size];

                // The following index values are related to MIB definition index
                mergeVarBinds[index++] = ifVarBinds[0]; 						// ifIndex = 1
                mergeVarBinds[index++] = ifHelpVarBinds[0]; 					// allotIfHelperIfIndex = 1
                mergeVarBinds[index++] = ifVarBinds[1]; 						// ifDescr = 2
                mergeVarBinds[index++] = ifVarBinds[2]; 						// ifType = 3
                mergeVarBinds[index++] = ifVarBinds[3]; 						// ifMtu = 4
                mergeVarBinds[index++] = ifHelpVarBinds[1]; 					// allotIfHelperIfName = 2
                mergeVarBinds[index++] = ifHelpVarBinds[2]; 					// allotIfHelperIfGroup = 3
                mergeVarBinds[index++] = ifVarBinds[4]; 						// ifPhysAddress = 5
                mergeVarBinds[index++] = ifVarBinds[5]; 						// ifAdminStatus = 6
                mergeVarBinds[index++] = ifVarBinds[6]; 						// ifOperStatus = 7
                mergeVarBinds[index++] = ifHelpVarBinds[3]; 					// alow IfHelperLastChange = 8	
                mergeVarBinds[index++] = ifHelpVarBinds[4]; 					// InUoctets = 9
                mergeVarBinds[index++] = ifHelpVarBinds[5]; 					// OutUoctets = 10
                // The interface type and bit position columns are copied if either
                // interface-catalog property is supported. When neither is, the slots stay null so
                // that later columns keep their fixed positions.
                if (isInterfacesSupported || intSrvRealIfcSupported) {
                    mergeVarBinds[index++] = ifHelpVarBinds[6]; 				// allotIfHelperType = 11
                    mergeVarBinds[index++] = ifHelpVarBinds[7]; 				// allotIfHelperBitPos = 12
                } else {
                    mergeVarBinds[index++] = null;
                    mergeVarBinds[index++] = null;
                }
                if (isPortUsageSupported) {
                    mergeVarBinds[index++] = ifHelpVarBinds[8]; 				// allotIfHelperUsage = 13
                    mergeVarBinds[index++] = ifHelpVarBinds[9]; 				// allotIfHelperDefDir = 14
                } else {
                    mergeVarBinds[index++] = null;
                    mergeVarBinds[index++] = null;
                }

                if (extendedInterfacesSupport) {
                    // Extended columns come from the third table at positions 0 and 1. The inner
                    // null checks only matter when a row exists but has no columns, because a
                    // missing row already failed the validity check.
                    mergeVarBinds[index++] = (null != ifExtHelpVarBinds) ? ifExtHelpVarBinds[0] : null; 					// high speed  ifHCInOctets  =  6
                    mergeVarBinds[index++] = (null != ifExtHelpVarBinds) ? ifExtHelpVarBinds[1] : null; 					// high speed  ifHCOutOctets  =  10
                } else {
                    mergeVarBinds[index++] = null;
                    mergeVarBinds[index++] = null;
                }
                
                if (isPortRedundLagSupported) {
                    // The redundancy and LAG value is read from column 10 of the helper row. That
                    // row must then have at least 11 columns, or the index fails and the whole
                    // merge is rejected.
                    mergeVarBinds[index++] = (null != ifHelpVarBinds) ? ifHelpVarBinds[10]
                            : null;   // redundancy & lag
                }
                

                // add to result
                result.add(i, mergeVarBinds);
                // index is a method-level counter shared by all rows, so it must go back to 0
                // after each row. Otherwise the second interface would start writing at slot 19 or
                // 20 and go past the end of the array.
                index = 0;
            }
        } catch (Exception e) {
        	LogUtils.error(getClass(), "ERROR: Exception was thrown in mergeIfTablesResults ",e);
            throw new ConfigurationException();
        }
        return result;
    }
    
    /**
    *
    * This function handles the case of New SMP device  
    * @param pk - primary key of the NE with which we are interested to work with
    * @param ifTable
    * @return list of merged events
    * @throws ConfigurationException
    */
   @SuppressWarnings("unchecked")
   private List mergeIfTablesResultsForNewSMP(Integer pk, List ifTable) {
       int index = 0;
       List result = new ArrayList();

       // same column layout as mergeIfTablesResults, with the helper table columns left empty
       try {
           // loop through interfaces
           for (int i = 0; i < ifTable.size(); i++) {
               TableEvent ifEvent = (TableEvent) ifTable.get(i);
               // check validity
               if (ifEvent.getStatus() != 0) {
                   LogUtils
                           .error(getClass(),
                                   "ERROR: TableEvent status is " + ifEvent.getStatus() + " instead of "
                                           + 0 + " in mergeIfTablesResults"
                           );
                   throw new ConfigurationException();
               }
               VariableBinding[] ifVarBinds = ifEvent.getColumns();
                   
               int size = 15;
               VariableBinding[] mergeVarBinds = new VariableBinding[size];

               // The following index values are related to MIB definition index
               mergeVarBinds[index++] = ifVarBinds[0]; 						// ifIndex = 1
               mergeVarBinds[index++] = null;		     					// allotIfHelperIfIndex = 1
               mergeVarBinds[index++] = ifVarBinds[1]; 						// ifDescr = 2
               mergeVarBinds[index++] = ifVarBinds[2]; 						// ifType = 3
               mergeVarBinds[index++] = ifVarBinds[3]; 						// ifMtu = 4
               mergeVarBinds[index++] = null; 								// allotIfHelperIfName = 2
               mergeVarBinds[index++] = null; 								// allotIfHelperIfGroup = 3
               mergeVarBinds[index++] = ifVarBinds[4]; 						// ifPhysAddress = 5
               mergeVarBinds[index++] = ifVarBinds[5]; 						// ifAdminStatus = 6
               mergeVarBinds[index++] = ifVarBinds[6]; 						// ifOperStatus = 7
               mergeVarBinds[index++] = null; 								// allowIfHelperLastChange = 8	
               mergeVarBinds[index++] = null; 								// InUoctets = 9
               mergeVarBinds[index++] = null; 								// OutUoctets = 10
               mergeVarBinds[index++] = null; 								// allotIfHelperType = 11
               mergeVarBinds[index++] = null; 								// allotIfHelperBitPos = 12

               // add to result
               result.add(i, mergeVarBinds);
               // Same reset as the full merge: index is reused across rows and must start at 0 for
               // each one.
               index = 0;
           }
       } catch (Exception e) {
       	LogUtils.error(getClass(), "ERROR: Exception was thrown in mergeIfTablesResults ",e);
           throw new ConfigurationException();
       }
       return result;
   }

    /**
     * the merging method for LicenseInfo table. Since the table returned with same LicenseAttrType but different LicenseLimitType 
     * in separate rows but both rows refer to the same instance of the license (can be monitored as 2 different objects in the table,
     * and we want to shown it as one object in the desktop.
     *  
     * @param inputList the list of result received in from the MIB
     * @return the ArrayList of objects after merging in a single object.
     */
    private List<LicenseMonitoringDTO> mergeLicenseInfoTable(List<LicenseMonitoringDTO> inputList) {
    	HashMap<Integer, LicenseMonitoringDTO> resultMap = new HashMap<Integer, LicenseMonitoringDTO>();
    	LicenseMonitoringDTO currentMonDto = null; 
    	for(LicenseMonitoringDTO lMonDto:inputList)
    	{
    		Integer key = lMonDto.getLicenseAttrType();
        	if(resultMap.containsKey(key))
        	{        		
        		currentMonDto = resultMap.get(key);
        		// The limit-value lists are cast to ArrayList, so getLimitValues must return an
        		// ArrayList. The first row's list is changed in place, which means the input DTOs
        		// are modified too.
        		ArrayList<LicenseLimitValueDTO> currentlimitValues = (ArrayList<LicenseLimitValueDTO>)currentMonDto.getLimitValues();
        		ArrayList<LicenseLimitValueDTO> limitValuesForAdd = (ArrayList<LicenseLimitValueDTO>)lMonDto.getLimitValues();
        		for(LicenseLimitValueDTO limitValForAddDTO:limitValuesForAdd)
        		{
        			boolean isMerged = false;
        			for(LicenseLimitValueDTO currentLimitValDTO:currentlimitValues)
        			{
        				Integer limitTypeToAdd = limitValForAddDTO.getLicenseLimitType();
        				// A null limit type on the row being added throws a NullPointerException
        				// here, and only if the kept row has at least one limit value to compare
        				// against.
        				if(limitTypeToAdd.equals(currentLimitValDTO.getLicenseLimitType()))
        				{	
        					// no need to add this limit type
        					isMerged = true;
        				}
        			}
        			if(!isMerged)
        			{
        				// add this limit type
        				currentMonDto.getLimitValues().add(limitValForAddDTO);  			
        			}
        		}
        	}
        	else 
        	{
        		resultMap.put(key,lMonDto);
        	}
    	}
    	// The output order follows HashMap key iteration, not the input order. Callers must not
    	// depend on how the rows are sorted.
    	Set<Integer> keys = resultMap.keySet();
    	List<LicenseMonitoringDTO> retArr = new ArrayList<LicenseMonitoringDTO>();
    	
    	// adding the elements to the ArrayList from the values of resultMap
    	for(Integer key : keys)
    	{
    		retArr.add(resultMap.get(key));
    	}
    	return retArr;
    }

    /**
     * Convert {@link EnterpriseMobileTopicDTO} to {@link ParameterDTO} 
     * to do this the method uses a lookup of alls the objects and compare if
     * the flag of updated of this object indicate that the the object has be changed
     * 
     * @param mtDTO {@link EnterpriseMobileTopicDTO} to convert to {@link ParameterDTO}
     * @return list of {@link ParameterDTO}
     */
    private Collection<ParameterDTO> mobileTopicDTO2ParameterDTO(EnterpriseMobileTopicDTO mtDTO) {
        Collection<ParameterDTO> params = new ArrayList<ParameterDTO>();
        ParameterDTO tmp = null;

        if (mtDTO.isDefaultServicePlanChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.Default_group_id.name();
        	// The stored parameter is looked up and then overwritten. Only one typed value is kept
        	// and the other value fields are cleared, so the stored row holds no leftover string
        	// or date. Name and subname are set again so the DTO keys match what was looked up.
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer id = mtDTO.getDefaultServicePlan();
        	
        	tmp.setStrVal(null);
        	tmp.setIntVal(id);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isDomainTypeChanged()) {
            String name = "Domain";
        	String subname = MobileTopicConstants.DOMAIN_SUBNAMES_ENUM.Type.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer domainType = mtDTO.getDomainType();

        	tmp.setStrVal(null);
        	tmp.setIntVal(domainType);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }

        if (mtDTO.isIpLeaseTimeChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.lease_time.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer leaseTime = mtDTO.getIpLeaseTime();
        	tmp.setIntVal(leaseTime);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isIpTimeoutFeatureChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.timeout.name();
            tmp = parameterController.findParameterByPrimaryKey(name, subname);
            tmp.setUpdatable(true);
            Integer timeout = mtDTO.getIpTimeoutFeature();

            tmp.setIntVal(timeout);
            tmp.setStrVal(null);
            tmp.setDateVal(null);
            tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isSendTrapOnTimeoutChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.Send_Trap_On_Timeout.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer sendTrapOnTimeout = mtDTO.getSendTrapOnTimeout();

        	tmp.setIntVal(sendTrapOnTimeout);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isWorkingEnvironmentChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.Working_Environment.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer workEnvironment = mtDTO.getWorkingEnvironment();

        	tmp.setIntVal(workEnvironment);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isBlockNewSubscribersChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.block_new_subscribers.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer blockNewSubscribers = mtDTO.getBlockNewSubscribers();

        	tmp.setIntVal(blockNewSubscribers);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isMaxSubInactivityTimeChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.max_sub_inactivity_time.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer maxSubInactivityTime = mtDTO.getMaxSubInactivityTime();

        	tmp.setIntVal(maxSubInactivityTime);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isMaxNumberSMPSubscrChanged()) {
            String name = "SUBSCRIBER_MAPPING";
        	// This is the only parameter outside the SMF and Domain groups, and its subname is a
        	// literal rather than a constant from MobileTopicConstants.
        	String subname = "max_num_of_subscribers_per_smp";
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer maxNumSmpSubscr = mtDTO.getMaxNumberSMPSubscr();

        	tmp.setIntVal(maxNumSmpSubscr);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }
        if (mtDTO.isSessionsPerSubscrChanged()) {
            String name = "SMF";
        	String subname = MobileTopicConstants.SMF_SUBNAMES_ENUM.SingleIpMode.name();
        	tmp = parameterController.findParameterByPrimaryKey(name, subname);
        	tmp.setUpdatable(true);
        	Integer sessPerSubscr = mtDTO.getSessionsPerSubscr();

        	tmp.setIntVal(sessPerSubscr);
        	tmp.setStrVal(null);
        	tmp.setDateVal(null);
        	tmp.setName(name);
        	tmp.setSubName(subname);
        	params.add(tmp);
        }

        if (mtDTO.isPccPolicyBaseChanged()) {
            // The PCC and later parameters go through getParameterDTO and set only their own value
            // field. Unlike the blocks above, this code does not clear the other fields or mark
            // the parameter updatable; whatever getParameterDTO does is what those parameters get.
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_Policy_Base");
            parameterDTO.setIntVal(mtDTO.getPccPolicyBase());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccPolicySourceChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_Policy_Source");
            parameterDTO.setIntVal(mtDTO.getPccPolicySource());
            params.add(parameterDTO);
        }

        if (mtDTO.isPccSdrCollectionStatusChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "SDR_Collection_Status");
            parameterDTO.setIntVal(mtDTO.getPccSdrCollectionStatus());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccOnlineChargingManagerChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_Online_Charging_Manager");
            parameterDTO.setIntVal(mtDTO.getPccOnlineChargingManager());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccOfflineChargingManagerChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_Offline_Charging_Manager");
            parameterDTO.setIntVal(mtDTO.getPccOfflineChargingManager());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccCdrTimeIntervalChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_TIME_INTERVAL");
            parameterDTO.setIntVal(mtDTO.getPccCdrTimeInterval());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccCdrVolumeThresholdChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_VOLUME_THRESHOLD");
            parameterDTO.setIntVal(mtDTO.getPccCdrVolumeThreshold());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccCdrVolumeClosingRecordChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_VOLUME_CLOSING_RECORD");
            parameterDTO.setIntVal(mtDTO.getPccCdrVolumeClosingRecord());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccCdrDiscardZeroRecordsChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_DISCARD_ZERO_RECORDS");
            parameterDTO.setIntVal(mtDTO.getPccCdrDiscardZeroRecords());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccCdrFileLifetimeChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_FILE_LIFETIME");
            parameterDTO.setIntVal(mtDTO.getPccCdrFileLifetime());
            params.add(parameterDTO);
        }

        if (mtDTO.isPccCdrFileFormatChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_FILE_FORMAT");
            parameterDTO.setIntVal(mtDTO.getPccCdrFileFormat());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccCdrFilesPathChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_FILES_PATH");
            // The CDR file paths are the only string-valued settings. Every other setting here is
            // stored as an integer.
            parameterDTO.setStrVal(mtDTO.getPccCdrFilesPath());
            params.add(parameterDTO);
        }

        if (mtDTO.isPccCdrFilesPathAlternativeChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_CDR_FILES_PATH_ALTERNATIVE");
            parameterDTO.setStrVal(mtDTO.getPccCdrFilesPathAlternative());
            params.add(parameterDTO);
        }
        
        if (mtDTO.isPccDynamicRuleChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "PCC_Dynamic_Rule");
            parameterDTO.setIntVal(mtDTO.getPccDynamicRule());
            params.add(parameterDTO);
        }

        if (mtDTO.isDefaultCaptivePortalChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "Default_captive_portal");
            parameterDTO.setIntVal(mtDTO.getDefaultCaptivePortal());
            params.add(parameterDTO);
        }

        if (mtDTO.isPlmnChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "sd_plmn");
            parameterDTO.setIntVal(mtDTO.getPlmn());
            params.add(parameterDTO);
        }

        if (mtDTO.isRaiChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "sd_rai");
            parameterDTO.setIntVal(mtDTO.getRai());
            params.add(parameterDTO);
        }

        if (mtDTO.isTaiChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "sd_tai");
            parameterDTO.setIntVal(mtDTO.getTai());
            params.add(parameterDTO);
        }

        if (mtDTO.isUserLocationChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "sd_user_location");
            parameterDTO.setIntVal(mtDTO.getUserLocation());
            params.add(parameterDTO);
        }

        if (mtDTO.isRatTypeChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "sd_rat_type");
            parameterDTO.setIntVal(mtDTO.getRatType());
            params.add(parameterDTO);
        }

        if (mtDTO.isOneTimeRedirectEnableChanged()) {
            ParameterDTO parameterDTO = this.getParameterDTO("SMF", "sub_one_time_redirect_enable");
            parameterDTO.setIntVal(mtDTO.getOneTimeRedirectEnable());
            params.add(parameterDTO);
        }
        return params;
    }
}
