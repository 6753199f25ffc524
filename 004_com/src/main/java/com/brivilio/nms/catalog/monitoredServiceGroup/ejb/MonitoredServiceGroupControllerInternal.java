package com.brivilio.nms.catalog.monitoredServiceGroup.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;
import java.util.Map;

import javax.ejb.FinderException;
import javax.ejb.Local;

/**
 * Local view for callers in the same JVM. The remote interface extends it, so every method here is
 * also exposed remotely.
 */
@Local
/**
 * This is an internal interface.
 * It is used only by another EJB in the same JVM.
 */
public interface MonitoredServiceGroupControllerInternal {
	/**
     * Get all MonitoredServiceGroupEntities from Catalog
     * @return
     */
    public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntities();
    /**
     * Add Monitored service group entries into the Catalog
     * @param dtos
     * @return
     */
    public Collection<MonitoredServiceGroupEntity> addMonitoredServiceGroupEntities(
            Collection<MonitoredServiceGroupEntity> dtos,boolean isCalledFromGuiFlag ,OperationSource operationSource);
    
    /**
     * returns the Monitored Service Group entity ID by its name
     * @param name
     * @return
     */
    public Integer getIDByName(String name);
    /**
     * Delete the MonitoredServiceGroupEntities from catalog.
     * @param dtos
     */
    public void deleteMonitoredServiceGroupEntities(Collection<MonitoredServiceGroupEntity> dtos, boolean isCalledFromGuiFlag, OperationSource operationSource);
    
    /**
     * Update the MonitoredServiceGroupEntities from catalog.
     * @param dtos
     */
    public Collection<MonitoredServiceGroupEntity> updateMonitoredServiceGroupEntities(Collection<MonitoredServiceGroupEntity> dtos,  boolean isCalledFromGuiFlag, OperationSource operationSource);

    public MonitoredServiceGroupEntity getMonitoredServiceGroupByLocalId(Integer localId);

    /**
     * The boolean here receives the helper's sendChange value even though it is named
     * checkValidation. This method may throw lookup or finder failures.
     */
    public void onServiceAdded(Integer id, boolean checkValidation, OperationSource operationSource) throws ServiceLocatorException,
	FinderException;

	/**
	 * The boolean here also receives the helper's sendChange value.
	 */
	public void onServiceDeleted(Integer serviceId, boolean checkValidation);

	public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntriesByIds(
			Collection<Integer> list);

	public MonitoredServiceGroupMemberEntity getMemberByServiceId(
			Integer serviceId);
	
    /**
     * Get MonitoredServiceGroupEntity from Catalog by name
     * @param name
     * @return
     */
    public MonitoredServiceGroupEntity getGroupByName(String name);
    
    /**
     * Get MonitoredServiceGroupEntities from Catalog by names
     * @param names
     * @return
     */
    public Collection<MonitoredServiceGroupEntity> getGroupsByNames(Collection<String> names);
    
    public Collection<ProblemsDTO> checkProblemsInMonitoredServiceGroups(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups,Integer deviceID);

	public void checkMonitoredServiceGroupValidityForAdd(
			MonitoredServiceGroupEntity monitoredServiceGroup);
	
	public CommonDTO findCatalog(CommonDTO dto);

	public void revertMonitoredServiceMembersToDefault(Collection<MonitoredServiceGroupMemberEntity> members);

	public void revertAllMonitoredServiceGroupToDefault();

	/**
	 * action is a free-form string interpreted by the implementation.
	 */
	public void prepareBeforeAction(MonitoredServiceGroupEntity dto, String action);

	/**
	 * Maps local ids to group names.
	 */
	Map<Integer, String> getLocalIdsToNamesMap();

}
