/*
 * Serves the policy screens of an Ext Direct client: reading an account's tubes and catalogs,
 * building a device, line and tube tree, and creating or updating VCs. Each call creates fresh
 * helpers and no state is kept between calls. getAccountPolicyTree groups the account's tubes by
 * device and line in getByPipes and asks PolicyHelper for each line's full tube. createVC and
 * updateVC both split a filter's single service id into a service or a service group through
 * setServiceOrServiceGroup before saving, and the VC calls log failures and rethrow them as
 * NppWebException with a message and details.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.time.client.TimeCatalogHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.NPPDeviceDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.npp.client.NppHelper;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.jsf.RowIds;
import com.brivilio.nms.npp.jsf.exception.NppWebException;
import com.brivilio.nms.npp.jsf.util.Dto2NppTranslator;
import com.brivilio.nms.npp.jsf.util.JsfUtil;
import com.brivilio.nms.npp.jsf.util.NppConsts;
import com.brivilio.nms.npp.jsf.util.NppProvider;
import com.brivilio.nms.npp.jsf.util.QosTypeChecker;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.FinderException;

@DirectAction(action = "PolicyFacade")
public class PolicyFacade {

    @DirectMethod
        public Collection getAccountTubes(Integer accountId) {
        return new NppHelper().getAccountTubes(accountId,false);
    }

    @DirectMethod
        public Collection<NPPDeviceDTO> getAccountPolicyTree(Integer accountId) throws Exception{
        Collection<TubeDTO> tubesCol = new NppHelper().getAccountTubes(accountId, false);
        Collection<NPPDeviceDTO> devicesDTO = new ArrayList<NPPDeviceDTO>();
        devicesDTO = getByPipes(tubesCol);
        return devicesDTO;
    }

    private Collection<NPPDeviceDTO> getByPipes(Collection<TubeDTO> tubesCol) throws Exception {
        PolicyHelper policyHelper = new PolicyHelper();
        DeviceHelper deviceHelper = new DeviceHelper();
        Collection<NPPDeviceDTO> devicesDTO = new ArrayList<NPPDeviceDTO>();
        Map<Integer, Map<Integer,Collection<TubeDTO>>> deviceMap = new HashMap<Integer, Map<Integer,Collection<TubeDTO>>>();
        //Splitting the tubes according to device and line
        //Building the tree: from device, through Line, to tube
        for (TubeDTO tube: tubesCol){
            Integer deviceId = tube.getDeviceId();
            Integer lineId = tube.getLine();
            // Gets or creates the line map for each device, so that tubes sharing a device id land
            // under one entry. A null device or line id is a valid HashMap key and forms its own
            // group.
            Map<Integer,Collection<TubeDTO>> lineMap = deviceMap.get(deviceId);
            if (lineMap == null){
                lineMap = new HashMap<Integer, Collection<TubeDTO>>();
                deviceMap.put(deviceId, lineMap);
            }
            Collection<TubeDTO> pipes = lineMap.get(lineId);
            if (pipes == null){
                pipes = new ArrayList<TubeDTO>();
                lineMap.put(lineId, pipes);
            }
            pipes.add(tube);
        }

        //Iterating the device map
        //Build NPPDeviceDTO from each deviceId key
        //Build TubeDTO of the line from each key in the lines map
        //Set the array of pipes on each line's TubeDTO
        for (Map.Entry<Integer, Map<Integer,Collection<TubeDTO>>> device: deviceMap.entrySet()){

            Integer deviceId = device.getKey();
            List<TubeDTO> linesDTO = new ArrayList<TubeDTO>();
            Map<Integer,Collection<TubeDTO>> lines = device.getValue();

            for (Map.Entry<Integer,Collection<TubeDTO>> line: lines.entrySet()){
                Integer lineId = line.getKey();
                // Finds the line's own tube by device and line id, with zeros for the other
                // numeric arguments, then reloads it by id to get the full DTO. Its children are
                // then replaced by the grouped tubes, which costs two PolicyHelper calls per line.
                TubeDTO lineDTO = policyHelper.getTubeDTO(deviceId,null,lineId,Integer.valueOf(0),Integer.valueOf(0),true);
                lineDTO = policyHelper.getFullTubeDTO(lineDTO.getId());
                Collection<TubeDTO> pipes = line.getValue();
                TubeDTO[] childTubes =  pipes.toArray(new TubeDTO[0]);
                lineDTO.setChildTubes(childTubes);
                linesDTO.add(lineDTO);
            }

            // The device's display name is fetched by id, and the device's children are the line
            // DTOs built above.
            String deviceUiName = deviceHelper.getUINameById(deviceId);
            NPPDeviceDTO nppDeviceDTO = new NPPDeviceDTO(deviceId,deviceUiName);
            nppDeviceDTO.setChildTubes(linesDTO.toArray(new TubeDTO[0]));
            devicesDTO.add(nppDeviceDTO);
        }
        return devicesDTO;
    }


    @DirectMethod
        public Collection getTimeCatalog() {
        TimeCatalogHelper tch = new TimeCatalogHelper();
        return tch.getTimeCatalogEntries();
    }

    @DirectMethod
        public Collection<QosEntity> fetchAllQosCatalogEntries() {
        return new QosCatalogHelper().getQosCatalogEntries();
    }

    @DirectMethod
        public Collection<QosEntity> fetchDeviceQosCatalogEntries(Integer deviceId) throws NppWebException {
        try {
            Collection<QosEntity> allQosCatalogEntries = fetchAllQosCatalogEntries();
            ArrayList<QosEntity> vcQosCatalogEntries = new ArrayList<QosEntity>();
            Iterator<QosEntity> iterator = allQosCatalogEntries.iterator();
            DevicePropertyHelper dpHelper = new DevicePropertyHelper();
            // Enhanced-QoS support is asked once for the device before the loop, and the same flag
            // is passed to QosTypeChecker for every catalog entry.
            boolean bEnnQosSupported = dpHelper.isSupported(deviceId, Property.enhancedQoS);
            while (iterator.hasNext()) {
                QosEntity qosDTO = iterator.next();
                // Keep only the QoS entries usable for VCs on this device
                if (QosTypeChecker.checkVcQos(qosDTO, bEnnQosSupported)) {
                    vcQosCatalogEntries.add(qosDTO);
                }
            }
            return  vcQosCatalogEntries;
        }
        catch (Throwable t) {
            String errorMsg = NppConsts.ERR_FAILED_TO_FETCH_VC_QOS_CAT_ENTRIES;
            String errorDetails = JsfUtil.getThrowableErrorMsg(t);
            LogUtils.error(this.getClass(), errorMsg + " because " + errorDetails, t);
            NppWebException ne = new NppWebException(errorMsg, errorDetails);
            throw ne;
        }
    }

    @DirectMethod
        public Collection<CommonDTO> getServicesAndServiceGroups() throws NppWebException {
        return NppProvider.getInstance().fetchServiceCatalogEntries();
    }

    @DirectMethod
        public Collection<TubeDTO> createVC(int accountId, Collection<TubeDTO> vcs, RowIds rowIds, Integer orderIndex)
        throws NppWebException, ServiceLocatorException, FinderException {
        ArrayList<TubeDTO> updatedCollection = new ArrayList<TubeDTO>();
        try {
            NppHelper nppHelper= new NppHelper();
            // The account is loaded once, with the flag set to true, and reused for every VC in
            // the loop; the loop stops at the first failure and the tubes collected so far are not
            // returned.
            NppAccountDTO accountDTO = nppHelper.getAccount(accountId,true);
            for (TubeDTO vc: vcs) {
                // Starts from a default VC tube built from rowIds. Only the name, description,
                // time catalog, internal host, service and the action's QoS and access are copied
                // from the client's VC; its other fields are not carried over.
                TubeDTO newTube = Dto2NppTranslator.getNewDeaultVcTubeDTO(rowIds);
                newTube.setName(vc.getName());
                newTube.setDescription(vc.getDescription());
                FilterDTO newTubeFilterDTO = newTube.getFilters()[0]; // we have only 1 filter for VCs
                FilterDTO vcFilterDTO = vc.getFilters()[0]; // we have only 1 filter for VCs
                newTubeFilterDTO.setTimeCatalog(vcFilterDTO.getTimeCatalog());
                newTubeFilterDTO.setHostInternal(vcFilterDTO.getHostInternal());
                // Services and service groups arrive in the same service field. A null value fails
                // the unboxing to int and ends in the NppWebException below.
                int serviceId = vcFilterDTO.getService();
                setServiceOrServiceGroup(serviceId, newTubeFilterDTO);
                newTube.getAction().setQos(vc.getAction().getQos());
                newTube.getAction().setAccess(vc.getAction().getAccess());
                TubeDTO newSavedTube = new TubeDTO();
                // The tube returned by createNewVc, not the client's input, is collected, so the
                // client receives the saved version.
                newSavedTube = nppHelper.createNewVc(accountDTO, newTube, orderIndex);
                updatedCollection.add(newSavedTube);
            }
            return updatedCollection;
         }
        catch (Throwable t) {
            String errorMsg = NppConsts.ERR_FAILED_TO_FETCH_ACCT + accountId;
            String errorDetails = JsfUtil.getThrowableErrorMsg(t);
            LogUtils.error(this.getClass(), errorMsg + " because " + errorDetails, t);
            NppWebException ne = new NppWebException(errorMsg, errorDetails);
            throw ne;
        }    
    }

    @DirectMethod
        public Collection<TubeDTO> updateVC(Integer accountID, Collection<TubeDTO> vcs) throws NppWebException {
        PolicyHelper policyHelper = new PolicyHelper();
        ArrayList<TubeDTO> updatedCollection = new ArrayList<TubeDTO>();
        Integer deviceId = null;
        String vcsNames = "";
        Integer changeStatus = null;
        // Before saving, each VC's first filter is normalised into a service or a service group.
        // The device id passed to updatePolicy is the one from the last VC, and is null for an
        // empty collection. The names are joined only for the error message.
        for (TubeDTO vc: vcs) {
            deviceId = vc.getDeviceId();
            vcsNames += vc.getName() + ", ";
            int serviceId = vc.getFilters()[0].getService();
            FilterDTO filterDTO = vc.getFilters()[0];
            setServiceOrServiceGroup(serviceId, filterDTO);
        }
        try {

            policyHelper.updatePolicy(deviceId, null,vcs);//TODO: No ID for policy !!!
            // VCs whose change status is deleted are left out of the result; every other VC is
            // reread by id, so the client gets the stored state.
            for (TubeDTO vc: vcs) {
                changeStatus = vc.getChangeStatus();
                if (changeStatus != DTOConstants.CHANGE_STATUS_DELETED) {
                    TubeDTO updatedTube = policyHelper.getFullTubeDTO(vc.getId());
                    updatedCollection.add(updatedTube);
                }
            }
            return updatedCollection;
        }
        catch (Throwable t) {
            String errorMsg = NppConsts.ERR_FAILED_TO_UPDATE_VC + vcsNames;
            String errorDetails = JsfUtil.getThrowableErrorMsg(t);
            LogUtils.error(this.getClass(), errorMsg + " because " + errorDetails, t);
            NppWebException ne = new NppWebException(errorMsg, errorDetails);
            throw ne;
        }
    }

    // ids below 6000 are services, the rest are service groups
    private void setServiceOrServiceGroup(Integer serviceId, FilterDTO filterDTO) {
        // For example, id 5999 sets service 5999 and clears the group, while 6000 sets group 6000
        // and clears the service, so exactly one of the two fields is non-null afterwards.
        if(serviceId.intValue() < 6000) {
            filterDTO.setService(serviceId);
            filterDTO.setServiceGroup(null);
        }
        else {
            filterDTO.setService(null);
            filterDTO.setServiceGroup(serviceId);
        }
    }    


}
