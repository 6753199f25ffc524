package com.brivilio.nms.policy.ejb;

import com.brivilio.nms.catalog.common.dto.EventPolicyBusDTO;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Local view of the policy controller. Ids are boxed Integers throughout, so callers may pass null
 * where a method accepts it.
 */
@Local
public interface PolicyControllerInternal {

    /**
     * Returns tubes that are not tied to a service plan.
     */
    Collection<TubeDTO> getNonServicePlanVCs();

    Collection<TubeGroupDTO> getTubeGroups();

    Collection<TubeGroupDTO> getTubeGroupsByUser(Integer userId);
    
    Collection<TubeGroupDTO> getTubeGroupsByIds(Collection<Integer> tubeGroupIds);

    FilterDTO getFilterDTO(Integer filterId);

    ActionDTO getActionDTO(Integer actionId);

    FilterDTO addFilter(FilterDTO dto);

    ActionDTO addAction(ActionDTO dto);
    
    /**
     * cocMapImported holds catalog entries already imported, keyed by MultiKey, so they can be
     * looked up during the import.
     */
    void importPolicy(DeviceTopologyDTO dto, Map<MultiKey, ImportedCatalogDTO> cocMapImported);

    void deleteTubeGroups(Collection<Integer> tubeGroupIds);

    void deleteFilters(Collection<Integer> filterIds);

    void deleteActions(Collection<Integer> actionIds);

    Collection<TubeGroupDTO> addTubeGroups(Collection<TubeGroupDTO> tubeGroups);

    /**
     * Can throw MonitorException in addition to updating groups.
     */
    void updateTubeGroups(Collection<TubeGroupDTO> tubeGroups) throws MonitorException;

    TubeDTO getTubeByNames(Integer deviceId, Integer lineId, String line, String pipe, String vc);

    List<TubeDTO> getTubesByNames(List<String> tubeList);

    /**
     * Returns all of the line's ids from the VC set which are relevant to filter on the tree
     * 
     * @param policyId
     *            the ID of the policy
     * @param filterId
     *            id of the filter to use to fetch the lines
     * @return collection of line id's
     */
    List<Integer> getAllLineIdsFromDevice(Integer policyId, Integer filterId);

    /**
     * Returns list of pipe's ids per pipes ids from the VC set which are relevant to filter on the tree
     * 
     * @param policyId
     *            the ID of the policy
     * @param lineId
     *            line id to filter by
     * @param filterId
     *            id of the filter to use to fetch the lines
     * @return collection of pipe id's
     */
    List<Integer> getAllPipeIdsFromLineFromDevice(Integer policyId, Integer lineId, Integer filterId);

    /**
     * Follows the same line and pipe filtering as the two methods above, one level deeper at the
     * VC.
     */
    List<Integer> getAllVcIdsFromPipeFromLineFromDevice(Integer policyId, Integer lineId, Integer pipeId,
                                                        Integer filterId);

    /**
     * Returns all the pipes which are relevant for the tree
     * 
     * @param policyId
     *            the ID of the policy
     * @param lineId
     *            id of the line whose descendants are fetched.<br/>
     *            this will be the acting parent (0 means return the first level of children, otherwise fetch the pipes
     *            according to the parent).
     * @return collection of TubeDTOs
     */
    Collection<TubeDTO> getPolicy(Integer policyId, Integer lineId, boolean includeInactive);

    /**
     * Returns all of the pipe's ids from the VC set which are relevant to filter on the tree
     * 
     * @param policyId
     *            the ID of the policy
     * @param lineId
     *            line id to filter on, value 0 means fetch all of the lines.
     * @param pipeId
     *            pipe id to filter on, value 0 means fetch all of the pipes.
     * @return collection of TubeDTOs
     */
    Collection<TubeDTO> getPipes(Integer policyId, Integer lineId, Integer pipeId, boolean includeInactive);

    /**
     * Extends getPipes down to the VC level. Per getPipes, a 0 line or pipe id widens the
     * selection.
     */
    Collection<TubeDTO> getVcs(Integer policyId, Integer lineId, Integer pipeId, Integer vcId, boolean includeInactive);

