/*
 * Provides the menu action that lets a user copy the selected device's policy to other devices,
 * and opens a modal dialog listing the valid destinations. actionPerformed starts a worker thread
 * running DistribPolicy. The worker marks the application busy and resolves the selected device to
 * its topology DTO. It then prunes the full topology device list to compatible destinations, using
 * a quick or a deep check chosen by a "Policy" parameter. Next it collects the configured
 * distribution groups whose members match the source's software version, model and counters. The
 * busy flag is cleared before the dialog opens.
 */
package com.brivilio.nms.client.ui.actions.distrib;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceStatus;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.distrib.policy.PolicyDistribDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistribPolicyAction extends AppAbstractAction {
    public DistribPolicyAction(){
        super(Msgi18n.getString("Distribution.Action.POLICY_DISTRIBUTION"), Images.getImageIcon("policy/policydistrib16.png"));
    }
    public String getTooltip(){
        return Msgi18n.getString("Distribution.Action.Tooltip.POLICY_DISTRIBUTION");        
    }

    /**
     * The action is disabled whenever a logged-in principal lacks configuration rights. With no
     * principal, the decision falls through to the selection checks: a device must be selected and
     * must not belong to an SG group.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) { 
        AppPrincipal principal = Controller.getInstance().getUserPrincipal();
        if (principal != null && (!principal.isUsersConfigurationAllowed())){
           setEnabled(false); 
           return;
        }        
        if (isDeviceSelected() && !isDeviceInSgGroup()) {
            setEnabled(true);
        }else{
            setEnabled(false);
        }
        
    }
    
    /**
     * Busy notifications do not change the enabled state of this action.
     */
    public void applicationBusy(boolean bBusy){
        
    }
    
    private String getAbridgedVersion(VersionDTO versionDTO){
    	return PolicyDistribDlg.getAbridgedVersion(versionDTO);
    }
    
    /**
     * Returns the topology device list pruned to valid destinations. Returns null after showing a
     * warning when the source is unreachable or has no version info, and the worker treats null as
     * "abort".
     */
    private ArrayList<DeviceTopologyDTO> mapDevicesToDevTopologyDTO(Device device, DeviceTopologyDTO sourceDeviceDTO){
        TopologyHelper topologyHelper = new TopologyHelper();
        // Entries are removed directly from the list the helper returns, and that same list object
        // is handed on to the dialog.
        ArrayList<DeviceTopologyDTO> devicesList = (ArrayList)topologyHelper.getTopologyDeviceEntries();
        int iSize = devicesList.size();
        
        int iSourceModelType = sourceDeviceDTO.getModelType();
        boolean isUnreachable = DeviceStatus.UNREACHABLE.equals(device.getDeviceStatus());
        VersionDTO srcVersionDTO = PolicyDistribDlg.getVersionInfo(device.getDeviceId());
        if (isUnreachable || srcVersionDTO == null){
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Source Device is unreachable. Cannot proceed with policy distribution.");
            return null;
        }
        
        String sourceSwVersion = getAbridgedVersion(srcVersionDTO);
        
        // The loop runs backwards so that remove(i) only shifts entries that have already been
        // visited.
        for (int i =iSize -1; i >=0; i--){
            DeviceTopologyDTO dto = devicesList.get(i);
            // The source is matched through DeviceTopologyDTO.equals and is always removed from
            // the list.
            if (dto.equals(sourceDeviceDTO)){
                //selected device
                devicesList.remove(i);
                continue;
            }
            VersionDTO destVersionDTO = PolicyDistribDlg.getVersionInfo(dto.getId());
            // Unreachable destinations, or those without version info, are only logged here and
            // stay in the returned list.
            if (DtoConstants.DEVICE_OPER_UNREACHABLE.equals(dto.getOperational()) || destVersionDTO == null){
                // disable destination devices which is unreachable
                LogUtils.info(getClass(), "Device: " + dto.getId() + "is unreachable. disable it");
            }else if (!isDeepValidate()){
                // device is reachable.
                // execute the quick-validation check
                String srcVersionXY  = getVersionXY(srcVersionDTO);               
                // In quick mode only "major.minor" must match, regardless of model. For example, a
                // 5.2 source keeps a 5.2 target and drops a 5.3 one.
                String destVersionXY = getVersionXY(destVersionDTO);
                
                if (!srcVersionXY.equals(destVersionXY)){
                    devicesList.remove(i);
                }
            }else{
                // execute a more complete validation:
                int iDtoModelType = dto.getModelType();
                // In deep mode the numeric model ids are mapped to enum types, which the Sigma/SG
                // family check needs.
                DeviceModelType srcType = DeviceModelType.valueOfModelTypeId(iSourceModelType);
                DeviceModelType destType = DeviceModelType.valueOfModelTypeId(iDtoModelType);
                
                boolean isSigmaE6andSigmaE14 = 
                			checkIsSigmaE6andSigmaE14andTera(srcType, destType, srcVersionDTO, destVersionDTO);       
                // A Sigma-E6/E14 or SG-T6/T14 pair with equal major and minor is kept even when
                // the models differ, and skips the abridged-version check.
                if (isSigmaE6andSigmaE14){
                     // all is cool...
                     continue;
                }else if (iSourceModelType != iDtoModelType){
                    // Outside that family, any model mismatch removes the target.
                    devicesList.remove(i);
                } else {
                	String targetSwVersion = getAbridgedVersion(destVersionDTO);
	                // Same model also needs an equal abridged version. If both are NOT_AVAILABLE,
	                // the versions are unknown and the target is removed anyway.
	                if (!sourceSwVersion.equals(targetSwVersion)){
	                    devicesList.remove(i);
	                }else if (sourceSwVersion.equals(PolicyDistribDlg.NOT_AVAILABLE)){
	                    // the version of both devices is unknown
	                    devicesList.remove(i);
	                }
                }
            }
        }
        return devicesList;
    }

	/**
	 * We execute a quick or a deep validation on target devices according to a 
	 * general parameter.<p> 
	 * The deep check is more focus in granularity then the quick.
	 */
	private boolean isDeepValidate() {
		// Defaults to quick validation when the parameter does not exist.
		boolean isDeepValidate = false;
		ParameterDTO paramDTO = 
				ParameterHelper.getInstance().getParameter("Policy", "distribute_full_validation");
		if (paramDTO != null){
			// Any nonzero integer value, such as 1, selects deep validation.
			isDeepValidate = paramDTO.getIntVal().intValue() != 0;
		}		
		return isDeepValidate;
	}
    
    
    /**
     * Builds the comparison key by string concatenation. For example, major 7 and minor 1 give
     * "7.1". A null part becomes the text "null".
     */
    private String getVersionXY(VersionDTO versionDTO){
        Integer major = versionDTO.getMajor();
        Integer minor = versionDTO.getMinor();
        return  major + "." + minor;
    }   
    
    /** Special case for Sigma-E6/14 and SG-T6/T14<p/>
     * <i>Policy can be distributed from any such device to the other such devices only when 
     * their version is equal for the major and minor levels.</i>
     * 
     * @param srcType
     * @param destType
     * @param srcVersionDTO Version Info
     * @param destVersionDTO Version Info
     * @return boolean TRUE when 2 devices (source and destination) are both of these 
     * types and their major and minor versions are equal
     */
    public static boolean checkIsSigmaE6andSigmaE14andTera(
    		DeviceModelType srcType, DeviceModelType destType, 
    		VersionDTO srcVersionDTO, VersionDTO destVersionDTO){
    	
    	// Any missing type or version makes the pair fail the family check, so callers fall back
    	// to their normal rules.
    	if (srcType == null || destType == null || srcVersionDTO == null || destVersionDTO == null){
    		return false;
    	}
    	
    	boolean isSrcTypeOk = false;
    	boolean isDestTypeOk = false;
    	
        // The source must be one of the four family types, and the destination must be one of them
        // too (tested separately below).
        if ((srcType.equals(DeviceModelType.SIGMA_E6)) || (srcType.equals(DeviceModelType.SIGMA_E14)) || 
        	(srcType.equals(DeviceModelType.SG_T6))    || (srcType.equals(DeviceModelType.SG_T14))){
        	isSrcTypeOk = true;
        }

        if ((destType.equals(DeviceModelType.SIGMA_E6)) || (destType.equals(DeviceModelType.SIGMA_E14)) || 
        	(destType.equals(DeviceModelType.SG_T6))    || (destType.equals(DeviceModelType.SG_T14))){
        	isDestTypeOk = true;
        }
        
        boolean isTypeOk = isSrcTypeOk && isDestTypeOk;
        if (!isTypeOk){
        	return false;
        }
        
        // ok. let's compare major and minors only
        if (srcVersionDTO.getMajor().equals(destVersionDTO.getMajor()) && 
           (srcVersionDTO.getMinor().equals(destVersionDTO.getMinor()))){
        	return true;
        }
        return false;
    }
    
    private DeviceTopologyDTO mapDeviceToDevTopologyDTO(Device device){
        // Looks the device up by id in the topology, through the same helper used for group
        // members.
        return getDevTopologyDTOByDevID(new Integer(device.getDeviceId()));
    } 
    
    public static DeviceTopologyDTO getDevTopologyDTOByDevID(Integer deviceID){
        TopologyHelper topologyHelper = new TopologyHelper();
        return topologyHelper.getTopologyDevice(deviceID);
    }
    
    /**
     * Returns null after logging when the configuration service throws. mapDistribGroupsPerDevice
     * treats null as "no groups".
     */
    private Collection<PolicyDistributionGroupEntity> getPolicyDistribGroups() {
        ConfigurationHelper configurationHelper = new ConfigurationHelper();
        try {
            EnterpriseGeneralTopicDTO topicDto = configurationHelper.getEnterpriseGeneralTopicDTO();
            return topicDto.getPolicyDistributionGroups();
        } catch (ConfigurationException e) {
            LogUtils.error(getClass(), "Exception in getting General Enterprise Data", e);
            e.printStackTrace();
        }
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        // The topology and version lookups run on a new thread rather than the calling thread.
        Thread thread = new Thread(new DistribPolicy());
        thread.start();
    }
    
    /**
     * include only Device topology DTO of devices from SG distrib groups which are also valid. 
     * in order to include a device from an SG which defined as a distribution group devices,
     * it must have the same SW version and same HW version as the selected device.
     * @param deviceTopologyDTO device of which distrib group devices to extract.
     * @return map of group name to the group's devices
     */
    public Map<String, List<DeviceTopologyDTO>> mapDistribGroupsPerDevice(DeviceTopologyDTO deviceTopologyDTO){
        // Builds a map from group name to the group's resolved member DTOs. A group is included
        // only when every resolvable member matches the source.
        Collection<PolicyDistributionGroupEntity> existingDistribGroups = getPolicyDistribGroups();
        
        String swVer = deviceTopologyDTO.getSoftVersion();
        Integer hwVer = deviceTopologyDTO.getModelType();
        // The three source counters are null when the source has no event counter.
        Integer currPP = deviceTopologyDTO.getDeviceEventCounter() == null ? null : 
            deviceTopologyDTO.getDeviceEventCounter().getWuCurrentCounter();
        Integer majorPP = deviceTopologyDTO.getDeviceEventCounter() == null ? null : 
            deviceTopologyDTO.getDeviceEventCounter().getWuCurrentMajorCounter();
        Integer patchPP = deviceTopologyDTO.getDeviceEventCounter() == null ? null : 
            deviceTopologyDTO.getDeviceEventCounter().getWuCurrentPatchCounter();
                    
        Map<String, List<DeviceTopologyDTO>> groupsMaps = new HashMap<String, List<DeviceTopologyDTO>>();
        if (existingDistribGroups == null){
            return groupsMaps;
        }
        for (PolicyDistributionGroupEntity cGroup : existingDistribGroups){
            // The flag is reset for each group. One mismatching member invalidates the whole
            // group, but the remaining members are still collected.
            boolean groupIsValidForDistrib = true;
            Collection<PolicyDistributionGroupMemberEntity> membersCollection = cGroup.getGroupDevices();
            if (membersCollection == null){
                continue;
            }            
            
            List<DeviceTopologyDTO> devTopologyDTOList = new ArrayList<DeviceTopologyDTO>();
            for (PolicyDistributionGroupMemberEntity member : membersCollection){    
                Integer devId = member.getDeviceId();
                DeviceTopologyDTO devTopologyObj = getDevTopologyDTOByDevID(devId);
                // Members with no topology entry are skipped without invalidating the group.
                if (devTopologyObj == null){
                    continue;
                }
                
                int iSourceModelType = deviceTopologyDTO.getModelType();
                int iDtoModelType = devTopologyObj.getModelType();
                
                DeviceModelType srcType = DeviceModelType.valueOfModelTypeId(iSourceModelType);
                DeviceModelType destType = DeviceModelType.valueOfModelTypeId(iDtoModelType);
                // The version info of both the source and the member is fetched again for every
                // member.
                VersionDTO srcVersionDTO = PolicyDistribDlg.getVersionInfo(deviceTopologyDTO.getId());
                VersionDTO destVersionDTO = PolicyDistribDlg.getVersionInfo(devTopologyObj.getId());
                
                // ok. let's compare major and minors only

                boolean isSigmaE6andSigmaE14 = 
                			checkIsSigmaE6andSigmaE14andTera(srcType, destType, srcVersionDTO, destVersionDTO);      

                // The family exception bypasses only the software-version and model comparison,
                // not the counter check below.
                if (isSigmaE6andSigmaE14){
                    // all is cool...
                }else if (!devTopologyObj.getSoftVersion().equals(swVer) || 
                        !devTopologyObj.getModelType().equals(hwVer)){
                    groupIsValidForDistrib = false;
                } 
                // All three counters must equal the source's. For example, a source at (3,1,0) and
                // a member at (3,1,2) invalidate the group. A member without an event counter
                // invalidates it too.
                if (devTopologyObj.getDeviceEventCounter() != null){
                    if (!devTopologyObj.getDeviceEventCounter().getWuCurrentCounter().equals(currPP) ||
                            !devTopologyObj.getDeviceEventCounter().getWuCurrentMajorCounter().equals(majorPP) ||
                            !devTopologyObj.getDeviceEventCounter().getWuCurrentPatchCounter().equals(patchPP)){
                        groupIsValidForDistrib = false;
                    }
                }else{
                    groupIsValidForDistrib = false;
                }
                devTopologyDTOList.add(devTopologyObj);
            }
            // Groups with no resolvable members are dropped. Because the map is keyed by group
            // name, a later group with the same name replaces an earlier one.
            if (devTopologyDTOList.size() != 0 && groupIsValidForDistrib){
                groupsMaps.put(cGroup.getName(), devTopologyDTOList);
            }
        }
        return groupsMaps;
    }
    
    /**
     * Runs the whole distribution flow off the calling thread. Each path that returns normally
     * clears the busy flag.
     */
    private class DistribPolicy implements Runnable {
        public void run() {
            AppContext.getInstance().setBusy(true);
            LogUtils.info(getClass(), "Entered user request for policy distribution.");
            Device device = TopologyTreeUtils.getSelectedDevice();
            DeviceTopologyDTO deviceTopologyDTO = mapDeviceToDevTopologyDTO(device);

            ArrayList<DeviceTopologyDTO> devicesList = mapDevicesToDevTopologyDTO(device, deviceTopologyDTO);
            // A null list means the warning has already been shown to the user.
            if (devicesList == null){
                LogUtils.info(getClass(), "Source device is unreachable. Exiting user request for policy distribution.");
                AppContext.getInstance().setBusy(false);
                return;
            }
            
            // Groups are filtered against the source's topology DTO, not against the pruned
            // destination list.
            Map<String, List<DeviceTopologyDTO>> distribGroupsMap= mapDistribGroupsPerDevice(deviceTopologyDTO);
            
            // The busy flag is cleared before the dialog opens, so the application is not busy
            // while the user interacts with it.
            AppContext.getInstance().setBusy(false);
            PolicyDistribDlg dlg = new PolicyDistribDlg(device, deviceTopologyDTO, devicesList, distribGroupsMap, 
            		Controller.getInstance().getFrame());
            // Because the dialog is modal, show() blocks, so the exit message is logged only after
            // the dialog closes.
            dlg.setModal(true);
            dlg.show();
            LogUtils.info(getClass(), "Exiting user request for policy distribution.");
        }
    }
    
}