    /**
     * This method exports the policy to the relevant devices its policy belongs to
     * 
     * @param policyId
     *            the ID of the policy in the database
     * @param policy
     *            The entire policy object which will be persisted into the database
     * @return collection of TubeDTO which represents the Virtual Service which was sent back from the device combined
     *         with security groups.
     * @throws Exception
     */
    Collection<TubeDTO> updatePolicy(Integer policyId, Integer deviceId, Collection<TubeDTO> policy,
                                     boolean forceImmediateExport, boolean rollbackEnabled) throws Exception;

    /**
     * Same as the other updatePolicy, but also carries an EventPolicyBusDTO for event publishing.
     */
    Collection<TubeDTO> updatePolicy(Integer policyId, Integer deviceID, Collection<TubeDTO> tubes,
                                     boolean forceImmediateExport, boolean rollbackEnabled, EventPolicyBusDTO eventBus)
            throws Exception;

    ActionDTO updateActionDTO(ActionDTO obj);

    FilterDTO updateFilterDTO(FilterDTO obj);

    Collection<Tube2Alert2ActionDTO> getTubeTCAs(Integer tubeId);

    /**
     * Can fail with CommunicationException as well as PolicyException.
     */
    void updateTubeTCA(Tube2Alert2ActionDTO obj) throws CommunicationException, PolicyException;

    /**
     * Get all device root TCA's
     * 
     * @param deviceId
     * @return
     */
    Collection<Device2Alert2ActionDTO> getDeviceTCAs(Integer deviceId);

    /**
     * Get device pipes
     * 
     * @param deviceId
     * @return
     */
    Collection<TubeDTO> getDevicePipes(Integer deviceId);

    /**
     * Updates DeviceTCA object (which is associated with root device or pipe)
     * 
     * @param obj
     *            updated Device2Alert2ActionDTO object
     * @throws PolicyException
     */
    void updateDeviceTCA(Device2Alert2ActionDTO obj) throws CommunicationException, PolicyException;

    /**
     * This is another method for finding the VC from the tree. Returns the corresponding TubeDTO to address the
     * require tube, by the numbers of line, pipe and VC.
     * 
     * @param id
     *            the ID of the policy
     * @param lineId
     * @param pipeId
     * @param vcId
     * @param apnId
     * @param returnOne
     * @return the corresponding TubeDTO
     */
    TubeDTO getTubeDTO(Integer id, Integer lineId, Integer pipeId, Integer vcId, Integer apnId, boolean returnOne);

    /**
     * Has the same parameters as getTubeDTO, under a separate name.
     */
    TubeDTO getTubeDTOReturnOne(Integer id, Integer lineId, Integer pipeId, Integer vcId, Integer apnId,
            boolean returnOne);

    TubeDTO getTubeDTO(Integer id);

    TubeDTO getFullTubeDTO(Integer id);

    /**
     * Copies fromDto's policy to every target device.
     */
    void exportPolicy(DeviceTopologyDTO fromDto, Collection<DeviceTopologyDTO> toDto);

    void exportPolicy(DeviceTopologyDTO fromDto, DeviceTopologyDTO toDto);

    /**
     * Checks a device's policy for a coc that needs a capability the product lacks. Declares a
     * plain Exception.
     */
    boolean isCocUsedInDevicePolicyThatNotSupportProductCapability(Integer deviceId, Property capability)
            throws Exception;

    void exportDefaultPolicy(DeviceTopologyDTO deviceDto) throws Exception;

    /**
     * Removes the default coc's related to the device that was just deleted.
     * 
     * @param dto
     *            The device properties.
     */
    void removeDevice(DeviceTopologyDTO dto);

    void handlePolicyChangeEvent(EntityEventDTO dto) throws CommunicationException;

    /**
     * The count methods return the ids that reference the given action, filter or alert. Policies
     * named exceptPolicyName are excluded from the result.
     */
    Collection<Integer> countActionPointers(Integer actionId, String exceptPolicyName) throws PolicyException;

    Collection<Integer> countActiveActionPointers(Integer actionId, String exceptPolicyName) throws PolicyException;

    /**
     * deviceId narrows the filter reference lookup to one device.
     */
    Collection<Integer> countFilterPointers(Integer filterId, String exceptPolicyName, Integer deviceId)
            throws PolicyException;

    Collection<Integer> countActiveFilterPointers(Integer filterId, String exceptPolicyName, Integer deviceId)
            throws PolicyException;

    /**
     * The "Active" variants count only active references, whereas the plain variants count all.
     */
    Collection<Integer> countActiveTubeTCAPointers(Integer alertId, String exceptPolicyName) throws PolicyException;

    Collection<Integer> countActiveDeviceTCAPointers(Integer alertId, String exceptPolicyName) throws PolicyException;

    /**
     * serviceIndex sets the tube's position within the service plan of policyId.
     */
    TubeDTO insertTube(TubeDTO tubeDTO,Integer policyId, int serviceIndex)
	    throws PolicyException;

    /**
     * Returns an array, not a collection, of the plan's tubes at the given index.
     */
    TubeDTO[] getServicePlanTubes(Integer planId, Integer index) throws PolicyException;

    TubeDTO getActiveTubeDTO(Integer id, Integer lineId, Integer pipeId, Integer vcId, Integer apnId);

    int countCocRefInCocGroup(Integer cocId, Integer admin);

    String getTubeNameByFilerID(int filterId);

    /**
     * Throws PolicyException when the changed QoS bandwidth percentage does not fit the existing
     * policy.
     */
    void validatePolicyOnQosChangeBwPercent(QosEntity inputObject) throws PolicyException;

    int countCocRefInVirtualService(Integer cocId, Integer admin) throws Exception;

    int countVsRefInCocGroup(Integer vsId, Integer admin) throws Exception;

    int countIfcPortRefInIfcGroup(Integer ifcPortId, Integer admin) throws Exception;
    
    /**
     * The first argument is passed together with policyName to resolve the policy id.
     */
    Integer getPolicyIdByName(Integer integer,String policyName)  throws PolicyException;

    Collection<PolicyDTO> getAllPoliciesByDeviceID(Integer deviceId);
    
    int countQosInSecondaryPolicy(Collection<Integer> qosIds) throws PolicyException;
    
    boolean isQosUsedBySecondaryPolicy(Integer qosId) throws PolicyException;

    void updatePoliciesDtosByDeviceId(Integer id, Collection<PolicyDTO> list);
    
    void updatePolicyDtoByDeviceId(Integer integer,PolicyDTO policy);

	/**
	 * idsByName maps entity names to the ids the setup should use.
	 */
	void createFullSetupPolicy(Integer deviceId, Map<String, Integer> idsByName, Integer servicePlanId) throws Exception,PolicyException;
	
	public Map<String,String> getTubeMapForDmId(Integer dmDeviceId);

	/**
	 * Returns entities, not DTOs, unlike most lookups here.
	 */
	Collection<FilterEntity> getFiltersByIds(Collection<Integer> filterIds);

	Collection<ActionEntity> getActionsByIds(Collection<Integer> actionIds);

	Collection<Integer> getDeviceIdsByQosId(Integer qosId);

	/**
	 * Returns tube ids matching both the given devices and the given service plans.
	 */
	Collection<Integer> getTubeIdsWithDeviceIdServicePlanId(Collection<Integer> deviceIds,
			Collection<Integer> servicePlanIds);
	
	Collection<TubeDTO> getFullTubeDTOs(Set<Integer> tubeIds);

	/**
	 * SG group methods apply the policy to the whole group rather than to a single device.
	 */
	Collection<TubeDTO> updateSGGroupPolicy(Integer sgGroupId, Collection<TubeDTO> policy,EventPolicyBusDTO eventBus) throws PolicyException;

	Collection<TubeDTO> getSGGroupPolicy(Integer sgGroupId);

	void exportDefaultPolicyToDevices(Set<DeviceTopologyDTO> devices) throws PolicyException;

	Integer getSGGroupActivePolicyId(Integer sgGroupId);

	/**
	 * Pushes the group's active policy only to the devices just added, given by devicesAdded.
	 */
	void exportPolicyToSGGroupAddedDevices(Integer sgGrouId, Integer activePolicyId, Set<Integer> devicesAdded) throws PolicyException;


}
